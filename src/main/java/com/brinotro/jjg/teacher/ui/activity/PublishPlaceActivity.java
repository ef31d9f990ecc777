/*
 * Lets the user pick a place for a post, either by searching with a keyword or by creating one at
 * the current location. onCreate starts a location task behind a dialog, and each search replaces
 * the previous lookup task. A shared pending counter keeps the progress bar visible until every
 * started job has reported back. Latitude and longitude start at an out-of-range sentinel, so the
 * "create place" footer stays hidden until a real position is set. Opening a place starts
 * PlaceActivity for request 12, and a confirmed result returns selectedPoi to the caller.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.entity.PointsOfInterest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.LocationService;
import com.brinotro.jjg.teacher.R;

import java.util.Locale;

public class PublishPlaceActivity
extends BaseActivity
{
    /**
     * Service instance obtained from LocationService.getInstance in onCreate.
     */
    LocationService locationHelper;
    TaskHandle searchThread;
    PointsOfInterest selectedPoi;
    String placeName;
    EditText searchEdit;
    ProgressBar progressBar;
    private ListView resultList;
    PlaceListAdapter resultAdapter;
    View footerView;
    TextView footerText;
    TaskHandle lookupThread;
    private final String POI_KEY = "com.brinotro.jjg.PublishPlaceActivity.POI";
    /**
     * 10000 lies outside any valid coordinate, so it marks "no position yet"; updateFooter tests
     * the latitude against ±90 to tell.
     */
    float latitude = 10000.0F;
    float longitude = 10000.0F;
    /**
     * Separate lock objects guard the coordinates, the location-found flag, the pending counter
     * and the thread-running flag, because background tasks and the UI thread both touch them.
     */
    Object latLock = new Object();
    boolean locationFound = false;
    Object locationLock = new Object();
    long lastLookupTime = 0L;
    Object countLock = new Object();
    /**
     * Number of jobs that have called showProgress but not yet hideProgress.
     */
    int pendingCount = 0;
    Object threadLock = new Object();
    boolean threadRunning = false;

    static void openPlace(PublishPlaceActivity activity, PointsOfInterest interest)
    {
        // Locale.US keeps '.' as the decimal separator, so the geo URI stays parseable in locales
        // that write decimals with a comma.
        String geoUri = String.format(Locale.US, "geo:%f,%f?q=%s", interest.latitude, interest.longitude, interest.name);
        Intent intent = new Intent(activity, PlaceActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", geoUri);
        intent.putExtra("com.brinotro.jjg.teacher.flag", 0);
        intent.putExtra("com.brinotro.jjg.teacher.Type", true);
        // Request code 12 is the one onActivityResult answers by returning selectedPoi and
        // finishing.
        activity.startForResultWithTitleOrPic(intent, 12, activity.defaultTitle, activity.cameraPicId);
    }

    static void searchPlaces(PublishPlaceActivity activity, String keyword)
    {
        // The previous lookup is interrupted before the new one starts, so results from an older
        // keyword do not keep running alongside the new search.
        activity.cancelLookup();
        SearchTask searchTask = new SearchTask(activity, keyword);
        activity.lookupThread = TaskRunner.start(searchTask, searchTask.callback);
        // The handle is also registered through addThread with the base activity.
        activity.addThread(activity.lookupThread);
    }

    /**
     * Static accessors used to reset or set fields; their return values equal what was just
     * stored.
     */
    static TaskHandle clearSearchThread(PublishPlaceActivity activity)
    {
        activity.searchThread = null;
        return null;
    }

    static boolean markLocationFound(PublishPlaceActivity activity)
    {
        activity.locationFound = true;
        return true;
    }

    static void showProgress(PublishPlaceActivity activity)
    {
        // The counter is raised under countLock, while the view change happens outside the lock.
        synchronized (activity.countLock)
        {
            activity.pendingCount++;
        }
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    // The footer is only shown once a valid latitude is known
    static void updateFooter(PublishPlaceActivity activity)
    {
        // For example, the sentinel latitude 10000 fails this check and the footer stays hidden,
        // while 31.2 shows it.
        if (activity.latitude <= 90.0F && activity.latitude >= -90.0F)
        {
            // The footer text names the place being typed when there is one, and otherwise uses
            // the generic create label.
            String text = activity.placeName != null && activity.placeName.length() > 0
                    ? String.format(activity.getResources().getString(R.string.place_create_named), activity.placeName)
                    : activity.getString(R.string.place_create);
            activity.footerText.setText(text);
            activity.footerView.setVisibility(View.VISIBLE);
        } else
        {
            activity.footerView.setVisibility(View.GONE);
        }
    }

    static void hideProgress(PublishPlaceActivity activity)
    {
        boolean idle = false;
        synchronized (activity.countLock)
        {
            activity.pendingCount--;
            // Clamped at zero so that an extra hide cannot push the counter negative and stop a
            // later show/hide pair from ever reaching zero. For example, two shows and one hide
            // leave 1, so the bar stays visible.
            if (activity.pendingCount < 0)
            {
                activity.pendingCount = 0;
            }
            if (activity.pendingCount == 0)
            {
                idle = true;
            }
        }
        if (idle)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.publish_place_activity);
        defaultTitle = getResources().getString(R.string.place_title);
        TitleActionBar bar = (TitleActionBar) findViewById(R.id.publish_place_title);
        bar.setTitleBar(1, title, titlePicId, defaultTitle, 0, getResources().getString(R.string.done), 0);
        bar.setOnActionListener(new BackButtonListener(this));
        searchEdit = (EditText) findViewById(R.id.search_box);
        searchEdit.setHint(R.string.place_search_hint);
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The footer view is inflated once and appended to the list before the adapter is set, and
        // it starts hidden until a position is known.
        footerView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.publish_place_list_item_create, null);
        footerText = (TextView) footerView.findViewById(R.id.create_place_description);
        footerView.setOnClickListener(new ShowPlaceDialogListener(this));
        footerView.setVisibility(View.GONE);
        resultAdapter = new PlaceListAdapter(this);
        resultList = (ListView) findViewById(R.id.place_list);
        resultList.addFooterView(footerView);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new PlaceItemClickListener(this));
        locationHelper = LocationService.getInstance();
        threadRunning = false;
        synchronized (threadLock)
        {
            if (threadRunning)
                return;
        }
        // Starts location lookup with no callback, behind a "locating" dialog.
        searchThread = TaskRunner.start(new LocationTask(this, (byte) 0), null);
        runTaskWithDialog(R.string.place_locating, searchThread);
    }

    @Override
    protected void onStop()
    {
        synchronized (threadLock)
        {
            if (threadRunning)
            {
                if (searchThread != null)
                {
                    // The location task is interrupted only if it is still alive, and only then is
                    // threadRunning cleared.
                    if (searchThread.isAlive())
                    {
                        searchThread.interrupt();
                        threadRunning = false;
                    }
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        if (selectedPoi != null)
        {
            // The chosen place survives recreation only if it is serializable in the bundle; the
            // key matches the literal read in onRestoreInstanceState.
            bundle.putSerializable("com.brinotro.jjg.PublishPlaceActivity.POI", selectedPoi);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        selectedPoi = (PointsOfInterest) bundle.getSerializable("com.brinotro.jjg.PublishPlaceActivity.POI");
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == -1)
        {
            switch (requestCode)
            {
                case 12:
                    Intent result = new Intent();
                    result.putExtra("com.brinotro.jjg.teacher.Object", selectedPoi);
                    setResult(-1, result);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Interrupts the current search task if it is still alive; a finished or absent task is left
     * alone.
     */
    final void cancelLookup()
    {
        if (lookupThread != null)
        {
            if (lookupThread.isAlive())
            {
                lookupThread.interrupt();
            }
        }
    }
}
