/*
 * Loads one image in the background, scales it to fit a preview area worked out from the screen,
 * and lets the user pick a filter, rotate or flip it before handing a result path back to the
 * caller. onCreate takes a file path, a content Uri, or a shared stream Uri from the extras and
 * starts a load task whose result goes to loadCallback. The static helpers give the callback and
 * listener classes access to the private decoders and attach the filter controls. errorCode is
 * state shared with those classes: the decoders set it to 1 or 2 on failure. finishWithResult ends
 * the screen, returning the path with the image_source extra.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.filter.FilterRegistry;
import com.brinotro.jjg.teacher.ui.widget.HorizontalListView;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class FilterImageActivity extends BaseActivity
{
    String imagePath;

    String resultPath;

    int maxWidth;

    int maxHeight;

    HorizontalListView imageList;

    ImageView imageView;

    /**
     * Public, so code outside this class can read or replace the transform used when decoding the
     * preview.
     */
    public Matrix matrix;

    Bitmap previewBitmap;

    Bitmap thumbBitmap;

    /**
     * Starts at -1 in onCreate, before any item in the filter list has been chosen.
     */
    int selectedIndex;

    boolean isBusy;

    FilterRegistry imageLoader;

    private ImageView yes;

    ImageView no;
    
    TextView goback;

    ImageView rotateButton;

    ImageView flipButton;

    TaskHandle loadTask;

    /**
     * Each callback is built with this activity when the instance is created, so it can reach the
     * fields once a task completes.
     */
    private TaskCallback loadCallback = new FilterResultCallback(this);

    TaskCallback filterCallback = new FilterSaveCallback(this);

    TaskCallback thumbCallback = new FilterApplyCallback(this);
    
    private Uri uri;
    
    private int imageSource;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_picture);

        String filePath = null;
        
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            filePath = extras.getString("image_path");
            imagePath = filePath;
            uri = (Uri)extras.getParcelable("uri");
            // Stays -1 when the caller did not send it, and is passed back unchanged by
            // finishWithResult.
            imageSource = extras.getInt("image_source", -1);
        }
        matrix = new Matrix();

        selectedIndex = -1;

        imageLoader = new FilterRegistry();

        imageList = (HorizontalListView)findViewById(R.id.filter_gallery);
        imageList.setListAdapter(new FilterAdapter(this, (byte)0));

        yes = (ImageView)findViewById(R.id.filter_yes);
        yes.setOnClickListener(new ClearImageClickListener(this, (byte)0));

        imageView = (ImageView)findViewById(R.id.filter_scoller_image);
        

        goback = (TextView)findViewById(R.id.filter_goback);
        goback.setOnClickListener(new ToggleVisibilityListener(this));
        
        
        rotateButton = (ImageView)findViewById(R.id.filter_btn_rotate);

        flipButton = (ImageView)findViewById(R.id.filter_btn_flip);
        
        no = (ImageView)findViewById(R.id.filter_no);

        isBusy = false;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The image view's top margin is used as the margin on every side of the preview area.
        int margin = ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).topMargin;

        // For example, a 1080 px wide screen with a 20 px margin gives maxWidth 1040.
        maxWidth = screenWidth - margin * 2;

        int statusHeight = getStatusBarHeight();

        
       int titleBarHeight = ((RelativeLayout)findViewById(R.id.filter_onclick_bar)).getLayoutParams().height;
        
        // For example, a 1920 px screen with a 60 px status bar, a 120 px title bar and a 20 px
        // margin gives 1920 - (60 + 120 + 40) = 1700.
        maxHeight = screenHeight - (statusHeight + titleBarHeight + margin * 2);
        if(filePath != null || uri != null)
        {
            // When both a path and a Uri are present, the path is used.
            if(filePath != null)
            {
                loadTask = TaskRunner.execute(new LoadImagePathTask(this, filePath), loadCallback);
            }
            else
            {
                loadTask = TaskRunner.execute(new LoadImageTask(this, uri), loadCallback);
            }
        }
        else
        {
            // Image shared from another app
            Bundle arg = this.getIntent().getExtras();
            if (arg != null) {
            	// A shared image is only loaded for a signed-in account; otherwise the screen
            	// closes before any task starts.
            	if(AccountDao.getCurrentAccount() == null)
            	{
            		Toast.makeText(this, R.string.tip_loginfirst, Toast.LENGTH_SHORT).show();
            		finish();
            		return;
            	}
                // Any exception while reading the stream extra or starting the task is ignored,
                // leaving loadTask unset.
                try {
                    Uri imageUri = (Uri) arg.getParcelable(Intent.EXTRA_STREAM);

                    loadTask =
                            TaskRunner.execute(new LoadImageTask(this, imageUri),
                                            loadCallback);
                } catch (Exception e) {
                }
            }

        }
        // The load task is registered with the base activity and runs behind a processing dialog.
        addThread(loadTask);
        runTaskWithDialog(R.string.ds_processing, loadTask);
    }

    /**
     * Reads the status_bar_height resource id by reflection from the internal R$dimen class and
     * converts it to pixels; on any failure it returns 0, so maxHeight then keeps that space.
     */
    private int getStatusBarHeight()
    {
        int statusHeight = 0;
        try
        {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        }
        catch (Exception e)
        {
        }

        return statusHeight;
    }

    @Override
    protected void onDestroy()
    {
        // Only the preview bitmap is recycled here; thumbBitmap is left as it is.
        if (previewBitmap != null && !previewBitmap.isRecycled())
        {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * 1 means the source could not be read or the file is missing, 2 means decoding or copying
     * failed; only loadScaledBitmap sets it back to 0.
     */
    Integer errorCode = 0;

    /**
     * Static bridges let helper classes reach the private decoders.
     */
    static String saveUriToFile(FilterImageActivity activity, Uri uri)
    {
        return activity.saveUriAsJpeg(uri);
    }

    static Bitmap decodeScaledBitmap(FilterImageActivity activity, String filePath, Matrix matrix, int size, boolean onlyMtx)
    {
        return activity.loadScaledBitmap(filePath, matrix, size, onlyMtx);
    }

    /**
     * Attaches the item-click listener and one shared listener for rotate, flip and cancel, then
     * shows the filter list and the go-back text.
     */
    static void showFilterControls(FilterImageActivity activity)
    {
        activity.imageList.setOnItemClickListener(new FilterItemClickListener(activity, (byte) 0));
        FilterClickListener actionListener = new FilterClickListener(activity);
        activity.rotateButton.setOnClickListener(actionListener);
        activity.flipButton.setOnClickListener(actionListener);
        activity.no.setOnClickListener(actionListener);
        activity.imageList.setVisibility(View.VISIBLE);
        activity.goback.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes in two passes, bounds first and then pixels, and writes the result as a JPEG at
     * quality 75 to one fixed file in the temp directory, so each call overwrites the previous
     * output. It returns null if either pass fails and throws AppException 40000 if writing fails.
     */
    private String saveUriAsJpeg(Uri uri)
    {
        String rtnPath = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        InputStream is = null;
        int widthTmp = 0;
        int heightTmp = 0;
        int widthRatio = 0;
        int heightRatio = 0;
        try {
            is = getContentResolver().openInputStream(uri);
            
            BufferedInputStream bis = new BufferedInputStream(is);
            opt.inJustDecodeBounds = true;
            /**
             * 以免引起oom，先decode bounds
             */
            BitmapFactory.decodeStream(bis, null, opt);
            bis.close();
        } catch (Exception e) {
            errorCode = 1;
            opt = null;
        } 
        
        // A null opt marks a failed bounds pass, and the method then returns null with errorCode
        // 1.
        if (opt != null) {
            // 缩小到1600以内
            widthTmp = opt.outWidth;
            heightTmp = opt.outHeight;
            
            // For example, 4000x3000 gives widthRatio ceil(2.5) = 3 and heightRatio ceil(1.875) =
            // 2; heightRatio is not larger, so inSampleSize becomes 2 and the decode is about
            // 2000x1500.
            widthRatio  = (int) Math.ceil((widthTmp *1.0f)/1600);
            heightRatio = (int) Math.ceil((heightTmp *1.0f)/1600);
                    
            // When both sides are within 1600, no sample size is set and the image decodes at full
            // size.
            if (widthRatio > 1 || heightRatio > 1) {
                if (heightRatio > widthRatio) {
                    opt.inSampleSize = widthRatio;
                } else {
                    opt.inSampleSize = heightRatio;
                }
            }
            
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap bitmap = null;
            try {
                is = getContentResolver().openInputStream(uri);
                bis = new BufferedInputStream(is);
            
                opt.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(bis, null, opt);
                bis.close();
            } catch (OutOfMemoryError oom) {
                bitmap = null;
            } catch (Exception e) {
               bitmap = null;
            }
            
            if (bitmap != null) {
                String path = ImageCache.getTempDir();
                File file = new File(path, "ApiMiddlePic.jpeg");
                FileOutputStream fos = null;
                try {
                    if (!file.exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    fos = FileUtil.openOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    // The bitmap is recycled after compressing, so only the file path leaves this
                    // method.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    rtnPath = file.getAbsolutePath();
                } catch (Exception e) {
                    throw new AppException(40000, e);
                } finally {
                    StreamUtil.closeQuietly(fos);
                }
            }
        } 
        return rtnPath;
    }
    
    /**
     * A size of 0 fits the image into the preview area; any other size fits it into a size-by-size
     * square. With onlyMtx the transformed bitmap is returned directly; otherwise it is drawn into
     * a fresh ARGB_8888 copy. A null matrix is replaced by a fit-to-preview scale.
     */
    private Bitmap loadScaledBitmap(final String filePath, Matrix matrix, int size, boolean onlyMtx) {
        if (!new File(filePath).exists()) {
            errorCode = 1;
            return null;
        }

        int windowWidth = 0;
        int windowHeight = 0;
        if (size == 0) {
            windowWidth = maxWidth;
            windowHeight = maxHeight;
        } else {
            windowWidth = size;
            windowHeight = size;
        }
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        
        // For example, 3000x2000 in a 1000x1700 area gives widthRatio 3 and heightRatio ceil(1.18)
        // = 2.
        int widthRatio = (int) Math.ceil((opt.outWidth*1.0f)/windowWidth);
        int heightRatio = (int) Math.ceil((opt.outHeight*1.0f)/windowHeight);
        
        boolean doscale = true;

        // A size equal to maxWidth also takes this preview branch. It uses the larger ratio so
        // both sides fit, and BitmapFactory may round the sample size down to a power of two.
        if (windowWidth == maxWidth) {
            if (widthRatio > 1 || heightRatio > 1) {
                if (heightRatio > widthRatio) {
                    opt.inSampleSize = heightRatio;
                } else {
                    opt.inSampleSize = widthRatio;
                }
            } else {
                // When the image already fits, doscale stays false and a default matrix gets no
                // scaling.
                doscale = false;
            }
        } else {
            // Integer division: this holds only when the height is at least four times the width,
            // for example 400x1600 (quotient 4) but not 500x1600 (quotient 3).
            if (opt.outHeight/opt.outWidth > 3) {
                boolean isInit = false;
                // For tall images the smaller ratio is used. For example, 800x4000 into a 200 box
                // gives ratios 4 and 20, and inSampleSize becomes 4, keeping the narrow side near
                // the box size.
                if (widthRatio > 1 && heightRatio > 1) {
                    int ratio = heightRatio > widthRatio ? heightRatio : widthRatio;
                    if (ratio == heightRatio) {
                        opt.inSampleSize = widthRatio;
                    } else {
                        opt.inSampleSize = heightRatio;
                    }
                    isInit = true;
                }
                // When only one side exceeds the box, the image is just halved.
                if (!isInit && (widthRatio > 1 || heightRatio > 1)) {
                    opt.inSampleSize = 2;
                }
            } else {
                if (widthRatio > 1 || heightRatio > 1) {
                    if (heightRatio > widthRatio) {
                        opt.inSampleSize = heightRatio;
                    } else {
                        opt.inSampleSize = widthRatio;
                    }
                }
            }
            
        }

        Bitmap bit = null;
        
        try {
            opt.inJustDecodeBounds = false;
            bit = BitmapFactory.decodeFile(filePath, opt);
        } catch (OutOfMemoryError oom) {
            bit = null;
        }
        
        // A null or out-of-memory decode sets errorCode 2.
        if (bit == null) {
            errorCode = 2;
            return null;
        }
        
        // The default scale fits the decoded size, given in outWidth and outHeight after the
        // decode, into maxWidth x maxHeight even when a box size was given. For example, decoded
        // 800x1600 against ratio 1700/1000 = 1.7 is taller, so scale = 1700/1600 = 1.0625.
        if (matrix == null) {
            matrix = new Matrix();
            if (doscale) {
                float scale = 1.0f;
                float windowRatio = (maxHeight * 1.0f) / maxWidth;
                if (((opt.outHeight * 1.0f) / opt.outWidth) > windowRatio) {
                    scale = (maxHeight * 1.0f) / opt.outHeight;
                } else {
                    scale = (maxWidth * 1.0f) / opt.outWidth;
                }
                matrix.postScale(scale, scale);
            }
        }
        
        Bitmap bitmap = null;
        Bitmap result = null;
        try {
            // Applies the matrix with filtering to produce a transformed copy of the decoded
            // bitmap.
            bitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
            if (bitmap == null) {
                errorCode = 2;
                return bitmap;
            }
            if (onlyMtx) {
                return bitmap;
            }
            // The transformed bitmap is drawn into this new bitmap with an identity matrix. Both
            // intermediates are then recycled, and errorCode is set to 0 only on this full path.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                errorCode = 2;
                return result;
            }
        } catch (OutOfMemoryError oom) {
            errorCode = 2;
            return null;
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        if (bit != null && !bit.isRecycled()) {
            bit.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        errorCode = 0;
        return result;
    }

    public final void finishWithResult(String filePath)
    {
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.String", filePath);
        intent.putExtra("image_source", imageSource);
        // A null path reports RESULT_CANCELED, but image_source is still returned.
        if(filePath == null)
        {
            setResult(RESULT_CANCELED, intent);
        }
        else
        {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finishWithResult(null);
        super.onBackPressed();
    }
}
