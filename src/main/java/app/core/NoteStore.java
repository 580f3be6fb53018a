/*
 * Stores event records as rows of the Box_Note table through a shared database helper, and deletes
 * rows by their page info. A lazily created singleton supplies one instance, and the constructor
 * does not use its context argument. The insert and delete methods are synchronized on the
 * instance and fetch the database on each call, passing the calling method's name taken from the
 * stack trace.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class NoteStore {
    public NoteDbHelper dbHelper = null;
    public static NoteStore m_instance;

    public NoteStore(Context context) {
        this.dbHelper = NoteDbHelper.getInstance();
    }

    public static NoteStore getInstance(Context context) {
        // The instance is created on the first call; later calls return it and ignore their
        // context.
        if (m_instance == null) {
            synchronized (NoteStore.class) {
                if (m_instance == null) {
                    m_instance = new NoteStore(context);
                }
            }
        }
        return m_instance;
    }

    /**
     * Dispatches by runtime type: only an EventRecord is stored, and anything else prints a
     * message and returns false.
     */
    public synchronized boolean insert(Object object) {
        if (object instanceof EventRecord) {
            return insertNote((EventRecord) object);
        }
        System.out.println("Unknown object!");
        return false;
    }

    public final synchronized boolean insertNote(EventRecord ntObj) {
        // Stack index 2 is whoever called insertNote, for example insert when the call is routed
        // through it.
        SQLiteDatabase mSQLDB = dbHelper.getDatabase(Thread.currentThread().getStackTrace()[2].getMethodName());
        long rowID = -1;
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("appaction", ntObj.getAppAction());
            initialValues.put("pageinfo", ntObj.getPageInfo());
            initialValues.put("eventinfo", ntObj.getEventInfo());
            initialValues.put("exceptioninfo", ntObj.getExceptionInfo());
            // SQLiteDatabase.insert returns -1 on failure, and an exception also leaves rowID at
            // -1, so both cases give false.
            rowID = mSQLDB.insert("Box_Note", null, initialValues);
        } catch (Exception e) {

        }
        return rowID != -1;
    }

    // The result reflects only the last row; a failed delete resets it but the loop goes on
    public synchronized boolean deleteByPageInfo(List<String> pageInfoList) {
        SQLiteDatabase mSQLDB = dbHelper.getDatabase(Thread.currentThread().getStackTrace()[2].getMethodName());
        long rowID = -1;
        // An empty list skips the loop and leaves rowID at -1, so the method returns false.
        for (String pageinfo : pageInfoList) {
            String[] args = {String.valueOf(pageinfo)};
            try {
                // delete returns the number of affected rows, so a page info that matches nothing
                // still counts as success.
                rowID = mSQLDB.delete("Box_Note", "pageinfo=?", args);
            } catch (Exception e) {
                rowID = -1;
            }
        }
        return rowID != -1;
    }

}
