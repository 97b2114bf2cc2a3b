package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Reads and writes rows of the "notifications" table keyed by ID_NOTIF; each public call closes
 * the database and the shared helper before returning normally.
 */
public class NotificationStore {

    private static final String TAG = NotificationStore.class.getSimpleName();

    private Context context;
    private ArrayList<NotificationSpec> entries;
    private DatabaseHelper dbHelper;

    public NotificationStore(Context context) {
        this.context = context;
        this.entries = null;
        this.dbHelper = DatabaseHelper.getInstance(this.context);
    }

    /**
     * Returns null when no row has this ID_NOTIF or when the query throws SQLiteException; on that
     * exception path the database is left open.
     */
    public Notification2 loadNotification(String notifID) {
        Notification2 notification = new Notification2();

        ZoneProvider zoneProvider = ZoneProvider.getInstance(this.context);

        // on va lire dans la db toute entrée possédant l'id demandée
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        try {

            Cursor c = null;
            // Below API 16 no query is run, so c stays null and getCount below throws
            // NullPointerException.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                c = db.query(true, "notifications", new String[]{"ID_NOTIF", "DECLENCHEMENT", "FLAG_DISPLAY", "_ID"}, "ID_NOTIF=?", new String[]{String.valueOf(notifID)}, null, null, null, null, null);

            // même s'il n'y a qu'une entrée, il faut impérativement
            // appeler moveToFirst sur le curseur avant de l'exploiter.
            if (c != null)
                c.moveToFirst();

            if (c.getCount() > 0) {
                // l'id de la notification existe : on crée cette notification en injectant le fuseau horaire
                // si ce dernier a pu être deviné
                if(zoneProvider != null){
                    String zoneID = zoneProvider.getTimeZoneId();
                    // Columns are read by position in the projection order: ID_NOTIF,
                    // DECLENCHEMENT, FLAG_DISPLAY, _ID; FLAG_DISPLAY is true only when stored as
                    // 1.
                    notification = new Notification2(c.getString(0), c.getString(1), zoneID, (c.getInt(2) == 1), c.getInt(3));
                }else{
                    // on utilise le fuseau horaire par défaut
                    String zoneID = TimeZone.getDefault().getID();
                    notification = new Notification2(c.getString(0), c.getString(1), zoneID, (c.getInt(2) == 1), c.getInt(3));
                }
            } else {
                // la notification n'a pas encore été enregistrée en DB
                notification = null;
            }

            c.close();
        } catch (SQLiteException e) {
            Log.d(TAG, e.toString());
            return null;
        }
        db.close();
        this.dbHelper.close();
        return notification;
    }

    /**
     * Update first, insert only when no row matched, so a second save with the same id rewrites
     * the row instead of adding one.
     */
    public Notification2 saveNotification(NotificationSpec notifSpec, Notification2 notification, String zoneID) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        try {
            if (notification == null) {
                // A null notification is built from notifSpec's id, so notifSpec must then be
                // non-null.
                notification = new Notification2();
                notification.setId(notifSpec.getId());
            }

            notification.setFlagDisplay(true);

            // on associe à la notification la valeur convertie du paramètre reçu
            notification.setZone(TriggerParser.parse(zoneID));

            // On enregistre l'entrée en bdd :
            // 1- Il y a une clé primaire définie donc on essaie d'abord un update de l'entrée
            int rowUpdated = db.update("notifications", notification.toContentValues(), "ID_NOTIF=?", new String[]{String.valueOf(notification.getId())});
            Log.d(TAG, "RowUpdated:" + rowUpdated);
            // 1bis- si l'update ne met à jour aucune ligne en base (id non trouvé), on passe à l'étape
            // 2- : On doit insérer une nouvelle entrée
            if (rowUpdated == 0) {
                // insertOrThrow raises SQLiteException on a constraint failure; the catch returns
                // the notification unsaved and leaves the database open.
                long rowInserted = db.insertOrThrow("notifications", null, notification.toContentValues());
                Log.d(TAG, "RowInserted:" + rowInserted);
            }

        } catch (SQLiteException e) {
            Log.d(TAG, e.toString());
            return notification;
        }
        db.close();
        this.dbHelper.close();

        return notification;
    }

}
