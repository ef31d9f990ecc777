/*
 * Builds one group or user request per instance: each static factory picks a type code and a
 * constructor, which stores only the fields that type uses and sets the HTTP method. getPath,
 * addBodyParams, parseBody and handleJson all switch on that same type, so a new type needs a case
 * in each of them. After a response, parseBody copies the change into the local Jgroup store and
 * the unread counters. List and lookup types instead pass the body on to the inherited parser, and
 * handleJson fills users or saves through UserDao and JgroupDao.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.User;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupRequest extends EntityParser {
    
    /**
     * Type codes; each instance holds exactly one in type, fixed by the constructor that built it.
     */
    private static final int GET_JOINERS_LIST = 1;
    private static final int AGREE_JOIN = 2;
    private static final int REJECT_JOIN = 3;
    private static final int INVITE_JOIN = 4;
    private static final int SEARCH_SCHOOL = 5;
    private static final int MODIFY_PERMISSION = 6;
    private static final int KICK_MEMBER = 7;
    private static final int SET_ADMIN = 8;
    private static final int UNSET_ADMIN = 9;
    private static final int JOIN = 10;
    private static final int UNJOIN = 11;
    private static final int QUIT = 12;
    private static final int ACCEPT_INVITATION = 13;
    private static final int REJECT_INVITATION = 14;
    private static final int FETCH_PERMISSION = 15;
    private static final int CLOSE_GROUP = 16;
    private static final int FETCH_PROFILE = 17;
    
    private int type;
    /**
     * Set by the String-based constructors; the Jgroup-based types read group.num instead.
     */
    private String groupId;
    private String userId;
    private int permission;
    private List inviteeIds;
    private List groupIds;
    /**
     * Filled by handleJson for joiner lists and school searches and cleared before each fill, so
     * it holds only the latest response.
     */
    private List users = new ArrayList();
    private String keyword;
    private String scope;
    private Jgroup group;
    private String passwd;

    /**
     * Handles the types keyed by a whole Jgroup; any other type code leaves group null and assigns
     * no method.
     */
    private GroupRequest(int type, Jgroup group) {
        this.type = type;
        switch (type) {
        case JOIN:
        case QUIT:
        case ACCEPT_INVITATION:
        case REJECT_INVITATION:
            this.group = group;
            method = HttpMethod.POST;
            break;
        case UNJOIN:
            this.group = group;
            method = HttpMethod.DELETE;
            break;
        }
    }

    /**
     * The two strings are reused by type: keyword is the group id (the user id for FETCH_PROFILE),
     * and scope is the user id, the CLOSE_GROUP password or the search scope.
     */
    private GroupRequest(int type, String keyword, String scope) {
        this.type = type;
        switch (type) {
        case SEARCH_SCHOOL:
            this.keyword = keyword;
            this.scope = scope;
            method = HttpMethod.POST;
            break;
        case GET_JOINERS_LIST:
            this.groupId = keyword;
            method = HttpMethod.GET;
            break;
        case AGREE_JOIN:
        case REJECT_JOIN:
        case SET_ADMIN:
            this.groupId = keyword;
            this.userId = scope;
            method = HttpMethod.POST;
            break;
        case UNSET_ADMIN:
        case KICK_MEMBER:
            this.groupId = keyword;
            this.userId = scope;
            method = HttpMethod.DELETE;
            break;
        case CLOSE_GROUP:
            this.groupId = keyword;
            this.passwd = scope;
            method = HttpMethod.POST;
            break;
        case FETCH_PERMISSION:
            this.groupId = keyword;
            this.userId = scope;
            method = HttpMethod.GET;
            break;
        case FETCH_PROFILE:
            this.userId = keyword;
            method = HttpMethod.GET;
            break;
        }
    }

    private GroupRequest(String groupId, List inviteeIds, List groupIds) {
        type = INVITE_JOIN;
        this.groupId = groupId;
        this.inviteeIds = inviteeIds;
        this.groupIds = groupIds;
        method = HttpMethod.POST;
    }

    private GroupRequest(String groupId, String userId, int permission) {
        type = MODIFY_PERMISSION;
        this.groupId = groupId;
        this.userId = userId;
        this.permission = permission;
        method = HttpMethod.POST;
    }
    
    public static GroupRequest fetchMemberProfile(String userId) {
        return new GroupRequest(FETCH_PROFILE, userId, null);
    }

    public static GroupRequest fetchJoinerList(String groupId) {
        return new GroupRequest(GET_JOINERS_LIST, groupId, null);
    }

    public static GroupRequest joinGroup(Jgroup group) {
        return new GroupRequest(JOIN, group);
    }
    
    public static GroupRequest cancelJoin(Jgroup group) {
        return new GroupRequest(UNJOIN, group);
    }

    public static GroupRequest exitGroup(Jgroup group) {
        return new GroupRequest(QUIT, group);
    }

    /**
     * num is the group id used both in the close path and for the local delete in parseBody.
     */
    public static GroupRequest closeGroup(String num, String passwd) {
        return new GroupRequest(CLOSE_GROUP, num, passwd);
    }

    public static GroupRequest acceptInvitation(Jgroup group) {
        return new GroupRequest(ACCEPT_INVITATION, group);
    }

    public static GroupRequest rejectInvitation(Jgroup group) {
        return new GroupRequest(REJECT_INVITATION, group);
    }

    public static GroupRequest agreeJoin(String groupId, String userId) {
        return new GroupRequest(AGREE_JOIN, groupId, userId);
    }

    public static GroupRequest rejectJoin(String groupId, String userId) {
        return new GroupRequest(REJECT_JOIN, groupId, userId);
    }

    public static GroupRequest inviteMembers(String groupId, List inviteeIds, List groupIds) {
        return new GroupRequest(groupId, inviteeIds, groupIds);
    }
    
    /**
     * Fixes the scope sent in the body to "school".
     */
    public static GroupRequest searchSchool(String keyword) {
        return new GroupRequest(SEARCH_SCHOOL, keyword, "school");
    }

    public static GroupRequest setUserPermission(String groupId, String userId, int permission) {
        return new GroupRequest(groupId, userId, permission);
    }

    public static GroupRequest kickMember(String groupId, String userId) {
        return new GroupRequest(KICK_MEMBER, groupId, userId);
    }

    public static GroupRequest unsetUserAdmin(String groupId, String userId) {
        return new GroupRequest(UNSET_ADMIN, groupId, userId);
    }

    public static GroupRequest setUserAdmin(String groupId, String userId) {
        return new GroupRequest(SET_ADMIN, groupId, userId);
    }
    
    public static GroupRequest fetchUserPermission(String groupId, String userId) {
        return new GroupRequest(FETCH_PERMISSION, groupId, userId);
    }

    public final List getUsers() {
        return users;
    }

    @Override
    protected final String getPath() {
        // The path is appended to JJGApp.apiBaseUrl, and an unhandled type yields the bare base
        // URL; for example agreeJoin("g1", "u2") gives s/group/g1/user/u2/accept.
        String path = "";
        switch (type) {
        case INVITE_JOIN:
            path = String.format("s/group/%s/user", groupId);
            break;
        case SEARCH_SCHOOL:
            path = "s/user/search";
            break;
        case GET_JOINERS_LIST:
            path = String.format("s/group/%s/joiners", groupId);
            break;
        case AGREE_JOIN:
            path = String.format("s/group/%1$s/user/%2$s/accept", groupId, userId);
            break;
        case REJECT_JOIN:
            path = String.format("s/group/%1$s/user/%2$s/reject", groupId, userId);
            break;
        case MODIFY_PERMISSION:
            // The int permission is formatted in decimal, so setUserPermission("g1", "u2", 8) ends
            // in /permission/8.
            path = String.format("s/group/%1$s/user/%2$s/permission/%3$s", groupId,
                    userId, permission);
            break;
        case KICK_MEMBER:
            path = String.format("s/group/%s/user/%s", groupId, userId);
            break;
        case SET_ADMIN:
            path = String.format("s/group/%s/admin/%s", groupId, userId);
            break;
        case UNSET_ADMIN:
            path = String.format("s/group/%s/admin/%s", groupId, userId);
            break;
        case QUIT:
            // Jgroup-based types take the group id from group.num.
            path = String.format("s/group/%s/quit", group.num);
            break;
        case UNJOIN:
        // Join and cancel share one path and differ only in POST versus DELETE.
        case JOIN:
            path = String.format("s/group/%s/join", group.num);
            break;
        case ACCEPT_INVITATION:
            path = String.format("s/group/%s/accept/invite", group.num);
            break;
        case REJECT_INVITATION:
            path = String.format("s/group/%s/reject/invite", group.num);
            break;
        case FETCH_PERMISSION:
            path = String.format("s/group/%1$s/user/%2$s/permission", groupId, userId);
            break;
        case CLOSE_GROUP:
            path = String.format("s/group/%s/close", groupId);
            break;
        case FETCH_PROFILE:
            path = String.format("s/user/%s", userId);
            break;
        }
        return (JJGApp.apiBaseUrl + path);
    }

    @Override
    protected final void addBodyParams(Map map) {
        // Only these three types send a body; empty invitee or group lists are left out rather
        // than sent as empty arrays.
        switch (type) {
        case INVITE_JOIN:
            if (inviteeIds != null && inviteeIds.size() > 0) {
                map.put("userNum", inviteeIds);
            }
            if (groupIds != null && groupIds.size() > 0) {
                map.put("groupId", groupIds);
            }
            break;
        case SEARCH_SCHOOL:
            map.put("q", keyword);
            map.put("scope", scope);
            break;
        case CLOSE_GROUP:
            map.put("passwd", passwd);
            break;
        }
    }

    @Override
    protected final void parseBody(InputStream stream) {
        switch (type) {
        // Passed to the inherited parser; handleJson holds the code that reads their data array.
        case SEARCH_SCHOOL:
        case GET_JOINERS_LIST:
            super.parseBody(stream);
            break;
        // The body is not read; the group is removed from the local store as soon as this runs.
        case CLOSE_GROUP:
            JgroupDao.deleteJgroup(groupId);
            break;
        case AGREE_JOIN:
            // The contains check keeps the user from being added twice, and membersString is
            // rewritten so the stored JSON matches the list.
            Jgroup curGroup = JgroupDao.findJgroup(groupId);
            if (curGroup != null) {
                if (curGroup.members != null && !curGroup.members.contains(userId)) {
                    curGroup.members.add(userId);
                    curGroup.membersString = toJsonArray(curGroup.members);
                }
                JgroupDao.update(curGroup);
            }
            // an accepted joiner also leaves the pending joiners
        case REJECT_JOIN:
            // Accepted and rejected joiners both lower the unread joiner count and joinerCount by
            // one. The group is looked up again because a jump into REJECT_JOIN leaves curGroup
            // unassigned, and after AGREE_JOIN it reloads the copy just updated.
            DictionaryDao.setUnreadJoiners(DictionaryDao.getUnreadJoiners() - 1);
            curGroup = JgroupDao.findJgroup(groupId);
            if (curGroup != null) {
                curGroup.joinerCount--;
                JgroupDao.saveJgroup(curGroup);
            }
            break;
        case INVITE_JOIN:
            curGroup = JgroupDao.findJgroup(groupId);
            if (curGroup != null) {
                if (curGroup.invitees != null) {
                    // Merging through a set drops ids that were already invited; the stored JSON
                    // follows HashSet order, not invite order.
                    Set set = new HashSet(curGroup.invitees);
                    if (inviteeIds != null) {
                        set.addAll(inviteeIds);
                    }
                    curGroup.inviteesString = toJsonArray(new ArrayList(set));
                } else {
                    // With no existing list, the new ids become the list as they are.
                    curGroup.invitees = inviteeIds;
                    curGroup.inviteesString = toJsonArray(curGroup.invitees);
                }
                JgroupDao.update(curGroup);
            }
            break;
        case MODIFY_PERMISSION:
            curGroup = JgroupDao.findJgroup(groupId);
            // Skipped when the group has no stored permission JSON, since there is no map to
            // update.
            if (curGroup != null && curGroup.permissonsString != null) {
                int oldPerm = curGroup.getUserPermission(userId);
                int newPerm = oldPerm;
                // The new value is built from the old bits: 10 ORs in 0xa (1 becomes 11); 0 clears
                // 0xa (11 becomes 1); 2 keeps bits above the low four and sets them to 3 (0x19
                // becomes 0x13); 8 does the same with 9. Any other value leaves the entry
                // unchanged.
                if (permission == 10) {
                    newPerm |= permission;
                } else if (permission == 0) {
                    newPerm &= ~0xa;
                } else if (permission == 2) {
                    newPerm = (newPerm & ~0xf) | 3;
                } else if (permission == 8) {
                    newPerm = (newPerm & ~0xf) | 9;
                }
                String updatedJson = null;
                try {
                    // The whole map is reparsed and only this user's entry replaced; on a parse
                    // error nothing is saved.
                    JSONObject json = new JSONObject(curGroup.permissonsString);
                    json.put(userId, newPerm);
                    updatedJson = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (updatedJson != null) {
                    curGroup.permissonsString = updatedJson;
                    JgroupDao.update(curGroup);
                }
            }
            break;
        case KICK_MEMBER:
            curGroup = JgroupDao.findJgroup(groupId);
            if (curGroup != null) {
                // The user is dropped separately from members, admins and invitees. Each JSON
                // string is rewritten only if its list changed, and the group is saved once.
                if (curGroup.members != null && curGroup.members.contains(userId)) {
                    curGroup.members.remove(userId);
                    curGroup.membersString = toJsonArray(curGroup.members);
                }
                if (curGroup.admins != null && curGroup.admins.contains(userId)) {
                    curGroup.admins.remove(userId);
                    curGroup.adminsString = toJsonArray(curGroup.admins);
                }
                if (curGroup.invitees != null && curGroup.invitees.contains(userId)) {
                    curGroup.invitees.remove(userId);
                    curGroup.inviteesString = toJsonArray(curGroup.invitees);
                }
                JgroupDao.update(curGroup);
            }
            break;
        case SET_ADMIN:
            curGroup = JgroupDao.findJgroup(groupId);
            // Needs an existing admins list; a group without one is left unchanged.
            if (curGroup != null && curGroup.admins != null) {
                curGroup.admins.add(userId);
                curGroup.adminsString = toJsonArray(curGroup.admins);
                JgroupDao.update(curGroup);
            }
            break;
        case UNSET_ADMIN:
            curGroup = JgroupDao.findJgroup(groupId);
            if (curGroup != null && curGroup.admins != null && curGroup.admins.contains(userId)) {
                curGroup.admins.remove(userId);
                curGroup.adminsString = toJsonArray(curGroup.admins);
                JgroupDao.update(curGroup);
            }
            break;
        case JOIN:
            // The joined group is kept locally with status 30 instead of being removed.
            group.status = 30;
            JgroupDao.saveJgroup(group);
            break;
        case REJECT_INVITATION:
            DictionaryDao.setUnreadInvitations(DictionaryDao.getUnreadInvitations() - 1);
            // the rejected group is removed locally as well
        case UNJOIN:
        case QUIT:
            // Quit and cancel remove the group locally by its num.
            JgroupDao.deleteJgroup(group.num);
            break;
        case ACCEPT_INVITATION:
            // The group is saved with status 20 and the current account added to members before
            // fetchUserPermission runs. That follow-up finds the group by num in JgroupDao to
            // write this account's permission entry.
            DictionaryDao.setUnreadInvitations(DictionaryDao.getUnreadInvitations() - 1);
            group.status = 20;
            
            String accountId = AccountDao.getCurrentNum();
            if (group.members != null && !group.members.contains(accountId)) {
                group.members.add(accountId);
                group.membersString = toJsonArray(group.members);
            }
            JgroupDao.saveJgroup(group);
            
            GroupRequest.fetchUserPermission(group.num, accountId).execute((Bundle) null);
            break;
        // Reached by FETCH_PERMISSION and FETCH_PROFILE, whose JSON is handled in handleJson.
        default:
            super.parseBody(stream);
            break;
        }
    }

    @Override
    protected final void handleJson(JSONObject json) throws JSONException {
        // Joiner lists and school searches replace users with the parsed data array; only search
        // results are also saved through UserDao.
        if (type == GET_JOINERS_LIST  || type == SEARCH_SCHOOL) {
            if (json != null) {
                if (users != null) {
                    users.clear();
                }
                // getJSONArray throws JSONException when data is missing, and that propagates out
                // of this method.
                JSONArray array = json.getJSONArray("data");
                if (array != null) {
                    for (int k = 0; k < array.length(); ++k) {
                        User user = parseUser(array.optJSONObject(k));
                        users.add(user);
                        if (type == SEARCH_SCHOOL) {
                            UserDao.saveUser(user);
                        }
                    }
                }
            }
        } else if (type == FETCH_PERMISSION) {
            // optInt gives 0 when permission is absent. The value overwrites this user's entry in
            // the group's permission JSON, just as MODIFY_PERMISSION writes its computed bits.
            int permission = json.optJSONObject("data").optInt("permission");
            Jgroup age = JgroupDao.findJgroup(groupId);
            if (age != null && age.permissonsString != null) {
                String updated = null;
                try {
                    JSONObject perObj = new JSONObject(age.permissonsString);
                    perObj.put(userId, permission);
                    updated = perObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (updated != null) {
                    age.permissonsString = updated;
                    JgroupDao.update(age);
                }
            }
        } else if (type == FETCH_PROFILE) {
            // A profile is saved only when data is an object and parseUser returns a user.
            JSONObject userJson = json.optJSONObject("data");
            if (userJson != null) {
                User user = parseUser(userJson);
                if (user != null) {
                    UserDao.saveUser(user);
                }
            }
        }
    }
}
