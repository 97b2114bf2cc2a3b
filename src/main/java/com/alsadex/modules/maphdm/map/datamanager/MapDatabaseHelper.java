package com.alsadex.modules.maphdm.map.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsadex.modules.maphdm.map.MapUtil;
import com.alsadex.modules.maphdm.map.datamanager.dao.MapDao;
import com.alsadex.modules.maphdm.map.datamanager.dao.PoiDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * The database is kept under MapUtil's storage path rather than the default app databases folder,
 * so it is opened directly by path instead of via getReadableDatabase.
 */
public class MapDatabaseHelper extends SQLiteOpenHelper {

    private String DB_PATH = "/data/data/com.hdm_i.dm.android.mapcore.demo.deep_map_demo/databases/";

    private String DB_NAME = "mapdata.sqlite3";

    private SQLiteDatabase sqLiteDatabase;

    private final Context context;

    public MapDao mapDao;
    public PoiDao poiDao;

    /**
     * DB_PATH and DB_NAME are per instance, so each helper keeps its own database file.
     */
    public MapDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
        this.context = context;
        // prepare path to the database in the external storage
        DB_NAME = dbName;
        if (this.context != null) {
            // With a null context DB_PATH keeps its default value.
            DB_PATH = MapUtil.getStoragePath(context) + File.separator;

            File baseDir = new File(DB_PATH);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = isDatabaseExist();
        if (!dbExist) {
            // Called before the copy so that SQLiteOpenHelper creates its own file; the copy then
            // writes to DB_PATH, which is a separate location.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
                // Copy failures surface as an Error, not a checked exception, so normal
                // catch(Exception) blocks do not intercept them.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Copies the database from the local assets-folder to the just created empty database in
     * the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = this.context.getAssets().open(MapUtil.getAssertPath(context, DB_NAME));

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; stopping at 0 as well is harmless since a blocking
        // read of a non-empty buffer does not return 0.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    private boolean isDatabaseExist() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            // A file that exists but is not a valid database also fails to open here and is
            // treated as absent, so createDatabase would overwrite it.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteCantOpenDatabaseException e) {
            //database does't exist yet.
        } catch (SQLiteException e) {
            //database does't exist yet.
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }


    /**
     * Must be called after createDatabase; the DAOs exist only after this call and are replaced on
     * each call.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        sqLiteDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        mapDao = new MapDao(sqLiteDatabase, context);
        poiDao = new PoiDao(sqLiteDatabase, context);
    }

    @Override
    public synchronized void close() {
        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
        super.close();
    }
}
