/*
 * Answers connectivity questions from a ConnectivityManager fetched once in a static initializer,
 * so JJGApp.appContext must be set before this class is first used.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinotro.jjg.teacher.JJGApp;

public final class NetworkUtil {
	
	private static ConnectivityManager connectivityManager;
	
    static {
    	connectivityManager = (ConnectivityManager) JJGApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
	public static boolean isOnline(){
		try {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// 查询失败时按在线处理
			return true;
		}
	}
	
	public static boolean isWifi() {
		try {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// Checks only the active network's type, not whether it is connected; a failed query
			// reports false, the opposite of isOnline's fallback.
			if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
