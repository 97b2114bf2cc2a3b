/*
 * Looks up MediaStore image and video rows. It can resolve a content Uri to its row id, and it can
 * fetch a micro-size thumbnail for an id. getImageId and getThumbnail both branch on MediaType to
 * choose the image or the video table, and an id of 0 means no row was found.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentProviderUtils {
	
	/**
	 * Any type other than IMAGE, including null, takes the video path.
	 */
	public static Bitmap getThumbnail(long id, ContentResolver contentResolver, MediaType type) {
		return type == MediaType.IMAGE ? getThumbnailForImage(id, contentResolver)
				: getThumbnailForVideo(id, contentResolver);
	}

	public static Bitmap getThumbnailForImage(long id, ContentResolver contentResolver) {
		return MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND,
				null);
	}

	public static Bitmap getThumbnailForVideo(long id, ContentResolver contentResolver) {
		return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MICRO_KIND,
				null);
	}

	public enum MediaType {
		IMAGE, VIDEO
	}

	/**
	 * Returns 0 when the query gives no cursor or no rows, so callers must treat 0 as not found.
	 * The cursor is closed before returning.
	 */
	public static long getImageMediaId(Uri uri, ContentResolver contentResolver) {
		long mediaId = 0;
		Cursor cursor = MediaStore.Images.Media.query(contentResolver, uri, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			}
			cursor.close();
		}
		return mediaId;
	}

	/**
	 * Same contract as the image lookup but against the video table: it returns 0 when there is no
	 * cursor or no row, and the cursor is closed before returning.
	 */
	public static long getImageVideoId(Uri uri, ContentResolver contentResolver) {
		long mediaId = 0;
		Cursor cursor = MediaStore.Video.query(contentResolver, uri, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
			}
			cursor.close();
		}
		return mediaId;
	}

	public static long getImageId(Uri uri, ContentResolver contentResolver, MediaType type) {
		return type == MediaType.IMAGE ? getImageMediaId(uri, contentResolver) : getImageVideoId(uri, contentResolver);
	}
}
