/*
 * Reads and writes the users table of the chat database. Every call fetches the database from
 * DemoDBManager, so it always works on the file of the chat user who is logged in now.
 * saveContactList clears the table and refills it inside one transaction; getContactList reads
 * every row back into a map keyed by user name, which ChatActivity uses to find a title for a
 * chat.
 */
package com.lannelin.jkmore.hx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannelin.jkmore.hx.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat contacts (members as "u" + vip id, with nick and avatar) kept in the chat user's local
 * database (DemoDBManager).
 */
public class UserDao {

    /**
     * Package-private so DemoDBManager's CREATE TABLE uses the same names; username is the table's
     * primary key.
     */
    static final String TABLE_NAME = "users";
    static final String COLUMN_NAME_ID = "username";
    static final String COLUMN_NAME_NICK = "nick";
    static final String COLUMN_NAME_AVATAR = "avatar";

    private Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /** Replaces the stored contacts with these. */
    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = DemoDBManager.getInstance().getDatabase(context);
        // The clearing and all the inserts share one transaction: if any step throws,
        // endTransaction runs without setTransactionSuccessful, everything is rolled back and the
        // old contacts stay.
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (EaseUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNick());
                values.put(COLUMN_NAME_AVATAR, user.getAvatar());
                // replace instead of insert: a user name that appears twice in the list overwrites
                // the earlier row instead of failing on the primary key, so the last entry wins.
                db.replace(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored contacts by chat user name. */
    public Map<String, EaseUser> getContactList() {
        // An empty table gives an empty map, never null.
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        Cursor cursor = DemoDBManager.getInstance().getDatabase(context).query(TABLE_NAME, null, null, null, null,
                null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
                users.put(user.getUsername(), user);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return users;
    }
}
