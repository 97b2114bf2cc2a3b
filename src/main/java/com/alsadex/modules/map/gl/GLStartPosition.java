/*
 * Draws a green flag at a map position as a fixed-size screen sprite, and exposes it to
 * MapGLSurfaceView as a selectable item. draw projects the world point (x, y, wall height) to the
 * screen with the view's temp matrix, resets the modelview, and draws an fSIZE quad centred there.
 * contains repeats that projection with matrix3dTo2d() to hit-test touches. setNewPosition must be
 * called before draw, getX, getY or contains, because they read mPosition without a null check. As
 * an item it reports type CURRENT_POS and ref id "0", and it can't be used for path finding.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.sforl.R;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class GLStartPosition extends GLObject implements MapGLSurfaceView.SelectableItem {

    public static final int fSIZE = MeasuresUtils.DpToPx(40);

    private static final float[] fSpriteVertices = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final short[] fSpriteShortTexCoords = {0, 0, 1, 0, 0, 1, 1, 1};

    private FloatBuffer mFloatBufferVertices;
    private ShortBuffer mShortBufferTexCoords;
    private PointF mPosition;
    private MapGLSurfaceView mMapGLSurfaceView;
    private SelectType mSelectType;
    /**
     * Plan this marker belongs to; it may be null, in which case getMapId returns null.
     */
    private Plan mMap;

    public GLStartPosition(MapGLSurfaceView mapGLSurfaceView, Plan map) {
        super();
        mMapGLSurfaceView = mapGLSurfaceView;
        mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
        mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);
        mSelectType = SelectType.NONE;
        mMap = map;
    }

    public void setNewPosition(PointF newPos) {
        mPosition = newPos;
    }

    public void draw(TextureManager textureManager, boolean disableDepthTest, boolean trinagleStrap) {
        int flagTextureId = textureManager.loadTexture(fSIZE, "ic_greenflag.png", true);

        // Texture not ready: nothing is drawn and the view is asked to redraw later.
        if (flagTextureId == -1) {
            mMapGLSurfaceView.setDrawDirty();
        } else {
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
            GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);

            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glDisable(GLES10.GL_DEPTH_TEST);

            // Projects the world position to screen coordinates so that the flag stays the same
            // pixel size at any zoom.
            float[] pos2DScreen = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.getTempMatrix3dTo2d(), new float[] {getX(), getY(), mMapGLSurfaceView.getWallHeight()});

            GLES10.glActiveTexture(GLES10.GL_TEXTURE0);

            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, flagTextureId);
            GLES10.glPushMatrix();

            // Discards the world modelview so that the following translation places the quad at
            // the projected screen coordinates rather than in map space.
            GLES10.glLoadIdentity();
            // Moves back by half of fSIZE so the flag is centred on the projected point.
            GLES10.glTranslatef(pos2DScreen[0] - fSIZE / 2, pos2DScreen[1] - fSIZE / 2, pos2DScreen[2]);
            GLES10.glScalef(fSIZE, fSIZE, 1);

            // specify the location and data format used by each texcoord vector
            GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mFloatBufferVertices);
            GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, mShortBufferTexCoords);

            // draw a triangle strip
            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

            GLES10.glPopMatrix();

            GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
            GLES10.glDisable(GLES10.GL_TEXTURE_2D);
            GLES10.glDisable(GLES10.GL_BLEND);

            // The depth test turned off above is restored only when the caller passes true.
            if (disableDepthTest)
                GLES10.glEnable(GLES10.GL_DEPTH_TEST);
        }
    }

    @Override
    public String getMapId() {
        // Id of the owning plan, or null when no plan was given.
        return mMap != null ? mMap.getId() : null;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CURRENT_POS;
    }

    @Override
    public SelectType getSelectType() {
        return mSelectType;
    }

    @Override
    public void setSelectType(SelectType selectType) {
        mSelectType = selectType;
    }

    @Override
    public float getX() {
        return mPosition.x;
    }

    @Override
    public float getY() {
        return mPosition.y;
    }

    @Override
    public Object getRefId() {
        // A constant id, so every instance reports the same reference.
        return "0";
    }

    @Override
    public String getName() {
        return Application.getInstance().getResources().getString(R.string.map_current_position);
    }

    @Override
    public boolean contains(PointF point) {
        float[] pos2DScreen = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.matrix3dTo2d(), new float[] {getX(), getY(), mMapGLSurfaceView.getWallHeight()});
        // Hit box of fSIZE pixels around the projected point; for example, with fSIZE 80 and the
        // point at (200, 300), touches inside x 160–240 and y 260–340 count.
        RectF rect = new RectF(pos2DScreen[0] - fSIZE / 2, pos2DScreen[1] - fSIZE / 2, pos2DScreen[0] + fSIZE / 2, pos2DScreen[1] + fSIZE / 2);
        return rect.contains(point.x, point.y);
    }

    @Override
    public void drawFlag(TextureManager textureManager, boolean left) {
    }

    @Override
    public String getPrincipalLnsName() {
        return Application.getInstance().getResources().getString(R.string.map_current_position);
    }

    @Override
    public List<LnsEntity> getLnsList() {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public boolean isPathFindable() {
        // Reports that this item can't be chosen as a path-finding target.
        return false;
    }

    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String currentMapId) {
        // Returns null regardless of currentMapId.
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
