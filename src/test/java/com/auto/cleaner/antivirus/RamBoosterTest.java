/*
 * Drives RamBooster through its screen as a user would, with this app's own process and three
 * other apps of 50, 100 and 30 MB running. Each test launches through the manifest's launcher, so
 * LoadingActivity fills the shared list first. Tests then tap rows, click buttons and read texts,
 * toasts and dialogs. Posted and delayed work runs only when a test calls idle, which advances the
 * main looper's clock.
 */
package com.auto.cleaner.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shadow makes getProcessMemoryInfo return the PSS each process was started with, which
 * LoadingActivity reads as its size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class RamBoosterTest {
    @Before
    public void runApps() {
        // This runs before each test, so every launch starts from the same processes and 2 GB
        // available.
        StandInDevice.reset();
        StandInDevice.runApp("org.example.mail", "Mail", 51200, Color.RED);
        StandInDevice.runApp("org.example.maps", "Maps", 102400, Color.GREEN);
        StandInDevice.runApp("org.example.music", "Music", 30720, Color.BLUE);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RamBooster launch() throws Exception {
        RamBooster booster = StandInDevice.launch();
        // idle(0) runs the work already posted to the main looper without moving the clock, so the
        // first layout and texts are in place.
        idle(0);
        return booster;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.check_box)).isChecked();
    }

    /** A finger's tap in the middle of a row of the list, with time after it for a next tap not to be a double tap. */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Without this wait, a second tap on the same row could count as a double tap instead of
        // two toggles.
        idle(ViewConfiguration.getDoubleTapTimeout());
    }

    /** The title that the screen RamBooster opened shows. */
    private static String opened(RamBooster booster) throws Exception {
        ViewGroup content = StandInDevice.open(shadowOf(booster).getNextStartedActivity())
                .findViewById(android.R.id.content);
        // The first child of the content is the TextView that SettingActivity, and IntroActivity
        // through it, sets as its whole content.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /** Sets one of the RAM figures that the last refresh settled on. */
    private static void setFigure(RamBooster booster, String name, long megs) throws Exception {
        // Reflection reaches the private fields, and the cast to int holds because the test's
        // megabyte figures stay far below its range.
        Field field = RamBooster.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(booster, (int) megs);
    }

    @Test
    public void launchListsTheOtherRunningApps() throws Exception {
        // This package is not installed, so LoadingActivity skips it; this app's own process is
        // skipped too, leaving 3.
        StandInDevice.runProcess("org.example.gone", 4096);
        View screen = launch().getWindow().getDecorView();

        assertEquals("3", text(screen, R.id.running_apps_count));
        // 51200 + 102400 + 30720 KB is 184320 KB, that is 180 MB.
        assertEquals("180 MB can save", text(screen, R.id.ram_used_by_apps));
        RecyclerView list = screen.findViewById(R.id.runningList);
        assertEquals(3, list.getChildCount());
        String[][] rows = {{"Mail", "50 MB"}, {"Maps", "100 MB"}, {"Music", "30 MB"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.app_title));
            assertEquals(rows[i][1], text(row, R.id.app_size));
            // Each row starts ticked because a new App is selected.
            assertTrue(checked(list, i));
        }
    }

    @Test
    public void tappingARowTogglesTheApp() throws Exception {
        RamBooster booster = launch();
        RecyclerView list = booster.findViewById(R.id.runningList);

        tap(list, 1);
        assertFalse(checked(list, 1));
        // Untapping row 1 removes it from [0, 1, 2], leaving [0, 2].
        assertEquals(Arrays.asList(0, 2), booster.mSelectedPositions);

        tap(list, 1);
        assertTrue(checked(list, 1));
        // Tapping it again appends, so the list follows tap order, not row order.
        assertEquals(Arrays.asList(0, 2, 1), booster.mSelectedPositions);
    }

    @Test
    public void boostNowAsksAboutTheSelection() throws Exception {
        RamBooster booster = launch();
        booster.findViewById(R.id.btn_boost_now).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Process killed 3", text(dialog.getWindow().getDecorView(), R.id.processText));
        // With nothing untapped the dialog counts all 3 apps and 180 MB.
        assertEquals("Memory cleaned 180 MB", text(dialog.getWindow().getDecorView(), R.id.memoryText));
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void boostNowWithNothingSelectedSaysWhy() throws Exception {
        RamBooster booster = launch();
        RecyclerView list = booster.findViewById(R.id.runningList);
        for (int row = 0; row < 3; row++) {
            // Untapping every row leaves the selection empty, which the next click answers with a
            // toast instead of a dialog.
            tap(list, row);
        }
        booster.findViewById(R.id.btn_boost_now).performClick();
        assertEquals("Must Select atleast one app!", ShadowToast.getTextOfLatestToast());

        // After reset no other app runs, so the list itself is empty and a different toast is
        // expected.
        StandInDevice.reset();
        launch().findViewById(R.id.btn_boost_now).performClick();
        assertEquals("All apps are boosted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmKillsTheSelectionAndShowsTheResult() throws Exception {
        RamBooster booster = launch();
        // Untapping row 1 leaves Maps out of the boost, so only Mail and Music should be killed.
        tap(booster.findViewById(R.id.runningList), 1);
        List<String> shown = new ArrayList<>();
        ((TextView) booster.findViewById(R.id.processTitle)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        booster.findViewById(R.id.btn_boost_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();

        // The main thread is busy while the killing pass runs in the background.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }, 3000);
        // Twenty-three simulated seconds leave room for the whole pass and its result screen.
        idle(23000);

        // The shadow keeps the last package passed to killBackgroundProcesses, which is Music, the
        // last of the selection.
        assertEquals("org.example.music", StandInDevice.activityManager().getBackgroundPackage());
        assertEquals(Arrays.asList("Mail", "Music"), shown);
        View screen = booster.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tickLay).getVisibility());
        assertEquals("Process killed 2", text(screen, R.id.killingMsg));
        // The two killed apps used 50 + 30 = 80 MB.
        assertEquals("Memory cleaned 80 MB", text(screen, R.id.memoryCleanedMsg));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BottomLay).getVisibility());
        // Killed apps leave the shared list, so only Maps stays, in the list and on screen.
        assertEquals(1, LoadingActivity.runningList.size());
        assertEquals("Maps", LoadingActivity.runningList.get(0).getTitle());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.runningList)).getChildCount());
    }

    @Test
    public void doneExitAndSettingsLeaveTheScreen() throws Exception {
        // The flag is static, so it is cleared first to make the check after Done mean something.
        Utils.isBoosted = false;
        RamBooster booster = launch();
        booster.findViewById(R.id.doneButton).performClick();
        assertTrue(Utils.isBoosted);
        // Done opens the screen whose label is Tips, that is IntroActivity.
        assertEquals("Tips", opened(booster));
        assertTrue(booster.isFinishing());

        booster = launch();
        booster.findViewById(R.id.exitButton).performClick();
        assertTrue(booster.isFinishing());

        booster = launch();
        booster.findViewById(R.id.settingLay).performClick();
        assertEquals("Settings", opened(booster));
        assertTrue(booster.isFinishing());
    }

    @Test
    public void backLeavesOnTheSecondPress() throws Exception {
        RamBooster booster = launch();
        // The first press only warns; the screen stays open.
        booster.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(booster.isFinishing());

        booster.onBackPressed();
        assertTrue(booster.isFinishing());
    }

    @Test
    public void ramRefreshCountsToTheNewFigures() throws Exception {
        RamBooster booster = launch();
        long total = booster.getTotalMemory();
        // With a total of 1000 this gives 505, exactly 50.5 %. The expected 51 then fails if the
        // percentage is truncated to 50 instead of rounded.
        long used = (total * 101 + 199) / 200; // a little over 50.5 % of the total
        StandInDevice.setAvailableMegs(total - used);
        // As if an earlier refresh had settled with 20 MB more in use.
        setFigure(booster, "ramUsedFigure", used + 20);
        setFigure(booster, "ramFreeFigure", total - used - 20);

        booster.progressWheelAnimation();
        // A real second lets the counting that runs off the main thread finish, and idle(0) then
        // runs what it posted back.
        Thread.sleep(1000);
        idle(0);

        View screen = booster.getWindow().getDecorView();
        // The texts end on the figures computed from the reported available memory, not on the old
        // ones.
        assertEquals("" + used, text(screen, R.id.ram_used));
        assertEquals("" + (total - used), text(screen, R.id.ram_free));
        assertEquals(51, booster.ramPercentage);
    }
}
