package com.alsadex.modules.map.gl.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Native buffers and shapes for the GL map.
 */
public class GEGLUtils {

    /**
     * A direct buffer in native order holding the values, positioned at 0.
     */
    public static FloatBuffer makeFloatBuffer(float[] values) {
        // This takes 4 bytes per float. A direct buffer in native order is what GL can read from.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    public static ShortBuffer makeShortBuffer(short[] values) {
        // This takes 2 bytes per short.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer buffer = byteBuffer.asShortBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * A disc of the radius around (0, 0): the centre then `segments` points of the rim, 10 floats
     * each (x, y, fill RGBA, stroke RGBA, colors given as ARGB ints). Drawn as a triangle fan with
     * makeCircleIndices(segments).
     */
    public static float[] makeCircle(float radius, int segments, int fillColor, int strokeColor) {
        // For example, 8 segments give 9 vertices and 90 floats.
        float[] vertices = new float[(segments + 1) * 10];
        putVertex(vertices, 0, 0f, 0f, fillColor, strokeColor);
        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            putVertex(vertices, i + 1, (float) (radius * Math.cos(angle)), (float) (radius * Math.sin(angle)), fillColor, strokeColor);
        }
        return vertices;
    }

    /**
     * Triangle fan indices of makeCircle: the centre, the rim points, and the first rim point again
     * to close the disc.
     */
    public static short[] makeCircleIndices(int segments) {
        // For example, 8 segments give 10 indices: 0 to 8, then 1.
        short[] indices = new short[segments + 2];
        for (int i = 0; i <= segments; i++) {
            // Indices are shorts, so the values hold as written only while segments ≤ 32767.
            indices[i] = (short) i;
        }
        indices[segments + 1] = 1;
        return indices;
    }

    private static void putVertex(float[] vertices, int index, float x, float y, int fillColor, int strokeColor) {
        int offset = index * 10;
        vertices[offset] = x;
        vertices[offset + 1] = y;
        putColor(vertices, offset + 2, fillColor);
        putColor(vertices, offset + 6, strokeColor);
    }

    private static void putColor(float[] vertices, int offset, int color) {
        // ARGB is reordered to RGBA in 0..1. For example, 0x80FF0000 gives 1, 0, 0, 0.502.
        vertices[offset] = ((color >> 16) & 0xFF) / 255f;
        vertices[offset + 1] = ((color >> 8) & 0xFF) / 255f;
        vertices[offset + 2] = (color & 0xFF) / 255f;
        vertices[offset + 3] = ((color >> 24) & 0xFF) / 255f;
    }
}
