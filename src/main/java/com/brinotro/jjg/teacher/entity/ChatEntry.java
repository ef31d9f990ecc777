/*
 * Chat message entry with helpers that turn it into notification-style text. The sender and the
 * extra users are resolved through UserDao. getContentDescription gives "name: ..." text for media
 * types 1–4 and uses localized format strings for the event types 100–103 (invite, kick, quit,
 * rename). When isSelf() is true, the account alias takes the place of the sender's name. The
 * resources and format strings load when the class initializes, so JJGApp.appContext must be set
 * before this class is first used.
 */
package com.brinotro.jjg.teacher.entity;

import android.content.res.Resources;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DbTable(table = "chat_entry")
public class ChatEntry extends TypedAbstractEntity {

    /**
     * Read once when the class loads. If appContext is null at that moment, the static initializer
     * throws and the class fails to initialize.
     */
    private static Resources resource = JJGApp.appContext.getResources();
    
    private static final String DESC_INVITE_FORMAT = resource.getString(R.string.notification_invite_format);
    private static final String DESC_KICK_FORMAT = resource.getString(R.string.notification_kick_format);
    private static final String DESC_QUIT_FORMAT = resource.getString(R.string.notification_quit_format);
    private static final String DESC_RENAME_FORMAT = resource.getString(R.string.notification_rename_format);
    
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICES = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_INVITE = 100;
    public static final int TYPE_KICKED = 101;
    public static final int TYPE_QUIT = 102;
    public static final int	TYPE_MODIFY = 103;

    @DbColumn
    public String id;

    @DbColumn
    public String chatId;

    @DbColumn
    public String userId;

    @DbColumn
    public String accountId;

    @DbColumn
    public int type;

    @DbColumn
    public String content;

    @DbColumn
    public String loc;

    @DbColumn
    public Calendar createAt;

    @DbColumn
    public int len;
    
    @DbColumn
    public String extUserId;

    public List extUserIds;
    
    /**
     * Compares userId with the entry's accountId, or with AccountDao.getCurrentNum() when
     * accountId is null or empty. A null userId throws NullPointerException.
     */
    public boolean isSelf() {
    	if (accountId!=null && accountId.length()>0) {
    		return userId.equals(accountId);
		}else{
			String currentNum=AccountDao.getCurrentNum();
			return userId.equals(currentNum);
		}
    	
    }

    public User getSender() {
        return UserDao.getUser(userId);
    }
    
    /**
     * Returns display names for the extUserIds that resolve to users, in list order, and skips
     * unknown ids. extUserIds must be non-null here, since it is iterated without a check.
     */
    public List getExtUsersName() {
    	List names = new ArrayList();
    	for(String uid : (List<String>) extUserIds) {
    		User user = UserDao.getUser(uid);
	    	if (user != null) {
				names.add(user.getDisplayName());
			}
    	}
    	return names;
    }
    
    /**
     * Joins names with chat_split and trims the trailing separator, returning "" for a null or
     * empty list. A user whose isSelf() is true is shown with the localized account alias instead
     * of a display name.
     */
    public String getExtUsersNameString() {      
        String result = "";
        if (extUserIds != null && extUserIds.size() > 0) {
            StringBuffer sb = new StringBuffer();
            String split = JJGApp.appContext.getResources().getString(R.string.chat_split);
            String accountAlias = JJGApp.appContext.getResources().getString(R.string.account);

            for (String extUserId : (List<String>)extUserIds) {
                User _u = UserDao.getUser(extUserId);
                if (_u != null) {
                	if (_u.isSelf()) {
                		sb.append(accountAlias).append(split);
                	}else{
                		sb.append(_u.getDisplayName()).append(split);
                	}
                }          
            }
            if (sb.length() > split.length()) {
                sb.delete(sb.length() - split.length(), sb.length());
            }
            result = sb.toString();
        }
        return result;
    }
    
    /**
     * Only for TYPE_KICKED entries with at least one extra id: returns the user for the first id.
     * Every other case returns null.
     */
    public User getExtUsersKicked() {
    	if (type == TYPE_KICKED && extUserIds != null &&  extUserIds.size() > 0) {
            return  UserDao.getUser((String) extUserIds.get(0));
        }
        return null;
    }
    
    
    /**
     * getSender() must resolve to a user, because its display name is read before the switch for
     * every type, including default.
     */
    public String getContentDescription() {
        String name = getSender().getDisplayName();
        String accountAlias = resource.getString(R.string.account);
        String result;
        switch (type) {
        case TYPE_TEXT:
            result = name + ": " +  content;
            break;
        case TYPE_IMAGE:
            result = name + ": " +  resource.getString(R.string.notification_image);
            break;
        case TYPE_VOICES:
            result = name + ": " +  resource.getString(R.string.notification_voices);
            break;
        case TYPE_VIDEO:
            result = name + ": " +  resource.getString(R.string.notification_video);
            break;
        // For a self-sent entry the alias replaces the sender name as the first argument. The
        // second argument is always the joined extra-user names.
        case TYPE_INVITE:
            if (!isSelf()) {
            	String nameA = name;
            	String nameB = getExtUsersNameString();
            	result = String.format(DESC_INVITE_FORMAT, nameA, nameB);
			}else {
				String nameA = accountAlias;
				String nameB = getExtUsersNameString();
				result = String.format(DESC_INVITE_FORMAT, nameA, nameB);
			}
            break;
        case TYPE_KICKED:
            if (!isSelf()) {
            	String nameA = name;
            	String nameB = getExtUsersNameString();
            	result = String.format(DESC_KICK_FORMAT, nameA, nameB);
			}else {
				String nameA = accountAlias;
				String nameB = getExtUsersNameString();
				result = String.format(DESC_KICK_FORMAT, nameA, nameB);
			}
            break;
        // The quit format takes only one argument, the actor's name.
        case TYPE_QUIT:
        	if (!isSelf()) {
        		String nameA = name;
            	result = String.format(DESC_QUIT_FORMAT, nameA);
			}else {
				String nameA = accountAlias;
				result = String.format(DESC_QUIT_FORMAT, nameA);
			}
        	break;
        // For a rename, the new text comes from content and fills the second argument.
        case TYPE_MODIFY:
        	if (!isSelf()) {
        		String nameA = name;
        		String nameB = content;
            	result = String.format(DESC_RENAME_FORMAT, nameA, nameB);
			}else {
				String nameA = accountAlias;
				String nameB = content;
				result = String.format(DESC_RENAME_FORMAT, nameA, nameB);
			}
        	break;	
        // Any other type gets the unsupported-notification text, but the sender lookup above has
        // already run.
        default:
            result = resource.getString(R.string.unsupport_notification);
        }
        return result;
    }
}
