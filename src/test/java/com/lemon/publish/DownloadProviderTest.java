/*
 * Exercises, through the application's ContentResolver, the provider behind the content URI below,
 * whose rows pair a path with a download length. The test inserts two paths and then changes or
 * removes one of them, checking after each step that the other path's row is left as it was.
 */
package com.lemon.publish;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadProviderTest {
    static final Uri uri = Uri.parse("content://shuangkoudownload/shuangkoudownload");

    /**
     * Builds one row for insert, with threadid always 0, so each path in these tests has a single
     * row.
     */
    static ContentValues row(String path, int length) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("threadid", 0);
        values.put("downloadlength", length);
        return values;
    }

    /**
     * Reads only the first matching row and gives -1 when none matches, which is how the test
     * tells that a deleted path is gone.
     */
    static int length(ContentResolver resolver, String path) {
        try (Cursor cursor = resolver.query(uri, new String[]{"downloadlength"}, "path=?", new String[]{path}, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeletedThroughTheResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(uri, row("a", 10));
        resolver.insert(uri, row("b", 20));
        assertEquals(10, length(resolver, "a"));

        ContentValues update = new ContentValues();
        update.put("downloadlength", 15);
        // The where clause limits the update to path a; the check on b right after proves the
        // other row kept its 20.
        resolver.update(uri, update, "path=?", new String[]{"a"});
        assertEquals(15, length(resolver, "a"));
        assertEquals(20, length(resolver, "b"));

        resolver.delete(uri, "path=?", new String[]{"a"});
        assertEquals(-1, length(resolver, "a"));
        assertEquals(20, length(resolver, "b"));
    }
}
