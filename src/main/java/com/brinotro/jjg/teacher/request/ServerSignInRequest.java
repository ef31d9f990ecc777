/*
 * Signs in to the file server with a GET that has no body and saves the response's data object as
 * the file-server config. AuthenticatedRequest runs it after a 401.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;

import java.util.Map;

import org.json.JSONObject;

public final class ServerSignInRequest extends EntityParser {
public ServerSignInRequest() {
	super();
	this.method = HttpMethod.GET;
}

@Override
protected final void handleJson(JSONObject json) {
	JSONObject dataObj = json.optJSONObject("data");
	if(dataObj != null) {
		JJGApp.saveFileServerConfig(dataObj);
	}
}

@Override
protected final String getPath() {
	return JJGApp.apiBaseUrl + "s/file/server/signin";
}

@Override
protected final void addBodyParams(Map params) {
}

}
