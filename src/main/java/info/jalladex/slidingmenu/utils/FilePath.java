package info.jalladex.slidingmenu.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked file into its path on the device: a file: Uri gives its own path, a
 * content: Uri the file its provider names. Null when there is no such file.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
