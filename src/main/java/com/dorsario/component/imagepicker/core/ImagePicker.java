/*
 * Keeps one process-wide picking session: a single instance holds the selection, its limit and the
 * list handed to a preview screen, and reads the media store into albums. loadAlbums queries on a
 * background executor and posts the album list to whichever listener is set when the result
 * reaches the main thread. The same ImageEntry objects sit in the all-images album and in their
 * folder album, so a check set through one shows in the other. reset drops the instance, so the
 * next getInstance starts with an empty selection and the default limit.
 */
package com.dorsario.component.imagepicker.core;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dorsario.baselib.executor.TerminusExecutor;
import com.dorsario.component.imagepicker.model.AlbumEntry;
import com.dorsario.component.imagepicker.model.ImageEntry;
import com.dorsario.component.imagepicker.model.PickerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one picking session: the albums of the media store, the selection (at most
 * maxCount images) and the list being previewed.
 */
public class ImagePicker {
    /**
     * Created on the first getInstance and cleared by reset; both are synchronized on the class,
     * so two threads cannot build two instances.
     */
    private static ImagePicker instance;

    private final Context context;
    /**
     * Bound to the main looper so album results reach the listener on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handed out live by getSelected, so callers that change that list change the session's
     * selection.
     */
    private final ArrayList<ImageEntry> selected = new ArrayList<>();
    private PickerListener listener;
    /**
     * Nine by default; setMaxCount does not trim a selection that is already larger.
     */
    private int maxCount = 9;
    private List<ImageEntry> previewList;

    private ImagePicker(Context context) {
        // Only the application context is kept, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImagePicker getInstance(Context context) {
        if (instance == null) {
            instance = new ImagePicker(context);
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ArrayList<ImageEntry> getSelected() {
        return selected;
    }

    /**
     * Adds the image to the selection; false when the selection is already full.
     */
    public boolean select(ImageEntry entry) {
        // An entry already held counts as a success even when the selection is full; contains
        // compares by path, so a fresh entry with the same path matches.
        if (selected.contains(entry)) {
            return true;
        }
        // Example: with maxCount 9 and nine held, a tenth returns false and its checked flag is
        // left unchanged.
        if (selected.size() >= maxCount) {
            return false;
        }
        // The flag is set only on the object passed in; other entry objects with the same path
        // keep their own flag.
        entry.setChecked(true);
        selected.add(entry);
        return true;
    }

    public void setPreviewList(List<ImageEntry> previewList) {
        this.previewList = previewList;
    }

    public List<ImageEntry> getPreviewList() {
        return previewList;
    }

    /**
     * Reads the media store off the main thread; the listener gets "all images" first, then one
     * album per folder, on the main thread.
     */
    public void loadAlbums(final PickerOptions options) {
        TerminusExecutor.getInstance().async(() -> {
            final List<AlbumEntry> albums = queryAlbums(options);
            // Posted rather than called so the listener runs on the main thread; the field is read
            // there, so a listener set or cleared meanwhile decides who gets the result, and with
            // none the list is dropped.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onAlbumsLoaded(albums);
                }
            });
        }, this);
    }

    private List<AlbumEntry> queryAlbums(PickerOptions options) {
        AlbumEntry all = new AlbumEntry("全部图片");
        Map<String, AlbumEntry> folders = new LinkedHashMap<>();
        // One placeholder per mime type, bound to options.mimeTypes below; with the two default
        // types the clause ends in IN (?,?).
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(options.mimeTypes.length, "?")) + ")";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                selection, options.mimeTypes, options.sortOrder);
        // A null cursor leaves only the empty all-images album in the result.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a file path are skipped and join no album.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    String bucket = cursor.getString(1);
                    // Folders are keyed by bucket name in a LinkedHashMap, so they keep the order
                    // in which the sorted query first meets them, newest first by default.
                    AlbumEntry folder = folders.get(bucket);
                    if (folder == null) {
                        folder = new AlbumEntry(bucket);
                        folders.put(bucket, folder);
                    }
                    // One object is shared by both lists, so its checked flag is seen from either
                    // album.
                    ImageEntry entry = new ImageEntry(path);
                    all.imageList.add(entry);
                    folder.imageList.add(entry);
                }
            } finally {
                cursor.close();
            }
        }
        // The all-images album is always first, even when no image was found.
        List<AlbumEntry> albums = new ArrayList<>();
        albums.add(all);
        albums.addAll(folders.values());
        return albums;
    }
}
