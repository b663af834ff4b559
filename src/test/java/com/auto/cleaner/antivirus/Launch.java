/*
 * Runs the whole launch path under Robolectric with native graphics, so drawing yields real
 * pixels. Four apps are started, the launcher is followed to RamBooster, time passes, and the
 * window is rendered into a bitmap written as a PNG. It asserts nothing; the image is for a person
 * to look at.
 */
package com.auto.cleaner.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device would (mvn test -Dtest=Launch): a few other apps are running, the
 * launcher opens RamBooster, 3 s pass, and the screen is saved to target/ram-booster.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        StandInDevice.reset();
        // Sizes are in KB: 60, 150, 40 and 20 MB, 270 MB together.
        StandInDevice.runApp("org.example.mail", "Mail", 61440, Color.RED);
        StandInDevice.runApp("org.example.maps", "Maps", 153600, Color.GREEN);
        StandInDevice.runApp("org.example.music", "Music", 40960, Color.MAGENTA);
        StandInDevice.runApp("org.example.notes", "Notes", 20480, Color.YELLOW);
        RamBooster booster = StandInDevice.launch();
        // Each round sleeps 100 ms of real time, letting work on other threads move, then advances
        // the main looper's clock by the same, so both reach 3 s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = booster.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/ram-booster.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
