package com.solbevo.mazastatus.model;

/**
 * One quote row of the quote list. The id is the quote's position, which the row shows as its
 * count.
 */
public class SmsListItem {

    private int id;
    private String text;

    public int getCount() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
