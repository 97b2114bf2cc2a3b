/*
 * Turns a pathfinding route into a textured ribbon and draws it with a scrolling texture. setPath
 * runs the node list twice: first to total the segment lengths, then to build an interleaved
 * vertex array (x, y, s, t) with two triangles per segment. draw offsets by the origin and divides
 * by the scale, then shifts the texture matrix by a shared counter that startDraw advances on each
 * call, which makes the texture move along the route. computePath only records the list and its
 * length. The length and the counter are static, so every instance shares them.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Point;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class GLPath extends GLObject {

	/**
	 * Half the ribbon width in pixels, before the scale is applied.
	 */
	private static float fPfSize = MeasuresUtils.DpToPx(3);

	private ArrayList<PFNode> mPath;
	private float mOriginX;
	private float mOriginY;

	private float mScale;
	private short[] mIndices;
	private float[] mVertices;

	private FloatBuffer mFloatBuffer;
	private ShortBuffer mIndicesBuffer;
	private MapGLSurfaceView mMapGLSurfaceView;
	/**
	 * Shared texture scroll offset; it grows by 0.05 on each startDraw call and is never reset.
	 */
	private static float fTranslation = 0;

	/**
	 * Static, so the last setPath or computePath on any instance decides getPathLength.
	 */
	private static float mPathLength ;
	
	public GLPath(MapGLSurfaceView pMapGLSurfaceView, float pOriginX, float pOriginY, float pScale){
		mMapGLSurfaceView = pMapGLSurfaceView;
		mOriginX = pOriginX;
		mOriginY = pOriginY;
		mScale = pScale;
	}

	/**
	 * Does nothing if given the same list object as before. The sizes assume at least one node; a
	 * single node gives empty arrays.
	 */
	public void setPath(ArrayList<PFNode> pPath){
		if(pPath != mPath){
			// Multiplied by mScale because draw later scales by 1/mScale, leaving the ribbon
			// fPfSize wide on the map.
			float width = fPfSize*mScale;

			mPath = pPath;

			int i = 0;
			int j = 0;

			int nbPoint = mPath.size();

			// Per segment: 6 indices and 16 floats (4 vertices of 4 floats each).
			mIndices = new short[6*(nbPoint-1)];
			mVertices = new float[16*(nbPoint-1)];

			short[] indices = mIndices;
			float[] vertices = mVertices;

			Point currPoint = null;
			Point prevPoint = null;
			boolean firstTime = true;

			float[] normal = new float[2];
			for (PFNode currNode : mPath) {
				if(firstTime){
					prevPoint = currNode.position;
					mPathLength = 0;
					firstTime = false;
				}else{
					currPoint = currNode.position;

					// A perpendicular of the segment whose length equals the segment length, so
					// its magnitude is added to the total.
					normal[0] = prevPoint.y - currPoint.y;
					normal[1] = currPoint.x - prevPoint.x;

					mPathLength += (float)Math.sqrt((normal[0]*normal[0])+(normal[1]*normal[1]));

					prevPoint = currPoint;
				}
			}

			// Each segment becomes a quad of four vertices (x, y, u, v) drawn as two triangles
			prevPoint = null;
			currPoint = null;
			firstTime = true;
			for (PFNode currNode : mPath) {
				if(firstTime){
					prevPoint = currNode.position;
					firstTime = false;
				}else{
					currPoint = currNode.position;

					normal[0] = prevPoint.y - currPoint.y;
					normal[1] = currPoint.x - prevPoint.x;

					float d = (float)Math.sqrt((normal[0]*normal[0])+(normal[1]*normal[1]));

					// After this step the normal is width long. A segment from (0,0) to (0,10)
					// with width 3 gives the normal (-3,0) and the corners (-3,0), (3,0), (-3,10),
					// (3,10).
					normal[0] *= width/d;
					normal[1] *= width/d;

					indices[i++] = (short)(j/4);
					vertices[j++] = prevPoint.x + normal[0];
					vertices[j++] = prevPoint.y + normal[1];
					// Third float is s: 0 on one edge and 1 on the other, across the ribbon.
					vertices[j++] = 0;
					// Only the first vertex overall starts t at 0. Later segments copy t from the
					// last vertex of the previous segment, so the texture runs on across joints.
					if(j-4 < 0){
						vertices[j++] = 0;
					}else{
						vertices[j] = vertices[j-4];
						j++;
					}

					indices[i++] = (short)(j/4);
					vertices[j++] = prevPoint.x - normal[0];
					vertices[j++] = prevPoint.y - normal[1];
					vertices[j++] = 1;
					vertices[j] = vertices[j-4];
					j++;

					indices[i++] = (short)(j/4);
					vertices[j++] = currPoint.x + normal[0];
					vertices[j++] = currPoint.y + normal[1];
					vertices[j++] = 0;
					// t advances by the segment length over the ribbon's full width; the 10-long
					// segment with width 3 adds 10/6, about 1.67 repeats.
					vertices[j] = d/(2*width)+vertices[j-4];
					j++;

					indices[i++] = (short)(j/4);
					vertices[j++] = currPoint.x - normal[0];
					vertices[j++] = currPoint.y - normal[1];
					vertices[j++] = 1;
					vertices[j] = vertices[j-4];
					j++;

					// With a first vertex index k, the triangles are (k, k+1, k+2) and (k+3, k+2,
					// k+1).
					indices[i++] = (short)(j/4-2);
					indices[i++] = (short)(j/4-3);

					prevPoint = currPoint;
				}
			}

			mIndicesBuffer = GEGLUtils.makeShortBuffer(mIndices);
			mFloatBuffer = GEGLUtils.makeFloatBuffer(mVertices);

			mMapGLSurfaceView.setDrawDirty();
		}
	}

	/**
	 * Must precede draw; the filters apply to the texture bound at this moment.
	 */
	public static void startDraw(){
		// Enable blending
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);

		// Enable states
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

		// Get mipmaps
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);

		GLES11.glColor4f(1f, 1f, 1f, 1f);

		// Advancing here instead of in draw means each startDraw call scrolls every path by one
		// step.
		fTranslation += 0.05f;

		GLES11.glDisable(GLES11.GL_DEPTH_TEST);

	}

	/**
	 * Nothing happens until setPath has built the buffers.
	 */
	public void draw(TextureManager textureManager){
		if(mFloatBuffer != null && mIndices!= null){
			int texture = textureManager.loadTexture(16, "texture_path.png", true);
			if(texture != -1){
				GLES11.glPushMatrix();

				GLES11.glTranslatef(mOriginX, mOriginY, mMapGLSurfaceView.getWallHeight());
				GLES11.glScalef(1f/mScale, 1f/mScale, 1f);

				// From here glTranslatef shifts the texture coordinates; the texture matrix is
				// popped and the mode set back to modelview before the modelview pop.
				GLES11.glMatrixMode(GLES11.GL_TEXTURE);

				GLES11.glPushMatrix();
				GLES11.glLoadIdentity();
				GLES11.glTranslatef(0, fTranslation, 0f);

				GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
				GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
				// REPEAT lets t run past 1 along long paths and with the scroll offset.
				GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_REPEAT);
				GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_REPEAT);


				mFloatBuffer.position(0);

				// The stride is 16 bytes, one whole vertex; texture coordinates start 2 floats in.
				GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 4*4, mFloatBuffer);

				mFloatBuffer.position(4/2);
				GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 4*4, mFloatBuffer);

				GLES11.glDrawElements(GLES11.GL_TRIANGLES, mIndices.length, GLES11.GL_UNSIGNED_SHORT, mIndicesBuffer);

				GLES11.glPopMatrix();
				GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
				GLES11.glPopMatrix();
			}
			// Runs even when the texture is not loaded, so the view keeps redrawing while a path
			// is shown, and the animation continues.
			mMapGLSurfaceView.setDrawDirty();
		}
	}

	/**
	 * Depth testing returns only if the caller asks for it.
	 */
	public static void stopDraw(boolean pEnableDepthTest){
		// Disable states
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

		GLES11.glDisable(GLES11.GL_TEXTURE_2D);

		// Disable blending
		GLES11.glDisable(GLES11.GL_BLEND);
		
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		
		if(pEnableDepthTest){
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
	}

	public static float getPathLength() {
		return mPathLength;
	}
	
	/**
	 * Updates mPath and the length, and allocates zero-filled arrays, but builds no buffers. A
	 * later setPath with the same list therefore returns early and leaves those arrays empty.
	 */
	public void computePath(ArrayList<PFNode> pPath) {
		if(pPath != mPath){
			mPath = pPath;

			int nbPoint = mPath.size();

			mIndices = new short[6*(nbPoint-1)];
			mVertices = new float[16*(nbPoint-1)];

			Point currPoint = null;
			Point prevPoint = null;
			boolean firstTime = true;

			float[] normal = new float[2];
			for (PFNode currNode : mPath) {
				if(firstTime){
					prevPoint = currNode.position;
					mPathLength = 0;
					firstTime = false;
				}else{
					currPoint = currNode.position;

					normal[0] = prevPoint.y - currPoint.y;
					normal[1] = currPoint.x - prevPoint.x;

					mPathLength += (float)Math.sqrt((normal[0]*normal[0])+(normal[1]*normal[1]));

					prevPoint = currPoint;
				}
			}
		}
	}
}
