package com.auto.cleaner.antivirus;

import android.graphics.drawable.Drawable;

/**
 * One running app as RamBooster lists it. A new app starts selected, since every running app is
 * boosted unless the user taps it off.
 */
public class App {
    Drawable icon;
    private final String title;
    private final String packageName;
    /**
     * Total PSS in KB as LoadingActivity reads it; the list shows 51200 as 50 MB.
     */
    private final long size;
    /**
     * Every app starts selected, so all are boosted until a tap clears one.
     */
    private boolean selected = true;

    /** The size is in KB. */
    public App(String title, Drawable icon, String packageName, long size) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
