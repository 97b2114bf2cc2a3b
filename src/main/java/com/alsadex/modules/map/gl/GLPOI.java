/*
 * Draws one point of interest as a screen-facing square icon on the map and serves as a selectable
 * item for taps and route planning. setPoi fills every field from a Poi and its MapLocation, and
 * draw, contains and the getters read that state. Drawing happens between the static startDraw and
 * stopDraw, which set and clear the shared GL state. Each frame the 3D position (x, y, wall
 * height) is projected to screen space and the sprite is placed there at a fixed pixel size. The
 * selection type picks which icon draw shows and which flag drawFlag shows.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem.ItemType;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem.SelectType;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLPOI extends GLObject implements SelectableItem{

	private MapGLSurfaceView mMapGLSurfaceView;

	/**
	 * Side of the square sprite and tap box, in pixels. It is an int, so fPOISize/2 truncates: a
	 * side of 41 gives a half of 20.
	 */
	public static final int fPOISize = MeasuresUtils.DpToPx(40);

	/**
	 * Corners of a unit square in triangle-strip order, with texture coordinates matching one to
	 * one; glScalef(fPOISize, fPOISize, 1) stretches it to full size.
	 */
	private static final float[] fSpriteVertices = {
			0, 0,   1, 0,   0, 1,   1, 1,
	};
	private static final short[] fSpriteShortTexCoords = {
			0, 0,   1, 0,   0, 1,   1, 1
	};
	/**
	 * Same placement as mMatrix but turned 180 degrees about the sprite centre.
	 */
	private float[] mMatrixRotated;

	private Poi mPoi;

	/**
	 * Map x, y and the view's wall height; draw and contains project this point to the screen.
	 */
	private float[] mPositions;

	private FloatBuffer mFloatBufferVertices;
	private ShortBuffer mShortBufferTexCoords;
	private MapLocation mLocation;

	/**
	 * Square in map coordinates around the location; contains builds its own rectangle from the
	 * projected position instead of reading this one.
	 */
	private RectF mTapRect;

	private String mNormalImage;
	private String mSelectedImage;
	private SelectType mSelectType;

	public GLPOI(MapGLSurfaceView pMapGLSurfaceView){
		mMapGLSurfaceView = pMapGLSurfaceView;
		mSelectType = SelectType.NONE;
	}

	/**
	 * Must run before draw, contains or any getter, since they all dereference mPoi or mLocation.
	 */
	public void setPoi(Poi pPoi, MapLocation pLocation){
		mPoi = pPoi;
		mLocation = pLocation;
		mNormalImage = mPoi.getIcon();
		// With no separate selected icon, selection does not change the picture.
		if(!TextUtils.isEmpty(mPoi.getIconSelected())){
			mSelectedImage = mPoi.getIconSelected();
		}else{
			mSelectedImage = mNormalImage;
		}

		mPositions = new float[]{
				mLocation.getX(),mLocation.getY(),
				mMapGLSurfaceView.getWallHeight()
		};
		mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
		mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);

		mTapRect = new RectF(
				mLocation.getX()-GLPOI.fPOISize/2, mLocation.getY()-GLPOI.fPOISize/2,
				mLocation.getX()+GLPOI.fPOISize/2, mLocation.getY()+GLPOI.fPOISize/2);

		// mMatrix moves the sprite's lower-left corner to the location minus half a side, at wall
		// height.
		Matrix.setIdentityM(mMatrix, 0);
		Matrix.translateM(mMatrix, 0, mLocation.getX()-fPOISize/2,mLocation.getY()-fPOISize/2,mMapGLSurfaceView.getWallHeight());
		// Copies the corner translation, moves to the centre, rotates about z and moves back; the
		// +wall height and -wall height steps cancel, so only the x/y pivot matters.
		mMatrixRotated = mMatrix.clone();
		Matrix.translateM(mMatrixRotated, 0, fPOISize/2,fPOISize/2,mMapGLSurfaceView.getWallHeight());
		Matrix.rotateM(mMatrixRotated, 0, 180, 0f, 0f, 1f);
		Matrix.translateM(mMatrixRotated, 0, -fPOISize/2,-fPOISize/2,-mMapGLSurfaceView.getWallHeight());
		Matrix.scaleM(mMatrix, 0, fPOISize, fPOISize, 1);
		Matrix.scaleM(mMatrixRotated, 0, fPOISize, fPOISize, 1);
	}

	/**
	 * Must precede draw or drawFlag; the texture filters apply to whatever texture is bound at
	 * this moment.
	 */
	public static void startDraw(){
		// Enable states
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);

		// Get mipmaps
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);

		// Enable blending
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GLES11.GL_BLEND);
		// The negative offset pulls the sprites towards the viewer, and depth testing is off so
		// they draw over the map.
		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
		GLES11.glPolygonOffset(-1, -1);
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}

	/**
	 * scaleForZoom is not read; the sprite keeps fPOISize pixels at every zoom.
	 */
	public void draw(TextureManager textureManager, boolean scaleForZoom){

		String textureName = null;

		// START, DESTINATION, NEXT and PREVIOUS all show the selected icon.
		if(mSelectType != SelectType.NONE){
			textureName = mSelectedImage;
		}else{
			textureName = mNormalImage;
		}

		if(textureName != null){
			int texture = textureManager.loadTexture(fPOISize, textureName, true);
			// -1 means no texture is available; the view is marked dirty and nothing is drawn this
			// frame.
			if(texture == -1){
				mMapGLSurfaceView.setDrawDirty();
			}else{
				// A POI the view reports as disabled is skipped, though its texture still loads.
				if(mMapGLSurfaceView.isPOIEnabled(mPoi)){
					GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
					GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);

					GLES11.glPushMatrix();

					// Uses the view's current 3D-to-2D matrix, so the icon follows camera moves
					// without changing mPositions.
					float[] position = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.getTempMatrix3dTo2d(), mPositions);
					// The loaded identity replaces the modelview, so the sprite is placed in
					// projected coordinates; push/pop restores the matrix for later objects.
					GLES11.glLoadIdentity();
					GLES11.glTranslatef(position[0]-fPOISize/2, position[1]-fPOISize/2, position[2]);
					GLES11.glScalef(fPOISize, fPOISize, 1);

					GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, mFloatBufferVertices);
					GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, mShortBufferTexCoords);

					GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

					GLES11.glPopMatrix();
				}
			}
		}
	}

	public static void stopDraw(boolean pEnableDepthTest){
		// Disable states
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);

		GLES11.glDisable(GLES11.GL_TEXTURE_2D);

		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		
		if(pEnableDepthTest){
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
	}

	public Poi getPoi() {
		return mPoi;
	}

	@Override
	public boolean contains(PointF pPoint) {
		// Rebuilds the tap square around the freshly projected centre. With fPOISize 40 and a
		// projection at (100, 200), points from (80, 180) to (120, 220) match.
		float[] position = MathUtils.matrix4MultiplyAndProjectVector3(
				mMapGLSurfaceView.matrix3dTo2d(), mPositions);
		RectF tapRect = new RectF(
				position[0]-GLPOI.fPOISize/2, position[1]-GLPOI.fPOISize/2,
				position[0]+GLPOI.fPOISize/2, position[1]+GLPOI.fPOISize/2);
		if(tapRect != null){
			return tapRect.contains(pPoint.x, pPoint.y);
		}
		return false;
	}

	@Override
	public String getTitle(){
		return mPoi.getName();
	}

	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public List<Plan> getPlansWithoutCurrentMapId(String pPlanIdException) {
		List<Plan> plans = null;

		if(mLocation != null){
			List<Waypoint> waypointList = mLocation.getDestinationWaypoints();
			if(waypointList != null){
				plans = new ArrayList<Plan>();
				for(Waypoint waypoint : waypointList){
					MapLocation destinationMapLocation = waypoint.getDestination();
					if(destinationMapLocation != null){
						Plan mapModel = destinationMapLocation.getMap();
						// contains relies on Plan equality to drop duplicates; a null exception id
						// keeps every map.
						if(mapModel != null && !plans.contains(mapModel)
								&& (pPlanIdException == null || !pPlanIdException.equals(destinationMapLocation.getMapId()))){
							plans.add(mapModel);
						}
					}
				}
			}
		}
		return plans;
	}
	
	@Override
	public ItemType getItemType() {
		return ItemType.POI;
	}

	@Override
	public List<LnsEntity> getLnsList() {
		return null;
	}

	@Override
	public String getPrincipalLnsName() {
		return null;
	}

	@Override
	public SelectType getSelectType() {
		return mSelectType;
	}

	@Override
	public void setSelectType(SelectType pSelectType) {
		// Marking the view dirty makes the icon switch appear on the next frame.
		mSelectType = pSelectType;
		mMapGLSurfaceView.setDrawDirty();
	}

	@Override
	public void drawFlag(TextureManager textureManager, boolean scaleForZoom) {
		String textureName = null;
		switch (mSelectType) {
		case START:
			textureName = "ic_greenflag.png";
			break;
		case DESTINATION:
			textureName = "ic_redflag.png";
			break;
		case NEXT:
			textureName = "ic_feet.png";
			break;
		case PREVIOUS:
			textureName = "ic_feet_invert.png";
			break;
		// NONE and any other type draw no flag.
		default:
			return;
		}
		int texture = textureManager.loadTexture(fPOISize, textureName, true);
		if(texture == -1){
			mMapGLSurfaceView.setDrawDirty();
		}else{

			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);

			GLES11.glPushMatrix();

			float[] position = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.getTempMatrix3dTo2d(), mPositions);
			GLES11.glLoadIdentity();
			GLES11.glTranslatef(position[0]-fPOISize/2, position[1]-fPOISize/2, position[2]);
			GLES11.glScalef(fPOISize, fPOISize, 1);

			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, mFloatBufferVertices);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, mShortBufferTexCoords);

			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

			GLES11.glPopMatrix();
		}
	}

	@Override
	public float getX() {
		return mLocation.getX();
	}

	@Override
	public float getY() {
		return mLocation.getY();
	}

	@Override
	public String getName() {
		return mPoi.getName();
	}

	@Override
	public String getMapId() {
		return mLocation.getMapId();
	}

	@Override
	public String getRefId() {
		return mLocation.getId();
	}
}
