/*
 * Opens the reading service page in a WebView with JavaScript enabled and a session cookie built
 * from the current account. Existing cookies are cleared first, and the session goes out as a
 * Cookie header on the load request. With no account the activity finishes at once; otherwise a
 * loading dialog is shown and the unread-reading count is reset to zero.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.R;

import java.util.HashMap;

public class ReadingWebViewActivity extends BaseActivity
{
    /**
     * Built once, when the class loads, from the API base URL; the %s slot takes the service id
     * chosen in onCreate.
     */
    private static final String SERVICE_URL_FORMAT =
    String.valueOf(JJGApp.apiBaseUrl) + "service/goto/%s";
    TitleActionBar titleBar;
    /**
     * True while the page is loading; it is set just before loadUrl, and clearPageLoading resets
     * it.
     */
    boolean pageLoading = false;

    static boolean clearPageLoading(ReadingWebViewActivity activity)
    {
        activity.pageLoading = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.reading_web_view_activity);
        // Development and release servers use different reading service ids
        String format = String.format(SERVICE_URL_FORMAT, JJGApp
                .isDevServer() ? "120275" : "126787");
        defaultTitle = getString(R.string.reading_title);
        titleBar = ((TitleActionBar) findViewById(R.id.title_bar));
        titleBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, 0,
                getString(R.string.reading_close), 0);
        titleBar.setOnActionListener(new ReadingBackListener(this));

        WebView localWebView = (WebView) findViewById(R.id.reading_web_view);
        localWebView.setWebViewClient(new ReadingWebViewClient(this));
        localWebView.setWebChromeClient(new ReadingChromeClient(this));
        localWebView.setVisibility(View.VISIBLE);
        WebSettings webSettings = localWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(false);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All stored cookies are dropped, so only the header built below identifies the session.
        cookieManager.removeAllCookie();
        Account account = AccountDao.getCurrentAccount();
        if (account == null) {
          // No account means no session to send, so the page is never loaded.
          finish();
        } else {
          // The session value is the account number and token joined by '-'.
          String cookieString = "sessionid=" + account.num + "-" + account.token;
          HashMap<String, String> headers = new HashMap<String, String>();
          headers.put("Cookie", cookieString);
          pageLoading = true;
          localWebView.loadUrl(format, headers);
          // The dialog is started with a null task handle.
          runTaskWithDialog(R.string.reading_loading, null);
          // Opening the page counts as reading, so the unread-reading count is set to zero.
          DictionaryDao.setUnreadReads(0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
