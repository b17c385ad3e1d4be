/*
 * Keeps app data in a local SQLite database with four tables: master profiles, cached pair drafts,
 * avatars keyed by a string, and PDF file records per customer. A single shared helper comes from
 * getInstance, and each data method brackets its work with queryStart or writeStart and a matching
 * closeDb, which counts open uses so the database closes only when the last use ends. Most writes
 * are upserts: a lookup or an update decides between changing an existing row and inserting a new
 * one. Pair content, material and advice are converted through NovateClient and stored as JSON
 * text via GsonUtil.
 */
package com.calrivan.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.NPairBean;
import com.calrivan.health.bean.net.NPairMaterialBean;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.PairEndActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataDBHelper extends SQLiteOpenHelper {

    public static String DATA_BASE_NAME = "AppData.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; onCreate runs only
     * when the database file is first created.
     */
    private static final int VERSION = 2;
    /**
     * Shared instance created lazily by getInstance; queryStart and writeStart open databases
     * through this field rather than through this.
     */
    private static DataDBHelper sDBHelper;
    /**
     * Open uses started by queryStart or writeStart and not yet released by closeDb; the database
     * is closed when a release would bring it from 1 to 0.
     */
    private int connectCount = 0;

    /**
     * Creates the shared helper on the first call; later calls ignore the context and return the
     * same instance.
     */
    public static DataDBHelper getInstance(Context context) {
        if (sDBHelper == null) {
            sDBHelper = new DataDBHelper(context);
        }
        return sDBHelper;
    }

    /**
     * Same as the other getInstance, but supplies the application object from Global as the
     * context.
     */
    public static DataDBHelper getInstance() {
        if (sDBHelper == null) {
            sDBHelper = new DataDBHelper(Global.getInstance());
        }
        return sDBHelper;
    }

    public DataDBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTablePair(db);//营养模板/历史记录
        createTableMaster(db);//大师表
        createTableAvatar(db);//头像
        createTablePDF(db);//保存的PDF
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade whose target is version 2 does work, creating the avatar table; IF NOT
        // EXISTS makes this a no-op when the table already exists.
        if (newVersion == oldVersion) return;
        if (newVersion == 2) {
            createTableAvatar(db);
        }
    }

    private static final String EXCEPTION = "exception";

    /**
     * 营养模板&食谱编辑缓存
     */
    public
    static final String TABLE_CUSTOMER_PAIR_INFO = "CustomerPairInfo";

    public String createTablePair(SQLiteDatabase db) {
        // Cache = 1 marks the per-master draft row used by savePairNative and loadPairNative;
        // EditTime holds epoch milliseconds from the last save.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMER_PAIR_INFO + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "PairID Text, " +
                "Status INTEGER, " +
                "Name Text, " +
                "CustomerID Text," +
                "Material Text, " +
                "Content Text, " +
                "Advice Text," +
                "Template INTEGER DEFAULT 0," +
                "PairType INTEGER DEFAULT 0," +
                "MasterID Text DEFAULT -1," +
                "EditTime Long DEFAULT -1," +
                "Cache INTEGER DEFAULT 0)";
        db.execSQL(sql);
        return TABLE_CUSTOMER_PAIR_INFO;
    }

    /**
     * 头像
     */
    public static final String TABLE_CUSTOMER_AVATAR = "CustomerAvatar";

    public String createTableAvatar(SQLiteDatabase db) {
        // addAvatar keeps one row per AvatarKey; AvatarTamp holds the save time in epoch
        // milliseconds as text.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMER_AVATAR + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "AvatarKey Text, " +
                "AvatarPath Text," +
                "AvatarTamp Text)";
        db.execSQL(sql);
        return TABLE_CUSTOMER_AVATAR;
    }

    /**
     * 大师信息
     */
    public static final String TABLE_MASETER_INFO = "MasterInfo";

    public String createTableMaster(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_MASETER_INFO + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "MasterID Text, " +
                "UID Text, " +
                "Name Text, " +
                "Sex Text, " +
                "Address Text, " +
                "Approved Text," +
                "Phone Text," +
                "Certificate Text)";
        db.execSQL(sql);
        return TABLE_MASETER_INFO;
    }

    /**
     * PDF
     */
    public static final String TABLE_PDF_INFO = "PDFInfo";

    public String createTablePDF(SQLiteDatabase db) {
        // addFileRecord stores each (CustomerID, PDFName) pair at most once.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PDF_INFO + " " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CustomerID Text, " +
                "PDFName Text)";
        db.execSQL(sql);
        return TABLE_PDF_INFO;
    }

    public SQLiteDatabase queryStart() {
        // Counts the use before opening; the caller must hand the returned database to closeDb
        // exactly once, and getInstance must have run so sDBHelper is set.
        connectCount++;
        return sDBHelper.getReadableDatabase();
    }

    public SQLiteDatabase writeStart() {
        connectCount++;
        return sDBHelper.getWritableDatabase();
    }

    private synchronized void closeDb(SQLiteDatabase db) {
        if (db == null) return;
        // Closes only on the last open use: with two callers the count is 2, the first closeDb
        // drops it to 1 without closing, the second closes and drops it to 0. A null database
        // returns before the count changes.
        if (connectCount - 1 == 0) {
            db.close();
        }
        connectCount--;
    }

    /**
     * 保存用户数据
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
        // Upsert keyed on MasterID: updates when a row already exists and inserts otherwise, so
        // each master keeps a single row.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MASETER_INFO + " WHERE MasterID = ?", new String[]{String.valueOf(masterBean.id)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            db.update(TABLE_MASETER_INFO, values, "MasterID=?", new String[]{masterBean.id});
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.insert(TABLE_MASETER_INFO, null, values);
        }
        closeDb(db);
    }

    public MasterBean loadMasterLogin() {
        MasterBean masterBean = null;
        // With no logged-in id this returns null without opening the database or touching the use
        // count.
        String minstid = Global.getInstance().getLoginId();
        if (TextUtils.isEmpty(minstid)) {
            return null;
        }
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MASETER_INFO + " WHERE MasterID = ?", new String[]{minstid});
        // Only the first matching row is read; null is returned when nothing matches.
        if (cursor.moveToNext()) {
            masterBean = new MasterBean();
            masterBean.id = cursor.getString(cursor.getColumnIndex("MasterID"));
            masterBean.uid = cursor.getString(cursor.getColumnIndex("UID"));
            masterBean.name = cursor.getString(cursor.getColumnIndex("Name"));
            // Sex sits in a Text column but is read as an int, relying on SQLite's type
            // conversion.
            masterBean.sex = cursor.getInt(cursor.getColumnIndex("Sex"));
            masterBean.phone = cursor.getString(cursor.getColumnIndex("Phone"));
            masterBean.address = cursor.getString(cursor.getColumnIndex("Address"));
            masterBean.approved = cursor.getString(cursor.getColumnIndex("Approved"));
            masterBean.certificate = cursor.getString(cursor.getColumnIndex("Certificate"));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        closeDb(db);
        return masterBean;
    }

    public MasterBean loadMaster(boolean isMasterID, String id) {
        SQLiteDatabase db = queryStart();
        // The flag picks which column to match; only the column name is concatenated, while the id
        // is bound as an argument.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MASETER_INFO + " WHERE " + (isMasterID ? "MasterID" : "UID") + "= ?", new String[]{String.valueOf(id)});
        MasterBean masterBean = null;
        if (cursor.moveToNext()) {
            masterBean = new MasterBean();
            // The id passed in is reused for the matched field, and only the other id is read from
            // the row.
            masterBean.id = isMasterID ? id : cursor.getString(cursor.getColumnIndex("MasterID"));
            masterBean.uid = isMasterID ? cursor.getString(cursor.getColumnIndex("UID")) : id;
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

    public void savePairNative(PairSaveBean pairSaveBean) {
        // Without a login this shows a toast and saves nothing, before any database use is
        // counted.
        if (!Global.getDataManager().hasLogined()) {
            ToastUtil.show("未登录");
            return;
        }
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        System.out.println(pairSaveBean.id);
        if (TextUtils.isEmpty(pairSaveBean.id)) {
            // An empty id is stored as -233 and also written back into the caller's bean.
            pairSaveBean.id = "-233";
        }
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        values.put("PairID", pairSaveBean.id);
        values.put("MasterID", masterBean.id);
        values.put("CustomerID", pairSaveBean.targetId);
        values.put("Status", pairSaveBean.status);
        values.put("Cache", 1);
        values.put("PairType", pairSaveBean.pairType);
        values.put("Template", pairSaveBean.template);
        values.put("Name", pairSaveBean.name);
        // Pair list, material and advice are stored as JSON after conversion to their network bean
        // types; loadPairNative reverses these steps.
        values.put("Content", GsonUtil.format(NovateClient.convertPair(pairSaveBean.pairBeanList)));
        values.put("Advice", GsonUtil.format(pairSaveBean.advice));
        values.put("EditTime", new Date().getTime());
        values.put("Material", GsonUtil.format(NovateClient.convertMaterial(pairSaveBean.pairMaterialBean)));
        // Upsert of the Cache = 1 row for this master: an existing draft is overwritten and
        // otherwise one is inserted, so each save replaces the previous draft.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_PAIR_INFO + " WHERE Cache = " + "'1'" + " and " + "MasterID = ?", new String[]{String.valueOf(masterBean.id)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            db.update(TABLE_CUSTOMER_PAIR_INFO, values, "Cache=? and MasterID=?", new String[]{"1", masterBean.id});
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.insert(TABLE_CUSTOMER_PAIR_INFO, null, values);
        }
        closeDb(db);
    }

    public PairSaveBean loadPairNative(String masterID) {
        PairSaveBean pairSaveBean = null;
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_PAIR_INFO + " WHERE Cache = " + "'1'" + " and " + "MasterID = ?", new String[]{String.valueOf(masterID)});
        // Walks every matching row, so when several exist the last one read is returned; with none
        // the result stays null.
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex("Content"));
            String customerId = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String pairId = cursor.getString(cursor.getColumnIndex("PairID"));
            int status = cursor.getInt(cursor.getColumnIndex("Status"));
            int cache = cursor.getInt(cursor.getColumnIndex("Cache"));
            int pairType = cursor.getInt(cursor.getColumnIndex("PairType"));
            int template = cursor.getInt(cursor.getColumnIndex("Template"));
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String advice = cursor.getString(cursor.getColumnIndex("Advice"));
            // Material and content are parsed back from JSON and converted to app-side beans,
            // mirroring the conversion in savePairNative.
            NPairMaterialBean materialBean = GsonUtil.parseObject(cursor.getString(cursor.getColumnIndex("Material")), NPairMaterialBean.class);
            PairMaterialBean pairMaterialBean = NovateClient.convertNMaterial(materialBean);
            List<NPairBean> nPairBeanList = GsonUtil.parseList(content, NPairBean.class);
            pairSaveBean = new PairSaveBean(name, pairId, customerId, NovateClient.convertNPair(nPairBeanList), pairMaterialBean);
            pairSaveBean.status = status;
            pairSaveBean.cache = cache;
            pairSaveBean.pairType = pairType;
            pairSaveBean.template = template;
            if (!TextUtils.isEmpty(advice)) {
                // Advice that fails to parse is skipped, leaving whatever advice the bean's
                // constructor set.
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
     * 保存PDF记录
     */
    public void addFileRecord(String customerId, final String PDFName) {
        SQLiteDatabase db = writeStart();
        // Returns without inserting when this customer already has a record with the same file
        // name, still releasing the database use.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PDF_INFO + " WHERE CustomerID = ? and PDFName = ?", new String[]{String.valueOf(customerId), String.valueOf(PDFName)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            closeDb(db);
            return;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("PDFName", PDFName);
            values.put("CustomerID", customerId);
            db.insert(TABLE_PDF_INFO, null, values);
        }
        closeDb(db);
    }

    public void renameFile(String oldPDFName, final String PDFName) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("PDFName", PDFName);
        // Renames every record carrying the old name, whichever customer it belongs to.
        db.update(TABLE_PDF_INFO, values, "PDFName=?", new String[]{oldPDFName});
        closeDb(db);
    }

    public void delFile(String fileName) {
        SQLiteDatabase db = writeStart();
        // Deletes every record with this name across all customers.
        db.delete(TABLE_PDF_INFO, "PDFName=?", new String[]{fileName});
        closeDb(db);
    }

    /**
     * Filters archiveFiles in place, keeping only files whose name is recorded for this customer.
     */
    public void queryFile(List<File> archiveFiles, String customerId) {
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PDF_INFO + " WHERE CustomerID = ?", new String[]{String.valueOf(customerId)});
        ArrayList<String> fileNames = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("PDFName"));
            fileNames.add(name);
        }
        cursor.close();
        closeDb(db);
        // Decrementing i after a removal keeps the index on the element that shifted into place:
        // for [a, b, c] with only c recorded, a is removed at 0 and i returns to 0, then b is
        // removed at 0, leaving [c].
        for (int i = 0; i < archiveFiles.size(); i++) {
            File f = archiveFiles.get(i);
            if (!fileNames.contains(f.getName())) {
                archiveFiles.remove(i--);
            }
        }
    }

    /**
     * Updates the path and timestamp for an existing key and inserts a new row only when no row
     * was updated; returns the timestamp it wrote.
     */
    public String addAvatar(String key, String path) {
        SQLiteDatabase db = writeStart();
        ContentValues values = new ContentValues();
        values.put("AvatarPath", path);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        values.put("AvatarTamp", timeStamp);
        int update = db.update(TABLE_CUSTOMER_AVATAR, values, "AvatarKey=?", new String[]{key});
        if (update < 1) {
            values.put("AvatarKey", key);
            db.insert(TABLE_CUSTOMER_AVATAR, null, values);
        }
        closeDb(db);
        return timeStamp;
    }

    public String[] getAvatar(String key) {
        // Returned unchanged when no row matches: an empty path and the literal string null as the
        // timestamp.
        String[] res = new String[]{"", "null"};
        SQLiteDatabase db = queryStart();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CUSTOMER_AVATAR + " WHERE AvatarKey = ?", new String[]{String.valueOf(key)});
        // Only the first row for the key is read.
        if (cursor.moveToNext()) {
            res[0] = cursor.getString(cursor.getColumnIndex("AvatarPath"));
            res[1] = cursor.getString(cursor.getColumnIndex("AvatarTamp"));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        closeDb(db);
        return res;
    }
}
