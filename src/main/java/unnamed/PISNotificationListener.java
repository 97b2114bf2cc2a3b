package unnamed;

/**
 * Listener d'écoute des notifications affichées
 */
public interface PISNotificationListener {


    /**
     * Notification de l'affichage d'une nouvelle notification
     */
    void notifyPISNotification(NotificationSpec notificationSpec);
}
