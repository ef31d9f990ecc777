package com.brinotro.jjg.teacher.link;

import android.content.res.Resources;
import android.util.Patterns;

import com.brinotro.jjg.teacher.entity.Jmessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Collects the links a message offers: every web address in its text, then its place as a geo URI
 * in the form PlaceActivity reads ("geo:lat,lng?q=name").
 */
public final class MessageLinkExtractor {

    private final Jmessage message;

    /**
     * Filled by parse(); empty until then.
     */
    public List links = new ArrayList();

    /**
     * The links are plain URIs, so the resources are not needed to build them.
     */
    public MessageLinkExtractor(Jmessage message, Resources resources) {
        this.message = message;
    }

    public final void parse() {
        links.clear();
        if (message.text != null && message.text.length() > 0) {
            Matcher matcher = Patterns.WEB_URL.matcher(message.text);
            while (matcher.find()) {
                String url = matcher.group();
                // A bare host gets a scheme so the browser can open it.
                if (!url.contains("://")) {
                    url = "http://" + url;
                }
                if (!links.contains(url)) {
                    links.add(url);
                }
            }
        }
        // A place needs its name and a position; 0,0 is the default of a message without one.
        if (message.atName != null && message.atName.length() > 0
                && (message.latitude != 0 || message.longtitude != 0)) {
            links.add(String.format(Locale.US, "geo:%f,%f?q=%s", message.latitude, message.longtitude, message.atName));
        }
    }
}
