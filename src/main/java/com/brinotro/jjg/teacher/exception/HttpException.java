/*
 * Specializes AppException for HTTP and network failures. It keeps the status or internal code and
 * picks the user-facing message either from the caller's description or from a string resource
 * chosen by code.
 */
package com.brinotro.jjg.teacher.exception;

import android.content.res.Resources;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

public final class HttpException extends AppException {
    
    private static Resources resources = null;

    static {
        // Loaded once at class initialization, so JJGApp.appContext must exist before first use.
        resources = JJGApp.appContext.getResources();
    }
    
    public HttpException(int httpStateCode, String description) {
        // The cast selects the Throwable constructor. With a null cause, code 10000 logs its error
        // line but prints no trace.
        super(httpStateCode, (Throwable) null);
        setMessage(description);
    }
    
    public HttpException(int errorCode, Exception ex) {
        super(errorCode, ex);
        // For example, 502 and 10002 share the 503 text, and an unlisted code such as 418 gives
        // "http_code: 418".
        switch (errorCode) {
        case 400:
            setMessage(resources.getString(R.string.http_state_code_400_lable));
            break;
        case 401:
            setMessage(resources.getString(R.string.http_state_code_401_lable));
            break;
        case 404:
            setMessage(resources.getString(R.string.http_state_code_404_lable));
            break;
        case 500:
        case 502:
        case 503:
        case 10002:
            setMessage(resources.getString(R.string.http_state_code_503_lable));
            break;
        case 413:
        	setMessage(resources.getString(R.string.app_common_upload_too_large));
        	break;
        case 10000:
        case 10001:
        case 10003:
        case 10004:
        case 10005:
        case 10006:
            setMessage(resources.getString(R.string.http_state_code_network_invalid_lable));
            break;
        default:
            setMessage("http_code: " + String.valueOf(errorCode));
            break;
        }
    }
}
