/*
 * Handles navigation and load events for the reading WebView. Links load inside the same view,
 * load errors close the loading dialog and show the description as a long toast, and each finished
 * page puts its title into the title bar. It shares the pageLoading flag with ReadingChromeClient,
 * so whichever path ends the load first closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brinotro.jjg.teacher.util.Logger;

final class ReadingWebViewClient extends WebViewClient {

    ReadingWebViewClient(ReadingWebViewActivity outter) {
        this.activity = outter;
    }

    final ReadingWebViewActivity activity;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself instead of passing it to another
        // app.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // A failed load never reaches progress 100, so the dialog is closed and the loading flag
        // cleared here too.
        if (activity.pageLoading) {
            ReadingWebViewActivity.clearPageLoading(activity);
            activity.dismissDialog();
        }
        Logger.debugMessage(failingUrl + " " + description);
        activity.showToastText(description, Toast.LENGTH_LONG);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The title is read after the superclass call, on every finished page, so the bar follows
        // in-page navigation too.
        activity.titleBar.setMiddleText(view.getTitle());
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public final void onReceivedSslError(WebView view,
            SslErrorHandler handler, SslError error) {
        // Cancelling stops the load on any certificate error, so such a page is never shown.
        handler.cancel();
    }
}
