package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics cache database (box_tracker.db) of the application context. EventStore makes its
 * tables.
 */
public class NoteDbHelper extends SQLiteOpenHelper {
    public static NoteDbHelper instance;

    public NoteDbHelper(Context context) {
        super(context, "box_tracker.db", null, 1);
    }

    public static synchronized NoteDbHelper getInstance() {
        if (instance == null) {
            instance = new NoteDbHelper(ContextHolder2.getInstance().getAppContext());
        }
        return instance;
    }

    // caller names the method that uses the database, for the log.
    public SQLiteDatabase getDatabase(String caller) {
        Logger.d("NoteDbHelper", "database for " + caller);
        return getWritableDatabase();
    }

    public boolean execute(String sql) {
        try {
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            Logger.d("NoteDbHelper", "execute failed: " + e);
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("NoteDbHelper", "created " + db.getPath());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("NoteDbHelper", "upgrade " + oldVersion + " -> " + newVersion);
    }
}
