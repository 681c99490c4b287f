/*
 * A ChosenMedia holding two paths, the picked file and the scaled copy, set by whoever builds it.
 * The size getters read the picked file, not the copy.
 */
package com.dorsario.component.imagechooser.api;

/**
 * A picked image: the file it came from and the scaled copy the chooser made of it.
 */
public class ChosenImage extends ChosenMedia {

    private String filePathOriginal;
    private String fileThumbnail;

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public void setFilePathOriginal(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    @Override
    public int getMediaHeight() {
        // The size is read from the file on every call and not cached. Asking for height and then
        // width opens the file twice.
        return getHeight(filePathOriginal);
    }

    @Override
    public int getMediaWidth() {
        return getWidth(filePathOriginal);
    }
}
