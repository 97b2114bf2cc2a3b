/*
 * Checks Shape against outlines written in the string form that Shape.init parses: points are
 * joined by P and each point's x and y by V, with an optional list of triangle indices joined by
 * V. An L-shaped outline tests hit testing, triangulation, area, centre and tap box. A square with
 * stored triangles and a two-point outline test the stored case and the failing case.
 */
package com.alsadex.modules.map.gl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShapeTest {

    /**
     * Separator between points in an outline string.
     */
    private static final String P = String.valueOf((char) 0x1d);
    /**
     * Separator between a point's two coordinates, and between triangle indices.
     */
    private static final String V = String.valueOf((char) 0x1e);

    private static String outline(float... xy) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < xy.length; i += 2) {
            if (i > 0) {
                builder.append(P);
            }
            // Takes the values in pairs, so xy must have an even length; an odd length throws on
            // xy[i + 1].
            builder.append(xy[i]).append(V).append(xy[i + 1]);
        }
        return builder.toString();
    }

    /** An L-shaped booth: the notch at the top right is not part of it. */
    private static Shape lShape() {
        Shape shape = new Shape();
        // Six corners: from (0,0) to (10,0), down to (10,5), in to (5,5), down to (5,10), and back
        // via (0,10).
        shape.init(outline(0, 0, 10, 0, 10, 5, 5, 5, 5, 10, 0, 10), null);
        return shape;
    }

    @Test
    public void tapInsideTheOutlineHitsAndTapInTheNotchMisses() {
        Shape shape = lShape();

        assertTrue(shape.contains(2, 8));
        assertTrue(shape.contains(8, 2));
        // (8,8) lies in the missing 5 by 5 square at x 5 to 10 and y 5 to 10; (11,2) lies outside
        // the outline.
        assertFalse(shape.contains(8, 8));
        assertFalse(shape.contains(11, 2));
    }

    @Test
    public void concaveOutlineIsCutIntoTrianglesCoveringItsArea() {
        Shape shape = lShape();

        assertTrue(shape.isTriangulateSuccess());
        int[] ibo = shape.getIBO();
        // A simple polygon with 6 corners splits into 6 - 2 = 4 triangles, which is 12 indices.
        assertEquals((6 - 2) * 3, ibo.length);
        float area = 0;
        for (int i = 0; i < ibo.length; i += 3) {
            android.graphics.PointF a = shape.getPoints()[ibo[i]], b = shape.getPoints()[ibo[i + 1]], c = shape.getPoints()[ibo[i + 2]];
            area += Math.abs((b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y)) / 2f;
        }
        // The 10 by 10 square minus the 5 by 5 notch gives 100 - 25 = 75, summed here from each
        // triangle's half cross product.
        assertEquals(75f, area, 1e-3);
        // centerX is 5, the middle of the bounds from 0 to 10; the tap box's bottom is the largest
        // y, 10.
        assertEquals(5f, shape.centerX(), 0);
        assertEquals(10f, shape.getTapBox().bottom, 0);
    }

    @Test
    public void storedTrianglesAreUsedAndBadOnesRejected() {
        Shape square = new Shape();
        square.init(outline(0, 0, 4, 0, 4, 4, 0, 4), "0" + V + "1" + V + "2" + V + "0" + V + "2" + V + "3");
        assertTrue(square.isTriangulateSuccess());
        assertEquals(6, square.getIBOCount());
        // Index 3 is the first index of the second stored triangle (0,2,3), so a 0 here shows that
        // the stored order was kept.
        assertEquals(0, square.getIBO()[3]);

        Shape line = new Shape();
        line.init(outline(0, 0, 4, 0), null);
        // Two points enclose no area, so triangulation fails.
        assertFalse(line.isTriangulateSuccess());
    }
}
