/*
 * Video helpers: reads a frame from a video through MediaMetadataRetriever, loaded by reflection,
 * and derives the video size from that frame. It can also cache the frame and ask the media
 * scanner to add a video file.
 */
package com.brinotro.jjg.teacher.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class VideoUtil {
    
    /**
     * Content URI for external video, set once in the static block.
     */
    private static final Uri videoUri;
    
    static {
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
    
    /**
     * Returns null when no frame can be read; otherwise the frame's size, e.g. a 1280x720 frame
     * gives width 1280 and height 720.
     */
    public static VideoSize getVideoSize(final String path){
        VideoSize videoSize = null;
        final Bitmap frame = getVideoFrame(path,false);
        if(frame!=null){
            try {
                videoSize = new VideoSize();
                videoSize.height = frame.getHeight();
                videoSize.width = frame.getWidth();
            } finally {
                // The frame is only needed for its size, so it is recycled in finally even if
                // reading the size throws.
                frame.recycle();
            }
        }
        
        return videoSize;
    }
    
    public static Bitmap getVideoFrame(final String videoPath,final boolean cache) {
        Object retriever = null;
        Class<?> class1;
        Method release = null;
        Bitmap bitmap = null;
        try {
            // The class and its methods are looked up by name at run time, so a missing class or
            // method lands in the catches below with bitmap still null.
            class1 = Class.forName("android.media.MediaMetadataRetriever");
            retriever = class1.newInstance();
            retriever.getClass().getDeclaredMethod("setDataSource", String.class).invoke(retriever, videoPath);
            // Uses the no-argument getFrameAtTime, whose Bitmap result can itself be null.
            bitmap = (Bitmap) retriever.getClass().getDeclaredMethod("getFrameAtTime").invoke(retriever);
            // release is looked up only after a frame was read, so any earlier failure also leaves
            // it null.
            release = retriever.getClass().getDeclaredMethod("release");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            // release stays null if the lookup failed; the resulting exception is ignored
            try {
                release.invoke(retriever);
            } catch (RuntimeException localRuntimeException) {
            } catch (Exception localException) {
            }
            
        }
        
        // Caching happens only when asked for and a frame exists. The frame is stored under the
        // video path at PictureSize.MEDIUM, and any exception from the cache is ignored so the
        // frame is still returned.
        if(cache&&(bitmap!=null)){
            try {
                DownloadedImageCache.getInstance().saveBitmap(videoPath, PictureSize.MEDIUM, bitmap);
            } catch (Exception e) {
            }
        }
        
        return bitmap;
        
    }
    
    public static void insertIntoMediaStore(final String path){
        // A null path inserts nothing.
        // The media store refuses a file path (_data) from apps since Android 10, so its scanner
        // adds the file (as BitmapUtils.addToGallery does for images).
        if(path!=null){
            // Scans the single path as type "video/mp4" with no completion callback.
            MediaScannerConnection.scanFile(JJGApp.appContext, new String[] { path }, new String[] { "video/mp4" }, null);
        }
    }
    
    
}
