/*
 * Renders a ProgressBarTextView at zero progress into an offscreen 600 by 100 bitmap and checks
 * the colour of two pixels. Native graphics mode makes drawing onto the Canvas write real pixels
 * into the Bitmap, so getPixel can read them back.
 */
package com.cmcc.officeSuite.service.more.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The flow bar draws its dark background and, under an empty fill, its gray track. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressBarTextViewTest {

    @Test
    public void anEmptyBarShowsItsBackgroundAndTrack() {
        ProgressBarTextView bar = new ProgressBarTextView(RuntimeEnvironment.getApplication());
        // Measure and layout give the view the same 600 by 100 bounds as the bitmap; without them
        // it has zero width and height, and draw would paint nothing.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 100);
        bar.setProgress(0);
        Bitmap shown = Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        assertEquals(Color.rgb(71, 76, 80), shown.getPixel(300, 50));
        // Row 96 lies in the last four rows of the 100-pixel height, where the gray track must
        // show under the background; column 300 is the horizontal middle.
        assertEquals(Color.GRAY, shown.getPixel(300, 96));
    }
}
