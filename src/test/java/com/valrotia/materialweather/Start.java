/*
 * A single Robolectric run that follows a fixed order. The OpenWeather server and city preferences
 * are set up first. MainMenu is then built and its main-looper work is drained. The decor view's
 * tree is walked for visible texts, and the latest dialog is reported. Last, the decor view is
 * drawn into a bitmap that is written as a PNG.
 */
package com.valrotia.materialweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start example, not a test: does the host's part and no more. It starts the OpenWeather
 * stand-in, saves the cities given (-Dcities=One,Two) as earlier Settings would, launches
 * MainMenu, prints the texts on the screen and any dialog, and saves the screen as
 * target/start-screen.png. Run: mvn -B test -Dtest=Start -Dcities=Berlin,Paris
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        OpenWeatherStandIn.start();
        // Without -Dcities the property is empty and split gives [""], so city one is saved as ""
        // and city two as null, which saveCities also stores as "". For example, "Berlin, Paris"
        // gives "Berlin" and "Paris", and any third city is ignored.
        String[] cities = System.getProperty("cities", "").split(",");
        OpenWeatherStandIn.saveCities(cities[0].trim(), cities.length > 1 ? cities[1].trim() : null);

        MainMenu activity = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Runs whatever MainMenu posted to the main looper during setup, so that work has finished
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        print(root);
        // Only the most recently created AlertDialog is checked. isShowing() drops one that was
        // already dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        // Uses the decor view's laid-out size; createBitmap throws if either size is 0. NATIVE
        // graphics mode makes draw() put real pixels into the bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    /**
     * Depth-first walk that drops a whole subtree as soon as a view is not VISIBLE, so texts
     * inside hidden or gone groups are never printed. Empty TextViews, including buttons since
     * they are TextViews, are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
