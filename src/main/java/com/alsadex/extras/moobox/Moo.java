/*
 * Holds one moo's title and derives from it the resource names for its image, sound and thumbnail,
 * plus a numeric id; it is Serializable so it can travel inside fragment arguments.
 */
package com.alsadex.extras.moobox;

import java.io.Serializable;

public class Moo implements Serializable {
    private String image;
    private String sound;
    private String thumb;
    private String title;
    private long id;

	/**
     * Constructor.
     * @param pTitle moo title, also used to build the resource names
     */
    public Moo(String pTitle) {
        title = pTitle;
        image = "img_"+title;
        sound = "sound_"+title;
        thumb = "ic_"+title;
        // Only the title's last character is parsed, so "moo3" gives 19411 + 3 = 19414; an empty
        // title, or one ending in a non-digit, makes this constructor throw.
        id = 19411+Long.parseLong(""+title.charAt(title.length()-1));
    }
    
    public String getImage() {
    	return image;
    }
    
    public String getSound() {
    	return sound;
    }
    
    public String getThumb() {
    	return thumb;
    }

	public long getId() {
		return id;
	}
}
