package com.alsadex.common.shapes;

import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

/**
 * Map shapes are stored as text: points separated by U+001D, each "x" U+001E "y".
 */
public class ShapeUtils {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_POLYGON = 1;
    public static final int TYPE_POLYLINE = 2;
    public static final int TYPE_RECT = 3;

    /**
     * Control characters never appear in a formatted number, so they split the text without
     * escaping.
     */
    private static final char POINTS_SEPARATOR = (char) 0x1d;
    private static final char VALUES_SEPARATOR = (char) 0x1e;

    /**
     * "polygon" 1, "polyline" 2, "rect" 3, anything else 0.
     */
    public static int getShapeType(String type) {
        if ("polygon".equalsIgnoreCase(type)) {
            return TYPE_POLYGON;
        } else if ("polyline".equalsIgnoreCase(type)) {
            return TYPE_POLYLINE;
        } else if ("rect".equalsIgnoreCase(type)) {
            return TYPE_RECT;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Polygons and polylines take an array of points, each [x, y] or {"x": .., "y": ..}; a rect
     * takes {"x", "y", "width", "height"} and gives its four corners. Null for a missing node or
     * another type.
     */
    public static String format(int shapeType, JsonNode node) {
        if (node == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (shapeType == TYPE_POLYGON || shapeType == TYPE_POLYLINE) {
            // Points in neither form are skipped. An empty array gives an empty string, not null.
            Iterator<JsonNode> it = node.elements();
            while (it.hasNext()) {
                JsonNode point = it.next();
                if (point.isArray() && point.size() >= 2) {
                    // asDouble gives 0 for a value that is not a number.
                    append(sb, point.get(0).asDouble(), point.get(1).asDouble());
                } else if (point.has("x") && point.has("y")) {
                    append(sb, point.get("x").asDouble(), point.get("y").asDouble());
                }
            }
        } else if (shapeType == TYPE_RECT) {
            // A missing field reads as 0. For example, x 10, y 20, width 30 and height 40 give
            // (10, 20), (40, 20), (40, 60) and (10, 60).
            double x = node.path("x").asDouble();
            double y = node.path("y").asDouble();
            double w = node.path("width").asDouble();
            double h = node.path("height").asDouble();
            append(sb, x, y);
            append(sb, x + w, y);
            append(sb, x + w, y + h);
            append(sb, x, y + h);
        } else {
            return null;
        }
        return sb.toString();
    }

    /**
     * The bounding box of the stored points, null when there is none.
     */
    public static RectF getOuterBox(String shapeValues) {
        if (TextUtils.isEmpty(shapeValues)) {
            return null;
        }
        RectF box = null;
        for (String value : TextUtils.split(shapeValues, String.valueOf(POINTS_SEPARATOR))) {
            String[] xy = TextUtils.split(value, String.valueOf(VALUES_SEPARATOR));
            // A point with fewer than two values, or one whose numbers do not parse, is skipped.
            if (xy.length < 2) {
                continue;
            }
            try {
                float x = Float.parseFloat(xy[0].trim());
                float y = Float.parseFloat(xy[1].trim());
                if (box == null) {
                    // A single point gives an empty box of size 0, not null.
                    box = new RectF(x, y, x, y);
                } else {
                    box.union(x, y);
                }
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return box;
    }

    private static void append(StringBuilder sb, double x, double y) {
        if (sb.length() > 0) {
            sb.append(POINTS_SEPARATOR);
        }
        // Values are stored as floats, the precision getOuterBox parses them back with.
        sb.append((float) x).append(VALUES_SEPARATOR).append((float) y);
    }
}
