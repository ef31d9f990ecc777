/*
 * Reads the package name, version code and name, and a release channel once, on first use of the
 * class, and keeps them in static fields; the other methods return these values, compare the
 * channel name or check the platform API level. The static block reads JJGApp.appContext, so that
 * must be set before any member here is touched. The channel name drives the Samsung, beta and dev
 * checks, and a dev channel also counts as beta.
 */
package com.brinotro.jjg.teacher.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brinotro.jjg.teacher.JJGApp;

public class AppInfo {

    private static final int versionCode;
    private static final String versionName;
    private static final String packageName;
    private static final String channel;
    
    static {
        // These defaults stay if the package lookup throws NameNotFoundException, giving version
        // code 1 and name "1.0.0".
        int vc = 1;
        String vn = "1.0.0";
        packageName = JJGApp.appContext.getPackageName();
        PackageManager pManager = JJGApp.appContext.getPackageManager(); //获得PackageManager对象。
        assert pManager != null;
        try {
            PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
            vc = pInfo.versionCode;
            vn = pInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
        }
        versionCode = vc;
        versionName = vn;
        
        // Any exception while reading the meta-data, such as from a missing metaData bundle, is
        // caught and leaves this default.
        String c = "RELEASE_CHANNEL";
        try {
            ApplicationInfo appInfo = pManager
                    .getApplicationInfo(JJGApp.appContext.getPackageName(), PackageManager.GET_META_DATA);
            c = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        // A null or empty "UMENG_CHANNEL" value also falls back to "RELEASE_CHANNEL", so channel
        // is never null and the equals calls below cannot throw.
        channel = c == null || c.length() <= 0 ? "RELEASE_CHANNEL" : c;
        Logger.debugMessage("Channel is " + channel);
    }

    public static String getPackageName() {
        return packageName;
    }

    @SuppressWarnings("unused")
    public static int getVersionCode() {
        return versionCode;
    }

    @SuppressWarnings("unused")
    public static String getVersionName() {
        return versionName;
    }

    public static boolean isNotSamsungChannel() {
        return !channel.equals("SamsungApp");
    }
    
    public static boolean isBetaChannel() {
        // True for "BETA_CHANNEL" and also for "DEV_CHANNEL".
        return channel.equals("BETA_CHANNEL") || isDevChannel();
    }
    
    public static boolean isDevChannel() {
        return channel.equals("DEV_CHANNEL");
    }
    
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isGingerbreadMr1OrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1);
    }
    
    public static boolean isEnabled() {
        return true;
    }
    
    public static boolean isPreApi9() {
        return Build.VERSION.SDK_INT < 9;
    }
    
    public static boolean isApiLevel10OrHigher(){
    	return Build.VERSION.SDK_INT >= 10;
    }
    
    public static boolean isIceCreamSandwichOrLater(){
    	return Build.VERSION.SDK_INT >= 14;
    }
    
    
	
}
//end class
