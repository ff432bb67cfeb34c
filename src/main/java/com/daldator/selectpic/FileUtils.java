/*
 * Writes a bitmap as a quality-90 JPEG into the same mst/image_cache folder that
 * Bimp.compressImage uses, and adds the .JPEG extension to the given name.
 */
package com.daldator.selectpic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/** Saves the bitmap as a JPEG named name under mst/image_cache. */
	public static void saveBitmap(Bitmap bm, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "mst/image_cache");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			// A failed write only prints the stack trace; the caller gets no signal that the file
			// was not written.
			e.printStackTrace();
		}
	}
}
