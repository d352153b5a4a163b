/*
 * Lazily created singleton that chooses a storage root and derives a temp directory under it.
 * setContext must be called first, because every path method reads the package name or the files
 * directory from the stored context. getRootDir prefers mounted external storage and otherwise
 * falls back to the app's files directory. getTempDir rebuilds the path on each call and creates
 * the directory on disk.
 */
package com.quanotor.modulebase;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class AppStorage {
    private Context context;
    private long lastModified = -1;
    private static AppStorage instance = null;
    public static String dataDirName = "/Android/data/";


    public File tempDir = null;

    public File rootDir = null;

    private AppStorage() {

    }


    public static AppStorage getInstance() {
        if (instance == null) {
            synchronized (AppStorage.class) {
                if (instance == null) {
                    instance = new AppStorage();
                }
            }

        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public File getTempDir() {
        tempDir = buildTempDir();
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    public String getAppDataPath() {
        String packageName = context.getPackageName();
        return dataDirName + packageName + File.separator;
    }

    /**
     * Example: with package com.a and root R, this yields R/Android/data/com.a/temp/.
     */
    public File buildTempDir() {
        String path = getAppDataPath() + "temp" + File.separator;
        return new File(getRootDir(), path);
    }

    public File getRootDir() {
        if (rootDir == null) {
            File rootDir;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootDir = Environment.getExternalStorageDirectory();
            } else {
                rootDir = context.getFilesDir();
            }
            if (rootDir.exists()) {
                return rootDir;
            }
            this.rootDir = context.getFilesDir();
        }
        return rootDir;
    }


}
