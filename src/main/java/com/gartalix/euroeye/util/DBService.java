/*
 * Creates and upgrades the app's SQLite database of alarm events, device identifiers and server
 * times, and offers raw query and update helpers. SQLiteOpenHelper calls onCreate on a new
 * database and onUpgrade when the stored version is lower than DATABASE_VERSION, so both paths
 * must end with the same three tables. Callers pass SQL with ? placeholders, and its arguments, to
 * executeQuery or executeUpdate, and each of these opens the database on demand.
 */
package com.gartalix.euroeye.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBService extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "palybackData.db";
    /**
     * Raising this runs onUpgrade on existing installs, which then needs a case for each older
     * value, because an unlisted old version rolls the upgrade back.
     */
    private static final int DATABASE_VERSION = 7;
    Context cont =null;

    public DBService(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cont = context ;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is text. NOT NULL ON CONFLICT FAIL makes an insert that lacks a required
        // value fail that statement without rolling back the enclosing transaction, and the Y/N
        // flags default to 'N'.
        String CREATE_ALARM_TABLE = " CREATE TABLE [alarm_data] ("
                + "  [ip_address] VARCHAR2(100) NOT NULL ON CONFLICT FAIL,"
                + "  [event_time] VARCHAR2(20) NOT NULL ON CONFLICT FAIL,"
                + "  [device_type] VARCHAR2(2) NOT NULL ON CONFLICT FAIL,"
                + "  [channel] VARCHAR2(2),"
                + "  [device_id] VARCHAR2(30) DEFAULT '',"
                + "  [location] VARCHAR2(128) DEFAULT '',"
                + "  [stream_port] VARCHAR2(5),"
                + "  [account] VARCHAR2(20),"
                + "  [password] VARCHAR2(20),"
                + "  [event_num] VARCHAR2(5) NOT NULL ON CONFLICT FAIL,"
                + "  [is_read] VARCHAR2(1) DEFAULT 'N',"
                + "  [is_display] VARCHAR2(1) DEFAULT 'N',"
                + "  [is_send_to_server] VARCHAR2(1) DEFAULT 'N',"
                + "  [reason] VARCHAR2(512)) ";
        db.execSQL(CREATE_ALARM_TABLE);

        String CREATE_IMEI_TABLE = " CREATE TABLE [imei_data] ("
                + "[imei] VARCHAR2(100) NOT NULL ON CONFLICT FAIL)";
        db.execSQL(CREATE_IMEI_TABLE);

        String CREATE_SERVER_TABLE = " CREATE TABLE [server_data] ("
                + " [servername] VARCHAR2(50) NOT NULL ON CONFLICT FAIL,"
                + " [servertime] VARCHAR2(50) NOT NULL ON CONFLICT FAIL)";
        db.execSQL(CREATE_SERVER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion>oldVersion) {
            boolean isSuccess = true;
            // All steps run in one transaction, so a failure in any of them leaves the old schema
            // as it was.
            db.beginTransaction();   //使用Transaction功能
            try {

                // each case brings the given old version straight up to the current schema
                switch (oldVersion) {
                    case 1:
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [is_display] VARCHAR2(1) DEFAULT 'N' ");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [is_send_to_server] VARCHAR2(1) DEFAULT 'N' ");
                        // Version 1 rows had only is_read, so is_display copies it, and the
                        // existing rows are marked as already sent to the server.
                        db.execSQL("UPDATE alarm_data SET is_display = is_read ");
                        db.execSQL("UPDATE alarm_data SET is_send_to_server = 'Y' ");

                        db.execSQL(" CREATE TABLE [imei_data] (" + "[imei] VARCHAR2(100) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL(" CREATE TABLE [server_data] (" + " [servername] VARCHAR2(50) NOT NULL ON CONFLICT FAIL," + " [servertime] VARCHAR2(50) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [device_id] VARCHAR2(30) DEFAULT '' ");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [location] VARCHAR2(128) DEFAULT '' ");
                        break;

                    case 2:
                        // Version 2 already has is_display, so only the sent flag is added, and
                        // the existing rows are marked as sent.
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [is_send_to_server] VARCHAR2(1) DEFAULT 'N' ");
                        db.execSQL("UPDATE alarm_data SET is_send_to_server = 'Y' ");

                        db.execSQL(" CREATE TABLE [imei_data] (" + "[imei] VARCHAR2(100) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL(" CREATE TABLE [server_data] (" + " [servername] VARCHAR2(50) NOT NULL ON CONFLICT FAIL," + " [servertime] VARCHAR2(50) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [device_id] VARCHAR2(30) DEFAULT '' ");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [location] VARCHAR2(128) DEFAULT '' ");
                        break;

                    case 3:
                        db.execSQL(" CREATE TABLE [imei_data] (" + "[imei] VARCHAR2(100) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL(" CREATE TABLE [server_data] (" + " [servername] VARCHAR2(50) NOT NULL ON CONFLICT FAIL," + " [servertime] VARCHAR2(50) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [device_id] VARCHAR2(30) DEFAULT '' ");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [location] VARCHAR2(128) DEFAULT '' ");
                        break;

                    case 4:
                        db.execSQL(" CREATE TABLE [server_data] (" + " [servername] VARCHAR2(50) NOT NULL ON CONFLICT FAIL," + " [servertime] VARCHAR2(50) NOT NULL ON CONFLICT FAIL)");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [device_id] VARCHAR2(30) DEFAULT '' ");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [location] VARCHAR2(128) DEFAULT '' ");
                        break;

                    case 5:
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [device_id] VARCHAR2(30) DEFAULT '' ");
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [location] VARCHAR2(128) DEFAULT '' ");
                        break;

                    case 6:
                        // Version 6 lacks only the location column.
                        db.execSQL("ALTER TABLE [alarm_data] ADD COLUMN [location] VARCHAR2(128) DEFAULT '' ");
                        break;

                    // Any old version not listed leaves the transaction unmarked, so
                    // endTransaction rolls it back.
                    default:
                        isSuccess = false;
                        break;
                }
                if (isSuccess) db.setTransactionSuccessful();   //設定Transaction是否成功
            } catch (Exception ex) {
                Log.e("TAG", "DB onUpgrade:" + ex.getMessage());
            }
            db.endTransaction();
        }
    }

    /**
     * Returns an open Cursor that the caller must close; args fill the ? placeholders in order.
     */
    public Cursor executeQuery(String sql, String[] args) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        return sqLiteDatabase.rawQuery(sql, args);
    }
    /**
     * Runs a statement that returns no rows, with values bound to the ? placeholders in order.
     */
    public void executeUpdate(String sql, Object[] values) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL(sql, values);
    }
}
