/*
 * Content provider that exposes one SQLite table, opened through DownloadDbHelper, under the
 * authority shuangkoudownload. A single UriMatcher pattern, code 10, routes query, insert, update
 * and delete to that table. Any other URI returns null or 0 without touching the table. Selection,
 * arguments and sort order pass to SQLiteDatabase unchanged.
 */
package com.lemon.publish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import agreement.DownloadDbHelper;

public class DownloadProvider extends ContentProvider {
	public DownloadProvider(){
		
	}
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	public static String authority = "shuangkoudownload";
	public static String tableName = "shuangkoudownload";
	private SQLiteOpenHelper dbHelper;
	static{
		uriMatcher.addURI(authority, tableName,10);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(uriMatcher.match(uri) == 10){
			return db.delete(tableName,selection,selectionArgs);
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(uriMatcher.match(uri) == 10){
			// SQLiteDatabase.insert returns -1 on failure, which leads to a null result. A new row
			// id of 7 gives .../shuangkoudownload/7.
			long id = db.insert(tableName, "", values);
			if(id != -1){
				return ContentUris.withAppendedId(uri, id);
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		// Building the helper does not open the database; each method opens it through
		// getWritableDatabase or getReadableDatabase when called.
		dbHelper = new DownloadDbHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(uriMatcher.match(uri) == 10){
			return db.query(tableName, projection, selection, selectionArgs, null,null, sortOrder);
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(uriMatcher.match(uri) == 10){
			return db.update(tableName, values, selection, selectionArgs);
		}
		return 0;
	}

}
