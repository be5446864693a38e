package com.selnovik.ayudidesign.model;

/**
 * An item of the app page's grid.
 */
public class Item {
    public String view_uid;
    public int type;
    public int style;
    public String content;
    public String label_search;
    public int is_open;
    public String[] images;
}
