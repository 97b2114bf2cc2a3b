/*
 * Draws a fixed alphabet with the monospace typeface into one square ARGB_4444 bitmap, uploads it
 * as a GL texture, and records a TextureRegion of texture coordinates for each character's cell.
 * The constructor builds a map from character to its alphabet index. load must then run on the GL
 * thread before getTextureRegion or mCharWidth/mCharHeight are used. GEGLText reads those regions
 * and sizes to build text quads.
 */
package com.alsadex.modules.map.gl.base.gltext;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.SparseIntArray;

import static android.opengl.GLES11.*;

/**
 * Helper class for drawing bitmap fonts in OpenGL.
 */
public class GLText {
    // ===========================================================
    // Fields
    // ===========================================================

    private char[] mAlphabet = (
            // ASCII
            " qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890`~!@#$%^&*()-_=+][{}\\|;:'\"/?,.<>…"
                    // char quebecois
                    + "àâéèêëçôÀÂÉÈÊËÇÔ"
                    // espagnol
                    + "¿¡áíóúñÁÍÓÚÑ" + "äöÄÖß"
                    // polonais
                    + "ćńśźąężłŃŚŹĄĘŻŁ"
    ).toCharArray();

    /**
     * Keyed by char code, valued by position in mAlphabet, which is also the index into charRgn.
     */
    private SparseIntArray mAlphabetMap = new SparseIntArray(mAlphabet.length);
    AssetManager assets;
    TextureRegion textureRgn;
    TextureRegion[] charRgn;
    int fontPadX, fontPadY;

    float fontHeight;
    float fontAscent;
    float fontDescent;

    public int textureId;
    int textureSize;

    float charWidth;
    float charHeight;
    int cellWidth, cellHeight;
    int rowCnt, colCnt;

    float scaleX, scaleY;
    float spaceX;

    public float mCharWidth;
    public float mCharHeight;

    // ===========================================================
    // Methods
    // ===========================================================

    public GLText(AssetManager _assets) {
        int i = 0;
        for (char c : mAlphabet) {
            mAlphabetMap.put(c, i++);
        }
        this.assets = _assets;
        charRgn = new TextureRegion[mAlphabet.length];
        this.fontPadX = 0;
        this.fontPadY = 0;

        this.fontHeight = 0.0f;
        this.fontAscent = 0.0f;
        this.fontDescent = 0.0f;

        this.textureId = -1;
        this.textureSize = 0;

        this.charWidth = 0.0f;
        this.charHeight = 0.0f;
        this.cellWidth = 0;
        this.cellHeight = 0;
        this.rowCnt = 0;
        this.colCnt = 0;

        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.spaceX = 0.0f;
    }

    /**
     * Returns false without creating a texture when a cell would be under 6 or over 512 pixels on
     * its longer side.
     */
    public boolean load(String font_file, int size, int padX, int padY) {
        this.fontPadX = padX;

        this.fontPadY = padY;

        // A monospace face gives every glyph one width, so the width of mAlphabet[0] (the space)
        // serves for all cells.
        Typeface tf = Typeface.MONOSPACE;


        Paint paint = new Paint();
        paint.setTextSize(size);
        paint.setColor(0xffffffff);
        paint.setTypeface(tf);
        paint.setAntiAlias(true);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height covers top to bottom of the font metrics, rounded up to whole pixels.
        fontHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
        fontAscent = (float) Math.ceil(Math.abs(fm.ascent));
        fontDescent = (float) Math.ceil(Math.abs(fm.descent));

        float[] widths = new float[1];
        paint.getTextWidths(new char[]{mAlphabet[0]}, 0, 1, widths);
        this.charWidth = widths[0];
        this.charHeight = this.fontHeight;

        // A cell is one glyph plus padding on both sides, e.g. width 10 with padX 2 gives 14.
        this.cellWidth = (int) charWidth + (2 * this.fontPadX);
        this.cellHeight = (int) charHeight + (2 * this.fontPadY);

        int maxSize = cellWidth > cellHeight ? cellWidth : cellHeight;
        if (maxSize < 6 || maxSize > 512) {
            return false;
        }

        // The texture side is picked from the cell size: a cell whose longer side is 30 gets a 512
        // x 512 texture.
        if (maxSize <= 24) {
            textureSize = 256;
        } else if (maxSize <= 40) {
            textureSize = 512;
        } else if (maxSize <= 80) {
            textureSize = 1024;
        } else {
            textureSize = 2048;
        }

        Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(0x00000000);

        // Cells per row, e.g. 256 / 14 = 18 columns.
        colCnt = textureSize / cellWidth;
        rowCnt = (int) Math.ceil((float) mAlphabet.length / (float) colCnt);

        float x = fontPadX;
        // The baseline sits descent plus padding above the cell's bottom pixel, so descenders stay
        // inside the cell.
        float y = (cellHeight - 1) - fontDescent - fontPadY;

        char[] s = new char[1];
        for (char c : mAlphabet) {
            s[0] = c;
            canvas.drawText(s, 0, 1, x, y, paint);

            x += cellWidth;
            // Starts a new row when the next cell would pass the right edge; the fontPadX offset
            // in x is removed so this matches the region loop below.
            if ((x + cellWidth - fontPadX) > textureSize) {
                x = fontPadX;
                y += cellHeight;
            }
        }
        canvas.drawText(s, 0, 1, x, y, paint);


        int[] textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);

        glTexParameterf(GL_TEXTURE_2D, GL_GENERATE_MIPMAP, 1f);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        // The bitmap can be recycled because texImage2D has already copied its pixels to GL.
        bitmap.recycle();

        x = 0;
        y = 0;
        // Walks the cells in the same row-by-row order as the drawing loop, so charRgn[i] covers
        // the glyph drawn for mAlphabet[i]; each region is one pixel short of the cell in each
        // direction.
        for (int i = 0; i < mAlphabet.length; i++) {
            charRgn[i] =
                    new TextureRegion(textureSize, textureSize, x, y, cellWidth - 1, cellHeight - 1);
            x += cellWidth;
            if ((x + cellWidth) > textureSize) {
                x = 0;
                y += cellHeight;
            }
        }

        textureRgn = new TextureRegion(textureSize, textureSize, 0, 0, textureSize, textureSize);
        // Sizes are scaled by scaleX and scaleY, both 1 here, so they equal the raw cell glyph
        // sizes.
        mCharWidth = getCharWidth(' ');
        mCharHeight = getCharHeight();
        return true;
    }

    public TextureRegion getTextureRegion(char c) {
        // Characters missing from the alphabet fall back to index 0, the space glyph.
        int i = mAlphabetMap.get(c, 0);
        return charRgn[i];
    }


    private float getCharWidth(char chr) {
        return charWidth * this.scaleX;
    }

    private float getCharHeight() {
        return charHeight * this.scaleY;
    }

}
