/*
 * Builds the list of other running apps before the main screen shows. For each running process it
 * takes the first package, skips this app and any package the package manager does not know, and
 * records label, icon and total PSS in the static list and sum. It then starts RamBooster and
 * finishes itself.
 */
package com.auto.cleaner.antivirus;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher. Gathers the other apps running on the device into runningList, sums their sizes
 * into ramUsedByApps, then opens RamBooster.
 */
public class LoadingActivity extends AppCompatActivity {
    public static ArrayList<App> runningList = new ArrayList<App>();
    /** The RAM the listed apps use, in KB. */
    public static long ramUsedByApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = getPackageManager();
        // Both are static and outlive the activity, so without this a second launch would add
        // every app again and double the sum.
        runningList.clear();
        ramUsedByApps = 0;
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            String packageName = process.pkgList[0];
            if (packageName.equals(getPackageName())) {
                continue;
            }
            try {
                // This throws for a process whose package is not installed, before its size is
                // read or added.
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                long size = manager.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss();
                runningList.add(new App(pm.getApplicationLabel(info).toString(),
                        pm.getApplicationIcon(info), packageName, size));
                ramUsedByApps += size;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("LoadingActivity", "Not an installed app: " + packageName);
            }
        }
        startActivity(new Intent(this, RamBooster.class));
        finish();
    }
}
