package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.ScaleMode;
import com.brinotro.jjg.teacher.util.StreamUtil;

import java.io.InputStream;

/**
 * Crops an image (extras "image_path" or "uri") to a square. The image lies under a square frame
 * as wide as the crop view and centred in it; it is dragged with one finger, zoomed with two and
 * turned in quarter turns, and always covers the frame. The cropped square is saved as a JPEG and
 * its path returned under "com.brinotro.jjg.teacher.String"; every result carries the
 * "image_source" the caller passed.
 */
public class CropImageActivity extends BaseActivity implements View.OnTouchListener {

    String imagePath;

    Uri imageUri;

    int imageSource;

    /** The source is decoded so that its shorter side stays about this size (the frame side). */
    int imageSize;

    Bitmap sourceBitmap;

    ImageView cropView;

    /** Current transform of the image in the crop view. */
    Matrix imageMatrix = new Matrix();

    /** Rest position: the image fitted to the frame, with the quarter turns made so far. */
    Matrix fitMatrix = new Matrix();

    private Matrix savedMatrix = new Matrix();

    /** Side of the square frame, which is the width of the crop view. */
    int cropSize;

    /** Height of the crop view; the frame is centred in it. */
    int cropAreaHeight;

    CropRect cropRect;

    private CropOffset touchStart = new CropOffset(this);

    private float startSpacing;

    // 0 none, 1 drag, 2 zoom
    private int touchMode = 0;

    /** Quarter turns made: up clockwise, down counter-clockwise. */
    int pageIndex = 0;

    int rotation = 0;

    /** 1 when the source image is wider than high. */
    int landscape;

    /** 1 when the image as turned now is wider than high. */
    int imageOrientation;

    String outputPath;

    TaskHandle loadTask;

    private TaskCallback loadCallback = new CropLoadCallback(this);

    TaskCallback saveCallback = new CropStatusCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("image_path");
            imageUri = (Uri) extras.getParcelable("uri");
            imageSource = extras.getInt("image_source", -1);
        }
        // The decoding target is the screen width. decodeBitmapFromUri samples so that the shorter
        // side keeps at least about this many pixels.
        imageSize = getResources().getDisplayMetrics().widthPixels;

        cropView = (ImageView) findViewById(R.id.imageView);
        findViewById(R.id.saveCrop).setOnClickListener(new CropStartClickListener(this));
        findViewById(R.id.dropCrop).setOnClickListener(new CropReturnClickListener(this));
        RotateClickListener rotateListener = new RotateClickListener(this);
        findViewById(R.id.btn_rotate_cw).setOnClickListener(rotateListener);
        findViewById(R.id.rotate_reverse_click).setOnClickListener(rotateListener);

        // The frame is sized from the laid-out crop view, so the image is loaded after the first
        // layout.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                loadTask = TaskRunner.start(new CropLoadTask(CropImageActivity.this), loadCallback);
                addThread(loadTask);
                runTaskWithDialog(R.string.ds_processing, loadTask);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled only once the screen is gone, because performCrop draws from it
        // on the task thread.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }

    static Bitmap decodeBitmapFromPath(CropImageActivity activity, String path, int size) {
        try {
            return BitmapUtils.loadSampledBitmap(path, size, ScaleMode.MIN_SIZE);
        } catch (AppException e) {
            // An unreadable file counts as no bitmap.
            return null;
        }
    }

    /**
     * Reads the image behind uri twice: first its bounds, then the pixels, sampled down so that
     * the shorter side keeps at least about imageSize pixels.
     */
    static Bitmap decodeBitmapFromUri(CropImageActivity activity, Uri uri) {
        InputStream is = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight; no pixels are allocated.
            opt.inJustDecodeBounds = true;
            is = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, opt);
            // The first stream is used up by the bounds pass, so a second one is opened for the
            // pixels.
            is.close();
            // Example with imageSize 1080: a 4000x3000 image gives 3000/1080 = 2, and a 1000x800
            // image gives 0, which is raised to 1. The decoder rounds the value down to a power of
            // two.
            opt.inSampleSize = Math.max(1, Math.min(opt.outWidth, opt.outHeight) / activity.imageSize);
            opt.inJustDecodeBounds = false;
            is = activity.getContentResolver().openInputStream(uri);
            // Any failure, including an undecodable stream, gives null; finally closes the stream
            // opened last.
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(is);
        }
    }

    /**
     * Sizes the frame to the laid-out crop view and fits the image to it: its shorter side fills
     * the frame and it is centred.
     */
    static void prepareCropView(CropImageActivity activity) {
        // This needs the laid-out view. Before layout the width is 0, and the fit scale below
        // would be 0.
        activity.cropSize = activity.cropView.getWidth();
        activity.cropAreaHeight = activity.cropView.getHeight();
        activity.cropRect = new CropRect(activity);
        activity.cropRect.cropLeft = 0;
        // Example: a 1080x1500 view gives a frame from y 210 to y 1290.
        activity.cropRect.cropTop = (activity.cropAreaHeight - activity.cropSize) / 2f;
        activity.cropRect.cropRight = activity.cropSize;
        activity.cropRect.cropBottom = activity.cropRect.cropTop + activity.cropSize;
        // The visible frame view is sized to the same square.
        View frame = activity.findViewById(R.id.crop_frame);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = activity.cropSize;
        params.height = activity.cropSize;
        frame.setLayoutParams(params);

        Bitmap bitmap = activity.sourceBitmap;
        activity.landscape = bitmap.getWidth() > bitmap.getHeight() ? 1 : 0;
        activity.imageOrientation = activity.landscape;
        // Scaling by the shorter side makes the image cover the frame: a 2000x1000 image with
        // cropSize 1080 gives scale 1.08, or 2160x1080.
        float scale = activity.imageOrientation == 1 ? (float) activity.cropSize / bitmap.getHeight()
                : (float) activity.cropSize / bitmap.getWidth();
        activity.fitMatrix.setScale(scale, scale);
        // Continuing the example in a view 1500 high: dx = (1080 - 2160) / 2 = -540 and dy = (1500
        // - 1080) / 2 = 210, so the image's top meets cropTop.
        activity.fitMatrix.postTranslate((activity.cropSize - bitmap.getWidth() * scale) / 2,
                (activity.cropAreaHeight - bitmap.getHeight() * scale) / 2);
        activity.imageMatrix.set(activity.fitMatrix);
    }

    /**
     * The null result tells the caller the crop was cancelled.
     */
    static void handleLoadFailure(CropImageActivity activity, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        activity.toaster.showMessageRes(R.string.image_has_been_damaged, Toast.LENGTH_LONG);
        activity.returnResult((String) null);
    }

    /**
     * Runs on the task thread: draws what the frame shows into a square bitmap of the frame's size
     * and saves it as a JPEG in the temp directory.
     */
    static void performCrop(CropImageActivity activity) {
        // A copy, so the area cannot change while the crop runs.
        CropRect area = new CropRect(activity, activity.cropRect);
        // The frame is square, so its width is also its height.
        int side = (int) (area.cropRight - area.cropLeft);
        Bitmap cropped;
        try {
            // A bitmap too large to allocate becomes AppException 100000 for the save callback.
            cropped = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            throw new AppException(100000);
        }
        Canvas canvas = new Canvas(cropped);
        // Shifting by the frame's corner puts that corner at the bitmap origin. Drawn with the
        // on-screen matrix, the result is what the frame shows, at cropSize pixels a side, not at
        // source resolution.
        canvas.translate(-area.cropLeft, -area.cropTop);
        canvas.drawBitmap(activity.sourceBitmap, activity.imageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The millisecond time keeps successive crops from overwriting each other.
        String path = ImageCache.getTempDir() + System.currentTimeMillis() + "Cropped.jpeg";
        // Written on the task thread; the save callback reads it afterwards.
        activity.outputPath = BitmapUtils.saveBitmapAsJpeg(cropped, null, path);
    }

    /**
     * A null path means cancel. Either way the caller gets the path and the original
     * image_source.
     */
    final void returnResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.String", path);
        intent.putExtra("image_source", imageSource);
        setResult(path == null ? RESULT_CANCELED : RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnResult((String) null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index, so a second finger's down and up match the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Each move is applied to this snapshot, not added up, so every move sets the whole
            // offset since touch-down.
            savedMatrix.set(imageMatrix);
            touchStart.offsetX = (int) event.getX();
            touchStart.offsetY = (int) event.getY();
            touchMode = 1;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            startSpacing = spacing(event);
            // Fingers closer than 10 px give no usable ratio, so no zoom starts.
            if (startSpacing > 10f) {
                savedMatrix.set(imageMatrix);
                touchMode = 2;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == 1) {
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(event.getX() - touchStart.offsetX, event.getY() - touchStart.offsetY);
            } else if (touchMode == 2 && spacing(event) > 10f) {
                float scale = spacing(event) / startSpacing;
                imageMatrix.set(savedMatrix);
                // The zoom pivots on the view centre, which is also the frame centre, not on the
                // point between the fingers. Example: fingers 200 px apart at the start and 300 px
                // now give scale 1.5.
                imageMatrix.postScale(scale, scale, cropSize / 2, cropAreaHeight / 2);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture; the remaining finger moves nothing until it is
            // put down again.
            touchMode = 0;
            keepFrameCovered();
            break;
        }
        // Applied after every event. It takes effect only while the view's scale type is MATRIX.
        cropView.setImageMatrix(imageMatrix);
        // Consuming ACTION_DOWN keeps the move and up events of the gesture coming here.
        return true;
    }

    /**
     * An image smaller than the frame goes back to its fitted position; one moved off an edge of
     * the frame is pushed back to it.
     */
    private void keepFrameCovered() {
        RectF bounds = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        imageMatrix.mapRect(bounds);
        // When the image has shrunk below the frame on either side, it snaps back to fitMatrix,
        // which keeps the quarter turns made.
        if (bounds.width() < cropRect.cropRight - cropRect.cropLeft
                || bounds.height() < cropRect.cropBottom - cropRect.cropTop) {
            imageMatrix.set(fitMatrix);
            return;
        }
        float dx = 0;
        // The image is at least as wide as the frame here, so at most one horizontal edge can lie
        // inside it. The same holds for the vertical edges below.
        if (bounds.left > cropRect.cropLeft) {
            dx = cropRect.cropLeft - bounds.left;
        } else if (bounds.right < cropRect.cropRight) {
            dx = cropRect.cropRight - bounds.right;
        }
        float dy = 0;
        if (bounds.top > cropRect.cropTop) {
            dy = cropRect.cropTop - bounds.top;
        } else if (bounds.bottom < cropRect.cropBottom) {
            dy = cropRect.cropBottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    private static float spacing(MotionEvent event) {
        // Reads the first two pointers. It is only called with two fingers down, because mode 2
        // ends on the first pointer up.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
