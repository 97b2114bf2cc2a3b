/*
 * Draws one 256×256 map tile at grid cell (col, row), with a texture name for each level. When the
 * texture for a level is missing or not loaded yet, it falls back to the next level and draws the
 * matching sub-rectangle of that coarser texture. The constructor bakes the tile's placement into
 * the GLObject matrix, and draw(textureManager, level) applies it. startDraw and endDraw bracket a
 * batch of tiles. generateTileUrl builds the texture names.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES10;
import android.opengl.Matrix;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Represents a tilable image over a MapGLSurfaceView
 */
public class GLTile extends GLObject {
    
    private static final float[] fSpriteVertices = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final short[] fSpriteShortTexCoords = {0, 0, 1, 0, 0, 1, 1, 1};

    private static FloatBuffer sSpriteBuffer = GEGLUtils.makeFloatBuffer(fSpriteVertices);
    private static ShortBuffer sSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);
    
    private MapGLSurfaceView mMapGLSurfaceView;
    /**
     * Texture name for each level, indexed by level; setTextures must be called before draw, and
     * its length limits how far the fallback can go.
     */
    private String[] mTextures;
    private int mCol = 0;
    private int mRow = 0;
    
    /**
     * Texture-coordinate buffers for levels 1 and up, stored at index level-1, built on first use
     * and then reused. They are cached by level only, so the first col and row used for a level
     * fix its buffer.
     */
    private FloatBuffer[] mFloatBuffers;

    
    public GLTile(MapGLSurfaceView mapGLSurfaceView, int col, int row, int levels) {
        super();
        
        mMapGLSurfaceView = mapGLSurfaceView;
        mCol = col;
        mRow = row;
        
        // Compute global tile matrix
        Matrix.setIdentityM(matrix(), 0);
        // Lift the tile to z = 1
        Matrix.translateM(matrix(), 0, 0, 0, 1);
        Matrix.scaleM(matrix(), 0, 256, 256, 1);
        // The translations are post-multiplied, so a vertex is moved by (col, row), scaled by 256
        // and then lifted to z = 1; for example, col 2 and row 3 map the quad corners (0,0) and
        // (1,1) to (512,768,1) and (768,1024,1).
        Matrix.translateM(matrix(), 0, mCol, mRow, 0);
        
        mFloatBuffers = new FloatBuffer[levels];
    }
    
    public void setTextures(String[] textures) {
        mTextures = textures;
    }
    
    public static void startDraw() {
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
    }
    
    public static void endDraw() {
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
    }
    
    public void draw(TextureManager textureManager, int level) {
        // Apply global tile matrix
        GLES10.glPushMatrix();
        // Multiplies the tile's placement matrix onto the current modelview; the push and pop keep
        // it from affecting other tiles.
        GLES10.glMultMatrixf(mMatrix, 0);

        // Draw one tile
        draw(textureManager, level, mCol, mRow);

        GLES10.glPopMatrix();
    }

    public void draw(TextureManager textureManager, int level, int col, int row) {
        // Ends the fallback recursion: once level passes the last texture, nothing is drawn.
        if (level < mTextures.length) {
            if (mTextures[level] != null) {
                int textureId = textureManager.loadTexture(256, mTextures[level], false);
                if (textureId != -1) {
                    // Set tile vertices
                    GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, sSpriteBuffer);
                    
                    GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
                    GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
                    
                    if (level == 0) {
                        GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sSpriteShortTexCoordsBuffer);
                    } else {
                        FloatBuffer buffer = mFloatBuffers[level - 1];
                        if (buffer == null) {
                            // A texture at level L covers 2^L × 2^L tiles, so this tile takes a
                            // 1/2^L slice chosen by col and row modulo 2^L. For example, level 1,
                            // col 3 and row 2 give dx 0.5, a start of (0.5, 0), and the
                            // coordinates (0.5,0), (1,0), (0.5,0.5), (1,0.5).
                            int levelBase = 1 << level; // equivalent to 2^level
                            float[] textCoords = new float[8];
                            float dx = 1.0f / levelBase;
                            float startx = dx * (col % levelBase);
                            float starty = dx * (row % levelBase);
                            textCoords[0] = startx;
                            textCoords[1] = starty;
                            textCoords[2] = textCoords[0] + dx;
                            textCoords[3] = textCoords[1];
                            textCoords[4] = textCoords[0];
                            textCoords[5] = textCoords[1] + dx;
                            textCoords[6] = textCoords[2];
                            textCoords[7] = textCoords[5];
                            buffer = GEGLUtils.makeFloatBuffer(textCoords);
                            mFloatBuffers[level - 1] = buffer;
                        }
    
                        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, buffer);
                    }
    
                    // Draw
                    GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
                } else {
                    // Marks the frame dirty so the finer texture is drawn once it loads, and
                    // meanwhile draws the coarser level in its place.
                    mMapGLSurfaceView.setDrawDirty();
                    
                    draw(textureManager, level + 1, col, row);
                }
            } else {
                // No texture name at this level: ask for a redraw and fall back to the next level.
                mMapGLSurfaceView.setDrawDirty();
                
                draw(textureManager, level + 1, col, row);
            }
        }
    }

    public static String generateTileUrl(String baseUrl, String extension, float zoom, int column, int row) {
        // The zoom is multiplied by 1000 and truncated to an int; for example, base "a/images/b",
        // zoom 1.5, column 2, row 3 and ".png" give "a/images/b_1500_2_3.png".
        String result = String.format("%s_%d_%d_%d%s", baseUrl, (int)(zoom * 1000), column, row, extension);
        
        // Every "/images/" in the result becomes "/maps/", so the example becomes
        // "a/maps/b_1500_2_3.png".
        result = result.replace("/images/", "/maps/");
        
        return result;
    }
    
    public int getRow() {
        return mRow;
    }
    
    public int getCol() {
        return mCol;
    }
}
