/*
 * Loads images for ImageViews through three worker threads that are created here but started only
 * on first use, and replaced once they have ended. scheduleLoad pushes an ImageRequest onto
 * backgroundTasks and makes sure foregroundThread runs. processRequest reads the cache and, on a
 * miss, pushes the request onto foregroundTasks, where BackgroundLoadThread fetches it through
 * processRequest with download set. enqueueDownload feeds downloadQueue, which DownloadThread
 * drains. Each view gets a larger tag whenever it is bound, and a request whose view carries a
 * newer tag is dropped instead of shown.
 */
package com.brinotro.jjg.teacher.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.R;

import java.util.Stack;

public final class ImageLoader {

    //--------------------------------------------------------------------------
    // Members
    //--------------------------------------------------------------------------

    final static Stack backgroundTasks;
    /**
     * Cache misses from processRequest; BackgroundLoadThread pops them newest first and waits on
     * this stack's monitor while it is empty.
     */
    final static Stack<ImageRequest> foregroundTasks;
    /**
     * Its monitor is shared by DownloadThread and by processRequest when it waits for a download
     * in progress.
     */
    final static DownloadQueue downloadQueue;
    static BaseImageThread backgroundThread;
    private static BaseImageThread foregroundThread;
    private static DownloadThread downloadThread;
    private static Object lock;
    /**
     * The counter starts at 1, so the first tag handed out is 2.
     */
    private static long tagCounter = 1;
    /**
     * Downloads start off; enqueueDownload drops everything until resumeDownloads is called.
     */
    private static boolean running = false;

    //--------------------------------------------------------------------------
    // Static Init
    //--------------------------------------------------------------------------

    static {
        backgroundTasks = new Stack<ImageRequest>();
        foregroundTasks = new Stack<ImageRequest>();
        backgroundThread = new BackgroundLoadThread();
        foregroundThread = new ImageLoaderThread();
        lock = new Object();
        tagCounter = 1;
        downloadQueue = new DownloadQueue();
        downloadThread = new DownloadThread();
        // Priorities 4, 3 and 2 all sit below Thread.NORM_PRIORITY, with request loading highest
        // and prefetch downloads lowest.
        foregroundThread.setPriority(4);
        backgroundThread.setPriority(3);
        downloadThread.setPriority(2);
    }

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------

    /**
     * Loads the bitmap of a request and shows it. With download set to false a bitmap
     * that is not cached yet is handed over to the download thread instead.
     */
    static void processRequest(ImageRequest request, boolean download) {
        // By operator precedence this goes on when there is no view, as for preloads, or when an
        // activity is set, is running if it is a BaseActivity, and the view has not been rebound
        // since the request was made.
        if (request.imageView == null || request.activity != null
                && (!(request.activity instanceof BaseActivity) || ((BaseActivity) request.activity).isRunning())
                && !ImageLoader.isStaleRequest(request)) {
            Bitmap bitmap;
            if (download) {
                bitmap = null;
                try {
                    // Built the same way as in DownloadQueue.addTask, so a matching prefetch is
                    // found.
                    String downloadKey = DownloadTask.buildKey(request.url, request.type);

                    boolean shouldDownloadImage;
                    synchronized (downloadQueue) {
                        DownloadTask task = downloadQueue.get(downloadKey);
                        if (downloadQueue.containsKey(downloadKey)) {
                            if (task.inProgress) {
                                // the download thread is already fetching it; wait for it to finish
                                shouldDownloadImage = false;
                                // Waiting releases the queue lock; DownloadThread calls notifyAll
                                // after removing a finished task, and the bitmap is then read from
                                // the cache below.
                                downloadQueue.wait();
                            } else {
                                // A queued but unstarted prefetch is dropped and fetched here
                                // instead; its key stays in pendingKeys, for which takeNextTask
                                // later returns null.
                                downloadQueue.remove(downloadKey);
                                shouldDownloadImage = true;
                            }
                        } else {
                            shouldDownloadImage = true;
                        }
                    }

                    if (shouldDownloadImage) {
                        PictureDownloadTask dlt = new PictureDownloadTask(request.cache, request.url, request.type);
                        dlt.execute(null);
                    }

                    // Without a view the width and height passed are 0.
                    bitmap = request.cache.loadBitmap(request.url, request.type,
                            request.imageView != null ? request.imageView.getWidth() : 0,
                            request.imageView != null ? request.imageView.getHeight() : 0, request.cancelled);
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    Logger.errorWithException("Download image failed.", e);
                    // With an activity set, a failed download ends the request and shows nothing;
                    // without one it continues with a null bitmap.
                    if (request.activity != null) {
                        if (request.callback != null) {
                            ImageLoadListener listener = request.callback;
                        }
                        return;
                    }
                    bitmap = null;
                }
            } else {
                // This path only reads the cache; a miss is handed to BackgroundLoadThread instead
                // of downloading here.
                bitmap = request.cache.loadBitmap(request.url, request.type,
                        request.imageView != null ? request.imageView.getWidth() : 0,
                        request.imageView != null ? request.imageView.getHeight() : 0, request.cancelled);
                if (bitmap == null) {
                    synchronized (foregroundTasks) {
                        foregroundTasks.push(request);
                        foregroundTasks.notifyAll();
                        // A Thread cannot be restarted, so a terminated one is replaced with a
                        // new thread.
                        if (backgroundThread.getState() == Thread.State.NEW) {
                            backgroundThread.start();
                        } else if (backgroundThread.getState() == Thread.State.TERMINATED) {
                            backgroundThread = new BackgroundLoadThread();
                            backgroundThread.setPriority(3);
                            backgroundThread.start();
                        }
                        return;
                    }
                }
            }

            if (request.callback != null && request.activity == null) {
                request.cache.getExistingPath(request.url, request.type);
                ImageLoadListener listener = request.callback;
            } else if (request.imageView != null && request.activity != null
                    && !ImageLoader.isStaleRequest(request) && bitmap != null) {
                // Views are changed on the UI thread, so the bitmap is posted there.
                request.activity.runOnUiThread(new BitmapDisplayTask(request, bitmap));
            }
        }
    }

    /**
     * Stops new downloads and wakes threads waiting on the queue. Tasks already queued stay in the
     * map, and the download thread only gets its cancelled flag set.
     */
    public static void stopDownloads() {
        running = false;
        synchronized (downloadQueue) {
            downloadQueue.notifyAll();
        }
        if (downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
    }

    /**
     * Only wakes waiters; the download thread itself is started by the next enqueueDownload.
     */
    public static void resumeDownloads() {
        running = true;
        synchronized (downloadQueue) {
            downloadQueue.notifyAll();
        }
    }

    public static void enqueueDownload(ImageCache cache, String url, PictureSize size) {
        if (!running)
            return;
        if (url != null && url.length() > 0) {
            // Files already on disk are not queued again.
            if (cache.getExistingPath(url, size) != null)
                return;
            synchronized (downloadQueue) {
                DownloadTask task = new DownloadTask();
                task.key = url;
                task.size = size;
                task.cache = cache;
                downloadQueue.addTask(task);
                downloadQueue.notifyAll();

                // A terminated Thread cannot be started again, so a new DownloadThread takes its
                // place and finds the tasks still in the queue.
                Thread.State state = downloadThread.getState();
                if (state == Thread.State.NEW) {
                    downloadThread.start();
                } else if (state == Thread.State.TERMINATED) {
                    downloadThread = new DownloadThread();
                    downloadThread.setPriority(2);
                    downloadThread.start();
                }
            }
        }
    }

    /**
     * Tagging first makes any load already scheduled for this view stale, so it cannot overwrite
     * the placeholder. A value of -1 clears the image, and -2 leaves the current image in place.
     */
    public static void showPlaceholder(ImageView imageView, int placeholder) {
        ImageLoader.tagView(imageView);
        if (placeholder == -1) {
            imageView.setImageBitmap(null);
        } else if (placeholder == -2) {
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Genders 0, 1 and 2 map to the unset, female and male avatars, and any other value gives the
     * default avatar.
     */
    private static int getPlaceholderResId(int gender) {
        int placeholder;
        switch (gender) {
            case 0:
                placeholder = R.drawable.avatar_unset;
                break;
            case 1:
                placeholder = R.drawable.avatar_female;
                break;
            case 2:
                placeholder = R.drawable.avatar_male;
                break;
            default:
                placeholder = R.drawable.avatar_default;
                break;
        }
        return placeholder;
    }

    public static Bitmap loadPlaceholderBitmap(Activity activity, int gender) {
        int placeholder = getPlaceholderResId(gender);
        return BitmapFactory.decodeResource(activity.getResources(), placeholder);
    }

    /**
     * Decodes the thumbnail on the calling thread at the view's current size and only schedules a
     * background load on a miss. A non-empty url with a null view does nothing.
     */
    public static void displayImage(ImageView view, Activity act, String url, int gender) {
        int placeholder = getPlaceholderResId(gender);
        ImageCache imageCache = DownloadedImageCache.getInstance();
        PictureSize size = PictureSize.THUMBNAIL;
        if (url != null && url.length() > 0) {
            if (view != null) {
                Bitmap bitmap = imageCache.loadBitmap(url, size, view.getWidth(), view.getHeight(), true);
                if (bitmap != null) {
                    ImageLoader.tagView(view);
                    view.setImageBitmap(bitmap);
                } else {
                    ImageLoader.scheduleLoad(imageCache, url, size, view,
                            act, placeholder, true);
                }
            }
        } else if (view != null) {
            ImageLoader.showPlaceholder(view, placeholder);
        }
    }

    /**
     * Unlike displayImage, only cache.getCachedBitmap is checked before a load is scheduled.
     */
    public static void displayImageAsync(ImageView view, Activity act, String url, int gender) {
        int placeholder = ImageLoader.getPlaceholderResId(gender);
        if (url != null && url.length() > 0) {
            PictureSize size = PictureSize.THUMBNAIL;
            DownloadedImageCache imageCache = DownloadedImageCache.getInstance();
            ImageLoader.displayWithPlaceholder(imageCache, url, size, view,
                    act, placeholder, true);
        } else {
            ImageLoader.showPlaceholder(view, placeholder);
        }
    }

    /**
     * A null user gives an empty url with gender 0, so the unset avatar is shown.
     */
    public static void displayUserIcon(ImageView view, Activity act, User user) {
        if (user != null)
            displayImageAsync(view, act, user.icon, user.gender);
        else
            displayImageAsync(view, act, null, 0);
    }

    public static void displayWithPlaceholder(ImageCache cache, String url, PictureSize size, ImageView imageView, Activity act, int placeholder, boolean cancellable) {
        ImageLoader.displayOrSchedule(cache, url, size, imageView, act, placeholder, cancellable);
    }

    /**
     * Passes -1 so the view is cleared while the image loads.
     */
    public static void displayClearingPlaceholder(ImageCache cache, String url, PictureSize size, ImageView imageView, Activity act, boolean cancellable) {
        ImageLoader.displayOrSchedule(cache, url, size, imageView, act, -1, cancellable);
    }

    public static Bitmap getCachedBitmap(ImageCache cache, String url, PictureSize size) {
        if (url != null && url.length() > 0) {
            return cache.decodeBitmapFile(url, size);
        }
        return null;
    }

    /**
     * Never schedules a load; the result only tells whether the cache held a bitmap, which was
     * then shown.
     */
    public static Boolean setCachedImage(ImageCache cache, String url, PictureSize size, ImageView imageView) {
        Bitmap bitmap = cache.loadBitmap(url, size, imageView.getWidth(), imageView.getHeight(), false);
        Boolean result;
        if (bitmap != null) {
            ImageLoader.tagView(imageView);
            imageView.setImageBitmap(bitmap);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * An empty url shows the placeholder at once. On a hit the alpha is always set, 80 for gray
     * variants and 255 otherwise, so a reused view does not keep the dimmed alpha of an earlier
     * image.
     */
    private static void displayOrSchedule(ImageCache cache, String url, PictureSize size, ImageView imageView, Activity act, int placeholder, boolean cancellable) {
        if (url == null || url.length() <= 0) {
            ImageLoader.showPlaceholder(imageView, placeholder);
            return;
        }
        Bitmap bitmap = cache.getCachedBitmap(url, size);
        if (bitmap != null && imageView != null) {
            ImageLoader.tagView(imageView);
            imageView.setImageBitmap(bitmap);
            if (ImageCache.isGrayVariant(url)) {
                imageView.setAlpha(80);
            } else {
                imageView.setAlpha(255);
            }
        } else {
            ImageLoader.scheduleLoad(cache, url, size, imageView, act, placeholder, cancellable);
        }
    }

    /**
     * A request with no view or activity only fills the cache, because processRequest has nothing
     * to display it in.
     */
    public static void preloadImage(ImageCache cache, String url, PictureSize size) {
        if (url != null && url.length() > 0) {
            if (cache.getCachedBitmap(url, size) == null) {
                ImageLoader.scheduleLoad(cache, url, size, null, null, -1, false);
            }
        }
    }

    /**
     * The view is tagged before the request is queued, and that tag becomes the request's
     * timestamp, so every older request for the same view turns stale. The placeholder is posted
     * only when an activity is given.
     */
    private static void scheduleLoad(ImageCache cache, String url, PictureSize size, ImageView imageView, Activity act, int placeholder, boolean cancellable) {
        synchronized (backgroundTasks) {
            ImageRequest task = new ImageRequest();
            task.url = url;
            task.type = size;
            task.imageView = imageView;
            task.activity = act;
            task.callback = null;
            task.cache = cache;
            task.cancelled = cancellable;

            if (imageView != null) {
                task.timestamp = ImageLoader.tagView(imageView);
                if (act != null) {
                    act.runOnUiThread(new ImageSetTask(imageView, placeholder));
                }
            }
            backgroundTasks.push(task);
            backgroundTasks.notifyAll();

            Thread.State state = foregroundThread.getState();
            if (state == Thread.State.NEW) {
                foregroundThread.start();
            } else if (state == Thread.State.TERMINATED) {
                foregroundThread = new ImageLoaderThread();
                foregroundThread.setPriority(4);
                foregroundThread.start();
            }
        }
    }

    /**
     * Synchronized so tags taken from different threads stay unique and increasing.
     */
    private static Long nextTag() {
        synchronized (lock) {
            tagCounter++;
            return tagCounter;
        }
    }

    /**
     * Example: a request is scheduled when its view gets tag 5; if the view is bound again it
     * holds 6, and 6 > 5 marks the request stale. An untagged view is never stale. The request
     * must have a view.
     */
    static boolean isStaleRequest(ImageRequest task) {
        Long tag = (Long) task.imageView.getTag();
        return (tag != null && tag > task.timestamp) ? true : false;
    }

    private static long tagView(ImageView imageView) {
        Long ts = ImageLoader.nextTag();
        imageView.setTag(ts);
        return ts;
    }

}
