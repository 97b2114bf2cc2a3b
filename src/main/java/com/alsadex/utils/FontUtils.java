/*
 * Loads typefaces from the application's assets under fonts/. The font is chosen either by the
 * fixed icon font name or by the default font name stored in the single Design record of the
 * current event's database session; a null Design, an empty name or a load failure gives null.
 */
package com.alsadex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.Design;

import timber.log.Timber;

public class FontUtils {

	public static final String GOOMEO_ICON_FONT_NAME = "GoomeoIcon.ttf";
	

	public static Typeface getGoomeoIconFont(Context context) {
		return getFont(context, GOOMEO_ICON_FONT_NAME);
	}

	private static Design getDesign() {
		return Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getDesignDao().queryBuilder().unique();
	}

	public static Typeface getDefaultFont(Context context) {
		return getDesign() == null ? null : getFont(context, getDesign().getDefaultFont());
	}

	public static Typeface getFont(Context context, String fontName) {
		if (!TextUtils.isEmpty(fontName)) {
			try {
				Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
				if (font != null) {
					return font;
				}
			} catch (Exception e) {
				Timber.e("Couldn't find " + fontName + ".ttf in the project", e);
			}
		}
		return null;
	}
}
