/*
 * An unchecked error carrying a numeric code, a user-facing message and a recoverable flag that
 * every constructor sets to true. Without a description, the message comes from a generic string
 * resource. Codes 30000 and 10000 built with a cause also log and print that cause's stack trace.
 */
package com.brinotro.jjg.teacher.exception;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.Logger;

public class AppException extends RuntimeException {

    private int code;
    private String message;
    private boolean recoverable = true;

    // the byte parameter only tells this overload apart
    public AppException(int errorCode, byte unused) {
        code = errorCode;
        recoverable = true;
        // Needs JJGApp.appContext to be set before construction.
        message = JJGApp.appContext.getString(R.string.app_common_server_no);
    }

    private AppException(int errorCode, String description, byte unused) {
        // The description becomes both getMessage() and getErrorMessage().
        super((description));
        code = errorCode;
        recoverable = true;
        message = description;
    }
    
    public AppException(int errorCode, Throwable throwable, byte unused) {
    	super(throwable);
    	this.code = errorCode;
    	recoverable = true;
        message = JJGApp.appContext.getString(R.string.app_common_server_no);
        
        // Only these two codes trigger the extra logging.
        if (errorCode == 30000 
        		|| errorCode == 10000) {
        	Logger.error("Unhandled system exception, check following log");
        	if (throwable != null) {
        		throwable.printStackTrace();
        	}
        }
    }

    public final int getCode() {
        return code;
    }
    
    public final String getErrorMessage() {
        return message;
    }

    public AppException(int errorCode) {
        this(errorCode, (byte) 0);
    }

    public AppException(int errorCode, String description) {
        this(errorCode, description, (byte) 0);
    }

    public AppException(int errorCode, Throwable throwable) {
        this(errorCode, throwable, (byte) 0);
    }

    @Override
    public String toString() {
        // For example, "Error Code: 404 - " followed by the class name and the detail message, if
        // any.
        return "Error Code: " + code + " - " + super.toString();
    }
    
    /**
     * Changes only the user-facing message, not getMessage().
     */
    protected final void setMessage(String description) {
        message = description;
    }

    public final boolean isRecoverable() {
        return recoverable;
    }
}
