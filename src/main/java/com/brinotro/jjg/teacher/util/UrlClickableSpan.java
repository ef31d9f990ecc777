/*
 * Clickable text span that opens its URL with an ACTION_VIEW intent from the given context, then
 * tells the LinkClickListener.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinotro.jjg.teacher.link.LinkClickListener;

final class UrlClickableSpan extends ClickableSpan {
    
    String url;
    Context context;
    LinkClickListener callback;
    
    public UrlClickableSpan(final Context context, final String url, final LinkClickListener callback) {
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(final View widget) {
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no activity handles the intent, startActivity throws ActivityNotFoundException and
        // the callback below is not reached.
        context.startActivity(intent);
        callback.onLinkClicked();
    }
    
    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link styling set by super but turns off the underline.
        ds.setUnderlineText(false);
    }
    
}
