/*
 * Holds four public strings for a status image; the constructor takes the label first.
 */
package com.solbevo.mazastatus.model;

public class StatusImage {

    public StatusImage(String label, String title, String url, String path) {
        this.title = title;
        this.path = path;
        this.url = url;
        this.label = label;
    }

    public String title, path, url, label;

}
