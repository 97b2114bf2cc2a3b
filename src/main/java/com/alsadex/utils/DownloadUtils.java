package com.alsadex.utils;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

/**
 * The web apps of the attendee directory and of my agenda v4 are zip archives unpacked in the
 * app's own cache, one folder per module (cache/<moduleId>/index.html), where their web views load
 * them. A marker file keeps the id of the profile they were fetched for.
 */
public class DownloadUtils {

    private static final String INDEX = "index.html";
    private static final String PROFILE_MARKER = ".profile";
    /** Path of my agenda's web app on the v4 host (its module carries no URL). */
    private static final String MY_AGENDA_WEBAPP_PATH = "/modules/%s/webapp";

    public static boolean shouldDownloadAttendeeDirectory(LnsEntity profile, AttendeeDirectoryModule module) {
        return module != null && shouldDownload(profile, module.getId());
    }

    public static boolean shouldDownloadMyAgendaDirectory(LnsEntity profile, MyAgendaV4Module module) {
        return module != null && shouldDownload(profile, module.getId());
    }

    /**
     * Fetches and unpacks the module's web app; true when it is in place.
     */
    public static boolean downloadAttendeeDirectory(LnsEntity profile, AttendeeDirectoryModule module) {
        if (module == null || TextUtils.isEmpty(module.getWebapp())) {
            return false;
        }
        return download(profile, module.getId(), module.getWebapp());
    }

    public static boolean downloadMyAgenda(LnsEntity profile, MyAgendaV4Module module) {
        if (module == null) {
            return false;
        }
        return download(profile, module.getId(), Application.getApiV4Host() + String.format(MY_AGENDA_WEBAPP_PATH, module.getId()));
    }

    public static void deleteAttendeeDirectoryFiles(String profileId, String moduleId) {
        deleteModuleFiles(profileId, moduleId);
    }

    public static void deleteMyAgendaDirectoryFiles(String profileId, String moduleId) {
        deleteModuleFiles(profileId, moduleId);
    }

    /**
     * True when the web app is missing or was fetched for another profile.
     */
    private static boolean shouldDownload(LnsEntity profile, String moduleId) {
        File dir = getModuleDir(moduleId);
        if (dir == null || !new File(dir, INDEX).exists()) {
            return true;
        }
        String profileId = profile == null ? "" : String.valueOf(profile.getId());
        return !profileId.equals(readMarker(dir));
    }

    private static boolean download(LnsEntity profile, String moduleId, String url) {
        File dir = getModuleDir(moduleId);
        if (dir == null) {
            return false;
        }
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                Timber.w("Web app %s answered %d", url, response.code());
                return false;
            }
            deleteRecursively(dir);
            InputStream in = response.body().byteStream();
            try {
                unzip(in, dir);
            } finally {
                StreamUtils.closeQuietly(in);
            }
            writeMarker(dir, profile == null ? "" : String.valueOf(profile.getId()));
            return new File(dir, INDEX).exists();
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "Cannot download web app %s", url);
            return false;
        }
    }

    /**
     * Removes the module's web app when it belongs to the profile (any profile for a null id).
     */
    private static void deleteModuleFiles(String profileId, String moduleId) {
        File dir = getModuleDir(moduleId);
        if (dir == null || !dir.exists()) {
            return;
        }
        String marker = readMarker(dir);
        if (profileId == null || marker == null || marker.equals(profileId)) {
            deleteRecursively(dir);
        }
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            File file = new File(dir, entry.getName());
            if (!file.getCanonicalPath().startsWith(root)) {
                throw new IOException("Entry outside of the folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                StreamUtils.copyStream(zis, out);
            } finally {
                StreamUtils.closeQuietly(out);
            }
        }
    }

    private static File getModuleDir(String moduleId) {
        // the folder the web views load from: the app's own cache, which no other app can write
        File cache = Application.getInstance().getCacheDir();
        return moduleId == null ? null : new File(cache, moduleId);
    }

    private static String readMarker(File dir) {
        File marker = new File(dir, PROFILE_MARKER);
        if (!marker.exists()) {
            return null;
        }
        try {
            return StreamUtils.getInflatedString(new java.io.FileInputStream(marker));
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeMarker(File dir, String profileId) throws IOException {
        OutputStream out = new FileOutputStream(new File(dir, PROFILE_MARKER));
        try {
            out.write(profileId.getBytes("UTF-8"));
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
