package com.auto.cleaner.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class RamBoosterTest {
    @Before
    public void runApps() {
        StandInDevice.reset();
        StandInDevice.runApp("org.example.mail", "Mail", 51200, Color.RED);
        StandInDevice.runApp("org.example.maps", "Maps", 102400, Color.GREEN);
        StandInDevice.runApp("org.example.music", "Music", 30720, Color.BLUE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launchListsTheOtherRunningApps() throws Exception {
        StandInDevice.runProcess("org.example.gone", 4096);
        RamBooster booster = StandInDevice.launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", text(booster.getWindow().getDecorView(), R.id.running_apps_count));
        assertEquals("180 MB can save", text(booster.getWindow().getDecorView(), R.id.ram_used_by_apps));
        RecyclerView list = booster.findViewById(R.id.runningList);
        assertEquals(3, list.getChildCount());
        String[][] rows = {{"Mail", "50 MB"}, {"Maps", "100 MB"}, {"Music", "30 MB"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.app_title));
            assertEquals(rows[i][1], text(row, R.id.app_size));
            assertTrue(((CheckBox) row.findViewById(R.id.check_box)).isChecked());
        }
    }
}
