/*
 * Starts MainActivity under Robolectric with native graphics and lets it run for a chosen time. It
 * then prints the texts collected from the window's decor view and draws that view into a PNG
 * file.
 */
package com.alvatix.homestay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): the app with the replacement server, its screen printed and drawn. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        // The run time comes from the long system property "seconds" and falls back to 5 when the
        // property is missing, so -Dseconds=10 runs for 10 000 ms.
        runFor(Long.getLong("seconds", 5) * 1000);
        View root = main.getWindow().getDecorView();
        System.out.println("Texts on the screen:");
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's size after layout, and the class-level NATIVE graphics
        // mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the stream.
        // The quality value 100 has no effect for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
