/*
 * Holds one message row from the jmessage table, keyed by id, which is either a sent message or a
 * locally saved draft. The full constructor fills the fields. For a draft, it also builds an
 * offline id from userTime, records the current account as sender, encodes the mention nums as a
 * JSON-style string and measures the image or video size. Because pictureUrl and mentions are not
 * columns, a draft keeps the local media path in visitsString and the mention nums in
 * mentionString. transformFromDraft and transformToDraft move values between these stored fields
 * and their in-memory forms, and getContent and getMentionString turn a message into display text.
 */
package com.brinotro.jjg.teacher.entity;

import android.graphics.BitmapFactory;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.ui.activity.CameraActivity;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.VideoSize;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@DbTable(table = "jmessage")
/**
 * Jmessage 使用id 作为offline 的identifier，itemType 标记是否是草稿
 */

public class Jmessage extends TypedAbstractEntity {
    
    @DbColumn
    public String accountId;

    /**
     * itemType values. The constructor sets Draft when upload is needed and Normal otherwise, and
     * isDraft checks only for Draft.
     */
    public final static int ItemTypeNormal = 0;
    public final static int ItemTypeDraft = 1;
    public final static int ItemTypeNormalFromDraft = 2;

    public final static int MESSAGE_NORMAL = 12;
    public final static int MESSAGE_TYPE_TXT = 1;
    public final static int MESSAGE_TYPE_IMAGE = 2;
    public final static int MESSAGE_TYPE_VOICE = 3;
    public final static int MESSAGE_TYPE_VIDEO = 4;
    
    @DbColumn
    public String id;
    
    @DbColumn
    public int version;

    @DbColumn
    public int type;

    @DbColumn
    public String text;
    
    @DbColumn
    public String atName;
    
    @DbColumn
    public float longtitude = 0;
    
    @DbColumn
    public float latitude = 0;
    
    /**
     * Not a column. For a draft, the constructor copies it into visitsString so the path is kept
     * in storage.
     */
    public String pictureUrl;
    
    @DbColumn
    public String img;

    @DbColumn
    public String voice;

    @DbColumn
    public String voicePath;
    
    @DbColumn
    public int len;
    
    @DbColumn
    public int commentCount;
    
    @DbColumn
    public int visitCount;
    
    @DbColumn
    public String groupNum;
    
    public List comments;
    
    public String attachments;
    
    @DbColumn
    public String senderId;
    
    @DbColumn
    public Calendar createdAt;

    public List mentions;

    @DbColumn
    public Calendar userTime;
    
    @DbColumn
    public int itemType;

    @DbColumn
    public int smsType;

    @DbColumn
    public String emotionString;
    
    @DbColumn
    public String mentionString;

    public List emotions;

    @DbColumn
    public int upFileIndex;
    
    @DbColumn
    public String visitsString;
    
    @DbColumn
    public String withNum;
    
    @DbColumn
    public String withName;

    public List visits;

    /**
     * isNeedUpload marks the message as a draft and runs the extra draft setup, and allowSMS is
     * stored unchanged as smsType. For a draft, userTime must be non-null, because its millis
     * build the offline id.
     */
    public Jmessage(int type, String text,
                    String pictureUrl,
                    String voicePath, int voiceLength,
                    String atName,
                    float longtitude, float latitude,
                    List mentions,
                    Calendar userTime,
                    boolean isNeedUpload,
                    int allowSMS) {
        this.type = type;
        this.text = text;
        this.atName = atName;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.pictureUrl = pictureUrl;
        this.voicePath = voicePath;
        this.len = voiceLength;
        this.mentions = mentions;
        this.userTime = userTime;
        this.itemType = isNeedUpload ? Jmessage.ItemTypeDraft: Jmessage.ItemTypeNormal;
        this.smsType = allowSMS;
        this.upFileIndex = -1;

        //对于草稿
        if (isNeedUpload) {
            this.id = DataUtils.buildOfflineId(userTime.getTimeInMillis());
            this.senderId = AccountDao.getCurrentNum();
            this.createdAt = userTime;
            this.mentionString = generateDraftList(mentions);
            // visitsString holds the local media path for drafts, because pictureUrl is not a
            // column; transformFromDraft reads it back.
            this.visitsString = pictureUrl;

            //需要把图片或视频的宽高写入picHeight/picWidth字段
            if(pictureUrl != null && pictureUrl.length() > 0) {
            	if(this.type == Jmessage.MESSAGE_TYPE_IMAGE) {
            		BitmapFactory.Options options = new BitmapFactory.Options();
            		// inJustDecodeBounds makes decodeFile fill in only the dimensions in options,
            		// without allocating pixel data.
            		options.inJustDecodeBounds = true;
            		BitmapFactory.decodeFile(pictureUrl, options);
            		this.picHeight = options.outHeight;
            		this.picWidth = options.outWidth;
            	} else {
            		
            		VideoSize size = VideoUtil.getVideoSize(pictureUrl);
					if (size != null) {
						this.picWidth = size.width;
						this.picHeight = size.height;
					} else {
						// When the video size cannot be read, the width and height fall back to
						// CameraActivity's preview dimensions.
						this.picWidth = CameraActivity.previewWidth;
						this.picHeight = CameraActivity.previewHeight;
					}
            		
            	}
            }            
        }
    }

    @DbColumn
    public int picHeight;
    
    @DbColumn
    public int picWidth;
    
    public boolean isDraft() {
    	return this.itemType == Jmessage.ItemTypeDraft;
    }

    public Jmessage() {
    }

    @Override
    public Object key() {
        return this.id;
    }
    
    /**
     * Text messages return their text, and image, video and voice messages return a localized
     * summary string from resources. Any other type, such as MESSAGE_NORMAL, returns null.
     */
    public String getContent(){
    	String str = null;
    	switch(this.type){
    	case MESSAGE_TYPE_TXT:
    		str = this.text;
    		break;
    	case MESSAGE_TYPE_IMAGE:
    		str = JJGApp.appContext.getResources().getString(R.string.notification_picture_abstract);
    		break;
    	case MESSAGE_TYPE_VIDEO:
    		str = JJGApp.appContext.getResources().getString(R.string.notification_video_abstract);
    		break;
    	case MESSAGE_TYPE_VOICE:
    		str = JJGApp.appContext.getResources().getString(R.string.notification_voice_abstract);
    		break;
    	}
    	
    	return str;
    }

    //@队员名称拼装
    public String getMentionString() {
        // mentions must be non-null and non-empty with a numeric first entry, or get(0) or
        // parseInt throws; a first value of 3 or less returns null. Otherwise every entry,
        // including the first, is resolved to a display name, and nums with no name are left out.
        // Names are joined with ", " and the last one gets a trailing space, so names Li and Wang
        // give "@Li, Wang ".
        String result = null;
        if (Integer.parseInt((String)mentions.get(0)) > 3) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("@");

            for (int i = 0; i < mentions.size(); i++) {
                String name = UserDao.getDisplayName((String)mentions.get(i));
                if (name != null) {
                    if (i != mentions.size() - 1) {
                        stringBuffer.append(name).append(", ");
                    } else {
                        stringBuffer.append(name).append(" ");
                    }
                }
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Restores a stored draft to its in-memory form. The path goes back to pictureUrl and
     * visitsString is cleared. visits is reset to an empty list because that column held the path
     * rather than visit data, and mentions are rebuilt from mentionString.
     */
    public void transformFromDraft() {
        this.pictureUrl = this.visitsString;
        this.visitsString = null;
        this.visits = new ArrayList();
        this.mentions = parseDraftList(this.mentionString);
    }

    /**
     * createdAt must be non-null here. It becomes userTime, a new offline id is built from its
     * millis, and pictureUrl is copied into visitsString so the path is stored.
     */
    public void transformToDraft() {
        this.userTime = this.createdAt;
        this.id = DataUtils.buildOfflineId(this.userTime.getTimeInMillis());
        this.visitsString = this.pictureUrl;
    }

    /**
     * Parses a JSON array of nums. Null input gives null, and malformed JSON drops any partial
     * list and returns null instead of throwing.
     */
    private List parseDraftList(String accountString) {
        List accountNums = null;
        if (accountString != null) {
            accountNums = new ArrayList();
            try {
                JSONArray array = new JSONArray(accountString);
                int count = array.length();
                for (int n = 0; n < count; n++) {
                    String num = array.optString(n, null);
                    accountNums.add(num);
                }
            } catch (JSONException e) {
                accountNums = null;
            }
        }
        return accountNums;
    }

    /**
     * Builds the array text by hand: it starts with "[", adds each entry quoted and followed by a
     * comma, then cuts the final comma and appends "]". For example, a and b give ["a","b"]. Null
     * or empty input gives null, not "[]".
     */
    private String generateDraftList(List accountNums) {
        String result = null;
        if ((accountNums != null) && (accountNums.size() != 0)) {
            Iterator iterator = accountNums.iterator();
            String value = "[";
            while (iterator.hasNext()) {
                value = value + "\"" + (String) iterator.next() + "\",";
            }
            result = new String(value.substring(0, value.length() - 1)) + "]";
        }
        return result;
    }

    /**
     * One user's reaction: a userId with an emotion code from the constants 0 to 4.
     */
    public static class Emotion {

        public final static int Happy = 0;
        public final static int LIKE = 1;
        public final static int SURPRISE = 2;
        public final static int SAD = 3;
        public final static int LOVE = 4;
        
        public String userId;
        public int emotion;
    }
}
