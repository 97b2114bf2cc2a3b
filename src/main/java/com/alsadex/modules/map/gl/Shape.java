/*
 * Parses a booth outline from text into points and builds triangle indices for drawing it, taking
 * them from the given text when valid or else from ear clipping. It also keeps a bounding box that
 * serves as a quick reject for the even-odd hit test and as the centre. Before init, the points
 * and indices are empty and the box is null, so the counts are 0 and contains returns false. The
 * vertex and index counts used for drawing all derive from the point count.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The polygon of a booth and its triangles. Points come as "x\u001ey" pairs separated by \u001d;
 * the triangles as vertex indices separated by \u001e, or, when none are given, from ear clipping.
 * A booth is drawn as a prism: the points at wall height, then the same points on the floor.
 */
public class Shape {

    /**
     * String.split reads these as regular expressions. The two control characters are not
     * metacharacters, so they match literally.
     */
    private static final String POINTS_SEPARATOR = String.valueOf((char) 0x1d);
    private static final String VALUES_SEPARATOR = String.valueOf((char) 0x1e);

    private PointF[] mPoints = new PointF[0];
    private int[] mIBO = new int[0];
    private RectF mTapBox;
    private boolean mTriangulateSuccess;

    public void init(String shapeValues, String iboValues) {
        mPoints = parsePoints(shapeValues);
        mTapBox = boundingBox(mPoints);
        // Null marks "no usable indices yet". Without this, the indices from an earlier init would
        // survive when the new text has none.
        mIBO = null;
        if (!TextUtils.isEmpty(iboValues)) {
            mIBO = parseIndices(iboValues, mPoints.length);
        }
        // Ear clipping runs when the index text is empty or rejected by parseIndices.
        if (mIBO == null) {
            mIBO = triangulate(mPoints);
        }
        // True when either the given indices were valid or the clipping worked. The null is then
        // swapped for an empty array, so getIBOCount gives 0 instead of failing.
        mTriangulateSuccess = mIBO != null;
        if (mIBO == null) {
            mIBO = new int[0];
        }
    }

    private static PointF[] parsePoints(String shapeValues) {
        List<PointF> points = new ArrayList<PointF>();
        if (!TextUtils.isEmpty(shapeValues)) {
            for (String value : shapeValues.split(POINTS_SEPARATOR)) {
                String[] xy = value.split(VALUES_SEPARATOR);
                if (xy.length < 2) {
                    continue;
                }
                try {
                    points.add(new PointF(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim())));
                } catch (NumberFormatException e) {
                    Timber.e("Bad shape point %s", value);
                }
            }
        }
        // A closing point equal to the first one is dropped
        if (points.size() > 1) {
            PointF first = points.get(0);
            PointF last = points.get(points.size() - 1);
            if (first.x == last.x && first.y == last.y) {
                points.remove(points.size() - 1);
            }
        }
        return points.toArray(new PointF[points.size()]);
    }

    /**
     * Null when the text is not a list of whole triangles over existing points.
     */
    private static int[] parseIndices(String iboValues, int pointsCount) {
        String[] values = iboValues.split(VALUES_SEPARATOR);
        if (values.length % 3 != 0) {
            return null;
        }
        int[] indices = new int[values.length];
        try {
            for (int i = 0; i < values.length; i++) {
                indices[i] = Integer.parseInt(values[i].trim());
                // One out-of-range index rejects the whole list, not just its triangle, so init
                // falls back to ear clipping.
                if (indices[i] < 0 || indices[i] >= pointsCount) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return indices;
    }

    private static RectF boundingBox(PointF[] points) {
        if (points.length == 0) {
            return null;
        }
        // The box starts at the first point, not an empty RectF, so union never pulls (0,0) into
        // it.
        RectF box = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF point : points) {
            box.union(point.x, point.y);
        }
        return box;
    }

    /**
     * Ear clipping of a simple polygon; null when it has fewer than 3 points or no ear can be cut
     * (self-crossing outline).
     */
    static int[] triangulate(PointF[] points) {
        int n = points.length;
        if (n < 3) {
            return null;
        }
        List<Integer> remaining = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            remaining.add(i);
        }
        // A positive shoelace area means the points turn counter-clockwise in x,y. isEar uses this
        // to pick which cross sign marks a convex corner, so either winding works. For example,
        // (0,0),(1,0),(1,1),(0,1) gives area 1, which is counter-clockwise.
        boolean counterClockwise = signedArea(points) > 0;
        // Clipping n points yields n−2 triangles; for example, a pentagon gives 3 triangles and 9
        // indices.
        int[] triangles = new int[(n - 2) * 3];
        int count = 0;
        int guard = 0;
        int i = 0;
        while (remaining.size() > 3) {
            int size = remaining.size();
            int prev = remaining.get((i + size - 1) % size);
            int curr = remaining.get(i % size);
            int next = remaining.get((i + 1) % size);
            if (isEar(points, remaining, prev, curr, next, counterClockwise)) {
                triangles[count++] = prev;
                triangles[count++] = curr;
                triangles[count++] = next;
                // After removal, the vertex that followed curr sits at index i. i is therefore not
                // advanced, and the next test is centred on that vertex.
                remaining.remove(i % size);
                guard = 0;
            } else {
                i++;
                // guard counts consecutive failed corners. Once it exceeds the remaining size,
                // every corner has been tried without a cut, and the method returns null instead
                // of looping forever.
                if (++guard > size) {
                    return null;
                }
            }
            i = i % remaining.size();
        }
        // The last three remaining points form the final triangle, filling the array exactly.
        triangles[count++] = remaining.get(0);
        triangles[count++] = remaining.get(1);
        triangles[count] = remaining.get(2);
        return triangles;
    }

    private static boolean isEar(PointF[] points, List<Integer> remaining, int prev, int curr, int next, boolean counterClockwise) {
        PointF a = points[prev], b = points[curr], c = points[next];
        // Cross product of (b−a) and (c−a): its sign gives the turn at b. A zero, meaning
        // collinear points, is rejected in either winding.
        float cross = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        if (counterClockwise ? cross <= 0 : cross >= 0) {
            return false;
        }
        // Any other remaining point inside or on the candidate triangle blocks the ear.
        for (int index : remaining) {
            if (index == prev || index == curr || index == next) {
                continue;
            }
            if (inTriangle(points[index], a, b, c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean inTriangle(PointF p, PointF a, PointF b, PointF c) {
        float d1 = (p.x - b.x) * (a.y - b.y) - (a.x - b.x) * (p.y - b.y);
        float d2 = (p.x - c.x) * (b.y - c.y) - (b.x - c.x) * (p.y - c.y);
        float d3 = (p.x - a.x) * (c.y - a.y) - (c.x - a.x) * (p.y - a.y);
        boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
        // Inside or on an edge when the three side values do not have mixed signs. The test is the
        // same for either winding.
        return !(hasNegative && hasPositive);
    }

    private static float signedArea(PointF[] points) {
        float area = 0;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            area += (points[j].x * points[i].y) - (points[i].x * points[j].y);
        }
        return area / 2f;
    }

    /**
     * Even-odd test of the point against the outline.
     */
    public boolean contains(float x, float y) {
        // Bounding box reject, inclusive of its edges. A null box, meaning no points, gives false.
        if (mTapBox == null || x < mTapBox.left || x > mTapBox.right || y < mTapBox.top || y > mTapBox.bottom) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = mPoints.length - 1; i < mPoints.length; j = i++) {
            // Edge j→i counts when it straddles the horizontal line through y and crosses it right
            // of x. Straddling means the two endpoint ys differ, so the division never divides by
            // zero. For example, in the square 0..10 the point (5,5) crosses only the edge at
            // x=10, so it is inside.
            if ((mPoints[i].y > y) != (mPoints[j].y > y)
                    && x < (mPoints[j].x - mPoints[i].x) * (y - mPoints[i].y) / (mPoints[j].y - mPoints[i].y) + mPoints[i].x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public boolean isTriangulateSuccess() {
        return mTriangulateSuccess;
    }

    public int[] getIBO() {
        return mIBO;
    }

    public PointF[] getPoints() {
        return mPoints;
    }

    public int getPointsCount() {
        return mPoints.length;
    }

    /** Vertices written per booth: the points at wall height and on the floor. */
    public int getVBOCount() {
        // For example, 4 points give 8 vertices.
        return mPoints.length * 2;
    }

    public int getIBOCount() {
        return mIBO.length;
    }

    /** Wall strip: two indices per point, plus the first pair again to close it. */
    public int getIBOWallsCount() {
        // For example, 4 points give 10 indices.
        return mPoints.length * 2 + 2;
    }

    /** One border line per point (two indices each, counted by the caller). */
    public int getIBOBordersCount() {
        return mPoints.length;
    }

    public RectF getTapBox() {
        return mTapBox;
    }

    public float centerX() {
        // 0 when there are no points.
        return mTapBox != null ? mTapBox.centerX() : 0;
    }

    public float centerY() {
        return mTapBox != null ? mTapBox.centerY() : 0;
    }
}
