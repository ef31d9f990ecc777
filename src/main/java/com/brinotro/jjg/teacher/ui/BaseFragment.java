/*
 * Base fragment that hands UI control to a UiHelper, as the activity bases do, but ties the
 * helper's start and stop to page visibility. Resume starts loading only when the owner is the
 * main activity and its current page matches this fragment's page, and pause stops a running
 * helper. Stop clears tracked threads. getContext falls back to the application context once the
 * fragment is detached.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.ui.fragment.CenterFragment;
import com.brinotro.jjg.teacher.ui.fragment.ChatSessionFragment;
import com.brinotro.jjg.teacher.ui.fragment.GroupFragment;
import com.brinotro.jjg.teacher.R;

public class BaseFragment extends Fragment implements UiController {

    private UiHelper helper = new UiHelper(this);
    /**
     * Set in onResume and cleared in onPause; read through wasResumed.
     */
    private boolean resumed = false;
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        helper.clearThreads();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause(){
        resumed = false;
        // Only a running helper is stopped.
        if(helper.isRunning()){
            pauseLoading();
        }
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        resumed = true;
        final FragmentActivity ownerActivity = getActivity();
        if(null != ownerActivity && ownerActivity instanceof MainActivity){
            // Group fragments map to page 2, chat sessions to 0 and the centre fragment to 1. Any
            // other subclass maps to -1 and never loads here, so a chat session fragment loads
            // only when the current page is 0 and the helper is idle.
            final MainActivity activity = (MainActivity)ownerActivity;
            // load only when this fragment's page is the one currently shown
            if(!helper.isRunning() && activity.getCurrentPage() == (this instanceof GroupFragment ? 2
                    : this instanceof ChatSessionFragment ? 0 : this instanceof CenterFragment ? 1 : -1)){
                loadData();
            }
        }
    }
    /**
     * Starts the helper and swallows any NullPointerException it throws; pauseLoading does the
     * same for stop.
     */
    public void loadData(){
        try{
            helper.start();
        }catch(NullPointerException e){
        }
    }
    public void pauseLoading(){
        try{
            helper.stop();
        }catch(NullPointerException e){
        }
    }
    public final void dispatchRequest(final int requestId, final AppException e) {
        // Fragments have no file count, so -1 is passed.
        helper.showError(requestId, e, -1);
    }
    @Override
    public final boolean isRunning() {
        return helper.isRunning();
    }
    public final boolean wasResumed(){
        return resumed;
    }
    @Override
    public final void startActivity2(final Intent intent, final boolean animation) {
        helper.startActivity2(intent, animation);
        // Needs the fragment to be attached, since the transition is applied on getActivity().
        this.getActivity().overridePendingTransition(R.anim.pull_slide_left_in, R.anim.pull_slide_left_out);
    }
    @Override
    public void finish() {
        helper.finish();

    }
    
    
    @Override
    public final Context getContext() {
        // Uses the owning activity while attached and the application context otherwise.
        return this.getActivity() == null ? JJGApp.appContext : this.getActivity();
    }
    
    @Override
    public final void showToast(final int resourceId, final int duration) {
        helper.showToast(resourceId, duration);
    }
    
    @Override
    public final void dismissDialog() {
        helper.dismissDialog();
    }

    @Override
    public final void showProgress(final int resourceId, final FlaggedThread task, final boolean showCancel) {
        helper.showProgress(resourceId, task, showCancel);
    }

    @Override
    public final void addThread(final TaskHandle handle) {
        helper.addThread(handle);
    }
}
