package com.auto.cleaner.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device the app runs on under Robolectric: other apps installed and running beside it. */
public class StandInDevice {
    /**
     * One static list shared by all tests; reset() clears it, and every start hands it to the
     * shadow again.
     */
    static final List<RunningAppProcessInfo> PROCESSES = new ArrayList<>();

    /** Robolectric gives no per-process memory: this gives each process the PSS it was started with. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * Keyed by pid. Pids restart at 100 after reset(), so old entries are overwritten.
         */
        static final Map<Integer, Integer> PSS_KB = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // A fresh MemoryInfo has every other field at 0, so getTotalPss() returns this
                // value. A pid never started through runProcess unboxes null and throws.
                infos[i].otherPss = PSS_KB.get(pids[i]);
            }
            return infos;
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE));
    }

    /** Only this app runs, and the system reports 2 GB available. */
    static void reset() {
        PROCESSES.clear();
        // This app's own process runs too, so LoadingActivity's skip of itself is exercised.
        runProcess(context().getPackageName(), 20480);
        setAvailableMegs(2048);
    }

    static void setAvailableMegs(long megs) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // MB to bytes; 2048 gives 2147483648. megs is a long, so this does not overflow.
        info.availMem = megs * 1024 * 1024;
        activityManager().setMemoryInfo(info);
    }

    static void runProcess(String packageName, int pssKb) {
        // Pids count up from 100 in start order, and list order is the order LoadingActivity sees.
        // pkgList holds only this package, which LoadingActivity reads as pkgList[0].
        RunningAppProcessInfo process = new RunningAppProcessInfo(packageName, 100 + PROCESSES.size(),
                new String[]{packageName});
        PROCESSES.add(process);
        ProcessMemory.PSS_KB.put(process.pid, pssKb);
        activityManager().setProcesses(PROCESSES);
    }

    /** Installs an app with a one-colour icon and starts a process of it. */
    static void runApp(String packageName, String label, int pssKb, int iconColor) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // getApplicationLabel returns this label.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(iconColor));
        runProcess(packageName, pssKb);
    }

    /** Starts the activity an intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the manifest's launcher activity and follows it to the screen it opens. */
    static RamBooster launch() throws ClassNotFoundException {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The launcher's next started screen must be RamBooster, or the cast throws.
        return (RamBooster) open(shadowOf(open(launcher)).getNextStartedActivity());
    }
}
