package com.garrorel.condor.presentation.extensions.classes;

/**
 * Item of the navigation menu: a title and the drawable resource id of its icon.
 */
public class NavigationMenu {

    private String title;
    private int icon;

    public NavigationMenu(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
