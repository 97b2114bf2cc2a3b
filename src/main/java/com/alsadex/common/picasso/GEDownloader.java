/*
 * Picasso downloader that looks for an image in three places in order. First it tries a drawable
 * bundled in the app whose name matches the URI's file name. Next it tries a copy saved on disk
 * earlier for that URI. Finally it loads from the network through OkHttpDownloader. Network
 * responses are written to the disk file, so the next load of the same URI is served by the disk
 * step.
 */
package com.alsadex.common.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.StreamUtils;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import timber.log.Timber;

public class GEDownloader extends OkHttpDownloader {
    private Context mContext;

    /**
     * matches() requires the whole name to fit, so only names made entirely of digits, or empty
     * names, match and skip the resource lookup.
     */
    private Pattern mResourcesPattern = Pattern.compile("^[0-9]*");

    public GEDownloader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Response load(Uri uri, int i) throws IOException {
        // Android resource names are lowercase, so the file name is lowercased before the lookup.
        InputStream is = tryDecodeResources(FileUtils.getFileName(uri.getLastPathSegment()).toLowerCase());
        if(is != null){
            return new Response(is, false);
        }

        is = tryDecodeDisk(uri);
        if(is != null){
            return new Response(is, false);
        }

        //Call the network and save it in disk
        return saveImageInDisk(super.load(uri,i), i, uri.toString());
    }

    //Search image in disk
    private InputStream tryDecodeDisk(Uri uri){
        File file = FileUtils.getImageFile(mContext, uri.toString());
        if(file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Timber.w(e, "Error while getting image %s in disk", uri.toString());
            }
        }
        return null;
    }

    /****
     * Save images on disk
     * @throws FileNotFoundException
     * *******/
    private Response saveImageInDisk(Response response, int i, String uri) throws FileNotFoundException {
        if(response != null && (response.getBitmap() != null || response.getInputStream() != null)){
            File file = FileUtils.getImageFile(mContext, uri.toString());
            // When the file already exists it is left as it is, and the network response is
            // returned unchanged.
            if(!file.exists()){
                OutputStream os = new FileOutputStream(file);
                try{
                    if(response.getInputStream() != null){
                        StreamUtils.copyStream(response.getInputStream(), os);
                        // The network stream has been read into the file, so it is replaced by a
                        // stream on the saved file. The new response has its flag set to true and
                        // keeps the network content length.
                        response = new Response(new FileInputStream(file), true, response.getContentLength());
                    } else {
                        // PNG is lossless, so compress ignores the quality value of 90.
                        response.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, os);
                    }
                    os.close();
                } catch (Exception e){
                    // the partial file is removed; a bitmap response is still returned, a stream
                    // that was partly read is closed and no response is returned
                    file.delete();
                    if (response.getInputStream() != null) {
                        try {
                            response.getInputStream().close();
                        } catch (IOException ignored) {
                        }
                        response = null;
                    }
                } finally {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        return response;
    }

    /*****
     * Images inside project
     * @param imageName Define if there's an image with this name inside resources
     * ****/
    private InputStream tryDecodeResources(String imageName) {
        if (!mResourcesPattern.matcher(imageName).matches()) {
            // getIdentifier returns 0 when the application package has no drawable with that name.
            int identifier = mContext.getResources().getIdentifier(imageName, "drawable", Application.getInstance().getApplicationPackageName());
            if (identifier == 0) {
                // When there is no match, the suffix after the last underscore is dropped and the
                // lookup is retried, so logo_large falls back to logo. The index must be above 0
                // so that a name starting with an underscore is not cut down to nothing.
                int indexOfLastUnderscore = imageName.lastIndexOf('_');
                if (indexOfLastUnderscore > 0) {
                    String truncatedString = imageName.substring(0, indexOfLastUnderscore);
                    identifier = mContext.getResources().getIdentifier(truncatedString, "drawable", Application.getInstance().getApplicationPackageName());
                }
            }
            if (identifier != 0) {
                return decodeResource(identifier);
            }
        }
        return null;
    }

    private InputStream decodeResource(int resource){
        return mContext.getResources().openRawResource(resource);
    }
}
