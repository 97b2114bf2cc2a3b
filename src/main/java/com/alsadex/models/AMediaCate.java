/*
 * Entity with no members of its own; its constructors pass id, cateId and mediaId to
 * AMediaCateBase.
 */
package com.alsadex.models;

public class AMediaCate extends AMediaCateBase {

    public AMediaCate() {
    }

    public AMediaCate(Long id) {
        super(id);
    }

    public AMediaCate(Long id, String cateId, String mediaId) {
        super(id, cateId, mediaId);
    }

}
