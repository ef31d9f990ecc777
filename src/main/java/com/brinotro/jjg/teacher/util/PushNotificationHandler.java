/*
 * Handles incoming push messages. Each JSON message becomes a PushNotification. The handler
 * fetches any referenced message, chat or invitation group that the local database lacks, then
 * broadcasts the notification as an ordered broadcast. An invitation also marks its group with
 * status 10. A 404 from any of these requests drops the message without a broadcast; any other
 * AppException still lets it be broadcast.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Intent;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.SendCommentTask;
import com.brinotro.push.PushCallback;

import org.json.JSONObject;

final class PushNotificationHandler implements PushCallback {

	@Override
	public final void onMessage(JSONObject object) {
		// Null or empty JSON objects are ignored entirely.
		if (object != null && object.length() != 0) {
			PushNotification pushNotification = PushNotification.fromJSON(object);
			try {
				if (pushNotification.msgId != null && pushNotification.msgId.length() > 0 
						 && JmessageDao.findJmessage(pushNotification.msgId) == null) {
					new SendCommentTask(pushNotification.msgId, pushNotification.groupNum).execute(null);
				}
				if (pushNotification.chatId != null && pushNotification.chatId.length() > 0 
						&& ChatDao.findById(pushNotification.chatId) == null) {
					ChatRequest.getChat(pushNotification.chatId).execute(null);
				}
				if (pushNotification.type != null && pushNotification.type.equals("invitation")) {
					if (JgroupDao.findJgroup(pushNotification.groupNum) == null) {
						AccountApi.ofGroup(pushNotification.groupNum).execute(null);
					}
					// The group is looked up again so that one fetched just above gets the status
					// too, if it was stored.
					Jgroup jgroup = JgroupDao.findJgroup(pushNotification.groupNum);
					if (jgroup != null) {
						jgroup.status = 10;
						JgroupDao.saveJgroup(jgroup);
					}
				}
			} catch (AppException ae) {
				if (ae.getCode() == 404) {
					return;
				}
			}
			// Receivers registered with PushNotificationManager.createIntentFilter get this
			// broadcast in priority order.
			if (pushNotification != null) {
				Intent intent = new Intent(PushNotificationManager.PUSH_ACTION);
				intent.putExtra(PushNotificationManager.PUSH_EXTRA, pushNotification);
				JJGApp.appContext.sendOrderedBroadcast(intent, null);
			}
		}
	}

}
