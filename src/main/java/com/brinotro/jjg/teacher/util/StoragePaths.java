package com.brinotro.jjg.teacher.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * Resolves the app, camera and data paths once at class load. The getters then choose external or
 * internal paths by the mounted flag.
 */
public final class StoragePaths {
	private static boolean mounted;
	private static final File externalDirectory;
	private static final String appDirectory;
	private static final String dataDirectory;
	private static final String cameraDirectory;
	private static final String internalDirectory;
	
	
    static {
        // The storage state is read only once here. Later changes are seen only through
        // setMounted.
        StoragePaths.mounted = Environment.getExternalStorageState().equals("mounted");
        externalDirectory = Environment.getExternalStorageDirectory();
        // Paths end with a separator so callers can append file names directly, e.g. appDirectory
        // + "a.jpg".
        appDirectory = StoragePaths.externalDirectory.getAbsolutePath() + File.separator + ".JjgTeacher"
                + File.separator;
        dataDirectory = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data"
                + File.separator + AppInfo.getPackageName() + File.separator;
        cameraDirectory = StoragePaths.externalDirectory.getAbsolutePath() + File.separator + "DCIM"
                + File.separator + "Camera" + File.separator;
        // When external storage is unmounted, camera files fall back to the same internal data
        // directory as the app path.
        internalDirectory = StoragePaths.dataDirectory;
    }

    
    /**
     * Determines whether or not external storage (SD-card) is mounted.
     *
     * @param mounted true if external storage is mounted
     */
    public static void setMounted(final boolean mounted) {
        StoragePaths.mounted = mounted;
    }

    /**
     * @return True if external storage is mounted.
     */
    public static boolean isMounted() {
        return StoragePaths.mounted;
    }

    /**
     * Makes sure a directory with the given name exists.
     *
     * @param directoryName path of the directory
     */
    public static void ensureDirectory(final String directoryName) {
        boolean success = true;
        final File dir = new File(directoryName);

        // A regular file with the directory's name is deleted first, because mkdirs fails over an
        // existing file. Failures are only logged and never reported to the caller.
        if (!dir.isDirectory()) {
            if (dir.exists()) {
                success = dir.delete();
                if (!success) {
                    Logger.error("Unable to delete file: " + dir + ", bail out!");
                }
            }

            if (success) {
                success = dir.mkdirs();
                if (!success) {
                    Logger.error("Unable to mkdir: " + dir);
                }
            }
        }
    }

    /**
     * Attempts to create a base ".nomedia" file inside the given directory structure, which will
     * prevent Android's MediaScanner to look inside this directory (for audio etc.).
     *
     * @param path directory in which to create the file
     * @return True if successful.
     */
    private static boolean createNoMediaFile(final String path) {
        boolean noMediaCreated = false;
        final File rootDir = new File(path);
        // Returns false if the path is not a directory, and also when .nomedia already exists,
        // because createNewFile returns false then.
        if (rootDir.isDirectory()) {
            final String noMediaPath = path + File.separator + ".nomedia";
            final File noMediaFile = new File(noMediaPath);
            try {
                noMediaCreated = noMediaFile.createNewFile();
            } catch (final IOException ioe) {
                ioe.printStackTrace();
            } catch (final SecurityException se) {
                se.printStackTrace();
            }
        }
        return noMediaCreated;
    }

    /**
     * @return App path for storing general data. The path is created if needed and a
     *         .nomedia file is placed in it.
     */
    public static String getAppDirectory() {
        // Every call ensures the directory and the .nomedia file exist. Any failure there is only
        // logged.
        final String result = StoragePaths.mounted ? StoragePaths.appDirectory: StoragePaths.dataDirectory;
        ensureDirectory(result);
        createNoMediaFile(result);

        return result;
    }

    /**
     * @return Camera path for storing pictures.
     */
    public static String getCameraDirectory() {
        final String result = StoragePaths.mounted ? StoragePaths.cameraDirectory
                : StoragePaths.internalDirectory;
        ensureDirectory(result);
        return result;
    }

    /**
     * @return Whether the size of the free space on the local app path, that is either on
     *         SD-Card or internal data, is less than 10 MB.
     */
    public static boolean isStorageLow() {
        boolean isLow = false;
        final String path = getAppDirectory();
        try {
            final StatFs stats = new StatFs(path);
            // Free bytes are blocks times block size, computed in long. For example, 2048 blocks
            // of 4096 bytes is 8 MB, which counts as low.
            final long free = stats.getAvailableBlocks();
            final long size = stats.getBlockSize();
            isLow = size * free <= 10 * 1024 * 1024;
        } catch (final IllegalArgumentException iae) {
        }// Can occur if the path does not exist.

        return isLow;
    }

    
    /**
     * Returns null when external storage is not mounted, so callers must check.
     */
    public static String getJJGAppDirectory() {
        String result = null;

        final File rootDir = mounted?externalDirectory :null;

        if (rootDir != null) {
            result = rootDir.toString() + File.separator + "JJGApp" + File.separator;
            ensureDirectory(result);
        }

        return result;
    }

    /**
     * Returns null when external storage is not mounted, so callers must check.
     */
    public static String getDownloadsDirectory() {
        String result = null;

        final File rootDir = mounted?externalDirectory :null;

        if (rootDir != null) {
            result = rootDir.toString() + File.separator + "JJGApp" + File.separator + "Downloads" + File.separator;
            ensureDirectory(result);
        }

        return result;
    }
    
	


}
