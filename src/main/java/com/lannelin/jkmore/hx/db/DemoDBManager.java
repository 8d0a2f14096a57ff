package com.lannelin.jkmore.hx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * The chat's local database (the contacts of UserDao). Each chat user has an own database file,
 * opened on first use for the user logged in to the chat; closeDB() closes it, so that after a
 * chat login the new user's file is opened.
 */
public class DemoDBManager {

    private static DemoDBManager instance;
    private DbOpenHelper helper;

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            String user = EMClient.getInstance().getCurrentUser();
            helper = new DbOpenHelper(context.getApplicationContext(), "hx_" + (user == null ? "" : user) + ".db");
        }
        return helper.getWritableDatabase();
    }

    public synchronized void closeDB() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                    + UserDao.COLUMN_NAME_NICK + " TEXT, " + UserDao.COLUMN_NAME_AVATAR + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
