package com.solbevo.mazastatus.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Pairs a decoded Bitmap with its file path and display title. Every field is null until it is
 * set. A Bitmap cannot be serialized, so the image is left out of a serialized copy.
 */
public class ShareImage implements Serializable {

    transient Bitmap image;
    String path, title;


    public Bitmap getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
