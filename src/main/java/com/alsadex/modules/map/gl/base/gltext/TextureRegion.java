package com.alsadex.modules.map.gl.base.gltext;

/**
 * Normalized texture coordinates of a rectangle: (u1,v1) is its upper-left corner and (u2,v2) the
 * opposite corner.
 */
class TextureRegion {
    public float u2;
    public float v2;
    public float u1;
    public float v1;

    /**
     * 	Constructor for the TextureRegion class.
     *
     * 	@param textureWidth		The real width of the texture.
     * 	@param textureHeight	The real height of the texture.
     * 	@param srcX				The upper left x-position within the actual texture.
     * 	@param srcY				The upper left y-position within the actual texture.
     * 	@param srcWidth			The source width of the texture.
     * 	@param srcHeight		The source height of the texture.
     */
    public TextureRegion(float textureWidth, float textureHeight, float srcX, float srcY, float srcWidth, float srcHeight) {
        // Example: in a 256-wide texture, srcX 18 and srcWidth 17 give u1 ≈ 0.0703 and u2 = 35/256
        // ≈ 0.1367.
        this.u1 = srcX / textureWidth;
        this.v1 = srcY / textureHeight;
        this.u2 = this.u1 + (srcWidth / textureWidth);
        this.v2 = this.v1 + (srcHeight / textureHeight);
    }

}
