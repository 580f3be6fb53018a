package app.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {

    /** An url with a scheme parses as it is; a local image path becomes its media store content uri, else a file uri. */
    public static Uri toUri(Context context, String url) {
        if (url == null) return Uri.EMPTY;
        if (url.contains("://")) return Uri.parse(url);
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{url}, null)) {
            if (cursor != null && cursor.moveToFirst()) return ContentUris.withAppendedId(images, cursor.getLong(0));
        }
        return Uri.fromFile(new File(url));
    }
}
