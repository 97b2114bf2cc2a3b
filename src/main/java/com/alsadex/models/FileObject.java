/*
 * Concrete subclass of FileObjectBase; its constructors only forward an id, label, thumbnail,
 * type, URL and field id.
 */
package com.alsadex.models;

public class FileObject extends FileObjectBase {

    public FileObject() {
    }

    public FileObject(Long id) {
        super(id);
    }

    public FileObject(Long id, String label, String thumb, String type, String url, Long fieldId) {
        super(id, label, thumb, type, url, fieldId);
    }

}
