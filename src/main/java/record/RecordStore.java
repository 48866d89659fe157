/*
 * Keeps one downloaded length per url in a content provider, read and written through the
 * context's ContentResolver, with rows matched by their path column equal to the url.
 */
package record;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The length downloaded so far of each url, kept through com.lemon.publish.DownloadProvider. */
public class RecordStore {
    static final Uri uri = Uri.parse("content://shuangkoudownload/shuangkoudownload");
    private final ContentResolver resolver;

    public RecordStore(Context context) {
        resolver = context.getContentResolver();
    }

    /** 0 when the url has no record. */
    public int getDownloadLength(String url) {
        // Try-with-resources closes the cursor; a null cursor and an empty result both give 0.
        try (Cursor cursor = resolver.query(uri, new String[]{"downloadlength"}, "path=?", new String[]{url}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void saveDownloadLength(String url, int length) {
        ContentValues values = new ContentValues();
        values.put("downloadlength", length);
        // Updates when the stored length is above 0; otherwise it inserts a new row with the url
        // as path and threadid 0.
        if (getDownloadLength(url) > 0) {
            resolver.update(uri, values, "path=?", new String[]{url});
        } else {
            values.put("path", url);
            values.put("threadid", 0);
            resolver.insert(uri, values);
        }
    }

    public void removeRecord(String url) {
        resolver.delete(uri, "path=?", new String[]{url});
    }
}
