/*
 * Base class for picked media. The size helpers read the file at a path: first as an image header,
 * then as video metadata. Subclasses give the path they care about to getWidth and getHeight.
 */
package com.dorsario.component.imagechooser.api;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * A picked image or video; its size is read from the file itself.
 */
public abstract class ChosenMedia {

    public abstract int getMediaHeight();

    public abstract int getMediaWidth();

    /**
     * Each call reads the file again through getSize and keeps one of the two values.
     */
    protected int getHeight(String path) {
        return getSize(path)[1];
    }

    protected int getWidth(String path) {
        return getSize(path)[0];
    }

    /**
     * Width and height of an image from its header, or of a video from its metadata; 0 when the
     * file is neither.
     */
    private static int[] getSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated. For a file that is not an
        // image, the out sizes stay at -1 and the video path below is tried.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new int[]{options.outWidth, options.outHeight};
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws an unchecked exception for a path it cannot open, which is
            // caught below as a size of 0x0.
            retriever.setDataSource(path);
            return new int[]{parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        } finally {
            try {
                // Release runs whether or not the metadata was read; failures while releasing are
                // ignored.
                retriever.release();
            } catch (Exception e) {
                // nothing was opened
            }
        }
    }

    private static int parse(String value) {
        try {
            // A missing key or a non-numeric value counts as 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
