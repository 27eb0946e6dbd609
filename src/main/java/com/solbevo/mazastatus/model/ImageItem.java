package com.solbevo.mazastatus.model;

/**
 * One graphics entry of the icon picker. The display name doubles as the drawable name the grid
 * shows and as the result handed back to the caller.
 */
public class ImageItem {

    private String displayName, url, creationDate, creationTime, modifiedDate, modifiedTime, parentKey;

    public String getName() {
        return displayName;
    }

    public String getResultString() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }
}
