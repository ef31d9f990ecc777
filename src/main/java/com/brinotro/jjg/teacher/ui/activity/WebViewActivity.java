/*
 * Shows a web page inside the app. The launching intent supplies a string array whose first entry
 * is the default title and whose second is the URL; with fewer than two entries the screen closes
 * at once. A LEFT action from the title bar acts as back.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

/**
 * 通用WebView显示界面
 */
public class WebViewActivity extends BaseActivity implements TitleAlignmentListener {
    private String url;
    private TitleActionBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.webview_activity);

        final String[] parameters = this.getIntent().getStringArrayExtra("com.brinotro.jjg.teacher.String");

        // A missing extra or an array of length 1 both finish the activity before any view is
        // looked up. Entries past the second are ignored.
        if (null == parameters || parameters.length < 2) {
            this.finish();
        } else {
            defaultTitle = parameters[0];
            url = parameters[1];

            titleBar = (TitleActionBar) findViewById(R.id.title_bar);
            // The activity itself is the title bar listener, handled in onAlignmentChanged.
            titleBar.setOnActionListener(this);
            titleBar.setTitleBar(3,
                       title, titlePicId, defaultTitle, null);

            webView = (WebView) findViewById(R.id.web_view);
            // If loadUrl throws, a short page_open_failed toast appears and the screen closes.
            // Errors the WebView reports later are not seen here.
            try {
            	webView.loadUrl(url);
            } catch(final Exception e) {
            	Toast.makeText(this, R.string.page_open_failed, Toast.LENGTH_SHORT).show();
            	this.finish();
            }
        }
    }

    @Override
    public final void onAlignmentChanged(final TitleAlignment alignment) {
        // Only LEFT is acted on; every other alignment falls to the empty default.
        switch (alignment) {
            case LEFT:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
