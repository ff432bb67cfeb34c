/*
 * A ContentProvider for tests. Every query gets one DATA column listing the paths in PATHS in
 * insertion order, and every call records its argument. Tests fill PATHS before a screen queries
 * images and read scanned afterwards. Both fields are static, so they keep their values across
 * tests unless a test clears them.
 */
package com.daldator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore for the tests: the images in PATHS, and the last file it was asked to scan. */
public class DeviceMediaStore extends ContentProvider {
	public static final List<String> PATHS = new ArrayList<String>();
	public static String scanned;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		scanned = arg;
		Bundle out = new Bundle();
		// Every call returns the same media content Uri under EXTRA_STREAM, whatever the method
		// name.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Projection, selection and sort order are ignored, so a caller that reads the DATA column
		// by name gets each path.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String path : PATHS) {
			cursor.addRow(new Object[] { path });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
