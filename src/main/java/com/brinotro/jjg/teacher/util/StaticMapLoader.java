/*
 * Downloads a static map image for either coordinates or a text query. getMapBitmap substitutes
 * 400x300 for zero dimensions. fetchMapBitmap builds the URL at zoom 15 and decodes the HTTP
 * response into a Bitmap. buildMapUrl takes the center and marker from lat and lon, or else from
 * the URL-encoded query. A failure to build the URL, connect or read gives null.
 */
package com.brinotro.jjg.teacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinotro.jjg.teacher.JJGApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public final class StaticMapLoader {
	
    private static String buildMapUrl(int width, int height, int zoom, Float lat,
                                      Float lon, String query) {
		
        String center = null;
        // Null is returned only when a coordinate is missing and there is no query either.
        if (lon == null || lat == null) {
            if (query == null) return null;
        }
        // With both coordinates present the query is ignored; for example, lat 39.9 and lon 116.4
        // give the center "39.9,116.4".
        if (lon != null && lat != null) {
            center = lat + "," + lon;
        } else {
            try {
                center = URLEncoder.encode(query, "utf-8");
                // A query-based map is drawn two zoom levels further out, for example 13 instead
                // of 15.
                zoom -= 2;
            } catch (final UnsupportedEncodingException ex) {
                return null;
            }
        }
        // JJGApp.localServer, when set, replaces the Google host; each %% yields a literal %7C,
        // the URL-encoded '|' separator inside the markers value.
        final String url = (JJGApp.localServer != null ? JJGApp.localServer : "http://maps.google.com") + "/maps/api/staticmap?" +
                           "format=jpeg&" +
                           "size=%1$dx%2$d&zoom=%3$d&" +
                           "markers=color:blue%%7Csize:mid%%7C%4$s&" +
                           "sensor=false&" +
                           "language=zh";
        // The positional arguments fill size with width and height, then zoom, then the marker
        // location with center.
        String finalUrl = String.format(url, width, height, zoom, center);
        if (center != null) {
            finalUrl += "&center=" + center;
        }
        return finalUrl;
    }

    private final static Bitmap fetchMapBitmap(Float lat, Float lon, String query, int width, int height) {
        
    	Bitmap bm = null;
        final String url = buildMapUrl(width, height, 15, lat, lon, query);
        if (url == null) {
            return bm;
        }
        try {
            final java.net.URL imageUrl = new java.net.URL(url);
            final URLConnection connection = imageUrl.openConnection();
            connection.connect();
            final InputStream in = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, and that null is returned as
            // the result.
            bm = BitmapFactory.decodeStream(in);
        } catch (final FileNotFoundException ex) {
            bm = null;
        } catch (final MalformedURLException ex) {
            bm = null;
        } catch (final SocketException ex) {
            bm = null;
        } catch (final UnknownHostException ex) {
            bm = null;
        } catch (final IOException ex) {
            bm = null;
        } catch (final Exception ex) {
        	bm = null;
        }
        return bm;
    }

    public static Bitmap getMapBitmap(Float lat, Float lon, String query, int width, int height) {
    	// Only 0 triggers the defaults and negative sizes pass through; for example, width 0 and
    	// height 200 request 400x200.
    	width = width == 0 ? 400 : width;
    	height = height == 0 ? 300 : height;
    	return fetchMapBitmap(lat, lon, query, width, height);
    }
}
