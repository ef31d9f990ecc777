/*
 * Loads, fits, compresses and saves bitmaps against the screen size captured once when the class
 * loads. Loading first decodes only the bounds to pick a sample size, then decodes pixels, and may
 * follow that with an exact matrix scale. compressForUpload re-encodes to JPEG in the image
 * cache's temp directory, again and again, until the file is below a byte limit. Saving and upload
 * compression recycle the bitmaps they encode, so callers must not reuse them afterward.
 * JJGApp.appContext must be set before first use, because the static initializer reads the window
 * service from it.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.ui.filter.ImageFilter;
import com.brinotro.jjg.teacher.ui.filter.PixelImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BitmapUtils {

    public static int screenWidth;

    public static int screenHeight;

    /**
     * initDensity fills this from ScreenUtil; it reads 0 until then.
     */
    public static int screenDensity;

    /**
     * Filled once by the static block below and never refreshed by this class, so it keeps the
     * metrics of the moment the class loaded.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    private static final Uri externalImageUri = Images.Media.EXTERNAL_CONTENT_URI;

    static {
        // Runs on first use of the class; a null JJGApp.appContext at that point makes class
        // initialization fail.
        WindowManager windowManager = (WindowManager) JJGApp.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
    }

    public static void initDensity() {
        screenDensity = ScreenUtil.getDensity(JJGApp.appContext);
    }

    /**
     * Returns the shared instance itself, so changes a caller makes to its fields are seen by
     * computeFitSize.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return BitmapUtils.displayMetrics;
    }

    /**
     * Compute the size that fits the screen, keeping the aspect ratio.
     * 
     * @param originalWidth
     * @param originalHeight
     * @param outResized
     *            receives the resized width and height.
     */
    public static void computeFitSize(int originalWidth, int originalHeight, int[] outResized) {
        if (outResized == null)
            throw new IllegalArgumentException("outResized must be initialized.");

        // Reads the captured display metrics, not the public screenWidth and screenHeight fields,
        // which these locals shadow.
        int screenHeight = BitmapUtils.displayMetrics.heightPixels;
        int screenWidth = BitmapUtils.displayMetrics.widthPixels;

        if (originalWidth == screenWidth && originalHeight == screenHeight) {
            // original is exactly fit for screen.
            outResized[0] = originalWidth;
            outResized[1] = originalHeight;
            return;
        }

        // Each ratio is how much that side must grow (above 1) or shrink (below 1) to equal the
        // screen side. If either ratio is above 1 the smaller one wins, otherwise the larger one
        // wins. The chosen side is set to the screen side and the other keeps the aspect ratio
        // through integer math. Example on a 1080x1920 screen: 540x960 gives ratios 2 and 2, width
        // is chosen, and the result is 1080x1920. 2160x1920 gives height 1.0 and width 0.5, height
        // wins, and the result is 2160x1920.
        float heightRatio = (float) screenHeight / originalHeight;
        float widthRatio = (float) screenWidth / originalWidth;
        float targetRatio = 1;

        if (heightRatio > 1 || widthRatio > 1) {
            targetRatio = (heightRatio > widthRatio ? widthRatio : heightRatio);
        } else {
            targetRatio = (heightRatio > widthRatio ? heightRatio : widthRatio);
        }

        // Float equality holds here because targetRatio is assigned one of the two ratios
        // unchanged; on a tie the width branch is taken.
        if (targetRatio == widthRatio) {
            outResized[0] = screenWidth;
            outResized[1] = screenWidth * originalHeight / originalWidth;
        } else {
            outResized[1] = screenHeight;
            outResized[0] = screenHeight * originalWidth / originalHeight;
        }

    }

    /**
     * Decodes with a sample size only, without a further exact scale. A null or empty path returns
     * null, and any decoding or I/O failure is rethrown as AppException with code 40000.
     */
    public static Bitmap loadSampledBitmap(String bmpPath, int targetSize, ScaleMode scaleMode) {

        Exception savedException = null;
        Bitmap result = null;

        try {
            if (bmpPath != null && bmpPath.length() > 0) {
                BitmapFactory.Options options = new Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set this pass only fills outWidth and outHeight; no
                // pixels are allocated.
                decodeAndClose(bmpPath, options);

                int width = options.outWidth;
                int height = options.outHeight;

                // An image smaller than targetSize on either side is decoded at full size without
                // sampling.
                if (targetSize > width || targetSize > height) {
                    result = decodeAndClose(bmpPath, null);
                } else {
                    // Example with a 4000x3000 file and targetSize 1000: the ceiled ratios are 4
                    // and 3, so MAX_SIZE requests inSampleSize 4 and MIN_SIZE requests 3. When
                    // both ratios ceil to 1, the default sample size is kept.
                    float scaleWidth = (float) width / targetSize;
                    float scaleHeight = (float) height / targetSize;
                    int ceiledScaleWidth = (int) Math.ceil(scaleWidth);
                    int ceiledScaleHeight = (int) Math.ceil(scaleHeight);
                    if (ceiledScaleWidth > 1 || ceiledScaleHeight > 1) {
                        if (scaleMode == ScaleMode.MAX_SIZE)
                            options.inSampleSize = Math.max(ceiledScaleWidth, ceiledScaleHeight);
                        else
                            options.inSampleSize = Math.min(ceiledScaleWidth, ceiledScaleHeight);
                    }
                    // The same options object is reused, so the bounds flag must be cleared or the
                    // second decode would again return no pixels.
                    options.inJustDecodeBounds = false;
                    result = decodeAndClose(bmpPath, options);
                }
            }
        } catch (Exception ex) {
            savedException = ex;
        }
        // Rethrowing after the try block keeps the wrapper from being caught by the catch above.
        if (savedException != null) {
            throw new AppException(40000, savedException);
        }
        return result;
    }

    /**
     * 从路径加载并且缩放成指定大小图片
     */
    public static Bitmap loadScaledBitmap(String bmpPath, int targetSize, ScaleMode scaleMode) {
        // Samples like loadSampledBitmap, then scales exactly with a matrix so that one side
        // equals targetSize. Failures here are caught by the outer handler and printed, so the
        // caller gets no exception and receives whatever result holds, which is null if the
        // failure came before the scale.
        Bitmap result = null;
        try {
            if (bmpPath != null && bmpPath.length() > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decodeAndClose(bmpPath, options);

                int width = options.outWidth;
                int height = options.outHeight;

                Bitmap bitmap = null;

                if (targetSize > width || targetSize > height) {
                    bitmap = decodeAndClose(bmpPath, null);
                } else {
                    float scaleWidth = (float) width / targetSize;
                    float scaleHeight = (float) height / targetSize;
                    int ceiledScaleWidth = (int) Math.ceil(scaleWidth);
                    int ceiledScaleHeight = (int) Math.ceil(scaleHeight);
                    if (ceiledScaleWidth > 1 || ceiledScaleHeight > 1) {
                        if (scaleMode == ScaleMode.MAX_SIZE)
                            options.inSampleSize = Math.max(ceiledScaleWidth, ceiledScaleHeight);
                        else
                            options.inSampleSize = Math.min(ceiledScaleWidth, ceiledScaleHeight);
                    }
                    options.inJustDecodeBounds = false;
                    bitmap = decodeAndClose(bmpPath, options);
                }

                try {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    float scale;
                    // MAX_SIZE takes the smaller ratio so the longer side becomes targetSize;
                    // MIN_SIZE takes the larger one so the shorter side does. Example: a decoded
                    // 1000x750 with targetSize 500 gives 500x375 for MAX_SIZE and about 667x500
                    // for MIN_SIZE. Images smaller than targetSize are enlarged, since the scale
                    // is then above 1.
                    if (scaleMode == ScaleMode.MAX_SIZE) {
                        float scaleLeft = (float) targetSize / width;
                        float scaleRight = (float) targetSize / height;
                        scale = scaleLeft < scaleRight ? scaleLeft : scaleRight;
                    } else {
                        float scaleLeft = (float) targetSize / width;
                        float scaleRight = (float) targetSize / height;
                        scale = scaleLeft > scaleRight ? scaleLeft : scaleRight;
                    }

                    // scale the bitmap.
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                    // createBitmap may hand back the source object itself, so the source is
                    // recycled only when a new bitmap was made.
                    if (result != bitmap)
                        bitmap.recycle();
                    else
                        Logger.debugMessage("Same bitmap object, shouldn't recycle");

                } catch (Exception ex) {
                    // The outer catch below catches and prints this wrapper; it does not reach the
                    // caller.
                    throw new AppException(40000, ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the stream even when decoding throws; with inJustDecodeBounds set, the decode returns
     * null and only fills the size fields of options.
     */
    private static Bitmap decodeAndClose(String path, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 利用options 原始的decode image 里的outWidth 和outHeight
     * 为参照针对相应的尺寸为目标计算一个合适的samplesize 值。 用这个值就可以在真正的decode bitmap 的时候来用。
     * 
     * @param options
     *            原始的decode image 里的outWidth 和outHeight 为参照
     * @param reqWidth
     *            目标边长，-1 表示不限制
     * @param reqHeight
     *            目标像素总数，-1 表示不限制
     * @return 针对相应的尺寸为目标计算一个合适的samplesize 值
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // reqHeight is used as a target total pixel count and reqWidth as a target side length; -1
        // disables either. Example from compressForUpload, a 4000x3000 image with 1600 and
        // 2560000: the pixel count gives ceil(sqrt(12000000/2560000)) = ceil(2.17) = 3. The side
        // length gives max(floor 2.5, floor 1.875) = 2, which is below 3, so 3 stays, and rounding
        // up to a power of two returns 4.
        final double originalWidth = options.outWidth;
        final double originalHeight = options.outHeight;

        int inSampleSize = 2;
        // 高宽比大于3 的长图直接使用2
        double longSiteToHeight = originalHeight / originalWidth;
        // A height more than three times the width returns 2 before any target is considered, for
        // example 1000x6000.
        if (longSiteToHeight > 3) {
            return inSampleSize;
        }

        if (reqHeight == -1) {
            // 不限制像素总数时，最小resize size 为1
            inSampleSize = 1;
        } else {
            // 按目标像素总数计算
            inSampleSize = (int) Math.ceil(Math.sqrt(originalWidth * originalHeight / reqHeight));
        }

        // When reqWidth is -1 this stays 128; the block below then acts only when reqHeight is
        // also -1, setting 1, so otherwise the pixel-count value stands.
        int maxWidthOrHeight = 128;
        // 按目标边长计算，取两边中较大的比例
        if (reqWidth != -1) {
            maxWidthOrHeight = (int) Math.max(Math.floor(originalWidth/reqWidth), Math.floor(originalHeight/reqWidth));
        }

        // 按边长得到的值不小于按像素总数得到的值时
        if (maxWidthOrHeight >= inSampleSize) {
            if (reqHeight == -1 && reqWidth == -1) {
                // 当目标值为-1，-1时，最小resize size 为1
                inSampleSize = 1;
            } else if (reqWidth != -1) {
                // reqWidth ！= -1
                inSampleSize = maxWidthOrHeight;
            }

        }

        // Values up to 8 round up to the next power of two (3 becomes 4, 5 becomes 8, 1 stays 1);
        // larger values round up to a multiple of 8 (9 becomes 16, 17 becomes 24).
        if (inSampleSize <= 8) {
            // 如果预测的size 在8 以下，转化为2^n的值
            int power2 = 1;
            while (power2 < inSampleSize) {
                power2 *= 2;
            }
            inSampleSize = power2;
        } else {
            // 大于8的size 转化为8的倍数
            inSampleSize = (inSampleSize + 7) / 8 * 8;
        }

        return inSampleSize;
    }

    /**
     * 添加到gallery。
     * 
     * @param imagePath
     *            图片的本地绝对路径。
     */
    public static void addToGallery(String imagePath) {
        // A null path is ignored without error; the scan itself runs without a callback, so the
        // caller is not told when it finishes.
        if (imagePath == null) {
            return;
        }

        // The MIME type is always JPEG whatever the file holds. The media store refuses a file path
        // (_data) from apps since Android 10, so its scanner adds the file.
        MediaScannerConnection.scanFile(JJGApp.appContext, new String[] { imagePath }, new String[] { "image/jpeg" }, null);
    }

    /**
     * 将位图保存为jpg文件，返回保存值路径的绝对路径。
     * 
     * @param bitmap
     * @param imageFilter
     *            可为null，不为null时先对位图应用滤镜。
     * @param filePath
     *            绝对路径。
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, ImageFilter imageFilter, String filePath) {
        // The filter runs on a PixelImage wrapper, and its output bitmap replaces the argument.
        // Any filter failure becomes AppException 100000 without the original cause.
        if (null != imageFilter) {
            try {
                PixelImage pi = new PixelImage(bitmap);
                imageFilter.applyFilter(pi);
                bitmap = pi.getBitmap();
            } catch (Exception ex) {
                throw new AppException(100000);
            }
        }
        FileOutputStream outputStream = null;
        File f = new File(filePath);
        try {
            // Parent directories are made only when the target file does not yet exist; filePath
            // must have a parent, since getParentFile is dereferenced.
            if (false == f.exists()) {
                f.getParentFile().mkdirs();
            }
            outputStream = FileUtil.openOutputStream(f);
            // Encodes at JPEG quality 75 whatever the extension of filePath.
            bitmap.compress(CompressFormat.JPEG, 75, outputStream);
            // The encoded bitmap is recycled before returning, so the caller must not draw or
            // reuse it after this call.
            if (false == bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return f.getAbsolutePath();
        } catch (Exception ex) {
            // Open or encode failures become AppException 40000; the finally block closes the
            // stream either way.
            throw new AppException(40000, ex);
        } finally {
            StreamUtil.closeQuietly(outputStream);
        }

    }

    /**
     * 反复提高采样率重新压缩图片，直到文件小于 toSize，返回最终图片的路径与尺寸。
     */
    public static ImageInfo compressForUpload(String origPath, long toSize) {
        // Returns null when origPath does not exist or any pass fails. A file already below toSize
        // is returned as is, with its decoded bounds.
        List<String> bmps = new ArrayList<String>();

        File original = new File(origPath);
        if (original.exists()) {
            long fileSize = original.length();
            String path = origPath;

            FileOutputStream outputStream = null;
            File compressedFile = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            int index = 0;
            // Each pass decodes the current path, writes a new JPEG into the cache temp directory
            // and measures it. The first pass decodes the original with calculateSampleSize(1600
            // side, 2560000 pixels). Each later pass raises inSampleSize by one and decodes the
            // previous pass's output, so the sampling compounds over the already reduced file.
            while (fileSize >= toSize) {
                Bitmap bitmap = null;
                outputStream = null;
                try {
                    if (index == 0) {
                        // opt is shared across passes, so the bounds flag is cleared once here and
                        // stays cleared for all later decodes.
                        opt.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(path, opt);

                        int sampleSize = BitmapUtils.calculateSampleSize(opt, 1600, 2560000);
                        opt.inSampleSize = sampleSize;
                        opt.inJustDecodeBounds = false;
                    } else {
                        opt.inSampleSize++;
                        // The previous temp file is queued for deletion; the original is never
                        // queued, because path equals origPath only before the first write.
                        bmps.add(path);
                    }

                    bitmap = BitmapFactory.decodeFile(path, opt);

                    // The time and the pass index together keep each temp file name distinct.
                    compressedFile = new File(ImageCache.getTempDir(), System.currentTimeMillis() + "_temp_file_" + index + "_upload.png");

                    outputStream = FileUtil.openOutputStream(compressedFile);
                    bitmap.compress(CompressFormat.JPEG, 75, outputStream);

                    path = compressedFile.getAbsolutePath();
                    fileSize = compressedFile.length();
                } catch (Exception ex) {
                    return null;
                } finally {
                    StreamUtil.closeQuietly(outputStream);
                    // Recycling in finally frees the pixels of each pass even when encoding
                    // throws.
                    if (bitmap != null && false == bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                index++;
                // Stops after 101 passes (index 0 through 100) even if the file is still at or
                // above toSize, and returns the last output.
                if (index > 100) {
                    // the number of attempts is bounded.
                    break;
                }
            }
            // Deletes intermediate files only; the last output at path is kept and returned.
            if (bmps.size() > 0) {
                for (String bpath : bmps) {
                    FileUtil.deleteFile(bpath);
                }
            }
            // Reports the final file's own pixel size through a bounds-only decode with fresh
            // options.
            BitmapFactory.Options boundsOpt = new BitmapFactory.Options();
            boundsOpt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, boundsOpt);
            return new ImageInfo(path, boundsOpt.outWidth, boundsOpt.outHeight);
        } else {
            return null;
        }
    }

}
