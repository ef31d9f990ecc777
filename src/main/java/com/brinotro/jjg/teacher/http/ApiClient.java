/*
 * Builds and sends API requests over the shared DefaultHttpClient supplied by an
 * HttpClientProvider. postForm, get and delete each create a request and pass it to execute2.
 * execute2 adds a Basic Authorization header, the version header computed once in the static
 * block, an app name header and any caller headers. It then runs the request and turns failures
 * into AppException subclasses through toApiException. currentRequest and aborted are shared with
 * abort() and AbortThread, so another thread can cancel the request in flight. Only the
 * constructor clears aborted, so after one abort every later failure on this client becomes an
 * InternalException.
 */
package com.brinotro.jjg.teacher.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.exception.HttpException;
import com.brinotro.jjg.teacher.exception.InternalException;
import com.brinotro.jjg.teacher.request.CodeCallback;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.R;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApiClient {

    private HttpClientProvider httpClientProvider;
    /**
     * Failure from the most recent execute2 call; cleared at the start of each request and thrown
     * only when the caller asked for errors.
     */
    private AppException lastError;
    /**
     * Set by abort() or AbortThread and passed to toApiException, where true turns any failure
     * into an InternalException.
     */
    boolean aborted;

    /** Android客户端类型和版本号 */
    private static String appVersionHeader = null;
    /** 请求开始时间 */
    public long requestStartTime;
    /** 当前请求对象 */
    HttpRequestBase currentRequest;

    static {
        // Each of the first four fields has ';' replaced by '-' before joining, so the header
        // splits into exactly five ';'-separated parts.
        String model = Build.MANUFACTURER + "-" + Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String versionName;
        try {
            final String pn = JJGApp.appContext.getPackageName();
            PackageManager pm = JJGApp.appContext.getPackageManager();
            assert pm != null;
            PackageInfo pi = pm.getPackageInfo(pn, 0);
            // Version name and code are joined with a dot, for example name 2.3 and code 45 give
            // 2.3.45.
            versionName = pi.versionName + "." + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.1";
        } catch (NullPointerException e) {
            e.printStackTrace();
            versionName = "1.0.1";
        }
        // Any version name containing "dev" reports channel dev; otherwise the channel comes from
        // a string resource.
        String ch = versionName.contains("dev") ? "dev" : JJGApp.appContext
                .getString(R.string.app_channel);
        String platform = "1.1";
        appVersionHeader = String.format("%1$s;%2$s;%3$s;%4$s;%5$s",
                model.replace(';', '-'), version.replace(';', '-'),
                versionName.replace(';', '-'), ch.replace(';', '-'),
                platform);

    }

    /** 构造函数 */
    public ApiClient(HttpClientProvider impl) {
        this.aborted = false;
        this.httpClientProvider = impl;
        // Configuring on every construction lets the provider pick up a network change before this
        // client's first request.
        this.httpClientProvider.configure();
    }

    public ApiClient() {
        this(HttpClientManager.getInstance());
    }

    /** 使用POST上传 */
	public final HttpResponse postForm(String url, Map headers, Map data, CodeCallback callback) {
		HttpPost request = new HttpPost(url);
		// Stored before the body is built so abort() already targets this request.
		currentRequest = request;
		// With an empty map no entity is attached and the POST goes out without a body.
		if (!data.isEmpty()) {
			UploadMultipartEntity entity = new UploadMultipartEntity(this,
					callback);
			Iterator entryIterator = data.entrySet().iterator();

			while (entryIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIterator.next();
				// For these keys a List value is sent as one text part per element under the same
				// name, e.g. subject [math, art] gives two subject parts; other values fall
				// through to the generic branches below.
				if (((String) entry.getKey()).equals("id")
						|| ((String) entry.getKey()).equals("name")
						|| ((String) entry.getKey()).equals("qa")
						|| ((String) entry.getKey()).equals("email")
						|| ((String) entry.getKey()).equals("password")
						|| ((String) entry.getKey()).equals("oldPassword")
						|| ((String) entry.getKey()).equals("num")
						|| ((String) entry.getKey()).equals("userNum")
						|| ((String) entry.getKey()).equals("groupId")
						|| ((String) entry.getKey()).equals("mention")
						|| ((String) entry.getKey()).equals("classId")
						|| ((String) entry.getKey()).equals("subject")) {
					if (entry.getValue() instanceof List) {
						for (Iterator sjIterator = ((List) entry.getValue())
								.iterator(); sjIterator.hasNext();) {
							String sj = (String) sjIterator.next();
							entity.addPart((String) entry.getKey(),
									new StringBody(sj, ContentType.create("text/plain", Charset.forName("UTF-8"))));
						}
						continue;
					}
				}

				// Values for pic, voice and video are taken as file paths via toString and
				// streamed from disk.
				if (((String) entry.getKey()).equals("pic")
						|| ((String) entry.getKey()).equals("voice")
						|| ((String) entry.getKey()).equals("video")) {

					entity.addPart((String) entry.getKey(), new FileBody(new File(entry
							.getValue().toString())));
				} else if (((String) entry.getKey()).equals("file")) {
					// The file value must be a byte[]; it is sent with the file name "file".
					entity.addPart((String) entry.getKey(), new ByteArrayBody(
							(byte[]) entry.getValue(), "file"));
				} else {
					// Any other value, including a List under a key not listed above, is sent as
					// its UTF-8 toString text.
					entity.addPart((String) entry.getKey(), new StringBody(entry.getValue()
							.toString(), ContentType.create("text/plain", Charset.forName("UTF-8"))));
				}
			}
			// The count stays zero when every entry was an empty list, and then the body is left
			// off.
			if (entity.getPartCount() > 0) {
				request.setEntity(entity);
			}
		}
		Logger.info("HttpPost with URL >>> " + url);
		// Form data is logged only on the beta channel.
		if (AppInfo.isBetaChannel()) {
			String s = "";
			for (Map.Entry entry : ((Set<Map.Entry>) data.entrySet())) {
				String key = (String) entry.getKey();
				// 密码类字段不写入日志
				String value = key.equals("password") || key.equals("oldPassword")
						? "***" : entry.getValue().toString();
				s = s + key + ": "
						+ value + ", ";
			}
			Logger.info("HttpPost with data >>> " + s);
		}
		return execute2(request, headers, true, true);
	}

	/** get请求 */
	public final HttpResponse get(String url, Map headers, boolean auth,
                                  boolean tryOnce) {
		HttpGet request = new HttpGet(url);
		Logger.info("HttpGet with URL >>> " + url);
		// tryOnce is inverted into throwError, so with tryOnce true a failure returns null instead
		// of throwing.
		return execute2(request, headers, auth, !tryOnce);
	}

    /** 使用delete请求 */
    public final HttpResponse delete(String url) {
        HttpDelete request = new HttpDelete(url);
        Logger.info("HttpDelete with URL >>> " + url);
        return execute2(request, null, true, true);
    }

    /**
     * 执行API请求
     *
     * @param request
     *            HTTP请求
     * @param headers
     *            请求消息头
     * @return Response 接口响应数据
     * @throws AppException
     */
    private HttpResponse execute2(
            HttpRequestBase request, Map headers,
            boolean addAuth,
            boolean throwError)
    {
        HttpResponse response = null;
        // A null request fails with code 30000 before any header is set.
        if (request == null) {
            throw new AppException(30000, "Request is null.");
        }

        Account me = AccountDao.getCurrentAccount();
        byte[] auth;
        // Credentials are num:token in Base64 without line breaks, e.g. num 1001 and token abc
        // give Basic MTAwMTphYmM=; with no current account, or addAuth false, no Authorization
        // header is sent.
        if (addAuth && me != null) {
            auth = (me.num + ":" + me.token).getBytes();
            request.setHeader("Authorization", "Basic " + Base64.encodeToString(auth, 0, auth.length, Base64.NO_WRAP));
            Logger.info("HttpRequest[" + request.getMethod() + "] with AUTH: " + me.num);
        }

        if (appVersionHeader != null && appVersionHeader.length() > 0) {
            request.setHeader("X-Kmx-Version", appVersionHeader);
        }

        request.setHeader("X-Kmx-AppName", "teacher");
        if (headers != null) {
            Map.Entry param;
            // The header is set in the loop's update step, after each entry is read; because
            // caller headers come last, setHeader lets them replace the fixed headers of the same
            // name.
            for (Iterator headerIterator = headers.entrySet().iterator(); headerIterator.hasNext(); request.setHeader((String) param.getKey(), (String) param.getValue())) {
                param = (Map.Entry) headerIterator.next();
            }
        }

        // A URL without a host, such as a relative path, fails with 10001 before anything is sent.
        if (request.getURI().getHost() == null) {
            throw new HttpException(10001, (Exception) null);
        }

        // 发起请求
        final DefaultHttpClient httpClient;
        this.lastError = null;
        // Set before the request runs, so abort can reach a request in progress.
        this.currentRequest = request;
        try {
            Logger.info("HttpRequest with Thread: " + Thread.currentThread().getName() + "@" + Thread.currentThread().getId());
            httpClient = this.httpClientProvider.getHttpClient();
            response = httpClient.execute(request);
        } catch (NullPointerException npe) {
            request.abort();
            this.lastError = new HttpException(10001, npe);
        } catch (Exception e) {
            request.abort();
            this.lastError = toApiException(Boolean.valueOf(this.aborted), e);
        }

        // When errors are not thrown, a failure returns null because response was never assigned.
        if (throwError && this.lastError != null) {
            throw this.lastError;
        } else {
            return response;
        }
    }

    /**
     * 将所有异常转换成AppException
     * @param either 是否在中断操作时返回InternalException
     * @param ex 原始异常
     * @return AppException
     */
    public static AppException toApiException(Boolean either, Exception ex) {
        AppException ae = null;
        // When the request was aborted, every exception is wrapped as InternalException whatever
        // its type.
        if (either) {
            ae = new InternalException(ex);
        } else {
            try {
                // Rethrowing lets the catch clauses sort by type; subclasses come first, so a
                // SocketTimeoutException gets 10003 before the broader InterruptedIOException and
                // IOException clauses, and an UnknownHostException gets 10001 rather than the
                // IOException code 10005.
                throw ex;
            } catch (IllegalStateException ise) {
                ae = new HttpException(10001, ise);
            } catch (IllegalArgumentException iae) {
                ae = new HttpException(10001, iae);
            } catch (SSLException se) {
                ae = new HttpException(10002, se);
            } catch (SocketTimeoutException ste) {
                ae = new HttpException(10003, ste);
            } catch (ConnectTimeoutException cte) {
                ae = new HttpException(10003, cte);
            } catch (ClientProtocolException cpe) {
                ae = new HttpException(10005, cpe);
            } catch (InterruptedIOException iioe) {
                ae = new HttpException(10003, iioe);
            } catch (UnknownHostException uhe) {
                ae = new HttpException(10001, uhe);
            } catch (SocketException se) {
                ae = new HttpException(10006, se);
            } catch (IOException ioe) {
                ae = new HttpException(10005, ioe);
            } catch (OutOfMemoryError oom) {
                System.gc();
                ae = new AppException(70000, oom);
            } catch (NullPointerException npe) {
                ae = new HttpException(10001, npe);
            } catch (AppException e) {
                ae = e;
            } catch (Exception e) {
                ae = new AppException(30000, e);
            }
        }
        return ae;
    }


    /** 中断HTTP请求   */
    public final void abort() {
        try {

            // Does nothing when no request has run yet or it is already aborted.
            if (currentRequest != null && !currentRequest.isAborted()) {
                // Off the main thread the abort happens at once; on it, AbortThread does the work
                // so the main thread does not wait, and aborted becomes true only once that thread
                // runs.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    currentRequest.abort();
                    this.aborted = true;
                } else {
                    (new AbortThread(this)).start();
                }

            }

        } catch (AssertionError | Exception ignored) {
            return;
        }
    }

    /** 检测请求是否被中断 */
    public final boolean isAborted() {
        return this.aborted;
    }

}
