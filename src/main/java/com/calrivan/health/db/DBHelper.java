/*
 * Keeps one SQLite database behind a process-wide helper singleton. It holds nutrition reference
 * tables (food composition, element intake, energy needs) and app records (customers, masters,
 * meal plans, PDF report names). Each query or write method opens the database with queryStart or
 * writeStart and ends with closeDb, and a shared counter decides when the handle is really closed.
 * Reference lookups turn age, sex, activity level and crowd type into intake targets, while record
 * methods map beans to ContentValues and rows back to beans, storing plan content as JSON through
 * GsonUtil. Meal plans are saved to the server through NovateClient, with savePairNative keeping
 * one local draft row per master.
 */
package com.calrivan.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.ElementsdBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.FoodBean;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MaterialQueryBean;
import com.calrivan.health.bean.MaterialSaveBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.IdBean;
import com.calrivan.health.bean.net.NPairBean;
import com.calrivan.health.bean.net.NPairMaterialBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.PairEndActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * queryStart and writeStart open the database through the static sDBHelper, not through this. So
 * getInstance must have run before any query method is called, even on an instance built with the
 * public constructor.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String EXCEPTION = "exception";
    /**
     * Passed to the superclass constructor, so a change here only affects helpers created after
     * it.
     */
    public static String DATA_BASE_NAME = "EnergyElements.db";// 数据库名称

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Each new schema
     * step needs its own oldVersion < N block there.
     */
    private static final int VERSION = 12;
    /**
     * Created lazily by either getInstance overload and reused by every query method through
     * queryStart and writeStart.
     */
    private static DBHelper sDBHelper;

    /**
     * Only the first call uses the given context. Later calls return the existing helper and
     * ignore the argument.
     */
    public static DBHelper getInstance(Context context) {
        if (sDBHelper == null)
            sDBHelper = new DBHelper(context);
        return sDBHelper;
    }

    /**
     * Falls back to the application object from Global as the context when no helper exists yet.
     */
    public static DBHelper getInstance() {
        if (sDBHelper == null)
            sDBHelper = new DBHelper(Global.getInstance());
        return sDBHelper;
    }

    public DBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Runs every step whose version is above oldVersion, in ascending order. A database at version
     * 3 runs all blocks from 4 to 12, while one at 10 runs only the 11 and 12 steps. The order
     * matters because later steps alter tables that earlier steps create.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == oldVersion)
            return;
        if (oldVersion < 4) {
            // Customers stored before this column existed read back -1 from queryCustomer and
            // loadCustomer.
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMER_INFO + " ADD Custom_Energy INTEGER DEFAULT -1");
        }
        if (oldVersion < 5) {
            // Existing plan rows get MasterID -1, so no master's draft lookup in savePairNative or
            // loadPairNative matches them.
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMER_PAIR_INFO + " ADD MasterID Text DEFAULT -1");
        }
        if (oldVersion < 6) {
            // Older plan rows get EditTime -1, which puts them after any row saved with a real
            // timestamp under the EditTime DESC ordering in loadPairList.
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMER_PAIR_INFO + " ADD EditTime Long DEFAULT -1");
        }
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMER_INFO + " ADD Phone Text");
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMER_INFO + " ADD Other Text");
        }
        if (oldVersion < 8) {
            // The master table is created whole at step 8, and its Phone and Certificate columns
            // are added by steps 9 and 10. A database upgraded from 7 therefore runs the create
            // before both ALTERs.
            createTableMaster(db);
        }
        if (oldVersion < 9) {
            db.execSQL("ALTER TABLE " + TABLE_MASETER_INFO + " ADD Phone Text");
        }
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE " + TABLE_MASETER_INFO + " ADD Certificate Text");
        }
        if (oldVersion < 11) {
            // Uses IF NOT EXISTS, so running it on a database that already has the table does
            // nothing.
            createTablePDF(db);
        }
        if (oldVersion < 12) {
            // Existing plans default to Cache 0. Only rows with Cache 1 are treated as the
            // master's local draft by savePairNative and loadPairNative.
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMER_PAIR_INFO + " ADD Cache INTEGER DEFAULT 0");
        }
    }

    /**
     * report信息
     */
    public static final String TABLE_PDF_INFO = "PDFInfo";

    /**
     * Returns the table name after creating it if absent. Custom_Energy, Phone and Other are not
     * in this statement and come only from onUpgrade.
     */
    public String createTableCustomer(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMER_INFO
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CustomerID Text, MasterID Text, " +
                "Name Text, Weight Text, Birth Text, Height Text, Sex INTEGER, Pal INTEGER, CrowType INTEGER)");
        return TABLE_CUSTOMER_INFO;
    }

    /**
     * MasterID, EditTime and Cache are not in this statement and are added by onUpgrade steps 5, 6
     * and 12.
     */
    public String createTablePair(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMER_PAIR_INFO
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PairID Text, Status INTEGER, " +
                "Name Text, CustomerID Text," +
                "Material Text, Content Text, Advice Text)");
        return TABLE_CUSTOMER_PAIR_INFO;
    }

    public String createTableMeal(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MEAL_INFO
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MealID Text, Content Text)");
        return TABLE_MEAL_INFO;
    }

    /**
     * Phone and Certificate, which saveMasterLogin and loadMaster use, are added afterwards by
     * upgrade steps 9 and 10.
     */
    public String createTableMaster(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MASETER_INFO
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MasterID Text, UID Text, " +
                "Name Text, Sex Text, Address Text, Approved Text)");
        return TABLE_MASETER_INFO;
    }

    /**
     * Holds one row per customer and report file name. addFileRecord avoids inserting the same
     * pair twice.
     */
    public String createTablePDF(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PDF_INFO
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CustomerID Text, PDFName Text)");
        return TABLE_PDF_INFO;
    }

    /**
     * Counts open sessions across all methods. closeDb closes the database only when this drops
     * back to zero. Example: saveCustomer opens (1) and then calls getNewID, which opens (2) and
     * closes (1), so the handle saveCustomer still needs stays open until its own closeDb (0).
     */
    private int allOver = 0;

    /**
     * Every call must be matched by exactly one closeDb, or the counter never reaches zero and the
     * database is never closed.
     */
    public SQLiteDatabase queryStart() {
        allOver++;
        return sDBHelper.getReadableDatabase();
    }

    /**
     * Uses the same counter as queryStart because SQLiteOpenHelper normally returns the same
     * cached database object from both getters.
     */
    public SQLiteDatabase writeStart() {
        allOver++;
        return sDBHelper.getWritableDatabase();
    }

    /**
     * A null db returns before decrementing, so the counter only moves for real handles. The close
     * happens on the transition 1 to 0, not on earlier calls.
     */
    private synchronized void closeDb(SQLiteDatabase db) {
        if (db == null)
            return;
        if (--allOver == 0) {
            db.close();
        }
    }

    /**
     * Code is matched with LIKE, so a caller may pass % or _ wildcards to fetch a family of codes;
     * without wildcards it matches the whole code. Returns null only when the singleton is absent,
     * otherwise a list that may be empty.
     */
    public List<FoodSortBean> queryFood(String code) {
        if (sDBHelper == null)
            return null;
        SQLiteDatabase db = queryStart();
        String sql = "SELECT Code, Food_name FROM " +
                TABLE_Food_INFO +
                " WHERE Code like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
        List<FoodSortBean> foodBeanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            FoodSortBean foodBean = new FoodSortBean();
            foodBean.code = cursor.getString(cursor.getColumnIndex("Code"));
            foodBean.name = cursor.getString(cursor.getColumnIndex("Food_name"));
            foodBeanList.add(foodBean);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return foodBeanList;
    }

    /**
     * Prints every table name in the database to standard output in alphabetical order, for
     * inspecting the schema.
     */
    public void tableList() {
        if (sDBHelper == null)
            return;
        SQLiteDatabase db = queryStart();
        String sql = "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name;";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            System.out.println(cursor.getString(cursor.getColumnIndex("name")));
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
    }

    /**
     * Returns foods whose name contains key anywhere, wrapped in % for LIKE. With exceptBrace set,
     * hits where key first occurs after the first full-width opening parenthesis are dropped.
     */
    public List<FoodSortBean> queryFoodCode(String key, boolean exceptBrace) {
        if (sDBHelper == null)
            return null;
        SQLiteDatabase db = queryStart();
        String sql = "SELECT Code, Food_name FROM " +
                TABLE_Food_INFO +
                " WHERE Food_name like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + key + "%"});
        List<FoodSortBean> foodBeanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            FoodSortBean foodBean = new FoodSortBean();
            foodBean.code = cursor.getString(cursor.getColumnIndex("Code"));
            foodBean.name = cursor.getString(cursor.getColumnIndex("Food_name"));
            // Names without a full-width parenthesis are always kept.
            if (exceptBrace && foodBean.name.contains("（")) {
                // Compares first occurrences. Example with key "A": name "B（A）" gives 2 > 1 and is
                // dropped, while "A（B）" gives 0 > 1, false, and is kept.
                if (foodBean.name.indexOf(key) > foodBean.name.indexOf("（"))
                    continue;
            }
            foodBeanList.add(foodBean);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return foodBeanList;
    }

    public static final String TABLE_MEAL_INFO = "TableMealInfo";
    /**
     * Reference tables that this class only reads or patches in place through the reset methods.
     */
    public static final String TABLE_Food_INFO = "FoodInfo";
    public static final String TABLE_Elements_Inleaf_INFO = "ElementsInleafInfo";
    public static final String TABLE_Energy_Required_INFO = "EnergyRequiredInfo";

    public static final String TABLE_CUSTOMER_INFO = "CustomerInfo";
    public static final String TABLE_CUSTOMER_PAIR_INFO = "CustomerPairInfo";
    public static final String TABLE_MASETER_INFO = "MasterInfo";

    /**
     * Takes the base row whose Age_Begin equals the bracket from getElementsQueryAge, then adds
     * every row for crowd types 1 to 4. Sex 0 reads the _0 columns of sex-specific nutrients and
     * any other value reads the _1 columns, though the bean fields keep their _0 names either way.
     */
    public ElementsdBean.Query queryElements(float age, int crowType, int sex) {
        SQLiteDatabase db = queryStart();
        // The same column list appears again in the crowd query below, so a nutrient added here
        // must be added there too.
        Cursor cursor = db.query(TABLE_Elements_Inleaf_INFO,
                new String[]{
                        "Ca", "K", "Mg",
                        "Indine", "Se", "P",
                        "Na", "Fe_" + (sex == 0 ? 0 : 1), "Zn_" + (sex == 0 ? 0 : 1),
                        "VitaminA_" + (sex == 0 ? 0 : 1), "VitaminD", "VitaminE",
                        "VitaminB1_" + (sex == 0 ? 0 : 1), "VitaminB2_" + (sex == 0 ? 0 : 1), "VitaminB6",
                        "VitaminB12", "VitaminC", "Folic_Acid",
                        "Niacin_" + (sex == 0 ? 0 : 1), "Fibre"},
                "Age_Begin=?",
                new String[]{getElementsQueryAge(age)},
                null, null, null);
        ElementsdBean.Query query = null;
        // Only the first matching row is used if several share the same Age_Begin.
        if (cursor.moveToNext()) {
            String Ca = cursor.getString(cursor.getColumnIndex("Ca"));
            String K = cursor.getString(cursor.getColumnIndex("K"));
            String Mg = cursor.getString(cursor.getColumnIndex("Mg"));
            String Indine = cursor.getString(cursor.getColumnIndex("Indine"));
            String Se = cursor.getString(cursor.getColumnIndex("Se"));
            String P = cursor.getString(cursor.getColumnIndex("P"));
            String Na = cursor.getString(cursor.getColumnIndex("Na"));
            String Fe_0 = cursor.getString(cursor.getColumnIndex("Fe_" + (sex == 0 ? 0 : 1)));
            String Zn_0 = cursor.getString(cursor.getColumnIndex("Zn_" + (sex == 0 ? 0 : 1)));
            String VitaminA_0 = cursor.getString(cursor.getColumnIndex("VitaminA_" + (sex == 0 ? 0 : 1)));
            String VitaminD = cursor.getString(cursor.getColumnIndex("VitaminD"));
            String VitaminE = cursor.getString(cursor.getColumnIndex("VitaminE"));
            String VitaminB1_0 = cursor.getString(cursor.getColumnIndex("VitaminB1_" + (sex == 0 ? 0 : 1)));
            String VitaminB2_0 = cursor.getString(cursor.getColumnIndex("VitaminB2_" + (sex == 0 ? 0 : 1)));
            String VitaminB6 = cursor.getString(cursor.getColumnIndex("VitaminB6"));
            String VitaminB12 = cursor.getString(cursor.getColumnIndex("VitaminB12"));
            String VitaminC = cursor.getString(cursor.getColumnIndex("VitaminC"));
            String Folic_Acid = cursor.getString(cursor.getColumnIndex("Folic_Acid"));
            String Niacin_0 = cursor.getString(cursor.getColumnIndex("Niacin_" + (sex == 0 ? 0 : 1)));
            String Fibre = cursor.getString(cursor.getColumnIndex("Fibre"));

            query = new ElementsdBean.Query(
                    Ca,
                    K,
                    Mg,
                    Indine,
                    Se,
                    P,
                    Na,
                    Fe_0,
                    Zn_0,
                    VitaminA_0,
                    VitaminD,
                    VitaminE,
                    VitaminB1_0,
                    VitaminB2_0,
                    VitaminB6,
                    VitaminB12,
                    VitaminC,
                    Folic_Acid,
                    Niacin_0,
                    Fibre);
        }
        cursor.close();
        // With no base row the crowd supplement is skipped and null is returned, after the session
        // is closed to keep the counter balanced.
        if (query == null) {
            closeDb(db);
            return query;
        }
        // Each matching crowd row is added to the base value by value, so all cells in both rows
        // must parse as floats or NumberFormatException is thrown. Example: base Ca "800" plus a
        // row with "200" gives 1000.0, formatted as "1000".
        if (crowType == 1 || crowType == 2 || crowType == 3 || crowType == 4) {
            Cursor cursorCW = db.query(TABLE_Elements_Inleaf_INFO,
                    new String[]{
                            "Ca", "K", "Mg",
                            "Indine", "Se", "P",
                            "Na", "Fe_" + (sex == 0 ? 0 : 1), "Zn_" + (sex == 0 ? 0 : 1),
                            "VitaminA_" + (sex == 0 ? 0 : 1), "VitaminD", "VitaminE",
                            "VitaminB1_" + (sex == 0 ? 0 : 1), "VitaminB2_" + (sex == 0 ? 0 : 1), "VitaminB6",
                            "VitaminB12", "VitaminC", "Folic_Acid",
                            "Niacin_" + (sex == 0 ? 0 : 1), "Fibre"},
                    "CrowType=?",
                    new String[]{"" + crowType},
                    null, null, null);
            while (cursorCW.moveToNext()) {
                String Ca = cursorCW.getString(cursorCW.getColumnIndex("Ca"));
                String K = cursorCW.getString(cursorCW.getColumnIndex("K"));
                String Mg = cursorCW.getString(cursorCW.getColumnIndex("Mg"));
                String Indine = cursorCW.getString(cursorCW.getColumnIndex("Indine"));
                String Se = cursorCW.getString(cursorCW.getColumnIndex("Se"));
                String P = cursorCW.getString(cursorCW.getColumnIndex("P"));
                String Na = cursorCW.getString(cursorCW.getColumnIndex("Na"));
                String Fe_0 = cursorCW.getString(cursorCW.getColumnIndex("Fe_" + (sex == 0 ? 0 : 1)));
                String Zn_0 = cursorCW.getString(cursorCW.getColumnIndex("Zn_" + (sex == 0 ? 0 : 1)));
                String VitaminA_0 = cursorCW.getString(cursorCW.getColumnIndex("VitaminA_" + (sex == 0 ? 0 : 1)));
                String VitaminD = cursorCW.getString(cursorCW.getColumnIndex("VitaminD"));
                String VitaminE = cursorCW.getString(cursorCW.getColumnIndex("VitaminE"));
                String VitaminB1_0 = cursorCW.getString(cursorCW.getColumnIndex("VitaminB1_" + (sex == 0 ? 0 : 1)));
                String VitaminB2_0 = cursorCW.getString(cursorCW.getColumnIndex("VitaminB2_" + (sex == 0 ? 0 : 1)));
                String VitaminB6 = cursorCW.getString(cursorCW.getColumnIndex("VitaminB6"));
                String VitaminB12 = cursorCW.getString(cursorCW.getColumnIndex("VitaminB12"));
                String VitaminC = cursorCW.getString(cursorCW.getColumnIndex("VitaminC"));
                String Folic_Acid = cursorCW.getString(cursorCW.getColumnIndex("Folic_Acid"));
                String Niacin_0 = cursorCW.getString(cursorCW.getColumnIndex("Niacin_" + (sex == 0 ? 0 : 1)));
                String Fibre = cursorCW.getString(cursorCW.getColumnIndex("Fibre"));

                query.Ca = getSimpleNumString(Float.parseFloat(query.Ca) + Float.parseFloat(Ca));
                query.K = getSimpleNumString(Float.parseFloat(query.K) + Float.parseFloat(K));
                query.Mg = getSimpleNumString(Float.parseFloat(query.Mg) + Float.parseFloat(Mg));
                query.I = getSimpleNumString(Float.parseFloat(query.I) + Float.parseFloat(Indine));
                query.Se = getSimpleNumString(Float.parseFloat(query.Se) + Float.parseFloat(Se));
                query.P = getSimpleNumString(Float.parseFloat(query.P) + Float.parseFloat(P));
                query.Na = getSimpleNumString(Float.parseFloat(query.Na) + Float.parseFloat(Na));
                query.Fe_0 = getSimpleNumString(Float.parseFloat(query.Fe_0) + Float.parseFloat(Fe_0));
                query.Zn_0 = getSimpleNumString(Float.parseFloat(query.Zn_0) + Float.parseFloat(Zn_0));
                query.VitaminA_0 = getSimpleNumString(Float.parseFloat(query.VitaminA_0) + Float.parseFloat(VitaminA_0));
                query.VitaminD = getSimpleNumString(Float.parseFloat(query.VitaminD) + Float.parseFloat(VitaminD));
                query.VitaminE = getSimpleNumString(Float.parseFloat(query.VitaminE) + Float.parseFloat(VitaminE));
                query.VitaminB1_0 = getSimpleNumString(Float.parseFloat(query.VitaminB1_0) + Float.parseFloat(VitaminB1_0));
                query.VitaminB2_0 = getSimpleNumString(Float.parseFloat(query.VitaminB2_0) + Float.parseFloat(VitaminB2_0));
                query.VitaminB6 = getSimpleNumString(Float.parseFloat(query.VitaminB6) + Float.parseFloat(VitaminB6));
                query.VitaminB12 = getSimpleNumString(Float.parseFloat(query.VitaminB12) + Float.parseFloat(VitaminB12));
                query.VitaminC = getSimpleNumString(Float.parseFloat(query.VitaminC) + Float.parseFloat(VitaminC));
                query.Folic_Acid = getSimpleNumString(Float.parseFloat(query.Folic_Acid) + Float.parseFloat(Folic_Acid));
                query.Niacin_0 = getSimpleNumString(Float.parseFloat(query.Niacin_0) + Float.parseFloat(Niacin_0));
                query.Fibre = getSimpleNumString(Float.parseFloat(query.Fibre) + Float.parseFloat(Fibre));
            }
            cursorCW.close();
        }
        closeDb(db);
        return query;
    }

    /**
     * Drops trailing zeros after the decimal point, then a bare trailing point. Example: 1000.0
     * prints "1000.0", becomes "1000." and then "1000"; 12.5 has no trailing zero and stays
     * "12.5"; 0.0 ends as "0".
     */
    private String getSimpleNumString(Float data) {
        String string = String.valueOf(data);
        while (string.contains(".") && string.endsWith("0")) {
            string = string.substring(0, string.length() - 1);
        }
        if (string.endsWith("."))
            string = string.replace(".", "");
        return string;
    }

    /**
     * Filters rows by Sex and PAL, then returns the first row whose half-open range [Age_Begin,
     * Age_End) holds the age. Returns null if no row covers it, for example when the table has no
     * rows for that sex.
     */
    public EnergyRequiredBean.Query queryEnergyRequire(float age, int sex, int pal, int crowType) {
        // At 65 or older the top activity level is lowered to 2 before the range checks below, so
        // pal 3 is never looked up for that age.
        if (age >= 65 && pal == 3) {
            pal = 2;
        }
        // Any level outside 1 to 3, including 0 or negative values, falls back to 1.
        if (pal < 1 || pal > 3) {
            pal = 1;
        }
        // Age is clamped into 0 to 150 so it can land in a table range; 200 becomes 150.
        if (age < 0) {
            age = 0;
        }
        if (age >= 150)
            age = 150;
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.query(TABLE_Energy_Required_INFO,
                new String[]{
                        "Age_Begin", "Age_End", "EnergyKcal", "EnergyMJ", "Proteins", "FatsPercentumTop", "FatsPercentumDown"},
                "Sex=? and PAL=?",
                new String[]{"" + sex, "" + pal},
                null, null, null);
        EnergyRequiredBean.Query query = null;
        while (cursor.moveToNext()) {
            String Age_Begin = cursor.getString(cursor.getColumnIndex("Age_Begin"));
            String Age_End = cursor.getString(cursor.getColumnIndex("Age_End"));
            float ageStart = Float.parseFloat(Age_Begin);
            float ageEnd = Float.parseFloat(Age_End);
            // The upper bound is exclusive. Example: with rows 18–50 and 50–65, age 50 matches
            // only the second row.
            if (age >= ageStart && age < ageEnd) {
                String EnergyKcal = cursor.getString(cursor.getColumnIndex("EnergyKcal"));
                String EnergyMJ = cursor.getString(cursor.getColumnIndex("EnergyMJ"));
                String Proteins = cursor.getString(cursor.getColumnIndex("Proteins"));
                String FatsPercentumTop = cursor.getString(cursor.getColumnIndex("FatsPercentumTop"));
                String FatsPercentumDown = cursor.getString(cursor.getColumnIndex("FatsPercentumDown"));

                // Crowd types 1 to 4 replace only the kcal and protein strings with fixed values.
                // EnergyMJ and both fat percentages still come from the matched row, and any other
                // crowd type leaves the row unchanged.
                switch (crowType) {
                    case 0:
                        break;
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
                query = new EnergyRequiredBean.Query(
                        EnergyKcal,
                        EnergyMJ,
                        Proteins,
                        FatsPercentumTop,
                        FatsPercentumDown);
                // Stops at the first range that contains the age, even if later rows overlap it.
                break;
            }
        }
        cursor.close();
        closeDb(db);
        return query;
    }

    /**
     * col is pasted into the SQL as a column name, so it must be a real FoodInfo column and never
     * user text. Rows are ranked by the numeric value of that column, and up to number foods are
     * returned whose value is non-zero and inside [lower, upper].
     */
    public List<MaterialQueryBean> queryMaterialElements(String col, int number, int lower, int upper, boolean inverted) {
        SQLiteDatabase db = queryStart();
        String sql = "SELECT Code,Food_name," + col +
                " FROM " + TABLE_Food_INFO +
                " ORDER BY CAST(" + col + " AS Float) " + (inverted ? "DESC" : "ASC");
        Cursor cursor = db.rawQuery(sql, null);

        int count = 0;
        List<MaterialQueryBean> materialQueryBeanList = new ArrayList<>();
        // count only grows for kept rows, so skipped rows do not use up the quota. Example:
        // ascending values 0, Tr, 5, 7, 9, 12 with number 3, lower 1 and upper 10 keep 5, 7 and 9.
        while (cursor.moveToNext() && count < number) {
            String elementQuery = cursor.getString(cursor.getColumnIndex(col));
            // Empty and "Tr" cells are skipped before parsing because Float.parseFloat would throw
            // on them. The bound checks are inclusive float comparisons.
            if (TextUtils.isEmpty(elementQuery) || elementQuery.equals("Tr") ||
                    Float.parseFloat(elementQuery) == 0 ||
                    Float.parseFloat(elementQuery) < lower ||
                    Float.parseFloat(elementQuery) > upper)
                continue;
            count++;
            String Code = cursor.getString(cursor.getColumnIndex("Code"));
            String Food_name = cursor.getString(cursor.getColumnIndex("Food_name"));
            MaterialQueryBean materialQuery = new MaterialQueryBean(Code, Food_name);
            materialQuery.mQueryData = elementQuery;
            materialQueryBeanList.add(materialQuery);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return materialQueryBeanList;
    }

    /**
     * Any code containing -999 returns a default Query without opening the database.
     */
    public FoodBean.Query queryFoodElements(String foodCode) {
        if (foodCode.contains("-999"))
            return new FoodBean.Query();
        SQLiteDatabase db = queryStart();
        // Uses LIKE like queryFood, and only the first matching row is read.
        String sql = "SELECT * FROM " +
                TABLE_Food_INFO +
                " WHERE Code like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{foodCode});
        List<String> weightAndElement = new ArrayList<>();
        if (cursor.moveToNext()) {
            // Values are collected in FoodBean.Query.keys order, so each key must name a FoodInfo
            // column. With no match an empty list is passed to the Query constructor.
            for (String key : FoodBean.Query.keys) {
                weightAndElement.add(cursor.getString(cursor.getColumnIndex(key)));
            }
        }
        FoodBean.Query query = new FoodBean.Query(weightAndElement);
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return query;
    }

    /**
     * Uses exact equality, unlike the LIKE match in queryFood and queryFoodElements.
     */
    public boolean checkFoodInserted(String code) {
        SQLiteDatabase db = queryStart();
        String sql = "SELECT Food_name FROM " +
                TABLE_Food_INFO +
                " WHERE Code = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
        boolean check = cursor.moveToNext();
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return check;
    }

    /**
     * Returns without writing when a row with this Code already exists, so importing the same food
     * again does not duplicate it.
     */
    public void insertFood(FoodBean foodBeanImport) {
        if (checkFoodInserted(foodBeanImport.getParam("Code")))
            return;
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        // Every map entry becomes a column value, so the bean's map keys must all be FoodInfo
        // column names.
        for (Map.Entry<String, String> entry : foodBeanImport.map.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        db.insert(TABLE_Food_INFO, null, values);
        closeDb(db);
    }

    /**
     * Builds one fixed food record by taking each FoodBean key's position in FoodBean.Query.keys
     * and choosing the hard-coded value for that position. It then inserts the record through
     * insertFood, which makes repeated calls leave a single row.
     */
    public void insert365() {
        List<String> foodData = new ArrayList();
        List<String> foodParam = Arrays.asList(FoodBean.Query.keys);
        for (String key : FoodBean.keys) {
            int index = foodParam.indexOf(key);
            // Keys whose position is not positive, including keys absent from Query.keys (index
            // -1), get "0".
            if (index <= 0) {
                foodData.add("0");
                continue;
            }
            switch (index) {
                case 0:
                    foodData.add("2017");
                    break;
                case 1:
                    foodData.add("01-9-301");
                    break;
                case 2:
                    foodData.add("");
                    break;
                case 3:
                    foodData.add("365食养全餐");
                    break;
                case 4:
                    foodData.add("100");
                    break;
                case 5:
                    foodData.add("0");
                    break;
                case 6:
                    foodData.add("368.3");
                    break;
                case 7:
                    foodData.add("6448");
                    break;
                case 8:
                    foodData.add("18.1");
                    break;
                case 9:
                    foodData.add("12.2");
                    break;
                case 10:
                    foodData.add("44.9");
                    break;
                case 11:
                    foodData.add("14.7");
                    break;
                case 12:
                    foodData.add("0");
                    break;
                case 13:
                    foodData.add("45.3");
                    break;
                case 14:
                    foodData.add("0.45");
                    break;
                case 15:
                    foodData.add("0.3");
                    break;
                case 16:
                    foodData.add("3.3");
                    break;
                case 17:
                    foodData.add("15");
                    break;
                case 18:
                    foodData.add("14.7");
                    break;
                case 19:
                    foodData.add("168");
                    break;
                case 20:
                    foodData.add("324.3");
                    break;
                case 21:
                    foodData.add("627.7");
                    break;
                case 22:
                    foodData.add("91.5");
                    break;
                case 23:
                    foodData.add("137.3");
                    break;
                case 24:
                    foodData.add("7.9");
                    break;
                case 25:
                    foodData.add("4.6");
                    break;
                case 26:
                    foodData.add("15.3");
                    break;
            }
        }
        FoodBean foodBeanImport = new FoodBean(foodData);
        insertFood(foodBeanImport);
    }

    /**
     * Maps an age to the Age_Begin string of its bracket: the start of the first rule above the
     * age. Example: 30 finds 50 at index 8 and returns "18"; 0 returns "0"; 80 or more runs past
     * the array and returns "80".
     */
    private String getElementsQueryAge(float age) {
        Float[] AGE_RULE = new Float[]{
                0f, 0.5f, 1f, 4f, 7f, 11f, 14f, 18f, 50f, 65f, 80f};
        for (int i = 0; i < AGE_RULE.length; i++) {
            if (AGE_RULE[i] > age) {
                String ruleString = String.valueOf(AGE_RULE[i - 1].intValue());
                // The bracket at index 1 must be "0.5", because intValue would turn 0.5 into "0".
                // Example: age 0.7 finds 1 at index 2 and returns "0.5".
                return i - 1 != 1 ? ruleString : "0.5";
            }
        }
        return "80";
    }

    /**
     * SQLite matches column names without regard to case, so CustomerId finds the CustomerID
     * column. The newest row for that id wins, and null is returned when none exists.
     */
    public CustomerBean queryCustomer(String customerIdString) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_INFO +
                " WHERE CustomerId = ? ORDER BY _id DESC", new String[]{String.valueOf(customerIdString)});

        CustomerBean customerBean = null;
        if (cursor.moveToNext()) {
            customerBean = new CustomerBean();
            customerBean.id = cursor.getString(cursor.getColumnIndex("CustomerID"));
            customerBean.masterId = cursor.getString(cursor.getColumnIndex("MasterID"));
            customerBean.name = cursor.getString(cursor.getColumnIndex("Name"));
            // Birth is stored as text by DateUtil.format in saveCustomer and parsed back here.
            customerBean.birth = DateUtil.parse(cursor.getString(cursor.getColumnIndex("Birth")));
            customerBean.weight = cursor.getString(cursor.getColumnIndex("Weight"));
            customerBean.height = cursor.getString(cursor.getColumnIndex("Height"));
            customerBean.sex = cursor.getInt(cursor.getColumnIndex("Sex"));
            customerBean.pal = cursor.getInt(cursor.getColumnIndex("Pal"));
            customerBean.crowType = cursor.getInt(cursor.getColumnIndex("CrowType"));
            customerBean.custom_energy = cursor.getInt(cursor.getColumnIndex("Custom_Energy"));
            customerBean.phone = cursor.getString(cursor.getColumnIndex("Phone"));
            customerBean.other = cursor.getString(cursor.getColumnIndex("Other"));
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return customerBean;
    }

    /**
     * Requires both the login flag and a non-empty master id in the cached MasterBean; otherwise
     * it shows a toast and writes nothing. An empty customer id means insert with a new id, and
     * any other id means update.
     */
    public void saveCustomer(CustomerBean customerBean) {
        if (!Global.getInstance().isLogin()) {
            ToastUtil.show("未登录");
            return;
        }
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        if (TextUtils.isEmpty(masterBean.id)) {
            ToastUtil.show("未登录");
            return;
        }
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("MasterID", masterBean.id);
        values.put("Name", customerBean.name);
        values.put("Weight", customerBean.weight);
        values.put("Height", customerBean.height);
        values.put("Birth", DateUtil.format(customerBean.birth));
        values.put("Sex", customerBean.sex);
        values.put("Pal", customerBean.pal);
        values.put("CrowType", customerBean.crowType);
        values.put("Custom_Energy", customerBean.custom_energy);
        values.put("Phone", customerBean.phone);
        values.put("Other", customerBean.other);
        if (TextUtils.isEmpty(customerBean.id)) {
            // getNewID opens a nested session while this write session is open, which the counter
            // allows. Example: existing ids 10000 and 10002 give "10003", and an empty table gives
            // "10000".
            customerBean.id = getNewID("CustomerID", TABLE_CUSTOMER_INFO, "10000");
            values.put("CustomerID", customerBean.id);
            // Moves the avatar stored under the fixed key customer1001 to the key for the new id
            // before the row is inserted.
            Global.getDataManager().reNameAvatar("customer1001", "customer" + customerBean.id);
            db.insert(TABLE_CUSTOMER_INFO, null, values);
        } else {
            db.update(TABLE_CUSTOMER_INFO, values,
                    "CustomerID=?",
                    new String[]{customerBean.id});
        }
        // Written back so the caller's bean carries the owning master after the save.
        customerBean.masterId = masterBean.id;
        closeDb(db);
    }

    /**
     * Keeps the row but reassigns its MasterID to "1111", so loadCustomer for the original master
     * no longer returns it.
     */
    public void delCustomer(CustomerBean customerBean) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("MasterID", "1111");
        db.update(TABLE_CUSTOMER_INFO, values,
                "CustomerID=?",
                new String[]{customerBean.id});
        closeDb(db);
    }

    /**
     * Returns customers of one master, newest first. Returns null rather than an empty list when
     * none match, so callers must check for null.
     */
    public List<CustomerBean> loadCustomer(String masterId) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_INFO +
                " WHERE MasterID = ? ORDER BY _id DESC", new String[]{String.valueOf(masterId)});
        List<CustomerBean> customerBeanList = null;
        while (cursor.moveToNext()) {
            if (customerBeanList == null) {
                customerBeanList = new ArrayList<>();
            }
            CustomerBean customerBean = new CustomerBean();
            customerBean.id = cursor.getString(cursor.getColumnIndex("CustomerID"));
            customerBean.masterId = cursor.getString(cursor.getColumnIndex("MasterID"));
            customerBean.name = cursor.getString(cursor.getColumnIndex("Name"));
            customerBean.birth = DateUtil.parse(cursor.getString(cursor.getColumnIndex("Birth")));
            customerBean.weight = cursor.getString(cursor.getColumnIndex("Weight"));
            customerBean.height = cursor.getString(cursor.getColumnIndex("Height"));
            customerBean.sex = cursor.getInt(cursor.getColumnIndex("Sex"));
            customerBean.pal = cursor.getInt(cursor.getColumnIndex("Pal"));
            customerBean.crowType = cursor.getInt(cursor.getColumnIndex("CrowType"));
            customerBean.custom_energy = cursor.getInt(cursor.getColumnIndex("Custom_Energy"));
            customerBean.phone = cursor.getString(cursor.getColumnIndex("Phone"));
            customerBean.other = cursor.getString(cursor.getColumnIndex("Other"));
            customerBeanList.add(customerBean);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return customerBeanList;
    }

    /**
     * col and table are pasted into the SQL. The row with the highest integer value is read, and
     * one is added to it. An empty table or an empty top value returns baseID unchanged, and a
     * non-numeric top value makes Long.parseLong throw.
     */
    public String getNewID(String col, String table, String baseID) {
        SQLiteDatabase db = queryStart();
        String sql = "select " + col +
                " from " + table +
                " order by CAST(" + col + " AS INTEGER) desc limit 0,1";

        String newID = baseID;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String oldID = cursor.getString(cursor.getColumnIndex(col));
            if (!TextUtils.isEmpty(oldID)) {
                newID = "" + (Long.parseLong(oldID) + 1);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return newID;
    }

    /**
     * The local row is written first and stays written whatever the server call later reports
     * through callback.
     */
    public void saveMaster(MasterBean masterBean, NovateCallback<ResultBean> callback) {
        saveMasterLogin(masterBean);
        NovateClient.updateUserInfo(Global.getInstance(), callback, masterBean.id,
                masterBean.name, masterBean.sex, masterBean.phone, masterBean.address);
    }

    /**
     * Updates the row for this MasterID if one exists, otherwise inserts one. Both the check and
     * the write happen inside one write session.
     */
    public void saveMasterLogin(MasterBean masterBean) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("MasterID", masterBean.id);
        values.put("UID", masterBean.uid);
        values.put("Name", masterBean.name);
        values.put("Sex", masterBean.sex);
        values.put("Phone", masterBean.phone);
        values.put("Address", masterBean.address);
        values.put("Approved", masterBean.approved);
        values.put("Certificate", masterBean.certificate);

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MASETER_INFO +
                " WHERE MasterID = ?", new String[]{String.valueOf(masterBean.id)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            db.update(TABLE_MASETER_INFO, values,
                    "MasterID=?",
                    new String[]{masterBean.id});
        } else {
            if (cursor != null)
                cursor.close();
            db.insert(TABLE_MASETER_INFO, null, values);
        }
        closeDb(db);
    }

    /**
     * Returns null when no login id is set or when the master table has no row for it.
     */
    public MasterBean loadMasterLogin() {
        String MasterID = Global.getInstance().getLoginId();
        if (TextUtils.isEmpty(MasterID)) {
            return null;
        }
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MASETER_INFO +
                " WHERE MasterID = ?", new String[]{MasterID});
        MasterBean masterBean = null;
        if (cursor.moveToNext()) {
            masterBean = new MasterBean();
            masterBean.id = cursor.getString(cursor.getColumnIndex("MasterID"));
            masterBean.uid = cursor.getString(cursor.getColumnIndex("UID"));
            masterBean.name = cursor.getString(cursor.getColumnIndex("Name"));
            masterBean.sex = cursor.getInt(cursor.getColumnIndex("Sex"));
            masterBean.phone = cursor.getString(cursor.getColumnIndex("Phone"));
            masterBean.address = cursor.getString(cursor.getColumnIndex("Address"));
            masterBean.approved = cursor.getString(cursor.getColumnIndex("Approved"));
            masterBean.certificate = cursor.getString(cursor.getColumnIndex("Certificate"));
        }
        cursor.close();
        closeDb(db);
        return masterBean;
    }

    /**
     * Looks up by MasterID when masterIdKey is true, otherwise by UID. The key field of the bean
     * is copied from keyValue, and only the other id is read from the row.
     */
    public MasterBean loadMaster(boolean masterIdKey, String keyValue) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MASETER_INFO +
                " WHERE " + (masterIdKey ? "MasterID" : "UID") + "= ?", new String[]{String.valueOf(keyValue)});
        MasterBean masterBean = null;
        if (cursor.moveToNext()) {
            masterBean = new MasterBean();
            masterBean.id = masterIdKey ? keyValue : cursor.getString(cursor.getColumnIndex("MasterID"));
            masterBean.uid = masterIdKey ? cursor.getString(cursor.getColumnIndex("UID")) : keyValue;
            masterBean.name = cursor.getString(cursor.getColumnIndex("Name"));
            masterBean.sex = cursor.getInt(cursor.getColumnIndex("Sex"));
            masterBean.phone = cursor.getString(cursor.getColumnIndex("Phone"));
            masterBean.address = cursor.getString(cursor.getColumnIndex("Address"));
            masterBean.approved = cursor.getString(cursor.getColumnIndex("Approved"));
            masterBean.certificate = cursor.getString(cursor.getColumnIndex("Certificate"));
        }
        cursor.close();
        closeDb(db);
        return masterBean;
    }


    /**
     * Keeps one local draft per master: the row with Cache 1 for this master is overwritten, or
     * inserted if absent. Content and Material are converted to network beans before JSON, so
     * loadPairNative must convert them back.
     */
    public void savePairNative(final PairSaveBean pairSaveBean) {
        if (!Global.getDataManager().hasLogined()) {
            ToastUtil.show("未登录");
            return;
        }
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        System.out.println(pairSaveBean.id);
        if (TextUtils.isEmpty(pairSaveBean.id))
            pairSaveBean.id = "-233";
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        values.put("PairID", pairSaveBean.id);
        values.put("MasterID", masterBean.id);
        values.put("CustomerID", pairSaveBean.targetId);
        values.put("Status", pairSaveBean.status);
        // Cache 1 marks the row as this master's draft for the lookup below and for
        // loadPairNative.
        values.put("Cache", 1);
        values.put("PairType", pairSaveBean.pairType);
        values.put("Template", pairSaveBean.template);
        values.put("Name", pairSaveBean.name);
        values.put("Content", GsonUtil.format(NovateClient.convertPair(pairSaveBean.pairBeanList)));
        values.put("Advice", GsonUtil.format(pairSaveBean.advice));
        // Set to the current time in milliseconds on every save, so the draft sorts first by
        // EditTime DESC.
        values.put("EditTime", new Date().getTime());
        values.put("Material", GsonUtil.format(NovateClient.convertMaterial(pairSaveBean.pairMaterialBean)));
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_PAIR_INFO +
                " WHERE Cache = '1' and MasterID = ?", new String[]{String.valueOf(masterBean.id)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            db.update(TABLE_CUSTOMER_PAIR_INFO, values,
                    "Cache=? and MasterID=?",
                    new String[]{"1", masterBean.id});
        } else {
            if (cursor != null)
                cursor.close();
            db.insert(TABLE_CUSTOMER_PAIR_INFO, null, values);
        }
        closeDb(db);
    }

    /**
     * Reads the master's Cache 1 draft and undoes the network conversion done in savePairNative.
     * Returns null when there is no draft, and if several match the last one read wins.
     */
    public PairSaveBean loadPairNative(String masterId) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_PAIR_INFO +
                " WHERE Cache = '1' and MasterID = ?", new String[]{String.valueOf(masterId)});
        PairSaveBean pairSaveBean = null;
        while (cursor.moveToNext()) {
            String pairContent = cursor.getString(cursor.getColumnIndex("Content"));
            String CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String PairID = cursor.getString(cursor.getColumnIndex("PairID"));
            int status = cursor.getInt(cursor.getColumnIndex("Status"));
            int cache = cursor.getInt(cursor.getColumnIndex("Cache"));
            int pairType = cursor.getInt(cursor.getColumnIndex("PairType"));
            int template = cursor.getInt(cursor.getColumnIndex("Template"));
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String advice = cursor.getString(cursor.getColumnIndex("Advice"));
            PairMaterialBean pairMaterial = NovateClient.convertNMaterial(GsonUtil.parseObject(cursor.getString(cursor.getColumnIndex("Material")),
                    NPairMaterialBean.class));
            List<NPairBean> pairBeanListN = GsonUtil.parseList(pairContent, NPairBean.class);
            pairSaveBean = new PairSaveBean(name, PairID, CustomerID, NovateClient.convertNPair(pairBeanListN), pairMaterial);
            pairSaveBean.status = status;
            pairSaveBean.cache = cache;
            pairSaveBean.pairType = pairType;
            pairSaveBean.template = template;
            // Unparsable advice JSON is ignored, which leaves advice as the constructor set it.
            if (!TextUtils.isEmpty(advice)) {
                try {
                    pairSaveBean.advice = GsonUtil.parseList(advice, PairEndActivity.Advice.class);
                } catch (Exception ignored) {

                }
            }
            pairSaveBean.editTime = cursor.getLong(cursor.getColumnIndex("EditTime"));
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return pairSaveBean;
    }

    /**
     * Saves only to the server, not the local database. A plan with an empty id is dropped when
     * every material list is empty or holds just one material named 精盐. Example: lists {[], [精盐]}
     * return early, while any list with another item proceeds.
     */
    public void savePair(final PairSaveBean pairSaveBean) {
        if (TextUtils.isEmpty(pairSaveBean.id)) {
            boolean checkMaterial = true;
            for (List<MaterialBean> materials : pairSaveBean.pairMaterialBean.materials.values()) {
                if (materials.size() > 0 &&
                        !(materials.size() == 1 && materials.get(0).name.equals("精盐"))) {
                    checkMaterial = false;
                    break;
                }
            }
            if (checkMaterial)
                return;
        }
        final MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        // A negative memberDay blocks saving with a toast, after the material check above.
        if (masterBean.memberDay < 0) {
            ToastUtil.show("使用期限已过，无法保存配餐");
            return;
        }
        // A real id (non-empty and not "-233") updates the server copy. Otherwise the plan is
        // added, and the server-issued id is stored on the bean.
        if (!TextUtils.isEmpty(pairSaveBean.id) && !pairSaveBean.id.equals("-233")) {
            System.out.println("update");
            NovateClient.updatePairInfo(Global.getInstance(), new NovateCallback<ResultBean>() {
                @Override
                public void onNext(ResultBean resultBean) {
                    if (!resultBean.result) {
                        ToastUtil.show("保存失败，请稍后再试");
                    }
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    ToastUtil.show("保存失败，请检查网络链接");
                }
            }, pairSaveBean);
        } else {
            NovateClient.addPairInfo(Global.getInstance(), new NovateCallback<IdBean>() {
                @Override
                public void onNext(IdBean idBean) {
                    // A null bean or a negative id counts as failure, and the bean's id stays
                    // unchanged.
                    if (idBean == null || idBean.id < 0) {
                        ToastUtil.show("保存失败，请稍后再试");
                        return;
                    }
                    // The id is assigned only when this callback arrives, so calls made before
                    // then still take the add branch.
                    pairSaveBean.id = "" + idBean.id;
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    ToastUtil.show("保存失败，请检查网络链接");
                }
            }, pairSaveBean, masterBean.uid);
        }
    }

    /**
     * Patches the Fibre value of every element row whose Age_End equals age. The value is stored
     * as given, and rows with a different Age_End are untouched.
     */
    public void resetFibre(String age, String fibre) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        String[] syso = {age};
        values.put("Fibre", fibre);
        db.update(TABLE_Elements_Inleaf_INFO, values,
                "Age_End=?",
                syso);
        closeDb(db);
    }

    /**
     * Sets Proteins for the energy rows starting at age with Sex "0". resetP1 does the same for
     * Sex "-1".
     */
    public void resetP0(String age, String P) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        String[] syso = {age, "0"};
        values.put("Proteins", P);
        db.update(TABLE_Energy_Required_INFO, values,
                "Age_Begin=? and Sex=?",
                syso);
        closeDb(db);
    }

    public void resetP1(String age, String P) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        String[] syso = {age, "-1"};
        values.put("Proteins", P);
        db.update(TABLE_Energy_Required_INFO, values,
                "Age_Begin=? and Sex=?",
                syso);
        closeDb(db);
    }

    public void resetVitaminC(String age, String V) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        String[] syso = {age};
        values.put("VitaminC", V);
        db.update(TABLE_Elements_Inleaf_INFO, values,
                "Age_End=?",
                syso);
        closeDb(db);
    }

    /**
     * Sets Folic_Acid to 150 on the crowd type 4 rows that queryElements adds on top of the base
     * values.
     */
    public void resetFolic_Acid() {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        String[] syso = {"4"};
        values.put("Folic_Acid", "150");
        db.update(TABLE_Elements_Inleaf_INFO, values,
                "CrowType=?",
                syso);
        closeDb(db);
    }

    /**
     * Changes only the Niacin_0 column, so queryElements results for sex values other than 0 still
     * read the unchanged Niacin_1.
     */
    public void resetNiacin_0() {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        String[] syso = {"4"};
        values.put("Niacin_0", "3");
        db.update(TABLE_Elements_Inleaf_INFO, values,
                "CrowType=?",
                syso);
        closeDb(db);
    }

    /**
     * Renames every food whose name matches oldName exactly, not by LIKE.
     */
    public void resetName(String oldName, String newName) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("Food_name", newName);
        db.update(TABLE_Food_INFO, values,
                "Food_name=?",
                new String[]{oldName});
        closeDb(db);
    }

    /**
     * Moves customer 10000 to master "13000000000", the same master id that loadAutoPairList
     * reads.
     */
    public void resetGMID() {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("MasterID", "13000000000");
        db.update(TABLE_CUSTOMER_INFO, values,
                "CustomerID=?",
                new String[]{"10000"});
        closeDb(db);
    }

    public List<PairSaveBean.Query> loadPairList(String customerId) {
        return loadPairList("CustomerID", customerId, false);
    }

    /**
     * MasterId matches the MasterID column because SQLite column names ignore case.
     */
    public List<PairSaveBean.Query> loadAutoPairList() {
        return loadPairList("MasterId", "13000000000", false);
    }

    /**
     * findType is pasted in as a column name, so it must be a real column. With debug set, rows
     * for CustomerID 9999 are left out. Returns only id, target, name and edit time, newest first,
     * or null when nothing matches.
     */
    public List<PairSaveBean.Query> loadPairList(String findType, String customerId, boolean debug) {
        SQLiteDatabase db = queryStart();
        String Sql = "SELECT * FROM " + TABLE_CUSTOMER_PAIR_INFO +
                " WHERE " + findType + " = ?"
                + (debug ? ("" +
                " AND CustomerID " +
                " <> '" +
                "9999" +
                "'") : "") +
                "ORDER BY EditTime DESC";
        List<PairSaveBean.Query> pairSimpleList = null;
        Cursor cursor = db.rawQuery(Sql, new String[]{String.valueOf(customerId)});

        while (cursor.moveToNext()) {
            if (pairSimpleList == null) {
                pairSimpleList = new ArrayList<>();
            }
            PairSaveBean.Query pairSaveBean = new PairSaveBean.Query();
            pairSaveBean.id = cursor.getString(cursor.getColumnIndex("PairID"));
            pairSaveBean.targetId = cursor.getString(cursor.getColumnIndex("CustomerID"));
            pairSaveBean.name = cursor.getString(cursor.getColumnIndex("Name"));
            pairSaveBean.editTime = cursor.getLong(cursor.getColumnIndex("EditTime"));
            pairSimpleList.add(pairSaveBean);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return pairSimpleList;
    }

    /**
     * Parses Content and Material straight into PairBean and MaterialSaveBean, unlike
     * loadPairNative, which goes through the network bean converters. If several rows share the
     * PairID the last one read wins, and null is returned when none match.
     */
    public PairSaveBean loadPair(String PairID) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_PAIR_INFO +
                " WHERE PairID = ?", new String[]{String.valueOf(PairID)});
        PairSaveBean pairSaveBean = null;
        while (cursor.moveToNext()) {
            String pairContent = cursor.getString(cursor.getColumnIndex("Content"));
            String CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String PairID_ = cursor.getString(cursor.getColumnIndex("PairID"));
            int status = cursor.getInt(cursor.getColumnIndex("Status"));
            int pairType = cursor.getInt(cursor.getColumnIndex("PairType"));
            int template = cursor.getInt(cursor.getColumnIndex("Template"));
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String advice = cursor.getString(cursor.getColumnIndex("Advice"));
            PairMaterialBean pairMaterial = GsonUtil.parseObject(cursor.getString(cursor.getColumnIndex("Material")),
                    MaterialSaveBean.class).toPairMaterialBean();
            List<PairBean> pairBeanList = GsonUtil.parseList(pairContent, PairBean.class);
            pairSaveBean = new PairSaveBean(name, PairID_, CustomerID, pairBeanList, pairMaterial);
            pairSaveBean.status = status;
            pairSaveBean.pairType = pairType;
            pairSaveBean.template = template;
            if (!TextUtils.isEmpty(advice)) {
                try {
                    pairSaveBean.advice = GsonUtil.parseList(advice, PairEndActivity.Advice.class);
                } catch (Exception ignored) {

                }
            }
            pairSaveBean.editTime = cursor.getLong(cursor.getColumnIndex("EditTime"));
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDb(db);
        return pairSaveBean;
    }

    /**
     * Deletes only on the server; the local row is removed separately by deletePair(String).
     */
    public void deletePair(Context context, NovateCallback<ResultBean> callback, String PairID) {
        NovateClient.delPairInfo(context, callback, PairID);
    }

    /**
     * Deletes only local rows with this PairID, without contacting the server.
     */
    public void deletePair(String PairID) {
        SQLiteDatabase db = writeStart();
        db.delete(TABLE_CUSTOMER_PAIR_INFO,
                "PairID=?",
                new String[]{PairID});
        closeDb(db);
    }

    /**
     * Inserts the (customer, file) pair only if absent. The early return still calls closeDb so
     * the session counter stays balanced.
     */
    public void addFileRecord(String customerId, String fileName) {
        SQLiteDatabase db = writeStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PDF_INFO +
                " WHERE CustomerID = ? and PDFName = ?",
                new String[]{String.valueOf(customerId), String.valueOf(fileName)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            closeDb(db);
            return;
        }
        if (cursor != null)
            cursor.close();

        ContentValues values = new ContentValues();
        values.put("PDFName", fileName);
        values.put("CustomerID", customerId);
        db.insert(TABLE_PDF_INFO, null, values);
        closeDb(db);
    }

    /**
     * Renames every record with oldName, whatever customer it belongs to.
     */
    public void renameFile(String oldName, String newName) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("PDFName", newName);
        db.update(TABLE_PDF_INFO, values,
                "PDFName=?",
                new String[]{oldName});
        closeDb(db);
    }

    /**
     * Removes the name from every customer that recorded it.
     */
    public void delFile(String fileName) {
        SQLiteDatabase db = writeStart();
        db.delete(TABLE_PDF_INFO,
                "PDFName=?",
                new String[]{fileName});
        closeDb(db);
    }

    /**
     * Filters the caller's list in place, keeping only files whose name is recorded for this
     * customer. Nothing is returned, and the list must support remove.
     */
    public void queryFile(List<File> pdf, String customerId) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PDF_INFO +
                " WHERE CustomerID = ?", new String[]{String.valueOf(customerId)});
        List<String> dbPdfName = new ArrayList<>();
        while (cursor.moveToNext()) {
            String PDFName = cursor.getString(cursor.getColumnIndex("PDFName"));
            dbPdfName.add(PDFName);
        }
        cursor.close();
        closeDb(db);
        for (int i = 0; i < pdf.size(); i++) {
            File file = pdf.get(i);
            if (!dbPdfName.contains(file.getName())) {
                // Stepping the index back makes the next pass re-check the element that shifted
                // into slot i. Example: with [a, b, c] and only c recorded, a and then b are
                // removed at index 0 and c stays.
                pdf.remove(i --);
            }
        }
    }

}
