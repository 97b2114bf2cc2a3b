package com.alsadex.modules.map.gl.base;

import android.opengl.Matrix;

/**
 * Something placed in the GL scene by a model matrix (the camera too). The inverse matrix is
 * recomputed on demand after setInvMatrixDirty(true).
 */
public class GLObject {

    protected float[] mMatrix;
    protected float[] mInvMatrix;
    private boolean mInvMatrixDirty;

    public GLObject() {
        mMatrix = new float[16];
        mInvMatrix = new float[16];
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.setIdentityM(mInvMatrix, 0);
        mInvMatrixDirty = false;
    }

    public float[] matrix() {
        return mMatrix;
    }

    public void setMatrix(float[] matrix) {
        // Values are copied, so the caller's array can be reused. The inverse is marked stale.
        System.arraycopy(matrix, 0, mMatrix, 0, 16);
        mInvMatrixDirty = true;
    }

    /**
     * Anyone writing mMatrix in place, or through matrix(), must call this with true, or
     * invMatrix() stays old.
     */
    public void setInvMatrixDirty(boolean dirty) {
        mInvMatrixDirty = dirty;
    }

    /**
     * The inverse of matrix(); left unchanged when matrix() cannot be inverted.
     */
    public float[] invMatrix() {
        if (mInvMatrixDirty) {
            // The flag is cleared even when inversion fails, so there is no retry until the matrix
            // is dirtied again.
            Matrix.invertM(mInvMatrix, 0, mMatrix, 0);
            mInvMatrixDirty = false;
        }
        return mInvMatrix;
    }
}
