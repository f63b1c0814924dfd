/*
 * Starts the app at MainActivity under Robolectric against the test backend. It follows each
 * activity the current screen starts until one starts nothing, then draws the last screen's decor
 * view into a 480×800 bitmap, saves it as target/start.png and prints the screen's visible texts.
 * waitForNext idles the main looper and polls the shadow for a started intent, and printTexts
 * walks the view tree depth first.
 */
package com.mireto.tailikvivah;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): launches the app as a user opens it, with Robolectric as the host and the stand-in
 * backend behind it, follows it to the screen it reaches, prints that screen's texts and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in backend: " + backend.baseUrl());
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // Each started intent is built into a fresh activity of the class it names, so the loop
        // follows every hand-over until a screen starts nothing within waitForNext's limit.
        while ((next = waitForNext(screen)) != null) {
            screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // The window is not attached to a real display, so the decor view is measured and laid out
        // at exactly 480×800 to give draw bounds that match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        System.out.println("Screenshot: target/start.png");
    }

    private static Intent waitForNext(Activity screen) throws InterruptedException {
        // At most 100 rounds with 20 ms sleeps, about two seconds plus idle time, before the
        // screen is taken as final; each idle lets results posted to the main thread run first.
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void printTexts(View view) {
        // Hidden and gone subtrees are skipped as a whole, so their texts are not printed even
        // when set.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents print as well;
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
