/*
 * Holds static shared state for the photos chosen for publishing, plus helpers that decode a path
 * to a preview of at most about 1000 pixels a side and write a compressed JPEG copy for upload.
 * Callers must keep bmp and drr in step by index and keep max equal to the number of decoded
 * paths; PhotoActivity removes from both lists together and lowers max.
 */
package com.daldator.selectpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos being published: drr holds their paths, bmp their decoded previews (bmp[i] from
 * drr[i]); max counts the paths already decoded.
 */
public class Bimp {
	public static int max = 0;
	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/** Decodes the image at path, halving its size until it is at most 1000 pixels a side. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A failed bounds-only decode leaves outWidth at zero or less, so an unreadable file is
		// rejected before any pixels are decoded.
		if (options.outWidth <= 0) {
			throw new IOException("not an image: " + path);
		}
		int scale = 1;
		// Example: for 3000x2000, scale 2 still leaves 1500 over 1000, so scale becomes 4 and the
		// image decodes to about 750x500.
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes a compressed JPEG copy of the image at path under mst/image_cache and returns its path. */
	public static String compressImage(int i, String path) {
		try {
			Bitmap bitmap = revitionImageSize(path);
			File dir = new File(Environment.getExternalStorageDirectory(), "mst/image_cache");
			dir.mkdirs();
			// The name depends only on i, so compressing again with the same index overwrites the
			// earlier copy.
			File file = new File(dir, "upload_" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			// On any IO failure the original path comes back, so the caller uploads the
			// uncompressed file instead.
			return path;
		}
	}
}
