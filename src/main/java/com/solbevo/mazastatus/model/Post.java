/*
 * A plain mutable holder for a post's title, author, summary, content and date, all kept as
 * strings. There is no constructor of its own, so a new instance starts with every field null
 * until its setter runs.
 */
package com.solbevo.mazastatus.model;

public class Post {

    private String title, author;
    private String summary, content;
    private String date;

    // Getters - For Binding
    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() { return content; }

    public String getDate() { return date; }

    // Setters
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
