package com.alsadex.modules.map.gl.base;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A textured image standing on a map point (a pin): its bottom centre is at (x, y, z). Images
 * compare on y so that, in 3D, the farther ones (smaller y, away from the camera) draw first.
 */
public class GLImage extends GLObject implements Comparable<GLImage> {

    /**
     * The unit square is given in triangle strip order: (0,0), (1,0), (0,1), (1,1).
     */
    private static final float[] fSpriteVertices = {0, 0, 1, 0, 0, 1, 1, 1};
    /**
     * Texture corners match the vertex corners one for one.
     */
    private static final short[] fSpriteTexCoords = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final FloatBuffer sSpriteBuffer = GEGLUtils.makeFloatBuffer(fSpriteVertices);
    private static final ShortBuffer sSpriteTexCoordsBuffer = GEGLUtils.makeShortBuffer(fSpriteTexCoords);

    private final String mImage;
    private final float mX, mY, mZ;
    private final int mWidth, mHeight;

    public GLImage(String image, float x, float y, float z, int width, int height) {
        super();
        mImage = image;
        mX = x;
        mY = y;
        mZ = z;
        mWidth = width;
        mHeight = height;
    }

    /**
     * This sets the blend and array state shared by all images. Call it once before the images and
     * stopDraw once after.
     */
    public static void startDraw() {
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glEnable(GLES10.GL_BLEND);
    }

    public static void stopDraw() {
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
        GLES10.glDisable(GLES10.GL_BLEND);
    }

    /**
     * Draws nothing until the texture is loaded. In 3D the image stands up, facing the camera's
     * side of the map; in 2D it lies on the map.
     */
    public void draw(TextureManager textureManager, boolean mode3D) {
        // -1 means there is no texture yet, and the image is skipped in this frame.
        int textureId = textureManager.loadTexture(mWidth, mHeight, mImage, true);
        if (textureId == -1) {
            return;
        }
        GLES11.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES11.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
        // The push and pop leave the model matrix as it was for the next image.
        GLES11.glPushMatrix();
        GLES11.glTranslatef(mX, mY, mZ);
        if (mode3D) {
            // Turning -90° about x stands the image up out of the map plane.
            GLES11.glRotatef(-90f, 1f, 0f, 0f);
        }
        // The scale applies first, then this shift. For example, with 40x60 the quad spans x
        // -20..20 and y -60..0 around the point.
        GLES11.glTranslatef(-mWidth / 2f, -mHeight, 0f);
        GLES11.glScalef(mWidth, mHeight, 1f);
        GLES11.glVertexPointer(2, GLES10.GL_FLOAT, 0, sSpriteBuffer);
        GLES11.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sSpriteTexCoordsBuffer);
        GLES11.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
        GLES11.glPopMatrix();
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    @Override
    public int compareTo(GLImage other) {
        // Ascending y order, so sorting puts the farther images first.
        return Float.compare(mY, other.mY);
    }
}
