/*
 * Runs the push long poll for the signed-in account as a process-wide singleton. start derives a
 * push token from the package name and the account, then launches a KPushPollThread that calls
 * poll in a loop. poll builds a KPushProtocol from the current host, port, token and saved
 * conditional headers, and its failures go through handleError, which may retry, sign in again, or
 * call stop. stop cancels the running request, interrupts the thread and clears the token, which
 * makes later polls and sign-in retries give up. lastModified and etag are persisted in
 * preferences per token.
 */
package com.brinotro.push;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.exception.HttpException;
import com.brinotro.jjg.teacher.exception.InternalException;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.NetworkUtil;

import java.net.URI;
import java.util.Date;
import java.util.Locale;

public final class KPushManager {
	private static final KPushManager instance = new KPushManager();
	/**
	 * Shared with KPushResponseHandler, which reads protocol, kpushToken and consumer under it.
	 */
	final Object lock = new Object();
	/**
	 * Set by start and cleared by stop; poll and signIn call stop when they find it null.
	 */
	String kpushToken = null;
	/**
	 * The request in flight, kept so stop can cancel it and the response handler can read its
	 * response headers.
	 */
	KPushProtocol protocol = null;
	private FlaggedThread pollThread;
	private final KPushJsonHandler handler = new KPushResponseHandler(this);
	KPushConsumer consumer = null;
	/**
	 * Conditional-request values sent with the next poll; loaded by restoreState and replaced by
	 * updateState.
	 */
	String lastModified = null;
	String etag = null;
	/**
	 * Host and port come from JJGApp.localServer when it is set, where URI.getPort gives -1 if
	 * that URI has no port; signIn replaces both with the values the server returns.
	 */
	private String host = JJGApp.localServer != null ? URI.create(JJGApp.localServer).getHost() : "push-server.example";
	private int port = JJGApp.localServer != null ? URI.create(JJGApp.localServer).getPort() : 443;
	
	private KPushManager() {
	}
	
	public static KPushManager getInstance() {
		return instance;
	}
	
	/**
	 * Equal inputs give an equal token, so saveState and restoreState can recompute it from the
	 * current account and reach the same preference keys.
	 */
	static String buildToken(final String pkgName, final String userId, final String kctoken) {
		return DataUtils.md5Hex(pkgName) + userId + kctoken;
	}
	
	public final void setConsumer(final KPushConsumer consumer) {
		synchronized(lock) {
			this.consumer = consumer;
		}
	}
	
	/**
	 * Needs a signed-in account, or a token left from an earlier start, otherwise it throws
	 * IllegalStateException; a different account replaces the token. When offline it calls stop
	 * instead, and a poll thread that is still alive is left running.
	 */
	public final void start() {
		Logger.debugMessage("KPush start gets called");
		synchronized (lock) {
			if (AccountDao.getCurrentAccount() == null) {
				Logger.error("No account signed in, bail out");
			}
			else {
				final String pkgName = AppInfo.getPackageName();
				final String userId = AccountDao.getCurrentAccount().num;
				final String kctoken = AccountDao.getCurrentAccount().token;
				synchronized(lock) {
					final String newToken = buildToken(pkgName, userId, kctoken);
					if (this.kpushToken == null || !this.kpushToken.equals(newToken)) {
						Logger.debugMessage("kpushToken changed");
						this.kpushToken = newToken;
					}
				}
			}
			if (kpushToken == null) throw new IllegalStateException("Null kpushToken");
			if (!NetworkUtil.isOnline()) {
				stop();
			} else if (pollThread == null || !pollThread.isAlive()) {
				pollThread = new KPushPollThread(this);
				pollThread.start();
			} else {
				Logger.warn("KPush poll thread already started, don't bother to start again");
			}
		}
	}
	
	/**
	 * Can be reached from the poll thread itself through poll, signIn and handleError. Clearing
	 * pollThread is what retrySignIn checks in order to give up.
	 */
	public final void stop() {
		Logger.debugMessage("KPush stop gets called");
		synchronized(lock) {
			if (protocol != null) {
				protocol.cancel();
				protocol = null;
			}
			if (pollThread != null) {
				pollThread.interrupt();
				pollThread = null;
			}
			kpushToken = null;
		}
	}
	
	/**
	 * Preference keys are the token plus a suffix; a null token leaves only the suffix.
	 */
	private static String lastModifiedKey(final String token) { return (token != null) ? token + "-lastModified" : "-lastModified"; }
	static String etagKey(final String token) { return (token != null) ? token + "-etag" : "-etag"; }
	
	/**
	 * Recomputes the token from the account signed in now rather than using kpushToken, and does
	 * nothing when no account is signed in.
	 */
	void saveState(final String lastModified, final String etag) {
		if (AccountDao.getCurrentAccount() != null) {
			final String pkgName = AppInfo.getPackageName();
			final String userId = AccountDao.getCurrentAccount().num;
			final String kctoken = AccountDao.getCurrentAccount().token;
			final String kpushToken = buildToken(pkgName, userId, kctoken);
			JJGApp.preferences.edit().putString(lastModifiedKey(kpushToken), lastModified)
			.putString(etagKey(kpushToken), etag).commit();
			Logger.debugMessage("lastModified saved: " + this.lastModified + ", ETag saved: " + this.etag);
		}
	}
	
	/**
	 * Called by KPushResponseHandler after an accepted response, so the next poll sends the new
	 * headers and they persist across restarts.
	 */
	final void updateState(final String lastModified, final String etag) {
		this.lastModified = lastModified;
		this.etag = etag;
		Logger.debugMessage("lastModified set: " + this.lastModified + ", ETag set: " + this.etag);
		saveState(this.lastModified, this.etag);
	}
	
	/**
	 * With no account it starts from the current time and no ETag; otherwise it reads the values
	 * saved under this account's token, defaulting to the current time and "0". Runs once at the
	 * start of each poll thread.
	 */
	final void restoreState() {
		if (AccountDao.getCurrentAccount() == null) {
			this.lastModified = currentHttpDate();
			this.etag = null;
		} else {
			final String pkgName = AppInfo.getPackageName();
			final String userId = AccountDao.getCurrentNum();
			final String kctoken = AccountDao.getCurrentAccount().token;
			final String kpushToken = buildToken(pkgName, userId, kctoken);
			final String modified = JJGApp.preferences.getString(lastModifiedKey(kpushToken), currentHttpDate());
			final String etag = JJGApp.preferences.getString(etagKey(kpushToken), "0");
			this.lastModified = modified;
			this.etag = etag;
			Logger.debugMessage("lastModified restored: " + this.lastModified + "ETag restored: " + this.etag);
		}
	}
	
	/**
	 * The default locale is switched to English only for the duration of the format call and then
	 * restored.
	 */
	static String currentHttpDate() {
		final Locale defaultLocale = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
		String currentDate = HttpDateUtil.formatHttpDate(new Date());
		Locale.setDefault(defaultLocale);
		return currentDate;
	}
	
	/**
	 * Posts the token to the sign-in endpoint and, on success, switches host and port to the ones
	 * the server returned. Returns true only when the host is non-null and the port is above zero.
	 * InternalException counts as a cancellation and returns false. handleError always returns
	 * false when signingIn is true, so signIn and retrySignIn never recurse into each other.
	 */
	private boolean signIn() {
		boolean result = false;
		final String kpushToken;
		synchronized(lock) {
			kpushToken = this.kpushToken;
		}
		if (kpushToken == null) {
			Logger.error("No kpush token set, are we logging/logged out? Bail out");
			stop();
		} else {
			final KPushSigninProtocol signinProtocol = new KPushSigninProtocol(kpushToken);
			try {
				signinProtocol.execute((Bundle) null);
				final String host = signinProtocol.getHost();
				final int port = signinProtocol.getPort();
				if (host != null && port > 0) {
					this.host = host;
					this.port = port;
					result = true;
				}
			} catch (InternalException e) {
				Logger.info("KPushSigninProtocol cancelled" + e);
			} catch (HttpException e) {
				Logger.error("Encountered XddNetworkException: " + e);
				result = handleError(e, true);
			} catch (AppException e) {
				Logger.error("Execute KPushSigninProtocol error" + e);
				result = handleError(e, true);
			} catch (Exception e) {
				Logger.error("Execute KPushSigninProtocol error" + e);
				ErrorReporter.reportThrowable("[UM_ERROR]: ", "KPush", e);
			}
		}
		return result;
	}
	
	/**
	 * Repeats signIn every two minutes (120 × 1000 ms) until it succeeds, blocking the poll thread
	 * meanwhile. It returns false once stop has cleared pollThread or the sleep is interrupted.
	 */
	private boolean retrySignIn() {
		boolean result = false;
		while (!signIn()) {
			synchronized (lock) {
				if (pollThread == null) {
					Logger.error("KPush sign in failed, thread is exiting, we should quit");
					return result;
				}
			}
			Logger.error("KPush sign in failed, no one tells to quit, sleep then retry");
			try {
				Thread.sleep(120 * 1000);
			} catch (InterruptedException e1) {
				return result;
			}
		}
		return true;
	}
	
	/**
	 * Snapshots host, port, token and headers under the lock and publishes the new protocol in the
	 * field, so stop can cancel it while execute blocks outside the lock. Returns true when the
	 * request completes or when handleError asks for an immediate retry; the poll thread sleeps
	 * only when the result is false.
	 */
	final boolean poll() {
		final String host, kpushToken;
		final int port;
		final KPushProtocol protocol;
		synchronized (lock) {
			host = this.host;
			kpushToken = this.kpushToken;
			port = this.port;
			Logger.debugMessage("lastModified get: " + lastModified);
			Logger.debugMessage("ETag get: " + etag);
			protocol = this.protocol = new KPushProtocol(host, port, kpushToken, lastModified, etag, handler);
		}
		boolean result = false;
		if (host != null && kpushToken != null) {
			try {
				protocol.execute((Bundle) null);
				result = true;
			} catch (InternalException e) {
				Logger.info("KPushProtocol cancelled" + e);
			} catch (AppException e) {
				Logger.error("Execute KPushProtocol error" + e);
				result = handleError(e, false);
			} catch (Exception e) {
				Logger.error("Execute KPushProtocol error" + e);
				ErrorReporter.reportThrowable("[UM_ERROR]: ", "KPush", e);
			}
		} else {
			Logger.error("Illegal KPush state, host = " + host + ", kpushToken = " + (kpushToken == null ? "null" : "set") + "\n Can't continue, calling stop");
			stop();
		}
		return result;
	}
	
	/**
	 * Decides whether the caller should retry at once. Codes 0, 10003 and 70000 retry only while
	 * polling. 401 and 403 trigger a fresh sign-in while polling and stop everything during
	 * sign-in. 404 always stops. The listed 5xx and other codes return false without reporting,
	 * and any unlisted code is reported.
	 */
	private boolean handleError(final AppException e, final boolean signingIn) {
		boolean retry = false;
		switch(e.getCode()) {
		case 0:
		case 10003:
		case 70000:
			if (!signingIn) {
				retry = true;
			}
			break;
			
		case 401:
			if (!signingIn) {
				Logger.error("KPush 401 Unauthorized, not signing in, retry to sign in");
				retry = retrySignIn();
			} else {
				Logger.error("KPush 401 Unauthorized, signing in, will not retry, stop the thread and return");
				this.stop();
			}
			break;
		
		case 403:
			if (!signingIn) {
				Logger.error("403 Forbidden, retry to sign in");
				retry = retrySignIn();
			} else {
				Logger.error("KPush 403 Forbidden, signing in, will not retry, stop the thread and return");
				this.stop();
			}
			break;
			
		case 404:
			Logger.error("KPush 404 Not Found, will not retry, stop the thread and return");
			this.stop();
			break;
		
		case 500:
		case 501:
		case 502:
		case 503:
		case 504:
		case 10001:
		case 10005:
		case 10006:
		case 10008:
			break;
		
		default:
			ErrorReporter.reportThrowable("[UM_ERROR]: ", "KPush", e);
			break;
		}
		return retry;
	}
}
