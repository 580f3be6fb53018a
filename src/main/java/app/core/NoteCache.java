package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

/**
 * Reads the cached analytics rows of table Box_Note, oldest first.
 */
public class NoteCache {
    public final NoteDbHelper dbHelper;

    public NoteCache(NoteDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static NoteCache create(Context context) {
        return new NoteCache(NoteDbHelper.getInstance());
    }

    public long count() {
        try {
            return DatabaseUtils.queryNumEntries(dbHelper.getDatabase("count"), "Box_Note");
        } catch (Exception e) {
            return 0L;
        }
    }

    public ArrayList<EventRecord> getNotes() {
        ArrayList<EventRecord> notes = new ArrayList<>();
        try (Cursor cursor = dbHelper.getDatabase("getNotes").query("Box_Note",
                new String[]{"appaction", "pageinfo", "eventinfo", "exceptioninfo"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                notes.add(new EventRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } catch (Exception e) {
            Logger.d("NoteCache", "read failed: " + e);
        }
        return notes;
    }
}
