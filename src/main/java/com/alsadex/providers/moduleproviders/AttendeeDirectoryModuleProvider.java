/*
 * Serves the attendee directory menu entry and cleans up the directory files downloaded for the
 * current profile. The event id is resolved lazily. disconnectSocketAndRemoveFiles drops the
 * attendee socket if one is open. It then walks every attendee directory module stored for the
 * event and deletes each module's files under the profile id.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.utils.DownloadUtils;

import java.util.List;

public class AttendeeDirectoryModuleProvider extends ModuleProvider {

    private String mModuleId;
    private long mEventId;

    public AttendeeDirectoryModuleProvider() {
        super();
    }

    public AttendeeDirectoryModuleProvider(long eventId, String moduleId) {
        this.mEventId = eventId;
        this.mModuleId = moduleId;
    }

    public static String menuId() {
        return "attendee-directory";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public long getEventId() {
        // An id of 0 means unset, which is what the no-argument constructor leaves. The
        // application's current event id is then taken and cached here.
        if (mEventId == 0) {
            mEventId = Application.getInstance().getEventId();
        }
        return mEventId;
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public LnsEntity getProfile(){
        return ProfileModuleProvider.getInstance(getEventId()).getProfile();
    }

    public String getProfileId(){
        // getProfile runs twice, so the profile is looked up twice. Returns null when no profile
        // exists.
        return getProfile() != null? getProfile().getId() : null;
    }

    public void disconnectSocketAndRemoveFiles() {
        if (Application.getInstance().getAttendeeDirectorySocket() != null) {
            Application.getInstance().disconnectAttendeeSocket();
        }
        deleteAttendeeDirectoryFiles();
    }

    public void deleteAttendeeDirectoryFiles() {

        List<AttendeeDirectoryModule> modules = (Application
                .getInstance().getDaoSession(getEventId()).getAttendeeDirectoryModuleDao().queryBuilder().build().list());
        for (AttendeeDirectoryModule module : modules) {
            deleteAttendeeDirectoryFiles(module.getId());
        }
    }

    public void deleteAttendeeDirectoryFiles(String id) {
        DownloadUtils.deleteAttendeeDirectoryFiles(getProfileId(), id);
    }
}
