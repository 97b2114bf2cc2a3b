package com.alsadex.modules.map.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.sforl.R;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.StringUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Screen-facing label drawn at a projected world point. Ordering compares projected depth and then
 * y, so sorting decides which bubble draws over another.
 */
public class GLBubble implements Comparable<GLBubble> {

	private MapGLSurfaceView	mSurfaceView;

	private float				mX;
	private float				mY;
	private float				mZ;
	private float				mBubbleWidth;
	private float				mBubbleHeight;
	private float				mBitmapWidth;
	private float				mBitmapHeight;

	private TextureManager		mTextureManager;
	private String				mText;
	private int					mTextureId			= -1;

	/**
	 * Unit quad in triangle-strip order. draw scales it to the bitmap size in pixels.
	 */
	private static final float[]	fIconSpriteVertices	= new float[] {
		// X, Y
		0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, };

	private static final short[]	fIconSpriteShortTexCoords	= new short[] {
		// U, V
		0, 0, 1, 0, 0, 1, 1, 1, };
	private static FloatBuffer		sIconSpriteBuffer			= GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
	private static ShortBuffer		sIconSpriteShortTexCoordsBuffer	= GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);

	/**
	 * Creates a bubble at the given world position and uploads its texture
	 * @param pSurfaceView
	 * @param pContext
	 * @param pText
	 * @param pTextureManager
	 * @param pX 
	 * @param pY 
	 * @param pZ 
	 */
	public GLBubble(MapGLSurfaceView pSurfaceView, Context pContext, String pText, TextureManager pTextureManager, float pX, float pY, float pZ) {
		mX = pX;
		mY = pY;
		mZ = pZ;

		mSurfaceView = pSurfaceView;
		mTextureManager = pTextureManager;

		// Ellipsize each line of the text for the textview
		final String[] lLines = pText.split("\n");
		final StringBuilder lBuilder = new StringBuilder();
		final int lMaxChar = Application.getInstance().getResources().getInteger(R.integer.map_max_char_bubble);
		for (final String lline : lLines) {
			lBuilder.append(StringUtils.ellipsize(lline, lMaxChar)).append('\n');
		}
		// Removes the trailing newline added after the last line. The split always yields at least
		// one line, so the builder is never empty here.
		mText = lBuilder.deleteCharAt(lBuilder.length() - 1).toString();
		final Bitmap lBubbleBitmap = generateBubbleForTexture(pContext);
		mTextureId = mTextureManager.uploadTextureAndReturnId(lBubbleBitmap);
		// Pixels are already uploaded to GL, so the bitmap memory can be freed at once.
		lBubbleBitmap.recycle();
	}

	/**
	 * When starting to draw the bubble, you should call this. It will init some GL parameters
	 */
	public static void startDraw() {
		// Init opengl state
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}

	/**
	 * Draws the bubble with openGL
	 * When this returns, Opengl is not cleaned. You should call "stopDraw" when you have finished all your draws
	 */
	public void draw() {
		// Draws only when a texture was uploaded. Before that, the id stays at -1.
		if (-1 != mTextureId) {
			final float[] lWorldCoords = new float[] { mX, mY, mZ };
			final float[] lScreenCoords = MathUtils.matrix4MultiplyAndProjectVector3(mSurfaceView.getTempMatrix3dTo2d(), lWorldCoords);
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, mTextureId);
			GLES11.glPushMatrix();
			GLES11.glLoadIdentity();
			// Anchors the bottom-middle of the texture at the projected point, so the bubble sits
			// above the spot it marks.
			GLES11.glTranslatef(lScreenCoords[0] - mBitmapWidth / 2, lScreenCoords[1] - mBitmapHeight, lScreenCoords[2]);
			GLES11.glScalef(mBitmapWidth, mBitmapHeight, 1.0f);
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
			GLES11.glPopMatrix();
		}
	}

	/**
	 * When we have finished drawing the bubble, you should call this. It will clean up some GL parameters
	 */
	public static void stopDraw() {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
	}

	private Bitmap generateBubbleForTexture(Context pContext) {
		final TextView lTextView = (TextView) LayoutInflater.from(pContext).inflate(R.layout.textview_bubble_top, (ViewGroup) mSurfaceView.getParent(), false);
		lTextView.setText(mText);
		lTextView.measure(0, 0);
		final Bitmap lBubbleBitmap = BitmapUtils.getBitmapFromTextView(lTextView);
		// Records the visible bubble size for hit testing. The texture bitmap may have a different
		// size, and that one is used for drawing.
		mBubbleWidth = lBubbleBitmap.getWidth();
		mBubbleHeight = lBubbleBitmap.getHeight();
		final Bitmap lTextureBitmap = BitmapUtils.getBottomMiddleBitmapForTexture(lBubbleBitmap);
		mBitmapWidth = lTextureBitmap.getWidth();
		mBitmapHeight = lTextureBitmap.getHeight();
		return lTextureBitmap;
	}

	/**
	 * Bubble's listener
	 */
	private OnBubbleClickListener	mOnBubbleClickListener;

	/** Interface definition for a callback to be invoked when a bubble is clicked */
	public interface OnBubbleClickListener {
		public void onBubbleClick(GLBubble pBubble);
	}

	/** {@link OnBubbleClickListener} setter */
	public void setOnBubbleClickListener(OnBubbleClickListener pOnBubbleClickListener) {
		mOnBubbleClickListener = pOnBubbleClickListener;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}

	/**
	 * Is this bubble pressed by the user's finger ?
	 * @param pScreenPoint
	 * @return true if the point belongs to this bubble
	 */
	public boolean contains(final PointF pScreenPoint) {
		final float[] lWorldCoords = new float[] { mX, mY, mZ };
		final float[] lScreenCoords = MathUtils.matrix4MultiplyAndProjectVector3(mSurfaceView.matrix3dTo2d(), lWorldCoords);
		// Hit area is the bubble rectangle centred horizontally on the point and extending upward,
		// in screen coordinates. It uses the bubble size, not the texture size.
		final RectF lBubbleRect = new RectF(lScreenCoords[0] - mBubbleWidth / 2, lScreenCoords[1] - mBubbleHeight, lScreenCoords[0] + mBubbleWidth / 2, lScreenCoords[1]);
		return lBubbleRect.contains(pScreenPoint.x, pScreenPoint.y);
	}

	/* On click on this object */
	public void onClick() {
		if (null != mOnBubbleClickListener) {
			mOnBubbleClickListener.onBubbleClick(this);
		}
	}

	/** @see java.lang.Comparable#compareTo(java.lang.Object) */
	@Override
	public int compareTo(GLBubble pOtherBubble) {
		/* The bubble "farther" from camera should be overlapped */
		final float[] lMyWVector = { mX, mY, mZ };
		final float[] lMyScreenVector = mSurfaceView.screenVectorFromWorldVector(lMyWVector);
		final float[] lOtherWVector = { pOtherBubble.getX(), pOtherBubble.getY(), pOtherBubble.getZ() };
		final float[] lOtherScreenVector = mSurfaceView.screenVectorFromWorldVector(lOtherWVector);

		// Orders by screen z first, then by screen y
		float lDiffZ = lMyScreenVector[2] - lOtherScreenVector[2];
		if (lDiffZ < 0) {
			return -1;
		} else if (lDiffZ > 0) {
			return 1;
		} else {
			float lDiffY = lMyScreenVector[1] - lOtherScreenVector[1];
			if (lDiffY < 0) {
				return -1;
			} else if (lDiffY > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
