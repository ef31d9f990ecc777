/*
 * Chat conversation entity whose members list holds user id strings; membersString is the
 * @DbColumn form, and members itself is not. The helpers resolve those ids through UserDao into
 * User objects or display names. For memberType 1 they also find the participant other than
 * accountId. Only getMembersName checks members for null; the other helpers iterate it directly,
 * so it must be filled before they are called.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.UserDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DbTable(table = "chat")
public class Chat extends AbstractEntity {

    public static final int CHAT_SINGLE = 0;
    public static final int CHAT_MULTIPLE = 1;

    public static final int CHAT_STATUS_VALID = 0;
    public static final int CHAT_STATUS_INVALID = 1;
    public static final int CHAT_STATUS_JJGTEAM = 2;
    
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;

    @DbColumn
    public String id;

    @DbColumn
    public String ownerId;

    @DbColumn
    public String name;

    @DbColumn
    public int version;

    public List members;
    
    @DbColumn
    public String membersString;

    @DbColumn
    public int type;

    @DbColumn
    public int memberType;

    @DbColumn
    public int status;

    @DbColumn
    public Calendar createAt;

    @DbColumn
    public Calendar eCreateAt;
    
    @DbColumn
    public int unRead;
    
    @DbColumn
    public String news;
    
    @DbColumn
    public String accountId;
    
    @DbColumn
    public String lastestEntryId;

    /**
     * Resolves each member id through UserDao and drops ids that have no user. When memberType is
     * 1 and at least two users resolved, the user whose num equals accountId is removed. If
     * several match, only the last one found is removed; if none matches, remove(null) leaves the
     * list unchanged.
     */
    public List getMembers() {
        List result = new ArrayList();
        User _u;
        for (String member : (List<String>)members) {
            _u = UserDao.getUser(member);
            if (_u != null) {
                result.add(_u);
            }
        }
        if (memberType == 1 && result.size() >= 2) {
            User _user = null;
            for (User user : (List<User>)result) {
                if (user.num.equals(accountId)) {
                    _user = user;
                }
            }
            result.remove(_user);
        }
        return result;
    }

    /**
     * Joins the display names of resolved members with the localized chat_split separator and
     * skips unknown ids. Returns "" when members is null or empty.
     */
    public String getMembersName() {
        String membersName = "";
        if (members != null && members.size() > 0) {
            StringBuffer sb = new StringBuffer();
            String split = JJGApp.appContext.getString(R.string.chat_split);
            User _u;
            for (String member : (List<String>)members) {
                _u = UserDao.getUser(member);
                if (_u != null) {
                    sb.append(_u.getDisplayName()).append(split);
                }
            }
            // Strips the trailing separator: with separator "," the names A and B build "A,B," and
            // are trimmed to "A,B". If no user resolved, the buffer is empty and nothing is
            // deleted.
            if (sb.length() > split.length()) {
                sb.delete(sb.length() - split.length(), sb.length());
            }
            membersName = sb.toString();
        }
        return membersName;
    }
    
    /**
     * For memberType 1, stops at the first id not equal to accountId and returns its lookup, which
     * is null if the id is unknown. If every id equals accountId, the last lookup is returned,
     * which is the account's own user.
     */
    public User getSingleMember() {
        User result = null;
        if (memberType == 1) {
            for (String member : (List<String>)members) {
                result = UserDao.getUser(member);
                if (!member.equals(accountId)) {
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Like getSingleMember, but returns null when every member equals accountId or when memberType
     * is not 1.
     */
    public User getOther() {
        if (memberType == 1) {
        	for (String member : (List<String>)members) {
				if (!member.equals(accountId)) {
					return UserDao.getUser(member);
				}
			}
        }
        
        return null;
    }

    /**
     * Returns the raw id instead of a User, so it gives an answer even when UserDao has no record
     * for that id.
     */
    public String getOtherUserId() {
    	if (memberType == 1) {
            for (String member : (List<String>)members) {
                if (!member.equals(accountId)) {
                    return member;
                }
            }
        }
        
        return null;
    	
    }
}
