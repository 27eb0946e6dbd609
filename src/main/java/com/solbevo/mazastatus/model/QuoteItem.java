/*
 * Serializable holder for an image URL and a file name. QuoteListAdapter downloads from the URL
 * and uses the file name as the cache key.
 */
package com.solbevo.mazastatus.model;

import java.io.Serializable;

public class QuoteItem implements Serializable{

    String url, fileName;

    // Getters
    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return  fileName ;
    }

    // Setters
    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
