/*
 * Decides from the splash screen's first queued intent whether the guide comes next, and passes it
 * if so. It then walks the home window's view tree, collecting every shown, non-empty text, and
 * draws the same window into a bitmap saved as PNG. Native graphics mode makes draw produce real
 * pixels.
 */
package com.jalmetor.dev;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.setting.GuidePageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: launches the app from the launcher against the
 * replacement backend, passes the first-run guide, prints the home screen's visible texts and
 * writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        // Peek, not get, so the intent stays queued for next below.
        waitUntil("the next screen", () -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        // Comparing the class name picks the guide path without taking the intent off the queue.
        boolean guide = org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity().getComponent()
                .getClassName().equals(GuidePageActivity.class.getName());
        Activity home;
        if (guide) {
            GuidePageActivity guidePage = next(splash, GuidePageActivity.class);
            guidePage.findViewById(R.id.guide_start).performClick();
            home = next(guidePage, HomeActivity.class);
        } else {
            home = next(splash, HomeActivity.class);
        }
        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("HomeActivity shows:" + texts);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Stops at a view that is not shown; its children are not shown either, since isShown also
        // checks every ancestor.
        if (!view.isShown()) {
            return;
        }
        // TextView subclasses such as buttons count too; each text goes on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
