/*
 * Content provider that gives the camera somewhere to write when there is no external storage.
 * Every Uri opens the same temp_photo.jpg in the app's files directory, read-write, and the file
 * is created if it is absent. getType always reports image/jpeg, and the other operations do
 * nothing.
 */
package com.example.souti;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 没有外部存储时，给相机一个可写的 temp_photo.jpg（应用自己的文件目录下）。
 */
public class InternalStorageContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.daand.quanyous.photo/");

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), "temp_photo.jpg");
		try {
			// createNewFile leaves an existing file untouched, so each open reuses the same file.
			// A creation failure is reported as FileNotFoundException, the only checked exception
			// openFile may throw.
			file.createNewFile();
		} catch (IOException e) {
			throw new FileNotFoundException(e.toString());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
	}

	public boolean onCreate() { return true; }
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
	public String getType(Uri uri) { return "image/jpeg"; }
	public Uri insert(Uri uri, ContentValues values) { return null; }
	public int delete(Uri uri, String selection, String[] args) { return 0; }
	public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
