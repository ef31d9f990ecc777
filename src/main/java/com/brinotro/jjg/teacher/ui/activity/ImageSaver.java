/*
 * A background task that turns raw camera bytes into a JPEG file and registers that file with the
 * gallery. It decodes the bytes and rotates the bitmap when the rotation is nonzero. It then
 * writes the bitmap at quality 100 to a new temporary file from DownloadedImageCache and stores
 * that file in the activity's videoFile field. Every decode, write or memory failure surfaces as
 * AppException 100000. The byte array is dropped after the first run, so each instance is meant
 * for one execute call.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

final class ImageSaver extends BackgroundTask {
	final CameraActivity activity;
	
	private byte[] data;
	
	int rotation = 0;
	
    public ImageSaver(CameraActivity cameraActivity, byte[] data,
			int rotation) {
        this.activity = cameraActivity;
		
		this.data = data;
		this.rotation = rotation;
	}

	@Override
	public final void execute(Bundle context) throws IOException {
        DownloadedImageCache.getInstance();
        // The field is set before writing starts, so after a failure it still points at the new,
        // possibly incomplete file.
        activity.videoFile = DownloadedImageCache.newTempImageFile();

        FileOutputStream outputStream = null;
        Bitmap bitmap = null;
        try {
            outputStream = new FileOutputStream(activity.videoFile);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (rotation != 0) {
                bitmap = rotateBitmap(bitmap, rotation);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception ex) {
            // Exception and OutOfMemoryError map to the same error code, so the caller sees one
            // failure kind.
            throw new AppException(100000);
        } catch (OutOfMemoryError e) {
           throw new AppException(100000);
        } finally {
            // This runs on success and on failure alike. When rotation succeeded, bitmap refers to
            // the rotated copy at this point.
            if (outputStream != null)
                outputStream.close();

            if (bitmap != null)
                bitmap.recycle();

            data = null;
        }

        // Reached only after a complete write, because every failure above has already thrown.
        BitmapUtils.addToGallery(activity.videoFile.getAbsolutePath());
    }
	/**
	 * Rotates the bitmap by angle degrees. Bitmap.createBitmap shifts the result to fit its new
	 * bounds, so 90 on a 640x480 source gives a 480x640 bitmap.
	 */
	private static Bitmap rotateBitmap(Bitmap source, int angle) {
		// falls back to the unrotated bitmap if rotating fails
		Bitmap newBitmap = source;
		// create a matrix object
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		try {
			newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
		} catch (Exception ex) {
			Logger.debugMessage(ex.getMessage());
			Logger.debugMessage("rotate bitmap fail!");
		} catch (OutOfMemoryError e) {
			Logger.debugMessage(e.getMessage());
			Logger.debugMessage("rotate bitmap fail!");
		}
		return newBitmap;
	}
}
