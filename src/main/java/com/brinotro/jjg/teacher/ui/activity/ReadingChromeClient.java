/*
 * Watches page loading in the reading WebView. When progress reaches 100 while the activity's
 * pageLoading flag is set, it clears the flag and closes the loading dialog, so this happens once
 * per load. JavaScript alert, confirm and prompt calls are only logged and then left to the
 * WebChromeClient defaults.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brinotro.jjg.teacher.util.Logger;

final class ReadingChromeClient extends WebChromeClient {

    ReadingChromeClient(ReadingWebViewActivity outter) {
        this.activity = outter;
    }

    final ReadingWebViewActivity activity;

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Checking pageLoading stops a repeated progress-100 report, or a load that
        // onReceivedError already ended, from dismissing the dialog a second time.
        if (newProgress == 100 && activity.pageLoading) {
            ReadingWebViewActivity.clearPageLoading(activity);
            activity.dismissDialog();
        }
        Logger.debugMessage(String.valueOf(newProgress));
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        Logger.info("onJsAlert");
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        Logger.info("onJsConfirm");
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        Logger.info("onJsPrompt");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
