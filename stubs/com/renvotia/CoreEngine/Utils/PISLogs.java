// Stand-in for the RenvoTia positioning SDK's log files (no registry serves the SDK): appends lines to a file under the temp dir.
package com.renvotia.CoreEngine.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PISLogs {

    private static final PISLogs INSTANCE = new PISLogs();

    public static PISLogs getInstance() {
        return INSTANCE;
    }

    public synchronized void append_logfile(String fileName, String line) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            Log.e("PISLogs", e.toString());
        }
    }
}
