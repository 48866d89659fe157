/*
 * Opens the version-1 SQLite file shuangkoudownload.db and, when it is first created, makes one
 * table with a path, thread id and downloaded length per row; upgrading changes nothing.
 */
package agreement;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	public DownloadDbHelper(Context context) {
		super(context, "shuangkoudownload.db", null,1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table "+"shuangkoudownload"+"(_id integer primary key autoincrement,path text,threadid integer,downloadlength integer)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
