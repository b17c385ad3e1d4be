/*
 * Reads and updates a bundled SQLite file of food composition rows (FoodInfo), energy needs
 * (EnergyRequiredInfo) and nutrient intakes (ElementsInleafInfo) through one shared helper. Each
 * public method opens a connection through queryStart or writeStart, runs its SQL, then hands the
 * connection to closeDb, which counts open uses and closes the database only when the count drops
 * back to zero. The nutrient lookup maps an age onto a fixed table bracket and can add per-group
 * extra rows on top. The energy lookup clamps its inputs, picks a row by age range and can replace
 * values with fixed presets. The reset methods change single columns in place.
 */
package com.calrivan.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.bean.ElementsdBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.FoodBean;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.bean.MaterialQueryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SystemDBHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper; the tables queried below are expected to already exist
     * in this file, because onCreate builds none.
     */
    public static String DATA_BASE_NAME = "EnergyElements.db";
    public static final String TABLE_Energy_Required_INFO = "EnergyRequiredInfo";
    public static final String TABLE_Elements_Inleaf_INFO = "ElementsInleafInfo";
    /**
     * Shared instance set by the getInstance methods; queryStart and writeStart open connections
     * through it rather than through this, so it must be set before any query runs.
     */
    private static SystemDBHelper sDBHelper;
    /**
     * Passed to SQLiteOpenHelper, but onUpgrade is empty, so raising it changes no table contents
     * or schema.
     */
    private static final int VERSION = 12;
    /**
     * Count of connections handed out by queryStart/writeStart and not yet returned to closeDb;
     * the database is closed only when it falls back to 0.
     */
    private int allOver = 0;

    /**
     * Lazily creates the shared helper; the context of the first call is kept and later contexts
     * are ignored. There is no locking here, so two threads arriving first could each build a
     * helper.
     */
    public static SystemDBHelper getInstance(Context context) {
        if (sDBHelper == null) sDBHelper = new SystemDBHelper(context);
        return sDBHelper;
    }

    /**
     * Same lazy creation, using Global.getInstance() as the Context so callers without one can
     * reach the database.
     */
    public static SystemDBHelper getInstance() {
        if (sDBHelper == null) sDBHelper = new SystemDBHelper(Global.getInstance());
        return sDBHelper;
    }

    public SystemDBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION);
    }


    /**
     * Creates no tables, so every query in this class relies on a database file that already holds
     * FoodInfo and the two info tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Each call must be paired with exactly one closeDb, or allOver never reaches 0 and the
     * database stays open.
     */
    public SQLiteDatabase queryStart() {
        allOver++;
        return sDBHelper.getReadableDatabase();
    }

    public SQLiteDatabase writeStart() {
        allOver++;
        return sDBHelper.getWritableDatabase();
    }


    // Closes the shared database only once every started query/write has finished
    private synchronized void closeDb(SQLiteDatabase db) {
        if (db == null) return;
        allOver--;
        if (allOver == 0) db.close();
    }

    /**
     * Code is bound as a LIKE pattern without adding wildcards, so callers pass their own % or _
     * for partial matches, and a plain code matches exactly. Returns an empty list when nothing
     * matches, and null only when no shared helper exists.
     */
    public List<FoodSortBean> queryFood(String Code) {
        if (sDBHelper == null) return null;
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT Code, Food_name FROM " + "FoodInfo" + " WHERE Code like ?", new String[]{String.valueOf(Code)});
        List<FoodSortBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            FoodSortBean mFoodSortBean = new FoodSortBean();
            mFoodSortBean.code = cursor.getString(cursor.getColumnIndex("Code"));
            mFoodSortBean.name = cursor.getString(cursor.getColumnIndex("Food_name"));
            list.add(mFoodSortBean);
        }
        if (cursor != null) cursor.close();
        closeDb(db);
        return list;
    }


    public List<FoodSortBean> queryFoodByName(String name, boolean filter) {
        if (sDBHelper == null) return null;
        SQLiteDatabase db = queryStart();
        // The name is wrapped in % on both sides, so any food whose name contains it matches.
        Cursor cursor = db.rawQuery("SELECT Code, Food_name FROM " + "FoodInfo" + " WHERE Food_name like ?", new String[]{"%" + name + "%"});
        List<FoodSortBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            FoodSortBean mFoodSortBean = new FoodSortBean();
            mFoodSortBean.code = cursor.getString(cursor.getColumnIndex("Code"));
            mFoodSortBean.name = cursor.getString(cursor.getColumnIndex("Food_name"));
            // With filter on, a food is dropped when the search text first appears after the first
            // full-width "（" in its name. For example, searching "egg" drops "rice（egg）" but keeps
            // "egg（boiled）". If indexOf finds nothing (for example because LIKE matched with
            // different ASCII case), -1 is never greater, so the row is kept.
            if (filter && mFoodSortBean.name.contains("（") && mFoodSortBean.name.indexOf(name) > mFoodSortBean.name.indexOf("（")) continue;
            list.add(mFoodSortBean);
        }
        if (cursor != null) cursor.close();
        closeDb(db);
        return list;
    }


    /**
     * Builds one set of nutrient amounts. First it reads the base row whose Age_Begin equals the
     * bracket from getElementsQueryAge. Then, for PAL 1 to 4, it adds every row with CrowType
     * equal to PAL onto it. selcet 0 reads the "_0" variants of Fe, Zn, VitaminA, B1, B2 and
     * Niacin; any other value reads the "_1" variants. Returns null when no base row exists.
     */
    public ElementsdBean.Query queryElements(float age, int PAL, int selcet) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.query(TABLE_Elements_Inleaf_INFO, new String[]{"Ca", "K", "Mg", "Indine", "Se", "P", "Na", "Fe_" + (selcet == 0 ? "0" : "1"), "Zn_" + (selcet == 0 ? "0" : "1"), "VitaminA_" + (selcet == 0 ? "0" : "1"), "VitaminD",
                "VitaminE", "VitaminB1_" + (selcet == 0 ? "0" : "1"), "VitaminB2_" + (selcet == 0 ? "0" : "1"), "VitaminB6", "VitaminB12", "VitaminC", "Folic_Acid", "Niacin_" + (selcet == 0 ? "0" : "1"), "Fibre"
        }, "Age_Begin=?", new String[]{getElementsQueryAge(age)}, null, null, null);
        ElementsdBean.Query mQuery = null;
        // Only the first row with this Age_Begin is used; any further rows for the same bracket
        // are ignored.
        if (cursor.moveToNext()) {
            String Ca = cursor.getString(cursor.getColumnIndex("Ca"));
            String K = cursor.getString(cursor.getColumnIndex("K"));
            String Mg = cursor.getString(cursor.getColumnIndex("Mg"));
            String Indine = cursor.getString(cursor.getColumnIndex("Indine"));

            String Se = cursor.getString(cursor.getColumnIndex("Se"));
            String P = cursor.getString(cursor.getColumnIndex("P"));
            String Na = cursor.getString(cursor.getColumnIndex("Na"));
            String Fe_0 = cursor.getString(cursor.getColumnIndex("Fe_" + (selcet == 0 ? "0" : "1")));

            String Zn_0 = cursor.getString(cursor.getColumnIndex("Zn_" + (selcet == 0 ? "0" : "1")));
            String VitaminA_0 = cursor.getString(cursor.getColumnIndex("VitaminA_" + (selcet == 0 ? "0" : "1")));
            String VitaminD = cursor.getString(cursor.getColumnIndex("VitaminD"));
            String VitaminE = cursor.getString(cursor.getColumnIndex("VitaminE"));

            String VitaminB1_0 = cursor.getString(cursor.getColumnIndex("VitaminB1_" + (selcet == 0 ? "0" : "1")));
            String VitaminB2_0 = cursor.getString(cursor.getColumnIndex("VitaminB2_" + (selcet == 0 ? "0" : "1")));
            String VitaminB6 = cursor.getString(cursor.getColumnIndex("VitaminB6"));
            String VitaminB12 = cursor.getString(cursor.getColumnIndex("VitaminB12"));

            String VitaminC = cursor.getString(cursor.getColumnIndex("VitaminC"));
            String Folic_Acid = cursor.getString(cursor.getColumnIndex("Folic_Acid"));
            String Niacin_0 = cursor.getString(cursor.getColumnIndex("Niacin_" + (selcet == 0 ? "0" : "1")));
            String Fibre = cursor.getString(cursor.getColumnIndex("Fibre"));

            mQuery = new ElementsdBean.Query(Ca, K, Mg, Indine, Se, P, Na, Fe_0, Zn_0, VitaminA_0, VitaminD, VitaminE, VitaminB1_0, VitaminB2_0, VitaminB6, VitaminB12, VitaminC, Folic_Acid, Niacin_0, Fibre);
        }
        cursor.close();
        // No base row means there is nothing to add onto, so the connection is released before
        // returning null.
        if (mQuery == null) {
            closeDb(db);
            return mQuery;
        }
        // Other PAL values skip the extra rows and return the base row unchanged.
        if (PAL == 1 || PAL == 2 || PAL == 3 || PAL == 4) {
            cursor = db.query(TABLE_Elements_Inleaf_INFO, new String[]{"Ca", "K", "Mg", "Indine", "Se", "P", "Na", "Fe_" + (selcet == 0 ? "0" : "1"), "Zn_" + (selcet == 0 ? "0" : "1"), "VitaminA_" + (selcet == 0 ? "0" : "1"), "VitaminD",
                    "VitaminE", "VitaminB1_" + (selcet == 0 ? "0" : "1"), "VitaminB2_" + (selcet == 0 ? "0" : "1"), "VitaminB6", "VitaminB12", "VitaminC", "Folic_Acid", "Niacin_" + (selcet == 0 ? "0" : "1"), "Fibre"
            }, "CrowType=?", new String[]{"" + PAL}, null, null, null);
            while (cursor.moveToNext()) {
                String Ca = cursor.getString(cursor.getColumnIndex("Ca"));
                String K = cursor.getString(cursor.getColumnIndex("K"));
                String Mg = cursor.getString(cursor.getColumnIndex("Mg"));
                String Indine = cursor.getString(cursor.getColumnIndex("Indine"));

                String Se = cursor.getString(cursor.getColumnIndex("Se"));
                String P = cursor.getString(cursor.getColumnIndex("P"));
                String Na = cursor.getString(cursor.getColumnIndex("Na"));
                String Fe_0 = cursor.getString(cursor.getColumnIndex("Fe_" + (selcet == 0 ? "0" : "1")));

                String Zn_0 = cursor.getString(cursor.getColumnIndex("Zn_" + (selcet == 0 ? "0" : "1")));
                String VitaminA_0 = cursor.getString(cursor.getColumnIndex("VitaminA_" + (selcet == 0 ? "0" : "1")));
                String VitaminD = cursor.getString(cursor.getColumnIndex("VitaminD"));
                String VitaminE = cursor.getString(cursor.getColumnIndex("VitaminE"));

                String VitaminB1_0 = cursor.getString(cursor.getColumnIndex("VitaminB1_" + (selcet == 0 ? "0" : "1")));
                String VitaminB2_0 = cursor.getString(cursor.getColumnIndex("VitaminB2_" + (selcet == 0 ? "0" : "1")));
                String VitaminB6 = cursor.getString(cursor.getColumnIndex("VitaminB6"));
                String VitaminB12 = cursor.getString(cursor.getColumnIndex("VitaminB12"));

                String VitaminC = cursor.getString(cursor.getColumnIndex("VitaminC"));
                String Folic_Acid = cursor.getString(cursor.getColumnIndex("Folic_Acid"));
                String Niacin_0 = cursor.getString(cursor.getColumnIndex("Niacin_" + (selcet == 0 ? "0" : "1")));
                String Fibre = cursor.getString(cursor.getColumnIndex("Fibre"));

                // Each value is parsed as float, summed and reformatted. For example, a base Ca of
                // "800" plus an extra "200" gives 1000.0f, which is stored as "1000". Every column
                // must hold a numeric string here, or parseFloat throws.
                mQuery.Ca = getSimpleNumString(Float.parseFloat(mQuery.Ca) + Float.parseFloat(Ca));
                mQuery.K = getSimpleNumString(Float.parseFloat(mQuery.K) + Float.parseFloat(K));
                mQuery.Mg = getSimpleNumString(Float.parseFloat(mQuery.Mg) + Float.parseFloat(Mg));
                mQuery.I = getSimpleNumString(Float.parseFloat(mQuery.I) + Float.parseFloat(Indine));

                mQuery.Se = getSimpleNumString(Float.parseFloat(mQuery.Se) + Float.parseFloat(Se));
                mQuery.P = getSimpleNumString(Float.parseFloat(mQuery.P) + Float.parseFloat(P));
                mQuery.Na = getSimpleNumString(Float.parseFloat(mQuery.Na) + Float.parseFloat(Na));
                mQuery.Fe_0 = getSimpleNumString(Float.parseFloat(mQuery.Fe_0) + Float.parseFloat(Fe_0));

                mQuery.Zn_0 = getSimpleNumString(Float.parseFloat(mQuery.Zn_0) + Float.parseFloat(Zn_0));
                mQuery.VitaminA_0 = getSimpleNumString(Float.parseFloat(mQuery.VitaminA_0) + Float.parseFloat(VitaminA_0));
                mQuery.VitaminD = getSimpleNumString(Float.parseFloat(mQuery.VitaminD) + Float.parseFloat(VitaminD));
                mQuery.VitaminE = getSimpleNumString(Float.parseFloat(mQuery.VitaminE) + Float.parseFloat(VitaminE));

                mQuery.VitaminB1_0 = getSimpleNumString(Float.parseFloat(mQuery.VitaminB1_0) + Float.parseFloat(VitaminB1_0));
                mQuery.VitaminB2_0 = getSimpleNumString(Float.parseFloat(mQuery.VitaminB2_0) + Float.parseFloat(VitaminB2_0));
                mQuery.VitaminB6 = getSimpleNumString(Float.parseFloat(mQuery.VitaminB6) + Float.parseFloat(VitaminB6));
                mQuery.VitaminB12 = getSimpleNumString(Float.parseFloat(mQuery.VitaminB12) + Float.parseFloat(VitaminB12));

                mQuery.VitaminC = getSimpleNumString(Float.parseFloat(mQuery.VitaminC) + Float.parseFloat(VitaminC));
                mQuery.Folic_Acid = getSimpleNumString(Float.parseFloat(mQuery.Folic_Acid) + Float.parseFloat(Folic_Acid));
                mQuery.Niacin_0 = getSimpleNumString(Float.parseFloat(mQuery.Niacin_0) + Float.parseFloat(Niacin_0));
                mQuery.Fibre = getSimpleNumString(Float.parseFloat(mQuery.Fibre) + Float.parseFloat(Fibre));
            }
            cursor.close();
        }
        closeDb(db);
        return mQuery;
    }

    /**
     * Trims trailing zeros after the decimal point and then a bare trailing dot. For example,
     * 12.0f becomes "12.0", then "12.", then "12", while 0.45f stays "0.45".
     */
    private String getSimpleNumString(Float f) {
        String s = String.valueOf(f);
        if (s.contains(".")) {
            while (s.endsWith("0")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        if (s.endsWith(".")) {
            return s.replace(".", "");
        }
        return s;
    }


    /**
     * Picks the energy row for a sex, an activity level and an age. PAL 3 at age 65 or over is
     * lowered to 2, and any PAL outside 1..3 becomes 1, so 70 with PAL 3 reads PAL 2 rows and 30
     * with PAL 5 reads PAL 1 rows. Age is clamped to 0..150 before matching. Returns null if no
     * row's range holds the age.
     */
    public EnergyRequiredBean.Query queryEnergyRequire(float age, int sex, int PAL, int InputArea) {
        if (age >= 65 && PAL == 3) PAL = 2;
        if (PAL < 1 || PAL > 3) PAL = 1;
        age = age < 0 ? 0 : age;
        age = age >= 150 ? 150 : age;
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.query(TABLE_Energy_Required_INFO, new String[]{"Age_Begin", "Age_End", "EnergyKcal", "EnergyMJ", "Proteins", "FatsPercentumTop", "FatsPercentumDown"}, "Sex=? and PAL=?", new String[]{"" + sex, "" + PAL}, null, null, null);
        EnergyRequiredBean.Query mQuery = null;
        while (cursor.moveToNext()) {
            String Age_Begin_s = cursor.getString(cursor.getColumnIndex("Age_Begin"));
            String Age_End_s = cursor.getString(cursor.getColumnIndex("Age_End"));
            float Age_Begin = Float.parseFloat(Age_Begin_s);
            float Age_End = Float.parseFloat(Age_End_s);
            // Ranges are half-open: an age equal to Age_End belongs to the next row. The loop
            // stops at the first match, so overlapping ranges resolve to the earliest row the
            // cursor returns.
            if (age >= Age_Begin && age < Age_End) {
                String EnergyKcal = cursor.getString(cursor.getColumnIndex("EnergyKcal"));
                String EnergyMJ = cursor.getString(cursor.getColumnIndex("EnergyMJ"));
                String Proteins = cursor.getString(cursor.getColumnIndex("Proteins"));
                String FatsPercentumTop = cursor.getString(cursor.getColumnIndex("FatsPercentumTop"));
                String FatsPercentumDown = cursor.getString(cursor.getColumnIndex("FatsPercentumDown"));

                // InputArea 1 to 4 replaces the table's kcal and protein values with fixed pairs,
                // while EnergyMJ and the fat percentages still come from the row. Any other
                // InputArea keeps the table values.
                switch (InputArea) {
                    case 1:
                        EnergyKcal = "1800";
                        Proteins = "55";
                        break;
                    case 2:
                        EnergyKcal = "2100";
                        Proteins = "70";
                        break;
                    case 3:
                        EnergyKcal = "2250";
                        Proteins = "85";
                        break;
                    case 4:
                        EnergyKcal = "2300";
                        Proteins = "80";
                        break;
                }

                mQuery = new EnergyRequiredBean.Query(EnergyKcal, EnergyMJ, Proteins, FatsPercentumTop, FatsPercentumDown);
                break;
            }
        }
        cursor.close();
        closeDb(db);
        return mQuery;
    }


    /**
     * Lists foods ranked by one nutrient column, cast to float for ordering, descending when
     * sequence is true. column is concatenated straight into the SQL, so it must be an exact
     * FoodInfo column name. At most max rows are returned, each holding the column's raw string.
     */
    public List<MaterialQueryBean> queryMaterialByElements(String column, int max, int min, int top, boolean sequence) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT Code,Food_name," + column + " FROM " + "FoodInfo" + " ORDER BY CAST(" + column + " AS Float) " + (sequence ? "DESC" : "ASC"), null);
        int i = 0;
        List<MaterialQueryBean> list = new ArrayList<>();
        while (cursor.moveToNext() && i < max) {
            String Element = cursor.getString(cursor.getColumnIndex(column));
            // Rows that are empty, "Tr", zero, below min or above top are skipped and do not count
            // toward max. For example, with max 3 and the first ranked row at 0, that row is
            // passed over and the next three qualifying rows are returned.
            if (TextUtils.isEmpty(Element) || Element.equals("Tr") || Float.parseFloat(Element) == 0 || Float.parseFloat(Element) < min || Float.parseFloat(Element) > top) continue;
            i++;
            MaterialQueryBean mMaterialQueryBean = new MaterialQueryBean(cursor.getString(cursor.getColumnIndex("Code")), cursor.getString(cursor.getColumnIndex("Food_name")));
            mMaterialQueryBean.mQueryData = Element;
            list.add(mMaterialQueryBean);
        }
        if (cursor != null) cursor.close();
        closeDb(db);
        return list;
    }

    /**
     * A code containing "-999" returns an empty Query without touching the database.
     */
    public FoodBean.Query queryFoodElements(String code) {
        if (code.contains("-999")) return new FoodBean.Query();
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + "FoodInfo" + " WHERE Code like ?", new String[]{code});
        List<String> list = new ArrayList<>();
        // Only the first matching row is read, one value per entry of FoodBean.Query.keys in that
        // order; with no match the list stays empty and Query is built from it.
        if (cursor.moveToNext()) {
            for (String key : FoodBean.Query.keys) {
                list.add(cursor.getString(cursor.getColumnIndex(key)));
            }
        }
        FoodBean.Query mQuery = new FoodBean.Query(list);
        if (cursor != null) cursor.close();
        closeDb(db);
        return mQuery;
    }


    /**
     * Uses = rather than LIKE, so only an exact code counts as present, unlike queryFood and
     * queryFoodElements.
     */
    public boolean checkFoodInserted(String code) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT Food_name FROM " + "FoodInfo" + " WHERE Code = ?", new String[]{String.valueOf(code)});
        boolean result = cursor.moveToNext();
        if (cursor != null) cursor.close();
        closeDb(db);
        return result;
    }

    /**
     * Skips the insert when the Code is already stored, so repeated calls add one row at most. The
     * check and the insert use separate connections, so the existence check and the write are not
     * atomic.
     */
    public void insertFood(FoodBean food) {
        if (checkFoodInserted(food.getParam("Code"))) return;
        SQLiteDatabase db = writeStart();
        ContentValues mContentValues = new ContentValues();
        // Every map entry becomes a column value, so the map's keys must all be FoodInfo column
        // names or the insert fails.
        for (Map.Entry<String, String> test : food.map.entrySet()) {
            mContentValues.put(test.getKey(), test.getValue());
        }
        db.insert("FoodInfo", null, mContentValues);
        closeDb(db);
    }


    /**
     * Builds a fixed food row and stores it through insertFood. For each FoodBean key, a key
     * missing from Query.keys (index -1) gets "0", and a key whose Query.keys index is one of the
     * listed cases gets that case's fixed string.
     */
    public void insert365() {
        List<String> params = new ArrayList<>();
        List<String> keys_get = Arrays.asList(FoodBean.Query.keys);
        for (String key : FoodBean.keys) {
            int index = keys_get.indexOf(key);
            if (index > 0) {
                switch (index) {
                    case 0:
                        params.add("2017");
                        break;
                    case 1:
                        params.add("01-9-301");
                        break;
                    case 2:
                        params.add("");
                        break;
                    case 3:
                        params.add("365食养全餐");
                        break;
                    case 4:
                        params.add("100");
                        break;
                    case 5:
                        params.add("0");
                        break;
                    case 6:
                        params.add("368.3");
                        break;
                    case 7:
                        params.add("6448");
                        break;
                    case 8:
                        params.add("18.1");
                        break;
                    case 9:
                        params.add("12.2");
                        break;
                    case 10:
                        params.add("44.9");
                        break;
                    case 11:
                        params.add("14.7");
                        break;
                    case 12:
                        params.add("0");
                        break;
                    case 13:
                        params.add("45.3");
                        break;
                    case 14:
                        params.add("0.45");
                        break;
                    case 15:
                        params.add("0.3");
                        break;
                    case 16:
                        params.add("3.3");
                        break;
                    case 17:
                        params.add("15");
                        break;
                    case 18:
                        params.add("14.7");
                        break;
                    case 19:
                        params.add("168");
                        break;
                    case 20:
                        params.add("324.3");
                        break;
                    case 21:
                        params.add("627.7");
                        break;
                    case 22:
                        params.add("91.5");
                        break;
                    case 23:
                        params.add("137.3");
                        break;
                    case 24:
                        params.add("7.9");
                        break;
                    case 25:
                        params.add("4.6");
                        break;
                    case 26:
                        params.add("15.3");
                        break;
                    default:
                        break;
                }
            } else {
                params.add("0");
            }
        }
        // Going through insertFood means the row is skipped when its Code is already in FoodInfo.
        insertFood(new FoodBean(params));
    }

    /**
     * Maps an age to the Age_Begin value of its bracket by finding the first bound greater than
     * the age and taking the one before it. For example, age 5 stops at 7 and returns "4", and age
     * 0.7 stops at 1 and returns "0.5", the only fractional bracket. Ages of 80 or more never find
     * a greater bound and return "80".
     */
    private String getElementsQueryAge(float age) {
        Float[] arr_age = new Float[]{0f, 0.5f, 1f, 4f, 7f, 11f, 14f, 18f, 50f, 65f, 80f};
        for (int i = 0; i < arr_age.length; i++) {
            if (arr_age[i] > age) {
                String k = String.valueOf(arr_age[i - 1].intValue());
                if (i - 1 == 1) k = "0.5";
                return k;
            }
        }
        return "80";
    }



    /**
     * Sets Fibre on every ElementsInleafInfo row whose Age_End equals the given string; the match
     * is on the stored text, so "18" and "18.0" are different keys.
     */
    public void resetFibre(String Age_End, String num) {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        String[] where = new String[]{Age_End};
        val.put("Fibre", num);
        db.update(TABLE_Elements_Inleaf_INFO, val, "Age_End=?", where);
        closeDb(db);
    }

    /**
     * Sets Proteins on EnergyRequiredInfo rows with this Age_Begin and Sex "0".
     */
    public void resetP0(String Age, String num) {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        String[] where = new String[]{Age, "0"};
        val.put("Proteins", num);
        db.update(TABLE_Energy_Required_INFO, val, "Age_Begin=? and Sex=?", where);
        closeDb(db);
    }

    /**
     * Same as resetP0, but for rows stored with Sex "-1".
     */
    public void resetP1(String Age, String num) {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        String[] where = new String[]{Age, "-1"};
        val.put("Proteins", num);
        db.update(TABLE_Energy_Required_INFO, val, "Age_Begin=? and Sex=?", where);
        closeDb(db);
    }


    /**
     * Sets VitaminC on every ElementsInleafInfo row with this Age_End, matched as text like
     * resetFibre.
     */
    public void resetVitaminC(String Age_End, String num) {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        String[] where = new String[]{Age_End};
        val.put("VitaminC", num);
        db.update(TABLE_Elements_Inleaf_INFO, val, "Age_End=?", where);
        closeDb(db);
    }

    /**
     * Sets Folic_Acid to "150" on all CrowType 4 rows, which queryElements adds onto the base row
     * when PAL is 4.
     */
    public void resetFolic_Acid() {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        String[] where = new String[]{"4"};
        val.put("Folic_Acid", "150");
        db.update(TABLE_Elements_Inleaf_INFO, val, "CrowType=?", where);
        closeDb(db);
    }

    /**
     * Sets Niacin_0 to "3" on all CrowType 4 rows; only the "_0" column changes, so a
     * queryElements call with selcet 1 is unaffected.
     */
    public void resetNiacin_0() {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        String[] where = new String[]{"4"};
        val.put("Niacin_0", "3");
        db.update(TABLE_Elements_Inleaf_INFO, val, "CrowType=?", where);
        closeDb(db);
    }

    /**
     * Renames every FoodInfo row whose name equals before exactly; the number of rows changed is
     * not reported, and a missing name changes nothing.
     */
    public void resetName(String before, String now) {
        SQLiteDatabase db = writeStart();
        ContentValues val = new ContentValues();
        val.put("Food_name", now);
        db.update("FoodInfo", val, "Food_name=?", new String[]{before});
        closeDb(db);
    }
}
