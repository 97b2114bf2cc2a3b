package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.models.PushNotification;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

import timber.log.Timber;

/**
 * Provider for interaction with the different notifications
 * <br />
 * Not singleton
 * <br />
 * <b>Modules this class can interact with</b>
 * <ul>
 * <li>{@link com.alsadex.models.PushNotification}</li>
 * </ul>
 */
public class NotificationsModuleProvider extends ModuleProvider {

    /**
     * Every query goes through the DAO session for this event id, not the current event.
     */
    private long mEventID;

    public NotificationsModuleProvider(long pEventID) {
        mEventID = pEventID;
    }

    /**
     * @return all push notification associated to this event
     */
    public List<PushNotification> getPushNotifications() {
        // Status 3 rows are excluded and the newest come first. Other methods treat 0 as unseen,
        // at most 1 as unread and 2 as read.
        return Application.getInstance().getDaoSession(mEventID).getPushNotificationDao().queryBuilder()
                .where(PushNotificationDao.Properties.Status.notEq(3))
                .orderDesc(PushNotificationDao.Properties.Date)
                .list();
    }

    @Override
    public String getMenuId() {
        return "notifcenter";
    }

    public static String menuId() {
        return "notifcenter";
    }

    /**
     * Save pushNotifications in database only if not already existing
     *
     * @param pushNotifications push notifications to save
     */
    public boolean saveNotifications(List<PushNotification> pushNotifications) {
        boolean operationSuccess = false;
        if (pushNotifications != null) {
            try {
                PushNotificationDao pushNotificationDao = Application.getInstance().getDaoSession(mEventID).getPushNotificationDao();
                if (!CollectionsUtils.isEmpty(pushNotifications)) {
                    for (PushNotification pushNotification : pushNotifications) {
                        // Notifications already stored by id are left untouched, so a status set
                        // locally is not reset by a new fetch.
                        PushNotification existingPushNotification = pushNotificationDao.load(pushNotification.getId());
                        if (existingPushNotification == null) {
                            pushNotificationDao.insert(pushNotification);
                        }
                    }
                }
                // True even for an empty list. False only for a null list or when an exception is
                // caught, and rows inserted before that exception stay.
                operationSuccess = true;
            } catch (Exception e) {
                // The exception is passed as a format argument, not as the throwable, so its stack
                // trace is not logged.
                Timber.d("Error while trying to get Push Notifications", e);
            }
        }
        return operationSuccess;
    }

    /**
     * @return has any unread notifications
     */
    public boolean hasUnreadNotifications() {
        long unreadNotificationsCount = Application.getInstance().getDaoSession(mEventID).getPushNotificationDao().queryBuilder()
                .where(PushNotificationDao.Properties.Status.le(1))
                .count();
        // Counts both status 0 and status 1.
        return unreadNotificationsCount > 0;
    }

    /**
     *
     * @return the number of unseen notifications
     */
    public int getUnseenNotificationsCount() {
        int unseenNotifications = 0;
        try {
            unseenNotifications = (int) Application.getInstance().getDaoSession(mEventID).getPushNotificationDao().queryBuilder()
                .where(PushNotificationDao.Properties.Status.eq(0))
                .count();
        } catch (Exception e) {
            // Returns 0 on failure, which cannot be told apart from no unseen notifications.
            Timber.e("Cannot retrieve unseen push notifications count", e);
        }
        return unseenNotifications;
    }

    /**
     *
     * @return the number of unread notifications
     */
    public int getUnReadNotificationsCount() {
        int unreadNotifications = 0;
        try {
            unreadNotifications = (int) Application.getInstance().getDaoSession(mEventID).getPushNotificationDao().queryBuilder()
                    .where(PushNotificationDao.Properties.Status.le(1))
                    .count();
        } catch (Exception e) {
            Timber.e("Cannot retrieve unread push notifications count", e);
        }
        return unreadNotifications;
    }

    /**
     * Flag the notification as being read
     * @param notification the notification to mark read
     */
    public void markNotificationAsRead(PushNotification notification) {
        // Status never moves backwards. Notifications already at 2 or above, or without an id, are
        // not written.
        if (!TextUtils.isEmpty(notification.getId()) && notification.getStatus() < 2) {
            notification.setStatus(2);
            Application.getInstance().getDaoSession(mEventID).getPushNotificationDao().insertOrReplace(notification);
        }
    }

    /**
     * Force save a notification, keeping the push code of an already stored one
     * @param notification the notification to save
     */
    public void saveNotification(PushNotification notification) {
        if (!TextUtils.isEmpty(notification.getId())) {
            final PushNotificationDao pushNotificationDao = Application.getInstance().getDaoSession(mEventID).getPushNotificationDao();
            PushNotification existingPush = pushNotificationDao.load(notification.getId());
            // Only the push code survives from the stored row. Everything else, status included,
            // comes from the argument.
            if (existingPush != null && existingPush.getPushCode() != null) {
                notification.setPushCode(existingPush.getPushCode());
            }
            pushNotificationDao.insertOrReplace(notification);
        }
    }
}
