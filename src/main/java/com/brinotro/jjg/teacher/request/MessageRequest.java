/*
 * Builds one of three server requests for messages, picked by the factory used: sending a group
 * message, deleting a message, or marking a list of messages as seen. The mode set in the
 * constructor selects the path in getPath, the fields in addBodyParams and the reply handling in
 * parseBody. Only the send mode parses a JSON body; it merges the returned message locally and
 * broadcasts when an older combined entry was replaced. The delete mode removes the local copy
 * both on success and on a 404 reply.
 */
package com.brinotro.jjg.teacher.request;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageRequest extends EntityParser {
	private int mode;
	private String groupNum, messageId;
	private int type;
	private String text;
	private String atName;
	private float longitude;
	private float latitude;
	private Calendar userTime;
	private String withName;
	private String withNum;
	private int smsType;
	private Jmessage message;
	private String attachments; 
	private List messageIds;

	private static final int MODE_SEND = 0;
	private static final int MODE_DELETE = 1;
	private static final int MODE_SEE = 2;

	private static String groupMessagePath = "s/group/%s/msg";
	private static String messagePath = "s/msg/%s";
	private static String seePath = "s/see";

	private List extraItems = new ArrayList();
	
	public List mentions;

    /**
     * Copies the message's fields at construction, so later reassignments on the Jmessage, such as
     * of its attachments, do not reach this request.
     */
    private MessageRequest(Jmessage message, String groupNum) {
        mode = MODE_SEND;
        this.groupNum = groupNum;
        this.type = message.type;
        this.text = message.text;
        this.atName = message.atName;
        this.longitude = message.longtitude;
        this.latitude = message.latitude;
        this.userTime = message.userTime;
        this.withName = message.withName;
        this.withNum = message.withNum;
        this.mentions = message.mentions;
        this.smsType = message.smsType;
        this.attachments = message.attachments;
    }

	/**
	 * The local message is loaded before anything is deleted, because removeLocally needs its
	 * group number, creation time and id after the stored row is gone.
	 */
	private MessageRequest (String messageId) {
		this.messageId = messageId;
		method = HttpMethod.DELETE;
		mode = MODE_DELETE;
		message = JmessageDao.findJmessage(messageId);
	}

	private MessageRequest (List messageIds) {
		mode = MODE_SEE;
		method = HttpMethod.POST;
		this.messageIds = messageIds;
	}

	public static MessageRequest forIds(List messageIds) {
		return new MessageRequest(messageIds);
	}

    public static MessageRequest forGroupMessage(
            Jmessage message, String groupNum) {
        return new MessageRequest(message, groupNum);
    }

	public static MessageRequest forDelete(String messageId) {
		return new MessageRequest(messageId);
	}

	@Override
	protected final void handleJson(JSONObject json) {
		switch (mode) {
		case MODE_SEND: {
				JSONObject jsonData = json.optJSONObject("data");
				HashSet userIds = new HashSet();
				JSONObject jmsg = jsonData.optJSONObject("msg");
				Jmessage msg = parseMessage(jmsg);
				messageId = msg.id;
				saveUsers(userIds);
				msg.groupNum = this.groupNum;
				if(msg != null) {
					// mergeMessage returns the combined ids. An oldCombinId means an existing
					// entry was replaced, and listeners receive the group and both ids.
					Map combinMap = mergeMessage(msg, this.groupNum);
					if(combinMap.get("oldCombinId") != null) {
						Intent combinIntent =new Intent(BroadcastActions.REPLACED_DRAFT_MSG);
						combinIntent.putExtra(BroadcastActions.REPLACED_DRAFT_GROUP_NUM, this.groupNum);
						combinIntent.putExtra(BroadcastActions.REPLACED_DRAFT_COMBIN_ID, (String) combinMap.get("combinId"));
						combinIntent.putExtra(BroadcastActions.REPLACED_DRAFT_OLD_COMBIN_ID, (String) combinMap.get("oldCombinId"));
						JJGApp.appContext.sendBroadcast(combinIntent);
					}
                }
			}
		}
	}

	@Override
	protected final void parseBody(InputStream content) {
		switch (mode) {
		case MODE_SEND:
			super.parseBody(content);
			break;
		case MODE_DELETE:
            // A successful delete reply has its body ignored; it only removes the local copy.
            removeLocally();
			break;
		case MODE_SEE:
			break;

		}
	}

	private void removeLocally() {
	    JmessageDao.deleteJmessage(messageId);
	    if(message != null){
	        // The combined entry is keyed by the creation time in milliseconds together with the
	        // id.
	        CombinStore.forGroup(message.groupNum).remove(
	                DataUtils.buildCombinId(message.createdAt.getTimeInMillis(), message.id));
	        ObjectCache.getInstance().remove(Jmessage.class, message.id);
	    }
	}

    @Override
    public final void execute(Bundle params) {
        try {
            super.execute(params);
        } catch (AppException e) {
            // A 404 on delete is treated as already gone and cleaned up locally. Every other
            // error, and any error in the other modes, is rethrown.
            if(e.getCode() != 404 || mode != MODE_DELETE) {
                throw e;
            }
            removeLocally();
        }
    }
	@Override
	protected final String getPath() {
		String path = null;
		switch (mode) {
		case MODE_SEND:
			// Paths are the API base URL plus s/group/{groupNum}/msg, s/msg/{messageId} or s/see.
			path = JJGApp.apiBaseUrl + String.format(groupMessagePath, this.groupNum);
			break;
		case MODE_DELETE:
			path = JJGApp.apiBaseUrl + String.format(messagePath, this.messageId);
			break;
		case MODE_SEE:
			path = JJGApp.apiBaseUrl + seePath;
		}
		return path;
	}

	/**
	 * Each mention is a numeric string. Values up to 3 go under "type" and larger ones under
	 * "num", so "2" gives type 2 and "1005" gives num 1005.
	 */
	private static JSONArray toMentionArray(List mentions) {
		final int num = mentions.size();
		JSONArray array = new JSONArray();
		for(int i = 0; i < num; i++) {
			JSONObject mention = new JSONObject();
			try {
				int mType = Integer.parseInt((String)mentions.get(i));
				if(mType <= 3) {
					mention.put("type", mType);
				} else {
					mention.put("num", mType);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(mention);
		}
		return array;
	}
	
	@Override
	protected final void addBodyParams(Map params) {
		switch (mode) {
		case MODE_SEND:
			params.put("type", this.type);
			params.put("smsNotiType", smsType);
			// Only types 1 to 4 add content fields, and empty strings and empty lists are left
			// out. The place name is sent with its longitude and latitude only when a name is set.
			if(this.type == 2 || this.type == 1 || this.type == 3 || this.type == 4) {
				if(attachments !=null && attachments.length() > 0){
					params.put("attachments", attachments);
				}
				if(userTime != null) {
					params.put("userTime", userTime.getTimeInMillis());
				}
                if (null != text && 0 != text.length())
                    params.put("txt", text);
                if (null != mentions && 0 < mentions.size())
                    params.put("with", toMentionArray(mentions));
                if (null != atName && 0 != atName.length()) {
                    params.put("at[name]", atName);
                    params.put("at[long]", longitude);
                    params.put("at[lat]", latitude);
                }
			}
			break;
		case MODE_DELETE:
			break;
		case MODE_SEE:
			// The seen request sends the whole id list under the single key id.
			params.put("id", messageIds);
			break;
		}
	}

}
