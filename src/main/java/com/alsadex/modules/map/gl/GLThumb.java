/*
 * Draws one textured image quad, scaled to mSizeX by mSizeY in the current modelview space.
 * startDraw and stopDraw are static and bracket a batch: startDraw turns on vertex and texture
 * arrays, 2D texturing and alpha blending once; draw is called for each thumb; and stopDraw turns
 * all of them off again. draw itself enables no state, so it depends on being called between the
 * two. It draws nothing when no image is set, and marks the view dirty when the texture isn't
 * ready.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES10;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Represents a thumb over a MapGLSurfaceView
 */
public class GLThumb extends GLObject {
    
    private static final float[] fIconSpriteVertices = { 0, 0, 1, 0, 0, 1, 1, 1 };
    private static final short[] fIconSpriteShortTexCoords = { 0, 0, 1, 0, 0, 1, 1, 1 };

    /**
     * Static buffers shared by every thumb, since each one draws the same unit quad.
     */
    private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
    private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);
    
    private MapGLSurfaceView mMapGLSurfaceView;
    private int mSizeX;
    private int mSizeY;
    private String mImage;
    
    public void draw(TextureManager textureManager) {
        if (mImage != null) {
            int textureId = textureManager.loadTexture(1, 1, mImage, true);
            // -1 means the texture isn't available yet; the else branch asks the view for another
            // frame.
            if (textureId != -1) {
                GLES11.glActiveTexture(GLES10.GL_TEXTURE0);
                GLES11.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
                GLES11.glPushMatrix();
    
                // Only scaling is applied here, so where the thumb appears depends on the matrix
                // the caller has already set.
                GLES11.glScalef(mSizeX, mSizeY, 1.0f);
                
                GLES11.glVertexPointer(2, GLES10.GL_FLOAT, 0, sIconSpriteBuffer);
                GLES11.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
    
                GLES11.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
    
                GLES11.glPopMatrix();
            } else {
                mMapGLSurfaceView.setDrawDirty();
            }
        }
    }
    
    public static void startDraw() {
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        
        GLES10.glEnable(GLES10.GL_BLEND);
    }

    public static void stopDraw() {
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
        GLES10.glDisable(GLES10.GL_BLEND);
    }

}
