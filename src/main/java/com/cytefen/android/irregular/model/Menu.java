package com.cytefen.android.irregular.model;

/**
 * One main menu row: its title and the resource id of its icon.
 */
public class Menu {
    // Title shown on the row
    private String title;

    // Icon drawable resource
    private int iconResId;

    public Menu(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
