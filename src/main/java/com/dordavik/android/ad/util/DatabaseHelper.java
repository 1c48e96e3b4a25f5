/*
 * Keeps a local SQLite log of ad campaign impressions and clicks and turns it into report batches.
 * Callers share one instance from getHelper. impressionLog and clickLog each insert one row per
 * event, with the campaign id stored encrypted. queryLog sums the rows up to a timestamp into
 * Base64 strings of encrypted records, and removeLog deletes rows by the same condition, so
 * passing both the same value covers the same rows. checkHasTranslog tells callers when enough
 * rows are waiting.
 */
package com.dordavik.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String dbPath = "/data/data/YOUR_PACKAGE/databases/";

    private static String DB_NAME = "umobiad";
    public static String TB_NAME = "campain_impr";

    public static int TYPE_IMPR = 1;
    public static int TYPE_CLICK = 2;
    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private static DatabaseHelper dbHelper = null;

    /**
     * Synchronized, so concurrent first calls still build only one instance; the context from the
     * first call is the one kept.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return dbHelper;
    }

    public DatabaseHelper(Context context) {
        // Database version 1; SQLiteOpenHelper runs onCreate only when the database file does not
        // exist yet.
        super(context, DB_NAME, null, 1);
        myContext = context;
        // Rebuilds the static path from this app's package name, replacing the placeholder value.
        dbPath = "/data/data/" + context.getPackageName() + "/databases/";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each row records one event: click and impr default to 0, so an impression row holds
        // impr=1 and a click row holds click=1, and summing them in queryLog counts events.
        String sql = "CREATE TABLE IF NOT EXISTS \"campain_impr\" (" +
                "\"_id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "\"cid\" TEXT NOT NULL," +
                "\"atime\" integer NOT NULL, " +
                "\"click\" integer NOT NULL DEFAULT 0," +
                "\"impr\" integer NOT NULL DEFAULT 0," +
                "\"isonline\" integer NOT NULL DEFAULT 0," +
                "\"salt\" TEXT NOT NULL" +
                ");";
        sqLiteDatabase.execSQL(sql);


        // SQLiteDatabase.execSQL runs only one statement, so the table and its index are created
        // one at a time.
        sql = "CREATE TABLE IF NOT EXISTS \"banchmark\" (" +
                "\"_cid\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "\"atime\" INTEGER NOT NULL," +
                "\"dtime\" REAL NOT NULL," +
                "\"host\" TEXT NOT NULL," +
                "\"type\" INTEGER NOT NULL," +
                "\"ntype\" INTEGER NOT NULL);";

        sqLiteDatabase.execSQL(sql);
        sql = "CREATE INDEX \"type_ntype\" ON banchmark (\"type\" ASC, \"ntype\" ASC);";

        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

    }

    public void impressionLog(String campaignId, Context context) {
        // Stays 0 unless the network check passes; click rows never set this column, so they keep
        // the default 0.
        int isonline = 0;
        //Network available?
        if (DeviceInfoManager.getTheManager().isNetworkAvailable(context)) {
            isonline = 1;
        }

        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        Timestamp currentTimestamp = new Timestamp(currentTime.getTime());

        ContentValues cv = new ContentValues();
        try {
            // The encrypted bytes are kept as a UTF-8 string; if that charset is reported
            // unsupported, the plain id is stored instead.
            String encryptedId = new String(EncryptUtil.getMyEncryptFactory().encrypt(campaignId.getBytes()), "UTF-8");
            cv.put("cid", encryptedId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            cv.put("cid", campaignId);
        }
        // atime is epoch milliseconds, the value queryLog and removeLog compare against their
        // argument.
        cv.put("atime", currentTimestamp.getTime());
        cv.put("impr", 1);
        cv.put("isonline", isonline);

        // salt is the MD5 of the decimal text of that same millisecond value.
        cv.put("salt", UtilTools.md5(String.valueOf(currentTimestamp.getTime())));
        this.getWritableDatabase()
                .insert(TB_NAME, null, cv);
    }

    public void clickLog(String campaignId) {
        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        Timestamp currentTimestamp = new Timestamp(currentTime.getTime());


        ContentValues cv = new ContentValues();
        try {

            String encryptedId = new String(EncryptUtil.getMyEncryptFactory().encrypt(campaignId.getBytes()), "UTF-8");
            cv.put("cid", encryptedId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            cv.put("cid", campaignId);
        }

        cv.put("atime", currentTimestamp.getTime());
        cv.put("click", 1);
        cv.put("salt", UtilTools.md5(String.valueOf(currentTimestamp.getTime())));
        this.getWritableDatabase()
                .insert(TB_NAME, null, cv);
    }


    /**
     * Groups rows with atime at or before timestep by their stored cid, ordered by cid. For
     * example, two impressions made while online and one click, all for one stored id, give
     * click=1, impr=2 and online=2.
     */
    public JSONArray queryLog(long timestep) {
        String[] where = {String.valueOf(timestep)};
        Cursor cursor = this.getReadableDatabase()
                .query(TB_NAME, new String[]{
                                "cid as campaign_id",
                                "sum(click) as click",
                                "sum(impr) as impr",
                                "sum(isonline) as online"
                        }, "atime<=?", where, "cid", null, "cid"
                );

        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            StringBuilder stringBuilder = new StringBuilder();
            String campaignId = cursor.getString(cursor.getColumnIndex("campaign_id"));
            String click = cursor.getString(cursor.getColumnIndex("click"));
            String impr = cursor.getString(cursor.getColumnIndex("impr"));
            String online = cursor.getString(cursor.getColumnIndex("online"));

            // The stored cid is decrypted back to the campaign id before it is written into the
            // record.
            stringBuilder.append("cid=" +
                    new String(EncryptUtil.getMyEncryptFactory()
                            .decrypt(campaignId.getBytes())));
            // Fields are joined with backticks, giving a record like
            // cid=X`click=1`impr=2`online=2.
            stringBuilder.append("`click=" + click);
            stringBuilder.append("`impr=" + impr);
            stringBuilder.append("`online=" + online);

            // The whole record is encrypted again, then Base64-encoded without line breaks.
            byte[] zip = EncryptUtil.getMyEncryptFactory().encrypt(String.valueOf(stringBuilder).getBytes());

            String base64 = Base64.encodeToString(zip, Base64.NO_WRAP);

            // Only the Base64 text of the encrypted record goes into the array.
            jsonArray.put(base64);
        }
        cursor.close();

        return jsonArray;
    }

    /**
     * Uses the same atime<=? condition as queryLog, so it deletes exactly the rows that query
     * would have summed.
     */
    public void removeLog(long timeStep) {
        this.getWritableDatabase()
                .delete(TB_NAME, "atime<=?", new String[]{String.valueOf(timeStep)});
    }

    public boolean checkHasTranslog() {
        // Counts every row regardless of atime.
        Cursor cursor = this.getReadableDatabase()
                .query(TB_NAME,
                        new String[]{"_id"},
                        null, null, null, null, null);
        // True once at least 100 rows are waiting.
        int count = cursor.getCount();
        cursor.close();
        return count >= 100;
    }
}
