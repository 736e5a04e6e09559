package com.calvodex.wifimonitor.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * A random id made once per installation and kept in the INSTALLATION file of the app's files
 * directory. Creating the file also records the installation time in the shared preferences.
 */
public class InstallationManager {

    /**
     * Cached id. It is only read or written inside the synchronized id(), so there is one id per
     * process.
     */
    private static String sID = null;

    /**
     * Returns the installation id, or null when the file cannot be read or written.
     */
    public synchronized static String id(Context context) {
        File installation = new File(context.getFilesDir(), MEConstants.INSTALLATION);
        // The cached id is reused only while its file is still there.
        if (sID == null || !installation.exists()) {
            try {
                if (!installation.exists()) {
                    // Writing the file comes first. So installed_time is stored only when a new id
                    // is made, and deleting the file gives both a new id and a new time.
                    writeInstallationFile(installation);
                    // installed_time holds epoch milliseconds as text.
                    SharedPreferences settings = context.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
                    // commit() stores the value before returning, so the time is saved before the
                    // id is read back.
                    settings.edit().putString("installed_time", String.valueOf(System.currentTimeMillis())).commit();
                }
                // The id is read back from the file rather than kept from the write, so the cached
                // value is always what the file holds.
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            // The file holds 36 bytes of UUID text, so the cast to int is in range.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            // UUID text is plain ASCII, so the default charset reads it back as written.
            return new String(bytes);
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes());
        } finally {
            out.close();
        }
    }
}
