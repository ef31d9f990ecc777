/*
 * Sets up process-wide state when the application starts and hands it to the rest of the app
 * through static fields and helpers. onCreate installs a crash handler and picks the API base
 * URLs. It then registers the entity classes with DatabaseHelper before opening the writable
 * database, records the installed version in preferences and starts area and emoji setup unless
 * offline. appContext, preferences and database stay null until onCreate runs, so the static
 * helpers depend on it. Service methods send intents to BackgroundService and track a
 * serviceStarted flag, and the file server host and namespace live in their own private
 * preferences file.
 */
package com.brinotro.jjg.teacher;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import com.brinotro.jjg.teacher.database.DatabaseHelper;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.ActivityEntity;
import com.brinotro.jjg.teacher.entity.Area;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.entity.Course;
import com.brinotro.jjg.teacher.entity.Dictionary;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.HomeworkResult;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.entity.MsgDraftFile;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.entity.Picture;
import com.brinotro.jjg.teacher.entity.PointsOfInterest;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.entity.Store;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;
import com.brinotro.jjg.teacher.entity.Visitor;
import com.brinotro.jjg.teacher.media.AreaDataInitializer;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.LocationService;
import com.brinotro.jjg.teacher.util.Logger;

import org.json.JSONObject;

public class JJGApp extends Application {
    
    /**
     * Holds the application context, set in onCreate, so static helpers can reach resources,
     * preferences and services without a caller-supplied context.
     */
    public static Context appContext;
    
    public static SharedPreferences preferences;
    
    /**
     * The one writable database opened in onCreate. It is closed in finalize only when offlineMode
     * is false.
     */
    public static SQLiteDatabase database;
    
    /**
     * Default only: onCreate overwrites both base URLs before any other code in this class reads
     * them.
     */
    public static String apiBaseUrl = "https://service.example/1/";
    
    public static String httpApiBaseUrl = "http://service.example/1/";
    
    /**
     * The setting: a base URL (http://host:port) given as the JVM property jjg.server, which then
     * stands for the API, push and third-party web servers. Unset, the app's own hosts stay.
     */
    public static final String localServer = System.getProperty("jjg.server");

    public static boolean paused = false;
    
    public static boolean notificationsEnabled = true;
    
    /**
     * Evaluates to "JJGApp.db", the file DatabaseHelper opens.
     */
    public static final String dbName = JJGApp.class.getSimpleName() + ".db";
    
    /**
     * Bound to the looper of whichever thread first initializes this class, so posted work runs on
     * that thread.
     */
    public static Handler handler = new Handler();
    
    public static boolean isDevServer() {
        // Returns true when the resource equals "0", the same test onCreate uses to choose the
        // test domain.
        return appContext.getString(R.string.is_dev_server).equals("0");
    }
    
    /**
     * Guards startBackgroundService against sending a second plain start intent while the service
     * is believed running. stopBackgroundService clears it.
     */
    private static boolean serviceStarted;

    /**
     * StrictMode needs API 9, so its use below is also guarded by the runtime SDK check.
     */
    @TargetApi(9)
    @Override
    public void onCreate() {
        super.onCreate();
        // Wraps the existing default handler rather than replacing it, so CrashHandler can pass
        // crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        appContext = getApplicationContext();
        
        if (AppInfo.isBetaChannel()) {
            int sdkVersion = AppInfo.getSdkVersion();
            if (sdkVersion >= 9) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .build());
            }
        }
        
        // A resource value of "0" selects the test host. Any other value selects the production
        // host.
        String baseDomain = appContext.getString(R.string.is_dev_server).equals("0") ? "test.service.example" : "service.example";
        apiBaseUrl = "https://" + baseDomain + "/1/";
        httpApiBaseUrl = "http://" + baseDomain + "/1/";
        if (localServer != null) {
            apiBaseUrl = httpApiBaseUrl = localServer + "/1/";
        }
        
        com.umeng.a.a_2.a();
        
        // Must be assigned before DatabaseHelper is constructed below, since the helper works from
        // this list of entity classes.
        DatabaseHelper.entityClasses = new Class<?>[] {
            Account.class,
            ActivityEntity.class,
            Area.class,
            Chat.class,
            ChatEntry.class,
            Comment.class,
            Dictionary.class,
            Jgroup.class,
            Jmessage.class,
            MessageStoreItem.class,
            Picture.class,
            PointsOfInterest.class,
            Profile.class,
            Store.class,
            User.class,
            UserManager.class,
            ClassEntity.class,
            PushNotification.class,
            Test.class,
            Mark.class,
            PerformanceEntity.class,
            Homework.class,
            HomeworkResult.class,
            Course.class,
            MsgDraftFile.class,
            Visitor.class,
        };
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext, dbName);
        database = databaseHelper.getWritableDatabase();
        
        String versionName = AppInfo.getVersionName();
        int versionCode = AppInfo.getVersionCode();
        // Stays "1.0.0" on first launch, when no version is stored yet. A first install of any
        // other version therefore still counts as a version change below. For example, a fresh
        // 1.5.2 install compares "1.5.2" with "1.0.0" and clears the file server settings.
        String installedVersionName = "1.0.0";
        if (!preferences.contains("com.brinotro.xdd.installed_version.name")) {
            preferences.edit()
                .putString("com.brinotro.xdd.installed_version.name", versionName)
                .putInt("com.brinotro.xdd.installed_version.code", versionCode)
                .commit();
        } else {
            installedVersionName = preferences.getString("com.brinotro.xdd.installed_version.name", "1.0.0");
        }
        
        // On a version change, 1.5.2 builds drop the cached file server settings
        if (!versionName.equals(installedVersionName)) {
            if (versionName.startsWith("1.5.2")) {
                JJGApp.clearFileServerConfig();
                Logger.debugMessage("File server data cleaned.");
            }
            // Rewrites the stored name and code so the change is handled only once per upgrade.
            preferences.edit()
                .putString("com.brinotro.xdd.installed_version.name", versionName)
                .putInt("com.brinotro.xdd.installed_version.code", versionCode)
                .commit();
        }
        
        // offlineMode is read here as it stands at startup, so setting it later does not undo this
        // initialization.
        if (!offlineMode) {
            AreaDataInitializer areaDataInitializer = new AreaDataInitializer();
            areaDataInitializer.start();
            EmojiSpanHelper.init();
        }
        BitmapUtils.initDensity();
    }

    @Override
    public void onTerminate() {
        // Stops the service and resets serviceStarted before location providers are released.
        stopBackgroundService();
        LocationService.getInstance().stopProviders();
        super.onTerminate();
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static boolean offlineMode = false;
    
    /**
     * Sends a plain start intent at most once until stopBackgroundService runs. It does nothing in
     * offline mode.
     */
    public static void startBackgroundService() {
        if (offlineMode) {
            return;
        }
        if (!serviceStarted) {
            serviceStarted = true;
            Intent mIntent = new Intent(appContext, BackgroundService.class);
            appContext.startService(mIntent);
        }
    }
    
    /**
     * Unlike startBackgroundService, this sends its intent on every call, carrying type 15 for
     * BackgroundService to dispatch on. It also marks the service as started.
     */
    public static void startSyncService() {
        if (offlineMode) {
            return;
        }
        serviceStarted = true;
        Intent mIntent = new Intent(appContext, BackgroundService.class);
        mIntent.putExtra("com.brinotro.jjg.teacher.Type", 15);
        appContext.startService(mIntent);
    }
    
    /**
     * Sends type 2 without checking offlineMode or the started flag, and marks the service as
     * started.
     */
    public static void startUploadService() {
        serviceStarted = true;
        Intent mIntent = new Intent(appContext, BackgroundService.class);
        mIntent.putExtra("com.brinotro.jjg.teacher.Type", 2);
        appContext.startService(mIntent);
    }

    /**
     * Clears the flag after stopService, so the next startBackgroundService call sends a fresh
     * intent.
     */
    public static void stopBackgroundService() {
        Intent mIntent = new Intent(appContext, BackgroundService.class);
        appContext.stopService(mIntent);
        serviceStarted = false;
    }

    @Override
    protected void finalize() throws Throwable {
        if (!offlineMode) {
            database.close();
        }
        super.finalize();
    }
    
    /**
     * Returns null when the file server preferences hold no host, for example after
     * clearFileServerConfig.
     */
    public static String getFileServerHost() {
        SharedPreferences pref = appContext.getSharedPreferences("com.brinotro.xdd.file_server", MODE_PRIVATE);
        return (pref != null) ? pref.getString("host", null) : null;
    }
    
    public static String getFileServerNamespace() {
        SharedPreferences pref = appContext.getSharedPreferences("com.brinotro.xdd.file_server", MODE_PRIVATE);
        return (pref != null) ? pref.getString("namespace", null) : null;
    }
    
    /**
     * optString yields an empty string for a missing key, so a missing host or namespace is stored
     * as "" rather than removed. The getters then return "" instead of null.
     */
    public static void saveFileServerConfig(JSONObject config) {
        appContext.getSharedPreferences("com.brinotro.xdd.file_server", MODE_PRIVATE)
            .edit()
            .putString("host", config.optString("host"))
            .putString("namespace", config.optString("namespace"))
            .commit();
    }
    
    /**
     * Removes both host and namespace. onCreate calls this on a version change when the new
     * version name starts with "1.5.2".
     */
    public static void clearFileServerConfig() {
        SharedPreferences pref = appContext.getSharedPreferences("com.brinotro.xdd.file_server", MODE_PRIVATE);
        if (pref != null) {
            pref.edit().clear().commit();
        }
    }
}
