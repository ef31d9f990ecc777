/*
 * Static helpers for the app's status bar notification, the push broadcast action and extras, and
 * push client registration. showStatusNotification posts a connection-state message.
 * showPushNotification posts a push message that opens RootActivity carrying a
 * NotificationCenterActivity intent, then stores the push. cancelNotification clears the
 * notification. All three use the id R.id.push_notification, so each post replaces the previous
 * one. registerPushCallback links the push client to PushNotificationHandler, whose broadcasts
 * match the filter from createIntentFilter.
 */
package com.brinotro.jjg.teacher.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.SpareDao;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.ui.RootActivity;
import com.brinotro.jjg.teacher.ui.activity.NotificationCenterActivity;
import com.brinotro.push.PushClient;

public final class PushNotificationManager {

	public final static String PUSH_ACTION = AppInfo.getPackageName() + ".action.push_notification";
	
	public final static String PUSH_EXTRA = AppInfo.getPackageName() + ".extra.push_notification";
	
	public final static String PUSH_CANCEL_EXTRA = AppInfo.getPackageName() + ".extra.push_notification_cancel_immediately";
	
	/**
	 * Resolved once when the class loads, so JJGApp.appContext must already be set the first time
	 * this class is used.
	 */
	private static final String titleFormat = JJGApp.appContext.getString(R.string.app_notification_new);
	private static final String titleFormatPlural =JJGApp.appContext.getString(R.string.app_notification_new_plural);
	
	private static NotificationManager notificationManager = (NotificationManager)JJGApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	
	/**
	 * Time of the last notification that played sound; shared across calls so sound plays at most
	 * once per 5 seconds.
	 */
	private static long lastVibrateTime = 0;
	
	public static void showStatusNotification(int type) {
		 String statusMsg = null;
		 // Types 1 to 4 select a connection message; any other type posts nothing.
		 switch (type) {
		 case 1:
			 statusMsg = JJGApp.appContext.getResources().getString(R.string.app_follow_connection_waitconnection);
			 break;
		 case 2:
			 statusMsg = JJGApp.appContext.getResources().getString(R.string.app_follow_connection_successConnection);
			 break;
		 case 3:
			 statusMsg = JJGApp.appContext.getResources().getString(R.string.app_follow_connection_unSupportNetwork);
			 break;
		 case 4:
			 statusMsg = JJGApp.appContext.getResources().getString(R.string.app_follow_connection_loseConnection_try);
			 break;
		 default:
			 return;
		 }
		 
		 Notification notification = new Notification(R.drawable.app_icon_default, statusMsg, System.currentTimeMillis()); 
		 // Type 1 stays until cancelled and cannot be cleared by the user; other types first clear
		 // whatever is in the slot.
		 if (type == 1) {
			 notification.flags = Notification.FLAG_NO_CLEAR|Notification.FLAG_ONGOING_EVENT;
		 } else {
			 notificationManager.cancel(R.id.push_notification);
		 }
		 Intent notificationIntent = new Intent();
		 // The content intent wraps an empty Intent with no target component.
		 PendingIntent contentIntent = PendingIntent.getActivity(JJGApp.appContext, 0, notificationIntent, 0); 
		 notification.setLatestEventInfo(JJGApp.appContext, JJGApp.appContext.getString(R.string.app_name), statusMsg, contentIntent); 
		 notificationManager.notify(R.id.push_notification, notification); 
		 // Types 2 to 4 are cancelled right after notify, so no lasting entry remains in the slot.
		 if (type != 1) {
			 notificationManager.cancel(R.id.push_notification);
		 }
	}
	
	/**
	 * 显示系统状态条消息
	 * @param pushNotification 消息
	 */
	public static void showPushNotification(PushNotification pushNotification) {
		if (pushNotification != null) {
			CharSequence statusMsg = pushNotification.alert;
			Context context = JJGApp.appContext; 
			Intent intent1 = new Intent(JJGApp.appContext, NotificationCenterActivity.class); 
			// CLEAR_TOP with SINGLE_TOP reuses an existing NotificationCenterActivity instance
			// rather than stacking a new one.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Intent intent = new Intent(JJGApp.appContext, RootActivity.class);
			intent.putExtra("com.brinotro.jjg.teacher.activity", intent1);   			
			intent.putExtra("com.brinotro.jjg.teacher.notify", true); 
			intent.putExtra("com.brinotro.jjgdev.push_receiver_num", pushNotification.receiverNum);
			// FLAG_UPDATE_CURRENT with request code 0 makes each new push overwrite the extras of
			// the earlier pending intent, so a tap carries the latest receiverNum.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			long currentTime = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.app_icon_default, statusMsg, currentTime); 
			// Example: pushes at t, t+3000 and t+6000 ms; the first plays sound, the second does
			// not (3000 is not above 5000), and the third does (6000 is above 5000).
			if (currentTime - lastVibrateTime > 5000) {
				notification.defaults = Notification.DEFAULT_SOUND;
				lastVibrateTime = currentTime;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = contentIntent;
			// A badge above 1 uses the plural format and 0 or 1 the singular one; both get the
			// badge count as their argument.
			String title = (pushNotification.badge > 1)?
					String.format(titleFormatPlural, pushNotification.badge) : String.format(titleFormat, pushNotification.badge);
			notification.setLatestEventInfo(context, title, statusMsg, contentIntent);
			notificationManager.notify(R.id.push_notification, notification);
			SpareDao.savePushNotification(pushNotification);
		}
	}

	public static void cancelNotification() {
		notificationManager.cancel(R.id.push_notification);
	}
	
	public static void registerPushCallback() {
        PushClient client = PushClient.getInstance();
        // Without a current account the client gets no callback and is not started.
        if (AccountDao.getCurrentAccount() != null) {
            client.setCallback(new PushNotificationHandler());
            client.start();
        }
	}
	
	public static IntentFilter createIntentFilter(int priority) {
		IntentFilter filter = new IntentFilter(PushNotificationManager.PUSH_ACTION);  
		// Receivers with higher priority get the ordered broadcast from PushNotificationHandler
		// first and may abort it.
		filter.setPriority(priority);  
		return filter;
	}
}
