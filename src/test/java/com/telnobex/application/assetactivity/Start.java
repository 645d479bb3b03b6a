/*
 * Runs as a plain Java program that hands itself to JUnit, so Robolectric supplies the Android
 * environment for the one run test. That test launches the app, prints its screen text and renders
 * the current window to target/screen.png. It then applies each line of standard input as a device
 * action and shows the result again.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * The README's start command: opens the app's launcher screen under Robolectric, prints it as
 * text and saves target/screen.png, then does one user action per line of standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Exit status 0 means the run test passed; any failure gives 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = Device.launch();
        show(device);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop stops when input ends or when the device reports no current activity. Blank
        // lines are skipped without being echoed.
        for (String line; device.current() != null && (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                device.act(line.trim());
            } catch (IllegalArgumentException e) {
                // A command that the device rejects with IllegalArgumentException only prints its
                // message, so one bad line does not end the session.
                System.out.println(e.getMessage());
            }
            show(device);
        }
    }

    private static void show(Device device) throws Exception {
        System.out.print(device.screen());
        Activity activity = device.current();
        // With no activity left there is nothing to draw, so only the text is printed.
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. The NATIVE graphics mode on the class
        // is what lets draw produce real pixels. Each call overwrites screen.png, so the file
        // always holds the latest screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
