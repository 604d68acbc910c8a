package com.valneren.ambbible.model;

/**
 * One entry of the "more apps" list.
 */
public class AppBean {
    public String name;
    public String imageurl;
    public String link;

    public AppBean(String name, String imageurl, String link) {
        this.name = name;
        this.imageurl = imageurl;
        this.link = link;
    }
}
