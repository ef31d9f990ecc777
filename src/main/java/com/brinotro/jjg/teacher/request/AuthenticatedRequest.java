/*
 * Base for file-server requests that handles an HTTP 401 by clearing the stored file-server config
 * and signing in again before failing.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthenticatedRequest extends EntityParser {

protected static String baseUrl() {
	return "http://" + JJGApp.getFileServerHost() + "/2/";
}

@Override
public final void execute(Bundle bundle) {
	try {
		super.execute(bundle);
	} catch(AppException e) {
		// After signing in again it throws AppException 10007 instead of retrying, and any other
		// error passes through unchanged.
		if(e.getCode() == 401) {
			JJGApp.clearFileServerConfig();
			new ServerSignInRequest().execute(bundle);
			throw new AppException(10007);
		}
		throw e;
	}
}

@Override
protected abstract String getPath();

@Override
protected abstract void addBodyParams(Map params);

@Override
protected abstract void handleJson(JSONObject json) throws JSONException;

}
