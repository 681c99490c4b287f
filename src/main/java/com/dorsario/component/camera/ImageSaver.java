/*
 * Decodes camera JPEG bytes into a bitmap, rotates it 90 degrees and writes it as a full-quality
 * JPEG under the given directory, returning the file's Uri. The single shared instance holds no
 * state, so its methods need no call order; saveImage simply delegates to rotateAndSave, which
 * hands the rotated bitmap to saveBitmap.
 */
package com.dorsario.component.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class ImageSaver {

	private static ImageSaver instance;

	public static synchronized ImageSaver getInstance() {
		if (instance == null) {
			instance = new ImageSaver();
		}
		return instance;
	}

	private ImageSaver() {}

	public Uri saveImage(byte[] imageData, String fileDir, String fileName) {
		Uri ret = rotateAndSave(imageData, fileDir, fileName);
		return ret;
	}

	public Uri rotateAndSave(byte[] imageData, String fileDir, String fileName) {
		Uri ret = null;
		Bitmap bitmapOrig = null;
		try {
			SoftReference<Bitmap> obg = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(imageData, 0,
				imageData.length));
			bitmapOrig = obg.get();
			// A null decode means the bytes were not a readable image, so nothing is written and
			// null comes back.
			if (bitmapOrig == null) {
				return null;
			}
		} catch (Exception e) {
			// On an exception bitmapOrig stays null, so createBitmap below throws, the catch there
			// runs and the method returns null.
			e.printStackTrace();
		}
		Bitmap bm;
		try {
			Matrix matrix = new Matrix();
			matrix.setRotate(90);
			bm = Bitmap.createBitmap(bitmapOrig, 0, 0, bitmapOrig.getWidth(), bitmapOrig.getHeight(), matrix, true);
		} catch (Exception e) {
			return ret;
		}
		ret = saveBitmap(fileDir, fileName, bm);
		// The rotated copy is freed only after it has been written out.
		bm.recycle();
		return ret;
	}

	// The file Uri is returned even when writing the file failed
	public Uri saveBitmap(String fileDir, String fileName, Bitmap bitmap) {
		Uri ret = null;
		File file = new File(fileDir);
		if (!file.exists()) {
			createDirectories(file);
		}
		File f = new File(file, fileName);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
			ret = Uri.fromFile(f);
		}
		return ret;
	}

	/**
	 * Creates missing parents first by recursing up the path; the returned value reflects only the
	 * final mkdir call.
	 */
	public boolean createDirectories(File file) {
		if (!file.getParentFile().exists()) {
			createDirectories(file.getParentFile());
		}
		return file.mkdir();
	}

	public void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getDefaultFileName() {
		return "cache_picture.jpg";
	}

}
