/*
 * Flow: chooseVideo checks the listener and request code, fixes the destination path and opens the
 * gallery. The caller then passes the result to handleActivityResult, which moves the work to a
 * background executor. There processVideo resolves the picked Uri to a file path, copies the file
 * to the destination and reports a ChosenVideo or an error to the listener. Errors found in
 * handleActivityResult itself reach the listener on the calling thread.
 */
package com.dorsario.component.imagechooser.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.dorsario.baselib.executor.TerminusExecutor;
import com.dorsario.component.imagechooser.callback.ChosenVideoCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Picks a video from the gallery (request 295) and copies it into the storage directory; the
 * result reaches the listener off the main thread.
 */
public class VideoPicker extends ChooserBase implements ChosenVideoCallback {
    private VideoChooserListener listener;

    public VideoPicker(Fragment fragment, int requestCode) {
        super(fragment, requestCode, true);
    }

    public VideoPicker(Fragment fragment, int requestCode, boolean cropEnabled) {
        super(fragment, requestCode, cropEnabled);
    }

    public void setListener(VideoChooserListener listener) {
        this.listener = listener;
    }

    /**
     * The gallery returns one video per pick, so count only has to be positive. Returns the path
     * the copy will be written to.
     */
    public String chooseVideo(int count) throws Exception {
        // The listener is checked first, because every result and error goes through it.
        if (this.listener == null) {
            throw new IllegalArgumentException(
                    "VideoChooserListener cannot be null. Forgot to set VideoChooserListener???");
        }
        if (requestCode != 295) {
            throw new IllegalArgumentException("Cannot choose an image in VideoPicker");
        }
        ensureStorageDir();
        try {
            // The destination is named by the current time in milliseconds with .mp4. It is fixed
            // before the gallery opens so that handleActivityResult knows where to copy.
            outputPath = FileUtils.ensureDirectory(storageDir) + File.separator +
                    Calendar.getInstance().getTimeInMillis() + ".mp4";
            // An ACTION_PICK on the external video collection lets the user pick one video from
            // the gallery.
            launchIntent(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        } catch (ActivityNotFoundException e) {
            throw new Exception("Activity not found");
        }
        return outputPath;
    }

    /**
     * Call this from the Activity's or the Fragment's onActivityResult.
     */
    public void handleActivityResult(int requestCode, Intent intent) {
        // A result for another request code is reported as an error, not ignored.
        if (requestCode != this.requestCode) {
            onError("onActivityResult requestCode is different from the type the chooser was initialized with.");
        } else if (intent == null || intent.getData() == null) {
            onError("Video Uri was null!");
        } else {
            final Uri uri = intent.getData();
            // The destination is copied into a local, so a new chooseVideo before the background
            // work runs does not change where this video goes.
            final String copyPath = outputPath;
            TerminusExecutor.getInstance().async(() -> processVideo(uri, copyPath), this);
        }
    }

    private void processVideo(Uri uri, String copyPath) {
        // A file: Uri already holds the path. Any other Uri is looked up in MediaStore's DATA
        // column.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : queryPath(uri);
        if (path == null) {
            onError("File path was null");
            return;
        }
        // A failed copy reports the IOException's message, and no ChosenVideo is made.
        try {
            copy(new File(path), new File(copyPath));
        } catch (IOException e) {
            onError(e.getMessage());
            return;
        }
        ChosenVideo video = new ChosenVideo();
        video.setOriginalPath(uri.toString());
        video.setFilePath(path);
        video.setThumbnailPath(copyPath);
        video.setTitle(new File(path).getName());
        onVideoChosen(video);
    }

    private String queryPath(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        // A null cursor, or one with no rows, gives null, which processVideo reports as a missing
        // path.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // Copies in 64 KiB chunks until read returns -1 at the end of the file.
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The output is closed before the input. The input's finally still runs when
                // opening the output throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void onVideoChosen(ChosenVideo video) {
        // The listener is read at call time, so it is the one set at that moment that gets the
        // result.
        if (listener != null) {
            listener.onVideoChosen(video);
        }
    }

    @Override
    public void onError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }
}
