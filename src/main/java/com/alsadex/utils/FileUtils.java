package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsadex.sforl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class FileUtils {

	public static final String IMAGE_SUFFIX = ".image";

	/**
	 * @param context
	 * @param key
	 * @return The file where the image corresponding to the given key will be
	 *         saved.
	 */
	public static File getImageFile(Context context, String key) {
		// The name comes from key.hashCode(), so two keys with the same hash share one file; the
		// file is not created here.
		return new File(
				context.getFileStreamPath(key.hashCode() + IMAGE_SUFFIX)
						.getAbsolutePath());
	}

	/**
	 * Returns null for a null uri, a content uri that cannot be resolved to a path, or a path that
	 * does not exist on disk.
	 */
	public static File fileFromUri(ContentResolver contentResolver, Uri uri) {
		File result = null;
		if (uri != null) {
			if ("content".equals(uri.getScheme())) {
				result = fileFromContent(contentResolver, uri);
			} else {
				File f = new File(uri.getPath());
				if (f.exists()) {
					result = f;
				}
			}
		}

		return result;
	}

	private static File fileFromContent(ContentResolver contentResolver,
			Uri uri) {
		Cursor cursor = null;
		try {
			// Only the DATA column is asked for, so the provider must expose a filesystem path for
			// this to work.
			cursor = contentResolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);

			if ((cursor != null) && cursor.moveToFirst()) {
				// The stored path is parsed as a uri and resolved again; a plain path has no
				// "content" scheme, so this normally ends in the file branch.
				Uri realUri = Uri.parse(cursor.getString(0));
				return fileFromUri(contentResolver, realUri);
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Content uris ask the provider; other uris guess the type from the file extension, and only
	 * when the file exists.
	 */
	public static String mimeTypeFromUri(ContentResolver contentResolver,
			Uri uri) {
		String result = null;
		if (uri != null) {
			if ("content".equals(uri.getScheme())) {
				result = mimeTypeFromContent(contentResolver, uri);
			} else {
				File f = new File(uri.getPath());
				if (f.exists()) {
					String extension = MimeTypeMap.getFileExtensionFromUrl(f
							.getAbsolutePath());
					if (!TextUtils.isEmpty(extension)) {
						result = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(extension);
					}
				}
			}
		}

		return result;
	}

	private static String mimeTypeFromContent(ContentResolver contentResolver,
			Uri uri) {
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(uri, new String[] { MediaStore.MediaColumns.DATA,
					MediaStore.MediaColumns.MIME_TYPE }, null, null, null);

			if ((cursor != null) && cursor.moveToFirst()) {
				// The provider's own MIME type wins; the path stored in DATA is only used when
				// that column is empty.
				String mime = cursor.getString(1);
				if (!TextUtils.isEmpty(mime)) {
					return mime;
				}
				Uri realUri = Uri.parse(cursor.getString(0));
				return mimeTypeFromUri(contentResolver, realUri);
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Generates a new file name.
	 * 
	 * @param extension
	 *            , for the new file
	 */
	public static String generateFileName(String extension) {
		// The timestamp is followed by the epoch milliseconds, so two names made within the same
		// second still differ, for example "20240101_120000_1704110400123.png".
		StringBuilder builder = new StringBuilder(
				new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
		builder.append('_').append(System.currentTimeMillis());
		if (!TextUtils.isEmpty(extension)) {
			builder.append('.').append(extension);
		}
		return builder.toString();
	}

	/**
	 * @return The extension of the given file name, with its leading dot
	 */
	public static String getFileExt(String fileName) {
		// With no dot the whole name comes back with a dot in front, so "readme" gives ".readme";
		// "a.tar.gz" gives ".gz".
		String parts[] = fileName.split("\\.");
		return "." + parts[parts.length - 1];
	}

	/**
	 * @return The given file name without its extension
	 */
	public static String getFileName(String fileName) {
		// For a name without a dot this yields an empty string, since the only part is removed.
		String parts[] = fileName.split("\\.");

		return implode(".", remove(parts.length - 1, parts));
	}

	/**
	 * Joins the parts in order with the separator between them and none at either end; an empty
	 * array gives "".
	 */
	public static String implode(String separator, String inputString[]) {
		StringBuffer results = new StringBuffer("");

		for (int i = 0; i < inputString.length; i++) {

			String input = inputString[i];
			if (i + 1 > 1) {
				results.append(separator);
			}
			results.append(input);
		}

		return results.toString();
	}

	/**
	 * The result is one shorter than the input, so an empty array throws; an index out of range
	 * leaves the copy one slot too large and throws too.
	 */
	public static String[] remove(int removeIndex, String[] array) {

		String[] resultArray = new String[array.length - 1];

		int index = 0;
		// Look for the object to be removed
		for (int i = 0; i < array.length; i++) {
			// If the indexes match, continue
			if (i != removeIndex) {
				// Otherwise, add the array value to the temp array
				resultArray[index] = array[i];
				index++;
			}
		}

		return resultArray;

	}

	/**
	 * @return The drawable resource matching the type of the given file name
	 */
	public static int getFileTypeRessource(String fileName) {

		// The comparison is case-sensitive, so ".PDF" falls back to the generic document icon.
		String ext = getFileExt(fileName);
		int ressource = 0;

		if (ext.equals(".ppt") || ext.equals(".pptx") || ext.equals(".pps") || ext.equals(".ppsx")) {
			ressource = R.drawable.ic_action_ppt_holo_dark;
		} else if (ext.equals(".doc") || ext.equals(".docx")) {
			ressource = R.drawable.ic_action_doc_holo_dark;
		} else if (ext.equals(".xls") || ext.equals(".xlsx")) {
			ressource = R.drawable.ic_action_xls_holo_dark;
		} else if (ext.equals(".pdf")) {
			ressource = R.drawable.ic_action_pdf_holo_dark;
		} else if (ext.equals(".mp3")) {
			ressource = R.drawable.ic_action_mp3_holo_dark;
		} else {
			ressource = R.drawable.ic_action_document_holo_dark;
		}

		return ressource;

	}

	/**
	 * 
	 * @param src
	 * @param dst
	 * @param override
	 */
	public static void copy(String src, String dst, boolean override) throws IOException {

		// When override is false and the destination exists, nothing is copied and no error is
		// reported.
		File dstFile = new File(dst);
		// Check if destination file exists
		if (override == true || !dstFile.exists()) {
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(src);
				// The destination is truncated rather than appended to.
				out = new FileOutputStream(dst, false);
				byte[] buf = new byte[1024];
				int count;
				// I/O errors are logged and thrown to the caller, and a partial destination is
				// deleted.
				while ((count = in.read(buf)) > 0) {
					out.write(buf, 0, count);
				}
			} catch (FileNotFoundException ex) {
				Timber.e(ex, "FileNotFoundException");
				throw ex;
			} catch (IOException ex) {
				Timber.e(ex, "IOException");
				dstFile.delete();
				throw ex;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param src
	 * @param dst
	 */
	public static void move(String src, String dst) {
		File srcFile = new File(src);

		File dstFile = new File(dst);
		// renameTo fails across filesystems; the fallback overwrites the destination and then
		// deletes the source, which a failed copy keeps.
		if (!srcFile.renameTo(dstFile)) {
			// if doesn't work, copy then delete old file
			try {
				copy(src, dst, true);
				srcFile.delete();
			} catch (IOException e) {
				// copy has logged the error
			}
		}
	}

	/**
	 * Null or empty paths and missing files are ignored; a failed delete is not reported.
	 */
	public static void deleteFile(String pathToDelete) {

		if (!TextUtils.isEmpty(pathToDelete)) {
			File f = new File(pathToDelete);
			if (f.exists()) {
				f.delete();
			}
		}

	}
}
