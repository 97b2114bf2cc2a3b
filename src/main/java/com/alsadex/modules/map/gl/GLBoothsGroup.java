package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.gltext.GEGLText;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * Packs the geometry of several GLBooths into shared direct buffers so the group draws with a few
 * glDrawElements calls. Indices are unsigned shorts, so one group must stay within 16-bit vertex
 * indices.
 */
public class GLBoothsGroup {

	private FloatBuffer	mVBO;
	private ShortBuffer	mIBO;
	private ShortBuffer	mIBOWalls;
	private ShortBuffer	mIBOBorders;
	private int			mIBOCount;
	private int			mIBOWallsCount;
	private int			mIBOBordersCount;

	private FloatBuffer	mVBOTexts;
	private FloatBuffer	mVBOTextsRotated;
	private ShortBuffer	mIBOTexts;
	private int			mVBOTextsCount;
	private int			mIBOTextsCount;

	/**
	 * Build vertex and index buffer for our booths.
	 * @param pBooths : a list of GLBooth to be draw in the same dlist
	 */
	public void setBooths(List<GLBooth> pBooths) {
		mIBOCount = 0;
		mIBOWallsCount = 0;
		mIBOBordersCount = 0;
		mIBOTextsCount = 0;
		mVBOTextsCount = 0;
		int lVBOCount = 0;
		// First pass only sizes the buffers. The fill index count is summed for every booth, but
		// vertex, wall, border and text counts only for booths that triangulated.
		for (GLBooth lBooth : pBooths) {
			mIBOCount += lBooth.getIBOCount();
			if (lBooth.isTriangulateSuccess()) {
				lVBOCount += lBooth.getNbPoints();
				if (0 != mIBOWallsCount) {
					// There will be 2 degenerated triangles between walls so we add the last triangle
					// of previous walls
					mIBOWallsCount += lBooth.getIBOWallsCount() + 2;
				} else {
					mIBOWallsCount += lBooth.getIBOWallsCount();
				}
				mIBOBordersCount += lBooth.getIBOBordersCount();
				mVBOTextsCount += lBooth.getVBOTextsCount();
				if (0 != mIBOTextsCount) {
					// There will be 2 degenerated triangles between texts rectangles so we add the last triangle
					// of previous text
					mIBOTextsCount += lBooth.getVBOTextsCount() + 2;
				} else {
					mIBOTextsCount += lBooth.getVBOTextsCount();
				}
			}
		}
		if (0 != lVBOCount) {
			// Each point gives two vertices, and indices are GL_UNSIGNED_SHORT, so 32768 points or
			// more is rejected. For example, 40000 points make 80000 vertices, which no short
			// index can reach.
			if (lVBOCount * 2 > 65536) {
				throw new IllegalArgumentException("Error: One glBoothsGroup can only have less than 65536 points");
			}

			// Bytes = points * 2 vertices * 4 bytes per float * 11 floats. For example, 100 points
			// give 100*2*4*11 = 8800 bytes. That is a 44-byte stride, the value passed to the
			// pointer calls in draw.
			ByteBuffer lVertexByteBuffer = ByteBuffer.allocateDirect(lVBOCount * 2 * 32 / 8 * (3 + 4 + 4));// 3 pos, 4 color, 4 bordercolor
			// Native byte order is needed so GL reads the floats and shorts as the CPU wrote them.
			lVertexByteBuffer.order(ByteOrder.nativeOrder());
			mVBO = lVertexByteBuffer.asFloatBuffer();
			ByteBuffer lIndexByteBuffer = ByteBuffer.allocateDirect(mIBOCount * 16 / 8);
			lIndexByteBuffer.order(ByteOrder.nativeOrder());
			mIBO = lIndexByteBuffer.asShortBuffer();
			ByteBuffer lIndexWallsByteBuffer = ByteBuffer.allocateDirect(mIBOWallsCount * 16 / 8);
			lIndexWallsByteBuffer.order(ByteOrder.nativeOrder());
			mIBOWalls = lIndexWallsByteBuffer.asShortBuffer();
			// Sized at two indices per border entry, because borders are drawn as GL_LINES pairs.
			ByteBuffer lIndexBordersByteBuffer = ByteBuffer.allocateDirect(mIBOBordersCount * 2 * 16 / 8);
			lIndexBordersByteBuffer.order(ByteOrder.nativeOrder());
			mIBOBorders = lIndexBordersByteBuffer.asShortBuffer();

			mVBO.position(0);
			mIBO.position(0);
			mIBOWalls.position(0);
			mIBOBorders.position(0);
			// Running vertex offset, so each booth's indices point at its own slice of the shared
			// vertex buffer.
			int lCurrentIBOCount = 0;
			boolean lIsFirst = true;
			for (GLBooth lBooth : pBooths) {
				if (lBooth.isTriangulateSuccess()) {
					lBooth.fillVerticesBuffer(mVBO);
					lBooth.fillIBO(mIBO, lCurrentIBOCount);
					lBooth.fillIBOWalls(mIBOWalls, lIsFirst, lCurrentIBOCount);
					lBooth.fillIBOBorders(mIBOBorders, lCurrentIBOCount);
					// Advances by the booth's vertex count, which must match what
					// fillVerticesBuffer wrote, or later booths index the wrong vertices.
					lCurrentIBOCount += lBooth.getVBOCount();
					// After the first filled booth this is false, so later wall strips start with
					// the degenerate join.
					lIsFirst = lIsFirst ? false : lIsFirst;
				}
			}
			// Text buffers are built only when some booth has text, so mVBOTexts and mIBOTexts
			// stay null otherwise and draw skips them.
			if (0 < mVBOTextsCount && 0 < mIBOTextsCount) {
				// Four vertices per text rectangle with 9 floats each (36-byte stride). The
				// rotated copy has the same layout, so the same pointer offsets serve both.
				ByteBuffer lVertexTextsCommonByteBuffer = ByteBuffer.allocateDirect(mVBOTextsCount * 4 * 32 / 8 * (3 + 4 + 2));// 3 common pos, 4 common color, 2 tex
				lVertexTextsCommonByteBuffer.order(ByteOrder.nativeOrder());
				mVBOTexts = lVertexTextsCommonByteBuffer.asFloatBuffer();
				ByteBuffer lVertexTextsRotatedByteBuffer = ByteBuffer.allocateDirect(mVBOTextsCount * 4 * 32 / 8 * (3 + 4 + 2));// 3 rotated pos, 4 same color, 2 same tex
				lVertexTextsRotatedByteBuffer.order(ByteOrder.nativeOrder());
				mVBOTextsRotated = lVertexTextsRotatedByteBuffer.asFloatBuffer();
				ByteBuffer lIndexTextsByteBuffer = ByteBuffer.allocateDirect(mIBOTextsCount * 16 / 8);
				lIndexTextsByteBuffer.order(ByteOrder.nativeOrder());
				mIBOTexts = lIndexTextsByteBuffer.asShortBuffer();
				mVBOTextsRotated.position(0);
				mVBOTexts.position(0);
				mIBOTexts.position(0);
				// Text vertices live in their own buffer, so the index offset restarts at zero.
				lCurrentIBOCount = 0;
				for (GLBooth lBooth : pBooths) {
					if (lBooth.isTriangulateSuccess() && lBooth.hasName()) {
						lBooth.fillVBOTexts(mVBOTexts, mVBOTextsRotated);
						lBooth.fillIBOTexts(mIBOTexts, (0 == lCurrentIBOCount), lCurrentIBOCount);
						lCurrentIBOCount += lBooth.getVBOTextsCount();
					}
				}
			}
		}
	}

	/**
	 * When starting to draw a group of GLBooths, you should call this. It will init some GL parameters
	 */
	public static void startDraw() {
		// Init opengl state
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glFrontFace(GLES11.GL_CW);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glHint(GLES11.GL_PERSPECTIVE_CORRECTION_HINT, GLES11.GL_NICEST);

		GLES11.glLineWidth(GLBooth.fDefaultLineWith);

		GLES11.glEnable(GLES11.GL_MULTISAMPLE);
	}

	/**
	 * Draws this GLGroup in opengl.
	 * When this returns, Opengl is not cleaned. You should call "endDraw" when you have finished all your draws
	 * @param pDrawWalls Draw filled walls around this group if true
	 * @param pUseRotatedCVBO Use the CVBO with texts pointing in the right direction if true, else pointing north
	 */
	public void draw(boolean pDrawWalls, boolean pUseRotatedCVBO) {
		// Nothing is drawn until setBooths has built buffers from at least one triangulated booth.
		if (null != mVBO && null != mIBO) {
			/* Draw fills and walls */
			GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
			// Pushes filled polygons back in depth so the contour lines drawn next are not hidden
			// by z-fighting.
			GLES11.glPolygonOffset(1.0f, 1.0f);
			{
				mVBO.position(0);
				GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 44, mVBO);
				mVBO.position(3);
				GLES11.glColorPointer(4, GLES11.GL_FLOAT, 44, mVBO);

				mIBO.position(0);
				GLES11.glDrawElements(GLES11.GL_TRIANGLES, mIBOCount, GLES11.GL_UNSIGNED_SHORT, mIBO);
				if (pDrawWalls) {
					mIBOWalls.position(0);
					GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, mIBOWallsCount, GLES11.GL_UNSIGNED_SHORT, mIBOWalls);
				}
			}
			GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);

			/* Draw contours */
			{
				// Borders (contours) use the border color
				mVBO.position(7); // skip 3 position and 4 fill color floats
				GLES11.glColorPointer(4, GLES11.GL_FLOAT, 44, mVBO);
				mIBOBorders.position(0);
				GLES11.glDrawElements(GLES11.GL_LINES, mIBOBordersCount, GLES11.GL_UNSIGNED_SHORT, mIBOBorders);
			}

			if (null != mVBOTexts && null != mIBOTexts) {
				// Text uses premultiplied-alpha blending, unlike the SRC_ALPHA blending set in
				// startDraw.
				GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE_MINUS_SRC_ALPHA);
				// Since texts are planes and should be displayed over flat arena, the depth test is disabled if we draw walls
				if (pDrawWalls) {
					GLES11.glDisable(GLES11.GL_DEPTH_TEST);
				}
				FloatBuffer lToDrawVBOTexts;
				if (pUseRotatedCVBO) {
					lToDrawVBOTexts = mVBOTextsRotated;
				} else {
					lToDrawVBOTexts = mVBOTexts;
				}
				// Init texture
				GLES11.glEnable(GLES11.GL_TEXTURE_2D);
				GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
				{
					GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
					GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, GEGLText.sGLText.textureId);
					GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
					GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
					lToDrawVBOTexts.position(0);
					GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 36, lToDrawVBOTexts);
					lToDrawVBOTexts.position(3);
					GLES11.glColorPointer(4, GLES11.GL_FLOAT, 36, lToDrawVBOTexts);
					lToDrawVBOTexts.position(7);
					GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 36, lToDrawVBOTexts);

					mIBOTexts.position(0);
					GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, mIBOTextsCount, GLES11.GL_UNSIGNED_SHORT, mIBOTexts);
				}
				GLES11.glDisable(GLES11.GL_TEXTURE_2D);
				GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
				// Turns depth testing back on only when this method turned it off.
				if (pDrawWalls) {
					GLES11.glEnable(GLES11.GL_DEPTH_TEST);
				}
			}
		}
	}

	/**
	 * When we have finished drawing a group of GLBooths, you should call this. It will clean up some GL parameters
	 */
	public static void endDraw() {
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glDisable(GLES11.GL_BLEND);
	}

}
