/*
 * Draws the device location marker with OpenGL ES 1.x fixed-function calls. Each frame it may draw
 * a translucent accuracy disc, then a dot sprite, then an arrow sprite turned by the heading plus
 * the map rotation, but the arrow only once setRotation has been called. setNewPosition must be
 * called before draw, because draw and computeScale read mPosition directly. setAccuracy sets the
 * disc size. The sprites are unit quads that computeScale resizes so that they keep roughly fSIZE
 * pixels on screen. If either texture is not ready, nothing is drawn and the view is marked dirty
 * so the frame is tried again.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.opengl.GLES10;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Represents a geolocated position over a MapGLSurfaceView.
 */
public class GLPosition extends GLObject {
    
    public static final int fSIZE = MeasuresUtils.DpToPx(48);
    /**
     * Screen diagonal of an fSIZE square, fSIZE·√2; for example, 100 px gives about 141.42.
     * computeScale compares the projected diagonal against this value.
     */
    public static final float fDIAGONAL = (float)Math.sqrt(fSIZE * fSIZE + fSIZE * fSIZE);
    
    /**
     * Unit square in triangle-strip order (0,0),(1,0),(0,1),(1,1); the texture coordinates use the
     * same order, so the whole texture maps onto the quad.
     */
    private static final float[] fSpriteVertices = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final short[] fSpriteShortTexCoords = {0, 0, 1, 0, 0, 1, 1, 1};
    
    /**
     * Unit-radius circle with 100 segments, built once and shared by every instance; setAccuracy
     * resizes it through mAccuracyScale.
     */
    private static final float[] mCircle = GEGLUtils.makeCircle(1, 100, 0x5533b5e5, 0xff0099cc);
    private static final short[] mCircleIndices = GEGLUtils.makeCircleIndices(100);
    
    private FloatBuffer mFloatBufferVertices;
    private ShortBuffer mShortBufferTexCoords;
    
    private PointF mPosition;
    
    private MapGLSurfaceView mMapGLSurfaceView;
    
    private float mAccuracy;
    /**
     * Stays 0 until setAccuracy is called, so by default the disc is skipped by the > 1 check in
     * draw.
     */
    private float mAccuracyScale;
    
    /**
     * Boxed so that null can mean "no heading yet"; the arrow is drawn only after setRotation
     * gives it a value.
     */
    private Float mRotation;
    
    private FloatBuffer mAccuracyFloatBufferVertices;
    private ShortBuffer mAccuracyIndices;
    
    public GLPosition(MapGLSurfaceView mapGLSurfaceView) {
        super();
        mMapGLSurfaceView = mapGLSurfaceView;
        mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
        mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);
        mAccuracyFloatBufferVertices = GEGLUtils.makeFloatBuffer(mCircle);
        mAccuracyIndices = GEGLUtils.makeShortBuffer(mCircleIndices);
        mRotation = null;
    }

    public void setAccuracy(float accuracy)
    {
        mAccuracy = accuracy;
        // Disc radius in world units, computed when the accuracy is set; for example, accuracy 0.5
        // with diagonalSize 1000 gives 500. A later change in diagonalSize has no effect until
        // setAccuracy is called again.
        mAccuracyScale = mAccuracy * mMapGLSurfaceView.diagonalSize();
    }
    
    public void setNewPosition(PointF newPos) {
        mPosition = newPos;
    }

    public PointF getNewPosition() {
        return(mPosition);
    }
    
    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public void draw(TextureManager textureManager, boolean disableDepthTest, int mapRotation) {
        int positionTextureId = textureManager.loadTexture(fSIZE, "location_arrow.png", true);
        int cercleTextureId = textureManager.loadTexture(fSIZE, "location_dot.png", true);
        
        // Both textures must be loaded, because the dot and the arrow share the state set up
        // below; otherwise the else branch asks for a redraw.
        if (positionTextureId != -1 && cercleTextureId != -1) {
            // The disc is drawn first so that the dot and arrow blend over it; scales of 1 or less
            // are skipped as too small to show.
            if (mAccuracyScale > 1.f)
                drawAccuracy();

            GLES11.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
            GLES11.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

            GLES11.glEnable(GLES10.GL_TEXTURE_2D);
            GLES11.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
            GLES11.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
            
            GLES11.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            GLES11.glEnable(GLES10.GL_BLEND);
            
            // Draw position dot
            GLES11.glEnable(GLES10.GL_POLYGON_OFFSET_FILL);
            // The negative offset pulls the sprites toward the viewer so they don't flicker
            // against map geometry at the same wall height; depth testing is also turned off.
            GLES11.glPolygonOffset(-1, -1);
            GLES11.glDisable(GLES10.GL_DEPTH_TEST);
            
            GLES11.glActiveTexture(GLES10.GL_TEXTURE0);
            
            GLES11.glPushMatrix();
            // World size that projects to about fSIZE pixels; for example, if an fSIZE box
            // projects to half its diagonal, computeScale returns 2 and the quad is 2·fSIZE units
            // wide.
            float scale = computeScale() * fSIZE;
            // Offsets by half the size so the quad, whose origin is at its corner, ends up centred
            // on the position.
            GLES11.glTranslatef(mPosition.x - (scale/2), mPosition.y - (scale/2), mMapGLSurfaceView.getWallHeight());
            GLES11.glScalef(scale, scale, 1);
            
            GLES11.glBindTexture(GLES10.GL_TEXTURE_2D, cercleTextureId);

            // specify the location and data format used by each texcoord vector
            GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mFloatBufferVertices);
            GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, mShortBufferTexCoords);

            // draw a triangle strip
            GLES11.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
            
            GLES11.glPopMatrix();
            
            if (mRotation != null) {
                // Draw position orientation
                GLES11.glBindTexture(GLES10.GL_TEXTURE_2D, positionTextureId);
                
                GLES11.glPushMatrix();
    
                // Translate to the centre, rotate, then shift back by half the size; this order
                // makes the arrow pivot around its own centre rather than its corner.
                GLES11.glTranslatef(mPosition.x, mPosition.y, mMapGLSurfaceView.getWallHeight());
                
                // Rotate
                GLES11.glRotatef(mRotation + mapRotation, 0.0f, 0.0f, 1.0f);
                // Translate half the "centered" corresponding scale translation to center on X and Y axis
                GLES11.glTranslatef(-scale/2, -scale/2, 0);
                
                GLES11.glScalef(scale, scale, 1);
    
                // specify the location and data format used by each texcoord vector
                GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mFloatBufferVertices);
                GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, mShortBufferTexCoords);
    
                // draw a triangle strip
                GLES11.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
                
                GLES11.glPopMatrix();
            }

            GLES11.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            GLES11.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
            GLES11.glDisable(GLES10.GL_TEXTURE_2D);
            GLES11.glDisable(GLES10.GL_BLEND);
            GLES11.glDisable(GLES10.GL_POLYGON_OFFSET_FILL);
            
            // Depth testing, which was turned off for the sprites, comes back only when the caller
            // passes true; otherwise it stays off.
            if (disableDepthTest)
                GLES11.glEnable(GLES10.GL_DEPTH_TEST);
        } else {
            // Textures still loading: request another frame so the marker appears once they are
            // ready.
            mMapGLSurfaceView.setDrawDirty();
        }
    }

    private void drawAccuracy() {
        GLES11.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

        GLES11.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES10.GL_COLOR_ARRAY);
        
        GLES11.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST);
        GLES11.glLineWidth(4);
        GLES11.glEnable(GLES10.GL_LINE_SMOOTH);
        GLES11.glEnable(GLES10.GL_BLEND);

        GLES11.glPushMatrix();
        
        GLES11.glTranslatef(mPosition.x, mPosition.y, mMapGLSurfaceView.getWallHeight());
        GLES11.glScalef(mAccuracyScale, mAccuracyScale, 1);

        // Interleaved buffer: 2 position floats followed by 4 color floats per vertex
        mAccuracyFloatBufferVertices.position(0);
        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 40, mAccuracyFloatBufferVertices);
        // Shifting the buffer position by two floats makes the colour pointer start after the
        // first vertex's x and y, reading from the same buffer as the vertex pointer.
        mAccuracyFloatBufferVertices.position(2);
        GLES11.glColorPointer(4, GLES10.GL_FLOAT, 40, mAccuracyFloatBufferVertices);
        
        mAccuracyIndices.position(0);
        // A fan over every index fills the disc from its centre; the pushed matrix has already
        // moved it to the position and scaled it by mAccuracyScale.
        GLES11.glDrawElements(GLES10.GL_TRIANGLE_FAN, mCircleIndices.length, GLES10.GL_UNSIGNED_SHORT, mAccuracyIndices);
        
        GLES11.glPopMatrix();

        GLES11.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES11.glDisableClientState(GLES10.GL_COLOR_ARRAY);
        GLES11.glDisable(GLES10.GL_BLEND);
    }
    
    private float computeScale() {
        // Projects opposite corners of an fSIZE box, centred on the position at wall height, into
        // screen space, then compares their screen distance with fDIAGONAL. The ratio says how
        // much larger the world size must be to keep the sprite at fSIZE pixels under the current
        // zoom and tilt.
        float[] pos3DScreenSizeStart = mMapGLSurfaceView.screenVectorFromWorldVector(new float[] {mPosition.x - fSIZE/2, mPosition.y - fSIZE/2, mMapGLSurfaceView.getWallHeight()});
        float[] pos3DScreenSizeEnd = mMapGLSurfaceView.screenVectorFromWorldVector(new float[] {mPosition.x + fSIZE/2, mPosition.y + fSIZE/2, mMapGLSurfaceView.getWallHeight()});
        float diffX = pos3DScreenSizeStart[0] - pos3DScreenSizeEnd[0];
        float diffY = pos3DScreenSizeStart[1] - pos3DScreenSizeEnd[1];
        float diagonalDistance = (float)Math.sqrt(diffX * diffX + diffY * diffY);
        return fDIAGONAL / diagonalDistance;
     }
}
