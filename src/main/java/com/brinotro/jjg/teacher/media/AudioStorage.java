package com.brinotro.jjg.teacher.media;

import java.io.File;

/**
 * Audio file storage: files live in the Audio subdirectory and use the .amr extension.
 */
public final class AudioStorage extends MediaCache {
    /**
     * Eagerly created singleton; the private constructor prevents other instances.
     */
    private static AudioStorage instance;

    static {
        instance = new AudioStorage();
    }

    private AudioStorage() {

    }

    public static AudioStorage getInstance() {
        return instance;
    }

    @Override
    protected final String getSubDirectory() {
        return File.separator + "Audio";
    }

    @Override
    protected final String getExtension() {
        return ".amr";
    }

    /**
     * The millisecond timestamp keeps successive recordings from sharing a name, unless two are
     * made in the same millisecond.
     */
    @Override
    protected final String getTempFileName() {
        return "temp_record_" + System.currentTimeMillis() + ".amr";
    }
}
