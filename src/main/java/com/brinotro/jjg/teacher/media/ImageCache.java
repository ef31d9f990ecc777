package com.brinotro.jjg.teacher.media;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.filter.GrayscaleFilter;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.util.StoragePaths;
import com.brinotro.jjg.teacher.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The Class ImageCache. It's a sub directory of app home directory. store all
 * of the image files and temporary files.
 * 
 */
public abstract class ImageCache extends MediaCache {

    /**
     * Guards only the structural changes of mediumCache; thumbnailCache is read and written
     * without it.
     */
    private static Object LOCK = new Object();

    /**
     * Maps a cache file path to a SoftReference of its decoded bitmap, so entries can be reclaimed
     * under memory pressure.
     */
    public HashMap mediumCache;

    private HashMap thumbnailCache;

    public ImageCache() {
        thumbnailCache = new HashMap();
        mediumCache = new HashMap();
    }

    protected abstract String getPrefixDirectory(String fileName);

    protected String getSubDirectory() {
        return File.separator + "Images";
    }

    protected final String getExtension() {
        return ".jpeg";
    }

    protected final String getTempFileName() {
        return "temp_pic_" + System.currentTimeMillis() + ".jpeg";
    }

    /**
     * Replaces the image at path with its centre square cut, re-encoded as JPEG at quality 100.
     * For 400x300 it keeps columns 50 to 350.
     */
    public static void cropToSquare(String path) {

        Bitmap input = null;
        Bitmap output = null;
        FileOutputStream fos = null;

        try {
            String tempPath = path + ".bak";
            File temp = new File(tempPath);
            File bitmapFile = new File(path);

            // The original is moved aside first so the cropped result can be written under the
            // same name; the .bak copy is deleted only on success.
            bitmapFile.renameTo(temp);

            input = BitmapFactory.decodeFile(tempPath);

            int w = input.getWidth();
            int h = input.getHeight();

            if (w == h) {
                // A square input is written back unchanged, and input and output are the same
                // object, recycled once in finally.
                output = input;
            } else if (w > h) {
                output = Bitmap.createBitmap(h, h, Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Rect sourceRect = new Rect();
                RectF destRect = new RectF();
                sourceRect.left = (w - h) / 2;
                sourceRect.right = sourceRect.left + h;
                sourceRect.top = 0;
                sourceRect.bottom = h;
                destRect.left = 0;
                destRect.right = h;
                destRect.top = 0;
                destRect.bottom = h;
                canvas.drawBitmap(input, sourceRect, destRect, null);
            } else {
                output = Bitmap.createBitmap(w, w, Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Rect sourceRect = new Rect();
                RectF destRect = new RectF();
                sourceRect.left = 0;
                sourceRect.right = w;
                sourceRect.top = (h - w) / 2;
                sourceRect.bottom = sourceRect.top + w;
                destRect.left = 0;
                destRect.right = w;
                destRect.top = 0;
                destRect.bottom = w;
                canvas.drawBitmap(input, sourceRect, destRect, null);
            }

            fos = FileUtil.openOutputStream(bitmapFile);
            output.compress(CompressFormat.JPEG, 100, fos);

            temp.delete();
        } catch (Exception e) {
            // Any failure, including a file that cannot be decoded, surfaces as AppException
            // 40000; a leftover .bak file is not restored.
            throw new AppException(40000, e);
        } finally {
            StreamUtil.closeQuietly(fos);
            if (input != null && !input.isRecycled()) {
                input.recycle();
            }
            if (output != null && !output.isRecycled()) {
                output.recycle();
            }
        }
    }

    /**
     * Saves the bitmap as JPEG into the cache file of the url and type.
     * 
     * @param url the url
     * @param type the type
     * @param bitmap the bitmap
     */
    public final void saveBitmap(String url, PictureSize type, Bitmap bitmap) {
        FileOutputStream isos = null;
        try {
            String fileName = buildFileName(url, type);
            String prexDir = getPrefixDirectory(fileName);
            File imageFile = new File(prexDir, fileName);
            if (!imageFile.exists()) {
                // Creates the prefix directory so the output stream can be opened for a first
                // write.
                imageFile.getParentFile().mkdirs();
            }
            isos = FileUtil.openOutputStream(imageFile);
            bitmap.compress(CompressFormat.JPEG, 80, isos);
        } catch (Exception e) {
            throw new AppException(40000, e);
        } finally {
            StreamUtil.closeQuietly(isos);
        }
    }

    /**
     * Builds the file name.
     * 
     * @param url the url
     * @param type the type
     * @return the string
     */
    private static String buildFileName(String url, PictureSize type) {
        StringBuilder sb = new StringBuilder();
        // Names are the MD5 hex of the url plus the size name, so each size of the same url gets
        // its own file.
        sb.append(DataUtils.md5Hex(url)).append(type.toString()).append(".jpeg");
        return sb.toString();
    }

    /**
     * Maps a url to its cache file path, creating the parent directory.
     * 
     * @param url the url
     * @param type the image type
     * @return the cache path
     */
    public final String getCachePath(String url, PictureSize type) {
        String fileName = buildFileName(url, type);
        StringBuilder sb = new StringBuilder();
        String prexDir = getPrefixDirectory(fileName);
        sb.append(prexDir).append(File.separator).append(fileName);
        String imageFile = sb.toString();
        File file = new File(imageFile);
        // Creates the parent directory as a side effect, even when the caller only wants to check
        // existence.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return imageFile;
    }

    /**
     * Gets the existing path.
     * 
     * @param url the url
     * @param type the type
     * @return the existing path
     */
    public final String getExistingPath(String url, PictureSize type) {
        String imageFile = getCachePath(url, type);
        File file = new File(imageFile);

        // Returns null when nothing has been saved for this url and size yet.
        return (!file.exists()) ? null : imageFile;
    }

    /**
     * Gets the image dir.
     * 
     * @return the image dir
     */
    public static String getImageDir() {

        StringBuilder sb = new StringBuilder();

        sb.append(StoragePaths.getAppDirectory()).append("Images");
        String filePath = sb.toString();
        StoragePaths.ensureDirectory(filePath);
        return filePath;
    }

    public static String getTempDir() {
        StringBuilder sb = new StringBuilder();

        sb.append(StoragePaths.getAppDirectory());
        sb.append("Images").append(File.separator);
        sb.append("Temp").append(File.separator);

        String filePath = sb.toString();
        StoragePaths.ensureDirectory(filePath);
        return filePath;
    }

    @Override
    public final String findExistingFile(String url) {
        // Image files are keyed by url and size, so the url-only lookups of MediaCache are not
        // supported here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getFilePath(String url) {
        throw new UnsupportedOperationException();
    }

    /**
     * Gets the external image path.
     *
     * @param url the url
     * @return the external image path
     */
    public static String getExternalImagePath(String url) {
        StringBuilder sb = new StringBuilder();
        String prefixDir = StoragePaths.getJJGAppDirectory();
        if (null != prefixDir) {
            sb.append(prefixDir).append(url).append(".jpeg");
            return sb.toString();
        }
        return null;
    }

    /**
     * temp file path of camera.
     * 
     * @return the temp file path
     */
    private static String newTempFilePath() {

        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis()).append(".jpeg");
        String imageFile = sb.toString();

        sb = new StringBuilder();
        sb.append(StoragePaths.getCameraDirectory()).append(imageFile);
        return sb.toString();
    }

    /**
     * Gets a temp image uri
     * 
     * @return the temp image uri
     */
    public static Uri newTempImageUri() {
        String path = newTempFilePath();
        File file = new File(path);
        return Uri.fromFile(file);
    }

    /**
     * Gets a temp image file.
     * 
     * @return the temp image file
     */
    public static File newTempImageFile() {
        String path = newTempFilePath();
        File file = new File(path);
        return file;
    }

    /**
     * @param evictExcludedUrls the uris of the bitmap cannot be removed
     * @param imageSize image size
     */
    public final void evictCacheExcept(List evictExcludedUrls, PictureSize imageSize) {
        // Only the medium cache is evicted; thumbnails are left alone.
        if (mediumCache == null || evictExcludedUrls == null || mediumCache.isEmpty()) {
            return;
        }
        List cachePaths = new ArrayList();
        Iterator keysIterator = evictExcludedUrls.iterator();
        while (keysIterator.hasNext()) {
            String key = (String) keysIterator.next();
            // Urls are converted to cache paths, because mediumCache is keyed by path and not by
            // url.
            if (isUrl(key)) {
                key = getCachePath(key, imageSize);
            }
            cachePaths.add(key);
        }
        Object[] cacheKeys = null;
        try {
            synchronized (LOCK) {
                // A snapshot of the keys is taken under the lock so removals below cannot break
                // iteration.
                cacheKeys = mediumCache.keySet().toArray();
            }
        } catch (NoSuchElementException ex) {
            cacheKeys = null;
        }
        if (cacheKeys == null || cacheKeys.length <= 0) {
            return;
        }
        for (int i = 0; i < cacheKeys.length; i++) {
            boolean isKeep = false;
            keysIterator = cachePaths.iterator();
            while (keysIterator.hasNext()) {
                String key = (String) keysIterator.next();
                if (cacheKeys[i].equals(key)) {
                    isKeep = true;
                    break;
                }
            }
            if (isKeep) {
                continue;
            }
            // The containsKey check runs outside the lock; remove is harmless if another thread
            // already dropped the key.
            if (mediumCache.containsKey(cacheKeys[i])) {
                synchronized (LOCK) {
                    mediumCache.remove(cacheKeys[i]);
                }
            }
        }
    }

    /**
     * Checks if the given pathOrURL is URL.
     *
     * @param pathOrUrl the path or url
     * @return true, if is url
     */
    private static boolean isUrl(String pathOrUrl) {
        // Any string containing an http or https scheme anywhere counts as a url.
        return pathOrUrl.contains("http://") || pathOrUrl.contains("https://");
    }

    /**
     * Gets the bitmap from the memory cache, or null if it isn't cached.
     * 
     * @param path the image path
     * @param type the image type
     * @return the cached bitmap
     */
    public final Bitmap getCachedBitmap(String path, PictureSize type) {
        if (isUrl(path)) {
            path = getCachePath(path, type);
        }
        // Only the THUMBNAIL and MEDIUM sizes are cached in memory; other sizes always return
        // null.
        if (type == PictureSize.THUMBNAIL && thumbnailCache.containsKey(path)) {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) thumbnailCache.get(path);
            if (ref != null) {
                Bitmap b = ref.get();
                // A cleared or recycled bitmap counts as a miss, and its stale entry stays in the
                // map.
                if (b != null && !b.isRecycled()) {
                    return b;
                }
            }
        } else if (type == PictureSize.MEDIUM && mediumCache.containsKey(path)) {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) mediumCache.get(path);
            if (ref != null) {
                Bitmap b = ref.get();
                if (b != null && !b.isRecycled()) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Gets the bitmap from cache, if not, decodes it from its file. A missing
     * gray variant is created from the original image.
     * 
     * @param path1 the image path or url
     * @param size the image type
     * @param reqWidth the requested width
     * @param reqHeight the requested height
     * @param cropToSquare whether a thumbnail is loaded at the fixed square size
     * @return the bitmap, or null
     */
    public final Bitmap loadBitmap(final String path1, PictureSize size, int reqWidth, int reqHeight,
            boolean cropToSquare) {
        String path;
        if (!isUrl(path1)) {
            path = path1;
        } else {
            path = getCachePath(path1, size);
        }
        if (size == PictureSize.THUMBNAIL && thumbnailCache.containsKey(path)) {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) thumbnailCache.get(path);
            if (ref != null) {
                Bitmap b = ref.get();
                if (b != null && !b.isRecycled()) {
                    return b;
                }
            }
        } else if (size == PictureSize.MEDIUM && mediumCache.containsKey(path)) {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) mediumCache.get(path);
            if (ref != null) {
                Bitmap b = ref.get();
                if (b != null && !b.isRecycled()) {
                    return b;
                }
            }
        }
        File file = new File(path);
        if (!file.exists()) {
            // When a -gray file is missing, it is generated from the original image's cache file
            // with a grayscale filter, then decoded below.
            if (!path1.contains("-gray")) {
                return null;
            } else {
                String path2 = stripGraySuffix(path1);
                String realPath = getCachePath(path2, size);

                File originalFile = new File(realPath);
                if (originalFile.exists()) {
                    Bitmap source = decodeBitmapFile(path2, size);
                    BitmapUtils.saveBitmapAsJpeg(source, new GrayscaleFilter(), path);
                } else {
                    return null;
                }
            }
        }
        int maxNumOfPixels = 0;
        int minSideLength = 0;
        DisplayMetrics metric = BitmapUtils.getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (cropToSquare && size == PictureSize.THUMBNAIL) {
            // Square thumbnails decode at a fixed 60dp per side, ignoring the caller's size.
            reqWidth = reqHeight = ScreenUtil.dipToPx(JJGApp.appContext, 60.0F);
        } else {
            if (reqWidth <= 0 || reqHeight <= 0) {
                // An unknown view size, such as a view not laid out yet, falls back to a square of
                // the screen width.
                reqWidth = reqHeight = metric.widthPixels;
            }
        }
        options.inJustDecodeBounds = true;
        try {
            // This first pass reads only the dimensions, so the sample size can be chosen without
            // allocating pixels.
            BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // For a 720x720 target this allows 518400 pixels with a minimum side of 720.
        maxNumOfPixels = reqWidth * reqHeight;
        minSideLength = reqWidth;
        int sampleSize = BitmapUtils.calculateSampleSize(options, minSideLength, maxNumOfPixels);
        Bitmap bitmap = null;
        try {
            options.inJustDecodeBounds = false;
            options.inScaled = true;
            // Decode density is capped at 240 dpi. Density and target density are equal, so no
            // scaling happens beyond sampling.
            if (metric.densityDpi >= 240) {
                options.inDensity = 240;// dpi
                options.inTargetDensity = 240;
            } else {
                options.inDensity = metric.densityDpi;// dpi
                options.inTargetDensity = metric.densityDpi;
            }
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;

            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                // A file that cannot be decoded is deleted, so later loads miss instead of failing
                // again.
                FileUtil.deleteFile(path);
            } else {
                if (size == PictureSize.THUMBNAIL) {
                    thumbnailCache.put(path, new SoftReference<Bitmap>(bitmap));
                } else {
                    synchronized (LOCK) {
                        mediumCache.put(path, new SoftReference<Bitmap>(bitmap));
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.error(getClass().getSimpleName(), "Out of memory!");
            System.gc();
            ErrorReporter.reportException(e);
            // Running out of memory is reported and yields null rather than throwing.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Decode bitmap file.
     * 
     * @param path the path or url
     * @param type the size
     * @return the bitmap
     */
    final Bitmap decodeBitmapFile(String path, PictureSize type) {
        if (isUrl(path)) {
            path = getCachePath(path, type);
        }
        File file = new File(path);
        Bitmap bitmap = null;
        if (!file.exists()) {
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                FileUtil.deleteFile(path);
            }
        } catch (OutOfMemoryError e) {
            Logger.error(getClass().getSimpleName(), "Out of memory!");
            System.gc();
            // Unlike loadBitmap, running out of memory here is raised as AppException 70000.
            throw new AppException(70000);
        }
        return bitmap;
    }

    static boolean isGrayVariant(String path) {
        return path.contains("-gray");
    }

    /**
     * Strip gray suffix.
     * 
     * @param path the path
     * @return the string
     */
    public static String stripGraySuffix(String path) {
        if (path.contains("-gray")) {
            // Drops the last five characters, the length of "-gray", so this assumes the marker
            // ends the string.
            return path.substring(0, path.length() - 5);
        }
        return path;
    }

    /**
     * @param path1 image path
     * @param size image size
     * @param imageView ImageView whose size is requested.
     * @return the bitmap, or null
     */
    public final Bitmap loadBitmap(final String path1, PictureSize size, ImageView imageView) {
        // Before layout these are 0, which makes loadBitmap fall back to the screen width.
        int reqWidth = imageView.getWidth();
        int reqHeight = imageView.getHeight();
        return loadBitmap(path1, size, reqWidth, reqHeight, false);
    }
}
