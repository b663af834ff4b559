package com.auto.cleaner.antivirus;

import android.graphics.Typeface;

/** Loads the typeface that every screen sets on its texts. */
public class Application extends android.app.Application {
    public static Typeface RobotoRegular;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so RobotoRegular is set before
        // SettingActivity reads it.
        RobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
    }
}
