/*
 * Builds file paths for cached media under the app directory. Subclasses supply the subdirectory,
 * extension and temp file name. Cached files are named by the MD5 hex of their URL, so the same
 * URL always maps to the same file. Directory getters create their folder on each call, so callers
 * can write right away.
 */
package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;

public abstract class MediaCache {

    protected abstract String getSubDirectory();

    protected abstract String getExtension();

    protected abstract String getTempFileName();

    /**
     * The result is the app directory plus the subclass's getSubDirectory value and a trailing
     * separator.
     */
    public final String getCacheDir() {
        StringBuilder sb = new StringBuilder();

        sb.append(StoragePaths.getAppDirectory());
        sb.append(getSubDirectory()).append(File.separator);

        String filePath = sb.toString();
        StoragePaths.ensureDirectory(filePath);
        return filePath;
    }

    public final String getTempFilePath() {
        StringBuilder sb = new StringBuilder();

        sb.append(StoragePaths.getAppDirectory());
        // All subclasses share this one temp folder, and only getTempFileName tells their files
        // apart.
        sb.append("k_temp_files").append(File.separator);

        String fileDir = sb.toString();
        StoragePaths.ensureDirectory(fileDir);

        return fileDir + getTempFileName();
    }

    public String getFilePath(String url) {
        StringBuilder sb = new StringBuilder();
        // No extension is added here, so this name matches the one findExistingFile looks for but
        // not the one from getExternalFilePath.
        sb.append(getCacheDir()).append(DataUtils.md5Hex(url));
        return sb.toString();
    }

    /**
     * @param url url
     * @return Found the exact named file from cache directory, return null if not found.
     */
    public String findExistingFile(String url) {
        String fileName = null;
        String fileToCheck = DataUtils.md5Hex(url);
        String cacheDir = getCacheDir();
        try {
            File file = new File(cacheDir, fileToCheck);
            if (file.exists()) {
                fileName = file.getAbsolutePath();
            }
        } catch (NullPointerException e) {
            // ignore
        }
        return fileName;
    }

    /**
     * Gets the external file path.
     *
     * @param url the url
     * @return the external file path
     */
    public final String getExternalFilePath(String url) {
        StringBuilder sb = new StringBuilder();
        String fileName = DataUtils.md5Hex(url);
        String prefixDir = StoragePaths.getJJGAppDirectory();
        // Returns null when the external app directory is not available.
        if (null != prefixDir) {
            sb.append(prefixDir).append(fileName).append(getExtension());
            return sb.toString();
        }
        return null;
    }

}
