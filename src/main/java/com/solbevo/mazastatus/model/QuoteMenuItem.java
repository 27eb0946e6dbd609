/*
 * Mutable data for one menu row: heading, description, image name and URL, order, badge count and
 * some extra text fields. ListItemAdapter reads the heading, description, image URL and badge
 * count, and uses the heading as the icon's cache file name. Each field stays null or 0 until it
 * is set.
 */
package com.solbevo.mazastatus.model;

import com.solbevo.mazastatus.Constants;

import java.util.List;

public class QuoteMenuItem {

    // Menu Details
    private String heading;
    private int order;
    private String description;
    private String imageName;
    private String imageUrl;
    /**
     * In ListItemAdapter, zero or a negative value hides the badge, and a value above 5 shows as
     * "5+".
     */
    private int badgeCount;

    private String subtitle;
    private List<String> tags;
    private String note;

    // Getters - For Binding
    public int getOrder() {

        return order;
    }

    public String getDescription() {
        return description;
    }

    public String getHeading() {

        return heading;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getSubtitle() { return subtitle; }

    public List<String> getTags() { return tags; }

    public String getNote() { return note; }

    /**
     * The tag remembered for a downloaded icon, under its heading, once SplashActivity saved it.
     */
    public String getFolder() { return Constants.headMenuFragmentName; }

    // Setters
    public void setOrder(int order) {
        this.order = order;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeading(String heading) { this.heading = heading; }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
