/*
 * Shows the messenger web app, stored in the cache directory under the module id, inside the
 * authenticated web view, and keeps the static currentRoomId in step with the room the page
 * reports. On create it takes the application-wide attendee directory socket; on destroy it clears
 * the room and emits room infos through that socket. Loading first checks whether the directory
 * content must be downloaded, showing a blocking progress dialog that page completion dismisses,
 * while the background step downloads with the stored or a refreshed profile. When an access token
 * arrives, a hash route to a room or to autologin is built, and checkPath marks the event's push
 * notifications read once the local page exists.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.AttendeeDirectoryModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.DownloadUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.NetworkUtils;

import io.socket.client.Socket;

import java.io.File;
import java.util.List;

public class AttendeeDirectoryMessagesFragment extends AuthWebviewFragment<AttendeeDirectoryModuleProvider, AttendeeDirectoryModuleDesignProvider>
{
    /**
     * Both socket fields stay null when the application has no socket, which makes onDestroy skip
     * its emit.
     */
    private AttendeeDirectorySocket mAttendeeDirectorySocket;
    private Socket mSocket;
    private AttendeeDirectoryModule mModule;

    /**
     * Static, so every instance shares it; it is set and cleared by the capture-URL handler and
     * reset on destroy.
     */
    public static String currentRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(Application.getInstance().getAttendeeDirectorySocket() != null)
        {
            mAttendeeDirectorySocket = Application.getInstance().getAttendeeDirectorySocket();
            mSocket = mAttendeeDirectorySocket.getSocket();
        }
    }

    public static AttendeeDirectoryMessagesFragment newInstance(Bundle data)
    {
        AttendeeDirectoryMessagesFragment frag = new AttendeeDirectoryMessagesFragment();
        // A null bundle becomes an empty one, so getArguments() in getAccessTokenTaskOnPostExecute
        // is never null.
        frag.setArguments((data != null ? data : new Bundle()));

        return frag;
    }

    /**
     * Loads the module lazily from the DAO and caches it; with an empty module id or no stored row
     * it stays null, and the next call tries again.
     */
    private AttendeeDirectoryModule getModule()
    {
        if (mModule == null)
        {
            String moduleId = getModuleId();

            if (!TextUtils.isEmpty(moduleId))
            {
                mModule = Application.getInstance()
                                     .getCurrentDaoSession()
                                     .getAttendeeDirectoryModuleDao()
                                     .load(moduleId);
            }
        }

        return mModule;
    }

    /**
     * Uses the text of the first profile menu entry whose type is "messages", or an empty title
     * when none matches or the menu is empty.
     */
    @Override
    protected String getActionBarTitle()
    {
        ProfileModuleProvider profileModuleProvider = ProfileModuleProvider.getInstance(getEventID());
        List<AuthProfileMenu> profileMenu = profileModuleProvider.getProfileMenu();

        if (!CollectionsUtils.isEmpty(profileMenu))
        {
            for (AuthProfileMenu menu : profileMenu)
            {
                if (menu.getType().equals("messages"))
                {
                    return menu.getText();
                }
            }
        }

        return "";
    }

    @Override
    protected void preLoadData()
    {
        // Stays false offline, so without a network the base preload always runs.
        boolean downloadData = false;

        if (NetworkUtils.hasNetwork())
        {
            AttendeeDirectoryModuleProvider provider = new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
            downloadData = DownloadUtils.shouldDownloadAttendeeDirectory(provider.getProfile(), getModule());
        }

        // When a download is due, the base preload is skipped and a non-cancelable dialog is shown
        // instead; WebViewClientOnPageFinished dismisses it.
        if ( downloadData )
        {
            mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
            mProgressDialog.setMessage(getResources().getString(R.string.update_in_progress));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        else
        {
            super.preLoadData();
        }
    }

    @Override
    protected Object doInBackgroundLoadData()
    {
        super.doInBackgroundLoadData();
        // Defaults to false, which is what is returned offline or when no usable profile can be
        // obtained.
        Object result = false;

        if ( NetworkUtils.hasNetwork() )
        {
            AttendeeDirectoryModuleProvider provider;

            // First try the profile already held; only if it is missing or lacks permissions is
            // the profile refreshed, reloaded through a new provider and tried once more.
            if ( mProfile != null && checkPermissions() )
            {
                result = DownloadUtils.downloadAttendeeDirectory(mProfile, getModule());
            }
            else if ( refreshProfile() )
            {
                provider = new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
                mProfile = provider.getProfile();

                if ( mProfile != null && checkPermissions() )
                {
                    result = DownloadUtils.downloadAttendeeDirectory(mProfile, getModule());
                }
            }
        }

        return result;
    }

    @Override
    public AttendeeDirectoryModuleDesignProvider initDesignProvider()
    {
        return AttendeeDirectoryModuleDesignProvider.getInstance();
    }

    @Override
    public AttendeeDirectoryModuleProvider initProvider()
    {
        return new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public void WebViewClientOnPageFinished(WebView view,
                                            String url)
    {
        super.WebViewClientOnPageFinished(view, url);

        // Closes the dialog opened by preLoadData after any page finishes; it stays null when no
        // download was needed.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if ( mAttendeeDirectorySocket != null )
        {
            // The room is reset before roomsInfosJson is called, so the emitted infos are built
            // after leaving the room.
            currentRoomId = "";
            mSocket.emit("v1.2:rooms:infos", mAttendeeDirectorySocket.roomsInfosJson());
        }
    }

    @Override
    public void getAccessTokenTaskOnPostExecute(String result)
    {
        String urlString = "";
        String params = "";
        String roomId = getArguments().getString(AttendeeDirectorySocket.NOTIFICATION_ROOM_ID);
        String gUri = getArguments().getString(AttendeeDirectorySocket.NOTIFICATION_GURI);
        // A missing room id is turned into an empty string so the checks below treat absent and
        // empty alike.
        roomId = (TextUtils.isEmpty(roomId) ? "" : roomId);

        if ( TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(gUri) )
        {
            // With no explicit room id, one is taken from the notification gUri through
            // gUriRoomParams.
            roomId = gUriRoomParams(gUri);
        }

        if ( !TextUtils.isEmpty(roomId) )
        {
            urlString = "file://" +
                        Application.getInstance().getCacheDir().getAbsolutePath()
                        + "/"
                        + getModuleId()
                        + "/index.html";

            // Opens the room directly, with no tokens in the route; for example language "en",
            // event "E1" and room "r9" give "#en/event/E1/messenger/rooms/r9".
            params = "#" +
                         Application.getInstance().getEventLang( this.getEventID() ) +
                         "/event/" +
                         this.getEventID() +
                         "/messenger/rooms" +
                         "/" + roomId;
        }

        if (TextUtils.isEmpty(urlString))
        {
            urlString = "file://" +
                        Application.getInstance().getCacheDir().getAbsolutePath()
                        + "/"
                        + getModuleId()
                        + "/index.html";

            // Without a room, the page logs in itself from the route, which carries the device id,
            // both tokens and the platform.
            params = "#" +
                         Application.getInstance().getEventLang( this.getEventID() ) +
                         "/event/" +
                         this.getEventID() +
                         "/autologin" +
                         "/messages" +
                         "/deviceId/" +
                         InformationsContent.getPhoneId() +
                         "/accessToken/" +
                         this.mAccessToken +
                         "/refreshToken/" +
                         this.refreshToken +
                         "/platform/android";
        }

        checkPath(urlString, params);
    }

    @Override
    public void checkPath(String urlString, String params)
    {
        super.checkPath(urlString, params);

        String path = urlString;

        if (urlString.startsWith("file://"))
        {
            path = urlString.replaceFirst("file://", "");
        }

        File filePath = new File(path);

        // Only once the local messenger page exists is every stored push notification of the event
        // marked read.
        if ( filePath.getAbsoluteFile().exists())
        {
            NotificationsModuleProvider notificationsModuleProvider = new NotificationsModuleProvider(getEventID());
            List<PushNotification> pushList = notificationsModuleProvider.getPushNotifications();

            for (PushNotification pushNotification : pushList)
            {
                notificationsModuleProvider.markNotificationAsRead(pushNotification);
            }
        }
    }

    @Override
    public boolean displayBottomNavigation()
    {
        return false;
    }

    @Override
    public void JsObjectCaptureUrl(Context context, String url)
    {
        // The three checks are independent, so one URL is tested against each of them.
        if (url.equals("acs://attendees.eventportal.example/expire"))
        {
            onSessionExpired(context);
        }

        if ( url.startsWith("acs://attendees.eventportal.example/room?roomId="))
        {
            // Keeps everything after the prefix; for example a URL ending in "room?roomId=42" sets
            // currentRoomId to "42".
            currentRoomId = url.replace("acs://attendees.eventportal.example/room?roomId=", "");
        }

        if ( url.equals("acs://attendees.eventportal.example/exitroom"))
        {
            currentRoomId = "";
        }
    }
}
