package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the positioning part's database, which holds the "notifications" table: one row per
 * location notification already shown (ID_NOTIF), when it was triggered (DECLENCHEMENT) and
 * whether it may be shown again (FLAG_DISPLAY).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "pis_notifications.db";
	/**
	 * Any version change runs onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper INSTANCE;

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (INSTANCE == null) {
			// The application context is kept, so the singleton holds on to no activity.
			INSTANCE = new DatabaseHelper(context.getApplicationContext());
		}
		return INSTANCE;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notifications ("
				+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ID_NOTIF TEXT NOT NULL UNIQUE, "
				+ "DECLENCHEMENT TEXT, "
				+ "FLAG_DISPLAY INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing every notification already stored.
		db.execSQL("DROP TABLE IF EXISTS notifications");
		onCreate(db);
	}
}
