/*
 * Writes GPU vertex data for a line of text, using the glyph atlas of a shared GLText. For each
 * character, fillVBO writes four vertices of nine floats each: position transformed by the given
 * matrix, RGBA color, and texture u,v from the glyph's TextureRegion. Characters advance by one
 * fixed width, since the atlas is monospaced. A packed int color is split as ARGB, so 0x80FF0000
 * gives red 1.0, green 0, blue 0 and alpha 128/255 (about 0.5).
 */
package com.alsadex.modules.map.gl.base.gltext;

import com.alsadex.utils.MathUtils;

import java.nio.FloatBuffer;

public class GEGLText {

    /**
     * Static, so each constructor call replaces the atlas that every GEGLText instance draws with.
     */
    public static GLText sGLText;

    private float mColorRed;
    private float mColorGreen;
    private float mColorBlue;
    private float mColorAlpha;

    private int mNbChar = 0;

    private String mText;
    // ===========================================================
    // Constructors
    // ===========================================================

    public GEGLText(GLText glText, String text, int color) {
        // Unpacks ARGB bytes into 0..1 floats: alpha from the top byte, then red, green and blue.
        this(glText, text, ((color >> 16) & 0xFF) / 255.0f, ((color >> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f, ((color >> 24) & 0xFF) / 255.0f);
    }


    public GEGLText(GLText glText, String text, float red, float green, float blue, float alpha) {
        sGLText = glText;
        mText = text;

        mColorAlpha = alpha;
        mColorBlue = blue;
        mColorRed = red;
        mColorGreen = green;
    }

    /**
     * Four vertices per character; "Paris" needs 20, so the buffer needs 20 * 9 = 180 floats.
     */
    public static int verticesCountForText(String text) {
        return text.length() * 4;
    }

    // ===========================================================
    // Methods
    // ===========================================================


    public void fillVBO(FloatBuffer buffer, float[] pMatrix) {
        fillVBO(buffer, pMatrix, mColorRed, mColorGreen, mColorBlue, mColorAlpha);
    }

    public void fillVBO(FloatBuffer buffer, float[] pMatrix, int textColor) {
        fillVBO(buffer, pMatrix, ((textColor >> 16) & 0xFF) / 255.0f, ((textColor >> 8) & 0xFF) / 255.0f, (textColor & 0xFF) / 255.0f, ((textColor >> 24) & 0xFF) / 255.0f);
    }

    /**
     * Writes from buffer position 0 and leaves the position after the last float; the buffer must
     * hold verticesCountForText(mText) * 9 floats. Text null writes nothing.
     */
    private void fillVBO(FloatBuffer buffer, float[] pMatrix, float pRed, float pGreen, float pBlue, float pAlpha) {

        if (mText != null) {
            // Read from the shared atlas, so GLText.load must have run first or these are zero.
            final float charWidth = sGLText.mCharWidth;
            final float charHeight = sGLText.mCharHeight;
            mNbChar = mText.length();

            TextureRegion[] textR = new TextureRegion[mNbChar];
            int i = 0;

            for (char c : mText.toCharArray()) {
                // Characters outside the atlas alphabet get the region at index 0.
                textR[i] = sGLText.getTextureRegion(c);
                i++;
            }

            float x, y;
            x = 0;
            y = 0;
            final float[] temp = new float[3];
            buffer.position(0);
            for (TextureRegion c : textR) {

                // First corner of the quad at (x, y), using the u1, v1 texture corner.
                temp[0] = x;
                temp[1] = y;
                temp[2] = 0;
                // Each corner is transformed by pMatrix on the CPU, so the stored positions are
                // already projected.
                float[] vert = MathUtils.matrix4MultiplyAndProjectVector3(pMatrix, temp);
                buffer.put(vert[0]);
                buffer.put(vert[1]);
                buffer.put(vert[2]);
                buffer.put(pRed);
                buffer.put(pGreen);
                buffer.put(pBlue);
                buffer.put(pAlpha);
                buffer.put(c.u1);
                buffer.put(c.v1);

                // Second corner lies charHeight above, paired with v2.
                temp[1] = y + charHeight;
                vert = MathUtils.matrix4MultiplyAndProjectVector3(pMatrix, temp);
                buffer.put(vert[0]);
                buffer.put(vert[1]);
                buffer.put(vert[2]);
                buffer.put(pRed);
                buffer.put(pGreen);
                buffer.put(pBlue);
                buffer.put(pAlpha);
                buffer.put(c.u1);
                buffer.put(c.v2);

                // x advances by one fixed charWidth per glyph; the third and fourth corners reuse
                // y and y + charHeight on this right edge with u2.
                x = x + charWidth;
                temp[0] = x;
                temp[1] = y;
                vert = MathUtils.matrix4MultiplyAndProjectVector3(pMatrix, temp);
                buffer.put(vert[0]);
                buffer.put(vert[1]);
                buffer.put(vert[2]);
                buffer.put(pRed);
                buffer.put(pGreen);
                buffer.put(pBlue);
                buffer.put(pAlpha);
                buffer.put(c.u2);
                buffer.put(c.v1);

                temp[1] = y + charHeight;
                vert = MathUtils.matrix4MultiplyAndProjectVector3(pMatrix, temp);
                buffer.put(vert[0]);
                buffer.put(vert[1]);
                buffer.put(vert[2]);
                buffer.put(pRed);
                buffer.put(pGreen);
                buffer.put(pBlue);
                buffer.put(pAlpha);
                buffer.put(c.u2);
                buffer.put(c.v2);
            }
        }
    }
}
