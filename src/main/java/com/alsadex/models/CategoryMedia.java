/*
 * Concrete media-category type whose constructors forward id, name, count, prio, parentId and
 * moduleId to CategoryMediaBase.
 */
package com.alsadex.models;

public class CategoryMedia extends CategoryMediaBase {

    public CategoryMedia() {
    }

    public CategoryMedia(String id) {
        super(id);
    }

    public CategoryMedia(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        super(id, name, count, prio, parentId, moduleId);
    }

}
