/*
 * Chooses a non-colliding path in the downloads directory for a downloaded file and records the
 * chosen name per url, so getStoragePath can rebuild the path later. Nothing here creates the
 * file.
 */
package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;

/**
 * Stores downloaded files in the downloads directory under unique names.
 */
public final class FileStorage {
    private static FileStorage instance;

    static {
        instance = new FileStorage();
    }

    private FileStorage() {

    }

    public static FileStorage getInstance() {
        return instance;
    }

    /**
     * Returns null for a null url, a null or empty name, or a missing downloads directory. The
     * directory and name are concatenated without a separator. On collision a counter goes before
     * the last dot, inserted into a fresh copy of the original name each time. For example, if
     * report.pdf and report(1).pdf exist, the result is report(2).pdf; a name without a dot, such
     * as notes, becomes notes(1).
     */
    public static String saveFileUnique(String url, String fileName) {
        if (url == null || fileName == null || fileName.length() == 0)
            return null;

        StringBuilder fileStoragePath = new StringBuilder();
        int n;
        String directoryPath = StoragePaths.getDownloadsDirectory();
        if (directoryPath == null) {
            return null;
        }

        String saveFilePath = String.format("%1$s%2$s", directoryPath, fileName);
        File f = new File(saveFilePath);
        int lastDotIndex = fileName.lastIndexOf(".");
        if(lastDotIndex == -1){
            lastDotIndex = fileName.length();
        }
        n = 1;
        String actualSavedFileName = fileName;
        while(f.exists()){
            StringBuilder nfn = new StringBuilder(fileName);
            nfn.insert(lastDotIndex, String.format("(%1$d)", n));
            n++;
            actualSavedFileName = nfn.toString();
            saveFilePath = String.format("%1$s%2$s", directoryPath, nfn);
            f = new File(saveFilePath);
        }
        // Stores the name actually chosen, not the one requested, so later lookups find the
        // numbered file.
        DataUtils.setDownloadFileName(url, actualSavedFileName);
        return fileStoragePath.append(saveFilePath).toString();
    }

    /**
     * Returns null when the url is null, the directory is missing, or no name was recorded for
     * this url by saveFileUnique.
     */
    public static String getStoragePath(String url) {
        if (url != null) {
            StringBuilder fileStoragePath = new StringBuilder();
            String dir = StoragePaths.getDownloadsDirectory();
            if (dir != null) {
                String fileName = DataUtils.getDownloadFileName(url);
                if (fileName != null) {
                    return fileStoragePath.append(dir).append(fileName).toString();
                }
            }
        }
        return null;
    }
}
