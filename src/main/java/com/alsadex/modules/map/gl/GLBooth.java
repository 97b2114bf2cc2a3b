/*
 * Renders one map booth with OpenGL ES 1.1 as an extruded polygon, with a name label and an
 * optional icon fitted inside its bounding box, and serves it to the map view as a selectable
 * item. setBooth derives colors, icon, name and triangulated shape from the Booth model. The view
 * reads the size getters, then has each booth write its vertices and indices into shared buffers
 * through the fill methods. The booth keeps slices of those shared buffers so that later color
 * changes (selection, favorites) rewrite its own region in place. Icon and text matrices are
 * rebuilt lazily while mMatrixDirty is set.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MvLns;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class GLBooth extends GLObject implements MapGLSurfaceView.SelectableItem {

    protected static final float fDefaultLineWith = MeasuresUtils.DpToPx(2);
    protected static final float[] fPointsUV = {0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1};
    /**
     * Unit square as a triangle strip: (0,0), (1,0), (0,1), (1,1). The icon and flag matrices
     * scale it to the wanted size.
     */
    private static final float[] fIconSpriteVertices = {0, 0, 1, 0, 0, 1, 1, 1};
    /**
     * Texture coordinates matching each corner of the unit square, read as GL_SHORT by drawIcon
     * and drawFlag.
     */
    private static final short[] fIconSpriteShortTexCoords = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final int fThresholdIconSize = MeasuresUtils.DpToPx(15);
    private static final int fMaxIconSize = MeasuresUtils.DpToPx(40);
    private static final int fMinPadIconText = MeasuresUtils.DpToPx(0);
    /**
     * Shared by every booth; drawIcon and drawFlag point GL at these same buffers.
     */
    private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
    private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);
    private Shape mShape;
    private GEGLText mGEGLText;
    /**
     * Number of text vertices for mName, set in initName and used by fillIBOTexts as the count of
     * indices to emit.
     */
    private int mVBOTextsCount;
    private RectF mBoundingBox;
    private String mIcon;
    /**
     * -1 means no texture yet; drawIcon keeps asking the TextureManager until it returns another
     * value.
     */
    private int mIconTextureId = -1;
    private String mName;
    private MapGLSurfaceView mMapGLSurfaceView;
    /**
     * NONE means unselected; any other value makes updateColors use the hover colors.
     */
    private SelectType mSelectType;
    private boolean mHasText;
    private boolean mHasIcon;
    private Booth mBooth;
    private boolean mPinned;
    private boolean mIsVisit;
    private boolean mIsHighlight;
    /**
     * Packed ARGB ints; fillSlicedBuffer unpacks them into r, g, b, a floats.
     */
    private int mCurrentFillColor;
    private int mCurrentStrokeColor;
    private int mCurrentTextColor;
    private boolean mFromColorPlan;
    /**
     * Ids compared with each location's target entity id to decide whether the category color
     * applies.
     */
    private String[] mLnsIdListFromColorPlan;
    private int mCategoryColor;
    /**
     * The text and icon matrices each have a variant rotated 180 degrees about its own center,
     * chosen when the map is drawn rotated.
     */
    private float[] mTextMatrix;
    private float[] mTextMatrixRotated;
    private float[] mIconMatrix;
    private float[] mIconMatrixRotated;
    /**
     * Set by setBooth; updateMatrices only recomputes while it is true.
     */
    private boolean mMatrixDirty;

    /**
     * Views into the shared buffers at this booth's region, kept so colors can be rewritten later
     * without refilling the whole buffer.
     */
    private FloatBuffer mSlicedTextBuffer;
    private FloatBuffer mSlicedRotatedTextBuffer;
    private FloatBuffer mSlicedBuffer;

    /**
     * The booth may be null, in which case no shape, text or icon state is derived until setBooth
     * is called.
     */
    public GLBooth(MapGLSurfaceView mapGLSurfaceView, Booth booth, boolean fromcolorplan, String[] lnsidlistfromcolorplan, int categorycolor) {
        super();
        mMapGLSurfaceView = mapGLSurfaceView;
        mSelectType = SelectType.NONE;
        mPinned = false;
        mFromColorPlan = fromcolorplan;
        mLnsIdListFromColorPlan = lnsidlistfromcolorplan;
        mCategoryColor = categorycolor;

        if (booth != null) {
            setBooth(booth);
        }
    }

    /**
     * Fits the icon and the text into the bounding box. Both are placed on top of the extruded
     * booth at wall height.
     */
    private void updateMatrices() {
        //Fit the icon and the name inside the bounding box, plus their 180 degrees rotated variants
        if (mMatrixDirty) {
            mMatrixDirty = false;

            // Text width assumes a fixed width per character: length times mCharWidth.
            GLText glText = mMapGLSurfaceView.getGLText();
            float cW = glText.mCharWidth;
            float cH = mHasText ? glText.mCharHeight : 0;
            float textW = mHasText ? mName.length() * cW : 0;
            // Copied so that shrinking the area for the icon leaves mBoundingBox untouched.
            RectF area = new RectF(mBoundingBox);
            float areaW = area.width();
            float areaH = area.height();

            if (mTextMatrix == null) {
                mTextMatrix = new float[16];
            }
            Matrix.setIdentityM(mTextMatrix, 0);
            Matrix.translateM(mTextMatrix, 0, area.left, area.top, mMapGLSurfaceView.getWallHeight());

            if (mHasIcon) {
                // Cloned before the text is shifted, so the icon starts at the same box corner.
                mIconMatrix = mTextMatrix.clone();
                float len;
                // The icon takes a square of side len at the start of the longer side. Example: a
                // 100x40 box gives len = min(40, 50) = 40, the icon sits on the left with vertical
                // offset (40-40)/2 = 0, and the text keeps a 60x40 area.
                if (areaW > areaH) {
                    len = Math.min(areaH, areaW / 2f);
                    Matrix.translateM(mTextMatrix, 0, len, 0, 0);
                    Matrix.translateM(mIconMatrix, 0, 0, (areaH - len) / 2f, 0);
                    area.left += len;
                    areaW -= len;
                } else {
                    len = Math.min(areaH / 2f, areaW);
                    Matrix.translateM(mTextMatrix, 0, 0, len, 0);
                    Matrix.translateM(mIconMatrix, 0, (areaW - len) / 2f, 0, 0);
                    area.top += len;
                    areaH -= len;
                }

                // Cloned before scaling, so the rotation pivot len/2 is in world units: move to
                // the icon center, turn 180 degrees about z, move back.
                mIconMatrixRotated = mIconMatrix.clone();
                Matrix.translateM(mIconMatrixRotated, 0, len / 2f, len / 2f, 0);
                Matrix.rotateM(mIconMatrixRotated, 0, 180, 0, 0, 1);
                Matrix.translateM(mIconMatrixRotated, 0, -len / 2f, -len / 2f, 0);

                // Scales the unit sprite to a len by len square.
                Matrix.scaleM(mIconMatrix, 0, len, len, 1);
                Matrix.scaleM(mIconMatrixRotated, 0, len, len, 1);
            }

            // Uniform scale keeps the glyph aspect ratio; the tighter axis wins. Example: a 60x40
            // area with textW 120 and cH 20 gives min(0.5, 2) = 0.5.
            float xyScale = Math.min(areaW / textW, areaH / cH);
            Matrix.scaleM(mTextMatrix, 0, xyScale, xyScale, 1);
            // This translation comes after the scale, so the leftover space is divided by xyScale
            // to center in text units. With the numbers above: x (120-120)/2 = 0 and y (80-20)/2 =
            // 30, which is 15 world units.
            Matrix.translateM(mTextMatrix, 0, (areaW / xyScale - textW) / 2f, (areaH / xyScale - cH) / 2f, 0);

            // Rotated about the text's own center so the label stays in place but reads upside
            // down.
            mTextMatrixRotated = mTextMatrix.clone();
            Matrix.translateM(mTextMatrixRotated, 0, textW / 2f, cH / 2f, 0);
            Matrix.rotateM(mTextMatrixRotated, 0, 180, 0, 0, 1);
            Matrix.translateM(mTextMatrixRotated, 0, -textW / 2f, -cH / 2f, 0);
        }
    }

    /**
     * Sets up the textured-sprite state that drawIcon and drawFlag rely on; they only set pointers
     * and bind textures, so callers bracket them with this and endDrawIcon.
     */
    public static void startDrawIcon() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    /**
     * Undoes the client states and texturing that startDrawIcon enabled.
     */
    public static void endDrawIcon() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
    }

    /**
     * Loads the icon texture lazily on first draw. If loading returns -1, it requests another
     * frame so the load is tried again.
     */
    public void drawIcon(TextureManager textureManager, boolean rotatedMap) {
        if (mHasIcon) {
            if (mIconTextureId == -1) {
                mIconTextureId = textureManager.loadTexture(1, mIcon, true);
            }
            if (mIconTextureId != -1) {
                updateMatrices();

                //Draw
                GLES11.glPushMatrix();
                // The rotated variant keeps the icon upright when the map is shown turned 180
                // degrees.
                GLES11.glMultMatrixf(rotatedMap ? mIconMatrixRotated : mIconMatrix, 0);
                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, mIconTextureId);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
                // Four strip vertices make two triangles covering the scaled unit square.
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            } else {
                mMapGLSurfaceView.setDrawDirty();
            }
        }
    }


    /**
     * Compares by identity, so passing the same Booth object again does nothing. initColors runs
     * before initName because the GEGLText is built with mCurrentTextColor.
     */
    public void setBooth(Booth booth) {
        if (this.mBooth != booth) {
            this.mBooth = booth;
            initColors();
            initIcon();
            initName();
            initPoints();
            mBoundingBox = mBooth.getBoundingBox();
            // Without a bounding box, updateMatrices has nothing to fit into, so text and icon are
            // both switched off.
            if (mBoundingBox == null) {
                mHasText = mHasIcon = false;
            }
            mMatrixDirty = true;
        }
    }

    /**
     * The stored triangulation flag has three states. FALSE skips building a shape. TRUE reuses
     * the stored indices. null triangulates once and persists the outcome on the Booth.
     */
    private void initPoints() {
        if (!Boolean.FALSE.equals(mBooth.getIsTriangulateSuccess())) {
            mShape = new Shape();
            mShape.init(mBooth.getShapeValues(), mBooth.getIboValues());
            if (mBooth.getIsTriangulateSuccess() == null) {
                mBooth.setIsTriangulateSuccess(mShape.isTriangulateSuccess());
                if (mShape.isTriangulateSuccess()) {
                    // Indices are cached as one string joined with the U+001E separator; the next
                    // init receives them back through getIboValues.
                    mBooth.setIboValues(StringUtils.join(mShape.getIBO(), '\u001e'));
                } else {
                    Timber.e("Impossible to triangulate booth %s", mBooth.getLink());
                }
                mBooth.update();
            }
        }
    }

    /**
     * The padding spaces add two characters to the measured width, leaving a margin when the text
     * is fitted in updateMatrices.
     */
    private void initName() {
        if (!TextUtils.isEmpty(mBooth.getName())) {
            mName = " " + mBooth.getName() + " ";
            mGEGLText = new GEGLText(mMapGLSurfaceView.getGLText(), mName, mCurrentTextColor);
            mTextMatrix = new float[16];
            mHasText = true;
        } else {
            mHasText = false;
        }
        if (mHasText) {
            mVBOTextsCount = GEGLText.verticesCountForText(mName);
        }
    }

    private void initColors() {
        updateFavorite(false);
    }

    /**
     * A favorite visit wins and stops the scan. A highlighted entity only sets mIsHighlight and
     * scanning continues, since a later one may be a favorite. Locations without a target are
     * skipped.
     */
    public void updateFavorite(boolean refresh) {
        mIsVisit = false;
        mIsHighlight = false;

        for (MapLocation mappingLns : mBooth.getLnsLocationsList()) {
            LnsEntity targetLns = mappingLns.getTargetLns();
            if (targetLns == null) {
                continue;
            }
            targetLns.refresh();
            MvLns visit = targetLns.getSingleVisit();
            if (visit != null && BooleanUtils.isTrue(visit.getFavorite())) {
                mIsVisit = true;
                break;
            } else if (BooleanUtils.isTrue(targetLns.getHighlighted())) {
                mIsHighlight = true;
            }
        }

        updateColors();

        // With refresh, the polygon vertex colors are rewritten in this booth's buffer slice.
        if (refresh) {
            fillSlicedBuffer();
        }
    }

    /**
     * Only acts after fillVBOTexts has created the slices and matrices; before that it does
     * nothing.
     */
    private void updateTextColor() {
        if (mGEGLText != null && mSlicedTextBuffer != null && mTextMatrix != null && mSlicedRotatedTextBuffer != null && mTextMatrixRotated != null) {
            mGEGLText.fillVBO(mSlicedTextBuffer, mTextMatrix, mCurrentTextColor);
            mGEGLText.fillVBO(mSlicedRotatedTextBuffer, mTextMatrixRotated, mCurrentTextColor);
        }
    }

    /**
     * Priority is selection, then favorite, then highlight, then color plan, then the booth's own
     * colors with a global fallback for each missing one.
     */
    public void updateColors() {
        if (mSelectType != SelectType.NONE) {
            mCurrentFillColor = mMapGLSurfaceView.getHoverColorFill();
            mCurrentStrokeColor = mMapGLSurfaceView.getHoverColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getHoverColorText();
        } else if (mIsVisit) {
            mCurrentFillColor = mMapGLSurfaceView.getFavoriteColorFill();
            mCurrentStrokeColor = mMapGLSurfaceView.getFavoriteColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getFavoriteColorText();
        } else if (mIsHighlight) {
            mCurrentFillColor = mMapGLSurfaceView.getHighlightColorFill();
            mCurrentStrokeColor = mMapGLSurfaceView.getHighlightColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getHighlightColorText();
        } else if (mFromColorPlan) {
            // The booth gets the category fill when any location's target id is in the color plan
            // list; stroke and text stay global either way.
            boolean belongToCurrentCategory = false;
            for (MapLocation mapping : mBooth.getLnsLocationsList()) {
                for (String lnsId : mLnsIdListFromColorPlan) {
                    if (mapping.getTargetLns() != null && lnsId.equals(mapping.getTargetLns().getId())) {
                        belongToCurrentCategory = true;
                    }
                }
            }

            if (!belongToCurrentCategory) {
                mCurrentFillColor = mMapGLSurfaceView.getGlobalColorFill();
            } else {
                mCurrentFillColor = mCategoryColor;
            }

            mCurrentStrokeColor = mMapGLSurfaceView.getGlobalColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getGlobalColorText();
        } else {
            mCurrentFillColor = mBooth.getColorFill() != null ? mBooth.getColorFill() : mMapGLSurfaceView.getGlobalColorFill();
            mCurrentStrokeColor = mBooth.getColorStroke() != null ? mBooth.getColorStroke() : mMapGLSurfaceView.getGlobalColorStroke();
            mCurrentTextColor = mBooth.getColorText() != null ? mBooth.getColorText() : mMapGLSurfaceView.getGlobalColorText();
        }
    }

    /**
     * Chooses which target entity's icon to show. A favorite visit or a principal entity wins at
     * once and ends the scan. A highlighted entity sets findHightlight, after which plain entities
     * can no longer overwrite it, though a later highlighted one still can. Otherwise the last
     * plain entity seen wins. Example: [plain A, highlighted B, plain C] gives B; [plain A, plain
     * C] gives C. Entities with an empty icon are ignored.
     */
    private void initIcon() {
        mHasIcon = false;
        boolean findHightlight = false;

        for (MapLocation mappingLns : mBooth.getLnsLocationsList()) {
            LnsEntity targetLns = mappingLns.getTargetLns();
            if (targetLns != null && !TextUtils.isEmpty(targetLns.getIcon())) {
                if (targetLns.getSingleVisit() != null && BooleanUtils.isTrue(targetLns.getSingleVisit().getFavorite())) {
                    mIcon = targetLns.getIcon();
                    mHasIcon = true;
                    break;
                } else if (BooleanUtils.falseIfNull(targetLns.getPrincipal())) {
                    mIcon = targetLns.getIcon();
                    mHasIcon = true;
                    break;
                } else if (BooleanUtils.isTrue(targetLns.getHighlighted())) {
                    mIcon = targetLns.getIcon();
                    mHasIcon = true;
                    findHightlight = true;
                } else if (!findHightlight) {
                    mIcon = targetLns.getIcon();
                    mHasIcon = true;
                }
            }
        }

        if (mHasIcon) {
            mIconMatrix = new float[16];
        }
    }

    public Booth getBooth() {
        return mBooth;
    }

    /**
     * Each vertex takes 11 floats: x, y, z, then fill r, g, b, a, then stroke r, g, b, a. Position
     * is reset to 0 so repeated calls overwrite the same region.
     */
    private void fillSlicedBuffer() {
        if (mSlicedBuffer != null && mShape != null && mShape.isTriangulateSuccess()) {
            mSlicedBuffer.position(0);
            //Generate upper Points
            for (PointF point : mShape.getPoints()) {
                mSlicedBuffer.put(point.x);
                mSlicedBuffer.put(point.y);
                mSlicedBuffer.put(mMapGLSurfaceView.getWallHeight());
                // Channels come out of ARGB order. Example: 0x80FF0000 gives r 1, g 0, b 0, a
                // 128/255, about 0.502.
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 16) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 8) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 0) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 24) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 16) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 8) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 0) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 24) & 0xFF)) / 255.0f);
            }

            //Generate bottom Points
            for (PointF point : mShape.getPoints()) {
                mSlicedBuffer.put(point.x);
                mSlicedBuffer.put(point.y);
                mSlicedBuffer.put(0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 16) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 8) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 0) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentFillColor >> 24) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 16) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 8) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 0) & 0xFF)) / 255.0f);
                mSlicedBuffer.put(((float) ((mCurrentStrokeColor >> 24) & 0xFF)) / 255.0f);
            }
        }
    }

    /**
     * The slice starts at the shared buffer's current position. Afterwards the parent is advanced
     * by what was written, so the next booth writes after it. With no triangulated shape nothing
     * is written and the position stays.
     */
    public void fillVerticesBuffer(FloatBuffer buffer) {
        mSlicedBuffer = buffer.slice();
        fillSlicedBuffer();
        buffer.position(buffer.position() + mSlicedBuffer.position());
    }

    /**
     * Shape indices are local and start at 0; offset is the index of this booth's first vertex in
     * the shared vertex buffer.
     */
    public void fillIBO(ShortBuffer buffer, int offset) {
        if (mShape != null && mShape.isTriangulateSuccess()) {
            //Shift the shape's triangle indices by the vertices offset
            for (int indice : mShape.getIBO()) {
                buffer.put((short) (indice + offset));
            }
        }
    }

    /**
     * Emits a triangle strip alternating top vertex i and bottom vertex i + nbPoints, then repeats
     * the first pair to close the ring. Example: nbPoints 4, offset 10 gives
     * 10,14,11,15,12,16,13,17,10,14.
     */
    public void fillIBOWalls(ShortBuffer buffer, boolean firstPolygon, int offset) {
        if (mShape != null && mShape.isTriangulateSuccess()) {
            int nbPoints = mShape.getPointsCount();
            if (firstPolygon) {
                for (int indice = offset; indice < nbPoints + offset; indice++) {
                    buffer.put((short) indice);
                    buffer.put((short) (indice + nbPoints));
                }
                buffer.put((short) offset);
                buffer.put((short) (nbPoints + offset));
            } else if (buffer.position() > 0) { //Fill with last vertice for degenerates triangle
                short firstVBOIndex = buffer.get(buffer.position() - 1);
                buffer.put(firstVBOIndex);

                int lastIBOIndex = buffer.position();
                buffer.position(lastIBOIndex + 1);
                for (int indice = offset; indice < nbPoints + offset; indice++) {
                    buffer.put((short) indice);
                    buffer.put((short) (indice + nbPoints));
                }
                buffer.put((short) offset);
                buffer.put((short) (nbPoints + offset));
                buffer.put(lastIBOIndex, buffer.get(lastIBOIndex + 1));
            }
        }
    }

    /**
     * Emits line pairs (i, j), where j is the previous point and wraps from 0 to nbPoints-1,
     * closing the outline. Example: 3 points give (0,2), (1,0), (2,1) plus offset. Only top-ring
     * vertices are used, so borders sit at wall height.
     */
    public void fillIBOBorders(ShortBuffer buffer, int offset) {
        if (mShape != null && mShape.isTriangulateSuccess()) {
            int nbPoints = mShape.getPointsCount();
            //Border Connectors
            for (int i = 0, j = nbPoints - 1; i < nbPoints; j = i++) {
                buffer.put((short) (i + offset));
                buffer.put((short) (j + offset));
            }
        }
    }


    /**
     * Matrices are updated first because fillVBO places glyphs with them. mGEGLText must exist, so
     * this applies only to booths where hasName() is true. Both buffers advance by what was
     * written into their slices.
     */
    public void fillVBOTexts(FloatBuffer buffer, FloatBuffer rotatedTextsBuffer) {
        updateMatrices();
        mSlicedTextBuffer = buffer.slice();
        mSlicedRotatedTextBuffer = rotatedTextsBuffer.slice();
        mGEGLText.fillVBO(mSlicedTextBuffer, mTextMatrix);
        mGEGLText.fillVBO(mSlicedRotatedTextBuffer, mTextMatrixRotated);
        buffer.position(buffer.position() + mSlicedTextBuffer.position());
        rotatedTextsBuffer.position(rotatedTextsBuffer.position() + mSlicedRotatedTextBuffer.position());
    }

    /**
     * Texts are chained into one strip with the same degenerate-triangle linking as fillIBOWalls.
     * Example: previous last index 7, start 8, count 4 gives 7,7,8,8,9,10,11. The non-first path
     * reads the index before the current position, so an earlier text must already be in the
     * buffer.
     */
    public void fillIBOTexts(ShortBuffer buffer, boolean firstText, int startIboTexts) {
        if (firstText) {
            for (int indice = startIboTexts; indice < mVBOTextsCount + startIboTexts; indice++) {
                buffer.put((short) indice);
            }
        } else {
            //Repeat the last index and the next first one to link texts with degenerate triangles
            short firstIBOIndex = buffer.get(buffer.position() - 1);
            buffer.put(firstIBOIndex);

            int lastIBOIndex = buffer.position();
            buffer.position(lastIBOIndex + 1);
            for (int indice = startIboTexts; indice < mVBOTextsCount + startIboTexts; indice++) {
                buffer.put((short) indice);
            }
            buffer.put(lastIBOIndex, buffer.get(lastIBOIndex + 1));
        }
    }

    public boolean isTriangulateSuccess() {
        return mShape != null && mShape.isTriangulateSuccess();
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    /**
     * Returns null when there is no booth or no map location. Otherwise it returns the distinct
     * plans other than mapId, in order of first appearance, with duplicates detected by equals.
     */
    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String mapId) {
        List<Plan> returnPlans = null;

        if (mBooth != null) {
            List<MapLocation> mapLnsLocations = mBooth.getMapsLocationsList();
            if (!CollectionsUtils.isEmpty(mapLnsLocations)) {
                returnPlans = new ArrayList<>();
                for (MapLocation mapping : mapLnsLocations) {
                    Plan targetMap = mapping.getTargetMap();
                    if (!targetMap.getId().equals(mapId) && !returnPlans.contains(targetMap)) {
                        returnPlans.add(targetMap);
                    }
                }
            }
        }

        return returnPlans;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.BOOTH;
    }

    /**
     * Duplicate and missing targets are skipped. The principal entity is put first and the rest
     * are sorted by name, ignoring case. If several are principal, only the last one seen is kept.
     */
    @Override
    public List<LnsEntity> getLnsList() {
        List<LnsEntity> lnsList = null;

        if (mBooth != null) {
            List<MapLocation> lnsMappings = mBooth.getLnsLocationsList();
            if (lnsMappings != null) {
                lnsList = new ArrayList<>();
                LnsEntity principalLns = null;
                for (MapLocation mapping : lnsMappings) {
                    LnsEntity targetLns = mapping.getTargetLns();
                    if (targetLns == null || lnsList.contains(targetLns)) {
                        continue;
                    }
                    if (BooleanUtils.falseIfNull(targetLns.getPrincipal())) {
                        principalLns = targetLns;
                    } else {
                        lnsList.add(targetLns);
                    }
                }
                Collections.sort(lnsList, new Comparator<LnsEntity>() {
                    public int compare(final LnsEntity poiA, final LnsEntity poiB) {
                        return poiA.getName().compareToIgnoreCase(poiB.getName());
                    }
                });
                if (principalLns != null) {
                    lnsList.add(0, principalLns);
                }
            }
        }

        return lnsList;
    }

    /**
     * Returns the first principal entity's name, else the booth name. Returns null when there is
     * no booth or no location list.
     */
    @Override
    public String getPrincipalLnsName() {
        if (mBooth != null) {
            List<MapLocation> lnsMappings = mBooth.getLnsLocationsList();
            if (lnsMappings != null) {
                for (MapLocation mapping : lnsMappings) {
                    LnsEntity targetLns = mapping.getTargetLns();
                    if (targetLns != null && BooleanUtils.falseIfNull(targetLns.getPrincipal())) {
                        return targetLns.getName();
                    }
                }
                return getName();
            }
        }

        return null;
    }

    /**
     * Falls back from the bounding-box center to the shape center, then to 0.
     */
    @Override
    public float getX() {
        return mBoundingBox != null
                ? mBoundingBox.centerX()
                : mShape != null
                ? mShape.centerX()
                : 0;
    }

    @Override
    public float getY() {
        return mBoundingBox != null
                ? mBoundingBox.centerY()
                : mShape != null
                ? mShape.centerY()
                : 0;
    }

    @Override
    public SelectType getSelectType() {
        return this.mSelectType;
    }

    /**
     * Order matters: colors are chosen first, then written into the polygon vertices and text
     * vertices, then a redraw is requested. An unchanged type does nothing.
     */
    @Override
    public void setSelectType(SelectType selectType) {
        if (selectType != this.mSelectType) {
            this.mSelectType = selectType;
            updateColors();
            fillSlicedBuffer();
            updateTextColor();
            mMapGLSurfaceView.setDrawDirty();
        }
    }

    @Override
    public String getName() {
        return mBooth != null ? mBooth.getName() : null;
    }

    @Override
    public String getMapId() {
        return mBooth != null ? mBooth.getMapId() : null;
    }

    @Override
    public Long getRefId() {
        return mBooth.getId();
    }

    @Override
    public boolean contains(PointF worldPoint) {
        // Hit test against the polygon; false when there is no shape.
        return mShape != null && mShape.contains(worldPoint.x, worldPoint.y);
    }

    /**
     * Draws a marker for the route role; NONE and any other type return without drawing. The
     * tap-box center at wall height goes through the view's matrix, then the current matrix is
     * reset to identity. The flag is thus a fixed fPOISize square centered on that point,
     * unaffected by the map transform. If the texture isn't ready, another frame is requested.
     */
    @Override
    public void drawFlag(TextureManager textureManager, boolean rotatedMap) {
        if (mShape != null) {
            int textureId = -1;
            switch (mSelectType) {
                case START:
                    textureId = textureManager.loadTexture(GLPOI.fPOISize, "ic_greenflag.png", true);
                    break;
                case DESTINATION:
                    textureId = textureManager.loadTexture(GLPOI.fPOISize, "ic_redflag.png", true);
                    break;
                case NEXT:
                    textureId = textureManager.loadTexture(GLPOI.fPOISize, "ic_feet.png", true);
                    break;
                case PREVIOUS:
                    textureId = textureManager.loadTexture(GLPOI.fPOISize, "ic_feet_invert.png", true);
                    break;
                default:
                    return;
            }

            if (textureId != -1) {
                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);

                RectF rectF = mShape.getTapBox();
                float[] matrix = mMapGLSurfaceView.getTempMatrix3dTo2d();
                float[] center = MathUtils.matrix4MultiplyAndProjectVector3(matrix, new float[]{(rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) / 2, mMapGLSurfaceView.getWallHeight()});
                GLES11.glPushMatrix();
                GLES11.glLoadIdentity();
                GLES11.glTranslatef(center[0] - GLPOI.fPOISize / 2, center[1] - GLPOI.fPOISize / 2, center[2]);
                GLES11.glScalef(GLPOI.fPOISize, GLPOI.fPOISize, 1);
                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            } else {
                mMapGLSurfaceView.setDrawDirty();
            }
        }

    }

    public PointF[] getPoints() {
        return mShape == null ? null : mShape.getPoints();
    }

    public int getNbPoints() {
        return mShape == null ? 0 : mShape.getPointsCount();
    }

    public int getIBOBordersCount() {
        return mShape == null ? 0 : mShape.getIBOBordersCount();
    }

    public int getIBOWallsCount() {
        return mShape == null ? 0 : mShape.getIBOWallsCount();
    }

    /**
     * These size getters return 0 without a shape, so such booths add nothing when the view sizes
     * its shared buffers.
     */
    public int getVBOCount() {
        return mShape == null ? 0 : mShape.getVBOCount();
    }

    public int getIBOCount() {
        return mShape == null ? 0 : mShape.getIBOCount();
    }

    public int getVBOTextsCount() {
        return mVBOTextsCount;
    }

    public boolean hasName() {
        return mHasText;
    }

    public RectF getTapBox() {
        return mShape == null ? null : mShape.getTapBox();
    }
}
