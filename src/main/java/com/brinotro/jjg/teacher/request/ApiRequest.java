/*
 * Runs one HTTP call as a background task. execute checks connectivity, creates an ApiClient,
 * collects query and body parameters from subclass hooks, and sends POST, GET or DELETE according
 * to method. For a 200 or 206 reply, onHeaders receives the headers and parseBody receives the
 * body. Any other status is read as JSON with code and msg fields and passed to checkResponse, and
 * it ends in an HttpException. Failures while reading the reply are converted through
 * ApiClient.toApiException, and release aborts the client held in http before the base release
 * runs.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.exception.HttpException;
import com.brinotro.jjg.teacher.http.ApiClient;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.NetworkUtil;
import com.brinotro.jjg.teacher.util.StreamUtil;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest extends BackgroundTask {

	ApiClient http;

	protected CodeCallback callback;

	protected HttpMethod method = HttpMethod.POST;
	
	protected boolean useCache = true;
	
	protected boolean allowStale = false;

	@Override
	public void execute(Bundle extras) {
		// Being offline and having an empty path both fail with code 10001 before any request is
		// sent.
		if (!NetworkUtil.isOnline()) {
			throw new HttpException(10001, (Exception) null);
		}
		http = createHttp();
		String path = getPath();
		if (path == null || path.length() <= 0) {
			throw new HttpException(10001, (Exception) null);
		}
		HttpResponse resp = null;
		try {
			HashMap h = new HashMap();
			addQueryParams(h);
			if (method == HttpMethod.POST) {
				HashMap postParams = new HashMap();
				addBodyParams(postParams);
				resp = http.postForm(path, h, postParams, callback);
			} else if (method == HttpMethod.GET) {
				resp = http.get(path, h, useCache, allowStale);
				// For GET, contentLength briefly holds the client's request start time; the entity
				// length below overwrites it when a response arrives.
				contentLength = http.requestStartTime;
			} else if (method == HttpMethod.DELETE) {
				resp = http.delete(path);
			} else {
				throw new RuntimeException("HTTP Method unset!");
			}
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
		onRequestDone();

		if (resp != null) {
			try {
				StatusLine sl = resp.getStatusLine();
				if (sl == null) {
					throw new AppException(10000);
				}
				int respCode = sl.getStatusCode();

				Logger.info("Http response status: " + respCode);

				InputStream in = resp.getEntity().getContent();
				contentLength = resp.getEntity().getContentLength();
				if (respCode == 200 || respCode == 206) {
					onHeaders(resp.getAllHeaders());
					parseBody(in);
					// A reply that parseBody leaves unread would keep its pooled connection.
					EntityUtils.consumeQuietly(resp.getEntity());
				} else {
					if (in != null) {
						String json = StreamUtil.readToString(in);
						Logger.info("Http response data: <<< " + json);
						if (json != null) {
							try {
								JSONObject jo = new JSONObject(json);
								int errCode = jo.optInt("code", 0);
								String errMessage = jo.optString("msg", "");
								boolean handled = checkResponse(respCode, errCode, errMessage);
								if (!handled) {
									throw new HttpException(respCode, errMessage);
								}
							} catch (JSONException e) {
								throw new HttpException(respCode, (Exception) null);
							} catch (Exception e) {
								throw e;
							}
						}
					}
					// This is reached when the error body is null, or when checkResponse returned
					// true. Either way the call ends in an HttpException that carries only the
					// status.
					throw new HttpException(respCode, (Exception) null);
				}
			} catch (Exception e) {
				throw ApiClient.toApiException(http.isAborted(), e);
			}
		}
	}

	protected ApiClient createHttp() {
		return new ApiClient();
	}

	@Override
	public final void release() {
		if (http != null) {
			http.abort();
		}
		super.release();
	}

	/**
	 * Bounds are exclusive: since is sent plus 1 ms and until minus 1 ms. Example: since at 1000
	 * ms, no until and count 25 give "?since=1001&count=25" once the trailing "&" is cut. With all
	 * three empty the result is "" rather than "?".
	 */
	protected static String buildTimeQuery(Calendar since, Calendar until, int count) {
		if (since == null && until == null && count == 0) {
			return "";
		}
		String ret = "?";
		if (since != null) {
			ret = ret + "since=" + (since.getTimeInMillis() + 1) + "&";
		}
		if (until != null) {
			ret = ret + "until=" + (until.getTimeInMillis() - 1) + "&";
		}
		if (count != 0) {
			ret = ret + "count=" + count + "&";
		}
		return ret.substring(0, ret.length() - 1);
	}

	/**
	 * Repeats name once per value, so name ids with values a and b gives "?ids=a&ids=b". Values
	 * are appended as given. With an empty list, deleteCharAt removes the "?" itself and the
	 * result is "".
	 */
	protected static String buildQueryString(String name, List values) {
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		for (String v : (List<String>) values) {
			sb.append(name).append("=").append(v).append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * By default every error reply is rejected by throwing here. Subclasses override this to
	 * decide from the server code and message.
	 */
	protected boolean checkResponse(int respCode, int errCode, String errMessage) {
		throw new HttpException(respCode, (Exception) null);
	}

	protected void addQueryParams(Map params) {

	}

	protected abstract void addBodyParams(Map params);

	protected void onHeaders(Header[] headers) {

	}

	protected abstract String getPath();

	protected abstract void parseBody(InputStream in);

	/**
	 * Public so callers can read the reply's entity length after execute; HttpEntity reports -1
	 * when the length is unknown.
	 */
	public long contentLength;
}
