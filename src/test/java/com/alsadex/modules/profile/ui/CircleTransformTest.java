package com.alsadex.modules.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The avatar transformation: a picture becomes the disc of its centred square, the corners
 * transparent, the centre keeping the picture's colors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTransformTest {

    @Test
    public void aPictureBecomesTheDiscOfItsCentredSquare() {
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        // A 120×80 picture gives an 80×80 disc, the side being the shorter edge. The centre (40,
        // 40) keeps the red, and the corners (0, 0) and (79, 79) lie outside the radius-40 circle.
        // The transform recycles its source, so a caller must not use the source afterwards.
        Bitmap round = new CircleTransform(0).transform(source);

        assertEquals(80, round.getWidth());
        assertEquals(80, round.getHeight());
        assertEquals(Color.RED, round.getPixel(40, 40));
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(0, Color.alpha(round.getPixel(79, 79)));
        assertTrue(source.isRecycled());
    }

    @Test
    public void theRingAndTheBackgroundFrameThePicture() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.TRANSPARENT);

        Bitmap round = new CircleTransform(2, false, "#0000FF").transform(source);

        // Transparent picture: the filled background shows in the middle, the ring at the edge.
        assertEquals(Color.BLUE, round.getPixel(50, 50));
        // (50, 0) lies on the top edge of the 100-pixel disc, where the ring is drawn. (0, 0) is a
        // corner outside the disc.
        assertEquals(Color.WHITE, round.getPixel(50, 0));
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
    }
}
