/*
 * Prepares the map data of one module under Android/data/<package>/mapcore_data/<moduleId>, either
 * from the APK assets or by download. initFileToDownload must run first, because it fills the
 * static fields that the other methods read. It then calls moveFileIfNeeded, which copies bundled
 * assets and records in readyToDL whether a download is still needed. downloadMap fetches the
 * archive named by the last URL segment, and unzipDeepMap expands it into the hdmmap subfolder and
 * deletes it. A shared preference keyed per module remembers the last installed archive name, so
 * moveFileIfNeeded skips work for a name it already recorded.
 */
package com.alsadex.modules.maphdm.utilities;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.models.MapHDMobilModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class MapDownload
{
    /**
     * Set by initFileToDownload; its last path segment becomes DEEPMAP_NAME.
     */
    private static String mapUrl;
    /**
     * Chooses the database session that removeOldFiles reads module ids from.
     */
    private static long mEventId;
    private static String moduleId;
    private static AssetManager assetManager;
    /**
     * True when the archive still has to be downloaded. initFileToDownload seeds it with
     * isDefaultFile, but each path of moveFileIfNeeded that ends normally overwrites it.
     */
    private static boolean readyToDL;
    /**
     * Key of the form "maphdmobil_zip_file_<moduleId>"; it holds the archive name last installed
     * for that module.
     */
    private static String SHARED_PREFERENCES_HDMMAP_ZIP_FILE;

    private static String APP_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/Android/data/" + Application.getInstance().getPackageName();
    private static String MAPCORE_DATA_FOLDER = "mapcore_data";
    /**
     * Empty until initFileToDownload sets it to the module folder under mapcore_data.
     */
    private static String CACHE_SUBFOLDER_PATH = "";

    /**
     * Replaced by the last URL segment in initFileToDownload.
     */
    private static String DEEPMAP_NAME = "DeepMap.zip";

    public static void initFileToDownload(long eventId, String pModuleId, String url, boolean isDefaultFile)
    {
        mEventId = eventId;
        moduleId = pModuleId;
        mapUrl = url;
        readyToDL = isDefaultFile;
        SHARED_PREFERENCES_HDMMAP_ZIP_FILE = "maphdmobil_zip_file_" + moduleId;
        CACHE_SUBFOLDER_PATH = APP_FOLDER_PATH + "/" + MAPCORE_DATA_FOLDER + "/" + moduleId;
        DEEPMAP_NAME = mapUrlToFileName(mapUrl);
        assetManager = Application.getInstance().getAssets();
        // Called last because it reads every field assigned above.
        moveFileIfNeeded();
    }

    private static void moveFileIfNeeded()
    {
        final String txtFileName = DEEPMAP_NAME + ".txt";
        try
        {
            String[] list = null;
            // Lists the asset root, where a "<archive>.txt" marker means the archive ships inside
            // the APK.
            list = assetManager.list("");
            SharedPreferences mPreferences = Application.getInstance().getPreferences();

            if (Arrays.asList(list).contains(txtFileName))
            {
                // A preference that already holds this name means the archive was installed
                // earlier, so only the flag is cleared.
                if (!DEEPMAP_NAME.equals(mPreferences.getString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, "")))
                {
                    // If the archive file is already on disk, both copies are skipped, but the
                    // preference is still updated.
                    File deepMapFile = new File(CACHE_SUBFOLDER_PATH, DEEPMAP_NAME);
                    if (!deepMapFile.exists())
                    {
                        String mapResourcesPath = CACHE_SUBFOLDER_PATH + "/hdmmap";
                        File mapResourcesFolder = new File(mapResourcesPath);
                        if (! mapResourcesFolder.exists())
                        {
                            mapResourcesFolder.mkdirs();
                        }

                        // hdmmap asset files go into <module folder>/hdmmap, and then the bundled
                        // archive itself is copied next to them.
                        copyFolderToStorage("hdmmap", mapResourcesPath);
                        InputStream is = assetManager.open(DEEPMAP_NAME);
                        FileOutputStream out = new FileOutputStream(new File(CACHE_SUBFOLDER_PATH, DEEPMAP_NAME));
                        copyFileToStorage(is, out);
                    }

                    SharedPreferences.Editor editor = mPreferences.edit();
                    editor.putString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, DEEPMAP_NAME);
                    editor.apply();
                }
                // A bundled archive never needs a download, whether or not it was just copied.
                setReadyToDL(false);
            }
            else
            {
                // No bundled archive: unless this name is already recorded, the hdmmap assets are
                // copied and a download is requested.
                if (!DEEPMAP_NAME.equals(mPreferences.getString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, "")))
                {
                    File deepMapFile = new File(CACHE_SUBFOLDER_PATH, DEEPMAP_NAME);
                    if (!deepMapFile.exists())
                    {
                        String mapResourcesPath = CACHE_SUBFOLDER_PATH + "/hdmmap";
                        File mapResourcesFolder = new File(mapResourcesPath);
                        if (! mapResourcesFolder.exists())
                        {
                            mapResourcesFolder.mkdirs();
                        }

                        copyFolderToStorage("hdmmap", mapResourcesPath);
                    }
                    setReadyToDL(true);
                }
                else
                {
                    setReadyToDL(false);
                }
            }
        }
        catch (IOException e)
        {
            setReadyToDL(false);
        }
    }

    /**
     * Deletes every folder under mapcore_data whose name is not the id of a module stored for
     * mEventId, together with its contents.
     */
    public static void removeOldFiles()
    {
        List<MapHDMobilModule> modules = Application.getInstance().getDaoSession(mEventId).getMapHDMobilModuleDao()
                .queryBuilder().build().list();
        // Rows with an empty id leave a null slot, which matches no folder name because
        // equals(null) is false.
        String[] idModules = new String[modules.size()];
        for (int i = 0; i < modules.size(); i++) {
            if (!TextUtils.isEmpty(modules.get(i).getId())) {
                idModules[i] = modules.get(i).getId();
            }
        }

        String appFolderPath = APP_FOLDER_PATH + "/" + MAPCORE_DATA_FOLDER;
        File fileFolder = new File(appFolderPath);

        if (fileFolder.exists() && fileFolder.isDirectory())
        {
            String[] dirsName = fileFolder.list();
            for (String aDirsName : dirsName)
            {

                boolean deleteFolder = true;
                for (String idModule : idModules)
                {
                    if (aDirsName.equals(idModule))
                    {
                        deleteFolder = false;
                        break;
                    }
                }

                if (deleteFolder)
                {
                    File file2del = new File(appFolderPath, aDirsName);
                    deleteRecursive(file2del);
                }
            }
        }
    }

    /**
     * Deletes children first, because a directory can be deleted only once it is empty.
     */
    private static void deleteRecursive(File fileOrDirectory)
    {

        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles())
            {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Takes the text after the last slash, so "a/b/c.zip" gives "c.zip". Because split drops
     * trailing empty strings, "a/b/" gives "b".
     */
    private static String mapUrlToFileName(String mapUrl)
    {
        String[] segments = mapUrl.split("/");
        return (segments[segments.length - 1]);
    }

    public static void setReadyToDL(boolean newReady)
    {
        readyToDL = newReady;
    }

    public static boolean getReadyToDL()
    {
        return readyToDL;
    }

    /**
     * Copies in 1 KB chunks until end of stream. It closes the input but leaves the output for the
     * caller to close.
     */
    private static void copyFileToStorage(InputStream in, OutputStream out) throws IOException
    {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
    }

    /**
     * Copies an asset folder tree into toFolder, creating folders as needed. An asset whose own
     * listing is not empty is treated as a folder and handled recursively; any other asset is
     * copied as a file.
     */
    private static void copyFolderToStorage(String fromFolder, String toFolder)
    {
        File destinationFolder = new File(toFolder);
        if (!destinationFolder.exists())
        {
            destinationFolder.mkdirs();
        }

        String[] children = null;
        try
        {
            children = assetManager.list(fromFolder);
        }
        catch (IOException e)
        {
            // If the listing fails, children stays null and nothing is copied.
            Log.e("tag", "Failed to get asset file list.", e);
        }

        if (children != null)
        {
            for (String filename : children)
            {
                InputStream in = null;
                OutputStream out = null;
                try
                {
                    String[] files = assetManager.list(fromFolder + "/" + filename);
                    if (files.length > 0)
                    {
                        copyFolderToStorage(fromFolder + "/" + filename, toFolder + "/" + filename);
                    }
                    else
                    {
                        in = assetManager.open(fromFolder + "/" + filename);

                        File dest = new File(destinationFolder, filename);

                        out = new FileOutputStream(dest);
                        copyFileToStorage(in, out);
                    }
                }
                catch (IOException e)
                {
                    // A failed file is logged and the loop goes on with the next asset. Both
                    // streams are closed in finally, and errors on close are ignored.
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (IOException e)
                        {

                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole response into memory before writing, so a failed transfer leaves no partial
     * file. The flag is cleared only once the archive is written, so a failure leaves the download
     * to be tried again.
     */
    public static void downloadMap(String moduleId)
    {
        // Uses the moduleId argument for the folder, while the archive name and URL come from the
        // fields set by initFileToDownload.
        String vMapcoreDataFolder = APP_FOLDER_PATH + "/" + MAPCORE_DATA_FOLDER + "/" + moduleId;
        SharedPreferences mPreferences = Application.getInstance().getPreferences();

        File file = new File(DEEPMAP_NAME);
        if (file.exists() && file.isDirectory()) {
            file.delete();
        }
        URL url = null;
        try
        {
            url = new URL(mapUrl);
            File deepMapFile = new File(vMapcoreDataFolder, DEEPMAP_NAME);

            try
            {
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // Reads one byte at a time through the buffered stream into a buffer that grows
                // from 5000 bytes.
                ByteArrayBuffer baf = new ByteArrayBuffer(5000);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                FileOutputStream fos = new FileOutputStream(deepMapFile);
                fos.write(baf.toByteArray());
                fos.flush();
                fos.close();

                // Recording the name makes moveFileIfNeeded treat this archive as installed on
                // later runs.
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, DEEPMAP_NAME);
                editor.apply();
                setReadyToDL(false);
            } catch (IOException e) {

            }
        }
        catch (MalformedURLException e)
        {
            // A malformed mapUrl is only printed: nothing is written, and neither the preference
            // nor the flag changes.
            e.printStackTrace();
        } catch (IOException e)
        {

        }
    }

    /**
     * Extracts a zip archive into a target folder, skipping any entry whose path resolves outside
     * that folder.
     */
    private static class Decompress
    {
        /**
         * Static, so the most recent constructor call sets the paths that both helpers read.
         */
        private static String mZipFile;
        private static String mUnzipLocation;

        /**
         * Creates the target folder right away through _dirChecker("").
         */
        public Decompress(String zipFile, String location)
        {
            mZipFile = zipFile;
            mUnzipLocation = location;
            _dirChecker("");
        }

        /**
         * Resolves each entry with _entryFile and skips entries that resolve to null. It creates
         * directory entries and streams file entries in 1 KB chunks. Any exception silently ends
         * the whole extraction and keeps the files written so far.
         */
        public void unzip()
        {
            try
            {
                FileInputStream fin = new FileInputStream(mZipFile);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null)
                {
                    File target = _entryFile(ze.getName());
                    if (target == null)
                    {
                        continue;
                    }

                    if (ze.isDirectory())
                    {
                        _dirChecker(ze.getName());
                    }
                    else
                    {
                        FileOutputStream fout = new FileOutputStream(target);
                        BufferedOutputStream bufout = new BufferedOutputStream(fout);
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        while ((read = zin.read(buffer)) != -1)
                        {
                            bufout.write(buffer, 0, read);
                        }

                        zin.closeEntry();
                        bufout.close();
                        fout.close();
                    }
                }
                zin.close();
            }
            catch (Exception e) {
            }
        }

        /**
         * Compares canonical paths and accepts only the base itself or a path below base plus a
         * separator. With base /x/hdmmap, "a/b.png" gives /x/hdmmap/a/b.png and is accepted, while
         * "../c" gives /x/c and is rejected. The separator also rejects a sibling such as
         * /x/hdmmap2.
         */
        private static File _entryFile(String name) throws IOException
        {
            File base = new File(mUnzipLocation).getCanonicalFile();
            File f = new File(base, name).getCanonicalFile();
            if (f.equals(base) || f.getPath().startsWith(base.getPath() + File.separator))
            {
                return f;
            }
            return null;
        }

        /**
         * Creates the folder and any missing parents, unless it is already a directory.
         */
        private static void _dirChecker(String dir)
        {
            File f = new File(mUnzipLocation, dir);
            if (!f.isDirectory())
            {
                f.mkdirs();
            }
        }
    }

    /**
     * Expands <module folder>/<archive> into its hdmmap subfolder and then removes the archive.
     */
    public static void unzipDeepMap(String moduleId)
    {
        String vMapcoreDataFolder = APP_FOLDER_PATH + "/" + MAPCORE_DATA_FOLDER + "/" + moduleId;
        String vHDMMapUnzipFolder = vMapcoreDataFolder + "/hdmmap";
        Decompress d = new Decompress(vMapcoreDataFolder + "/" + DEEPMAP_NAME, vHDMMapUnzipFolder);
        d.unzip();

        // Remove the downloaded archive
        File zipFile = new File(vMapcoreDataFolder, DEEPMAP_NAME);
        // Runs even when unzip stopped early, because unzip swallows its exceptions.
        if (zipFile.exists() && !zipFile.isDirectory()) {
            zipFile.delete();
        }
    }
}
