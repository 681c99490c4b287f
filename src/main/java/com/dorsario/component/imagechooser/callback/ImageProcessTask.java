/*
 * A Runnable built with the picked paths, the storage directory and the crop flag. The callback,
 * and the context for content: URIs, are set before run. For each path, run decodes a downsampled
 * bitmap, writes it as a JPEG into the storage directory and passes a ChosenImage with both paths
 * to the callback.
 */
package com.dorsario.component.imagechooser.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorsario.component.imagechooser.api.ChosenImage;
import com.dorsario.component.imagechooser.api.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Runs off the main thread: writes each picked image, scaled down to at most 1280 pixels a side,
 * as a JPEG into the storage directory and hands both paths to the callback.
 */
public class ImageProcessTask implements Runnable {
    private static final int MAX_SIDE = 1280;

    private final ArrayList<String> paths;
    private final String storageDir;
    private final boolean cropEnabled;
    /**
     * Must be set before run; it receives every success and failure.
     */
    private ChosenImageCallback callback;
    private Context context;

    public ImageProcessTask(ArrayList<String> paths, String storageDir, boolean cropEnabled) {
        this.paths = paths;
        this.storageDir = storageDir;
        this.cropEnabled = cropEnabled;
    }

    public void setImageCallback(ChosenImageCallback callback) {
        this.callback = callback;
    }

    /**
     * Needed only for paths given as content:// URIs.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // A failure on one path is reported, and the loop goes on with the next path.
        for (String path : paths) {
            try {
                ChosenImage image = new ChosenImage();
                image.setFilePathOriginal(path);
                image.setFileThumbnail(scale(path));
                callback.onImageChosen(image, cropEnabled);
            } catch (IOException e) {
                callback.onError(e.getMessage());
            }
        }
    }

    private String scale(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. A 4000x3000 image gives 4000/1 and
        // 4000/2 = 2000, both over 1280, then 4000/4 = 1000, so it is decoded at about 1000x750.
        // If the bounds could not be read, outWidth is -1 and the sample stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // The second decode reads the pixels with the sample size found above. A null bitmap means
        // the source could not be decoded.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + path);
        }
        // The name joins the current milliseconds with the source path's hash, so images written
        // in the same millisecond from different paths usually get different names.
        File output = new File(FileUtils.ensureDirectory(storageDir),
                "IMG_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        OutputStream out = new FileOutputStream(output);
        try {
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The stream is closed and the bitmap recycled even if compress throws.
            out.close();
            bitmap.recycle();
        }
        return output.getAbsolutePath();
    }

    private Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        // Paths not starting with content: are read as files, with no context needed.
        if (!path.startsWith("content:")) {
            return BitmapFactory.decodeFile(path, options);
        }
        // A new stream is opened for each decode, because the bounds pass uses up the stream it
        // reads.
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
        if (in == null) {
            throw new IOException("Cannot open " + path);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
