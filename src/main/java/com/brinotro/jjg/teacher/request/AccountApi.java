/*
 * Builds, sends and interprets the app's group-related HTTP requests, from listing and searching
 * groups to creating, updating and paging through members. Each static factory calls a private
 * constructor that fixes the HTTP method and an integer mode. That mode alone then steers the
 * EntityParser hooks addBodyParams, getPath, parseBody, checkResponse and handleJson. Most replies
 * are written straight into the local store through JgroupDao and parseUsers. Suggestion, search
 * and member replies are instead kept in the groups and members lists for getGroups and
 * getMembers, and a member page also sets total.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.exception.AppException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountApi extends EntityParser {
    /**
     * The numbers are copied into a new list, so later changes to the caller's collection do not
     * alter the request. A null or empty collection lists home groups with no num query, and the
     * reply then prunes every joined group instead of only the requested ones.
     */
    public static AccountApi ofGroupNums(Collection<String> groupNums) {
        return new AccountApi( groupNums == null ? null : new ArrayList<String>(groupNums));
    }

    public static AccountApi ofGroup(String groupNum) {
        // Fetches one group; handleJson inserts it or refreshes the stored copy.
        return new AccountApi( 1, groupNum );
    }

    /**
     * Sends an update that changes only the cover. disableQuit is passed as false, so the body
     * also carries disableQuit 0, and secret is left out because null maps to -1.
     */
    public static AccountApi setCover(String groupNum, String imageId ) {
        return new AccountApi( groupNum, null, null, null, imageId, false );
    }

    /**
     * A null _secret leaves the secret flag unchanged, and an empty name or description is not
     * sent.
     */
    public static AccountApi updateGroup(String groupNum, String groupName,
            String desc, Boolean _secret, Boolean disableQuit) {
        return new AccountApi( groupNum, groupName, desc, _secret, null, disableQuit );
    }

    /**
     * Unlike updateGroup, _secret is stored as given in secretMode and sent unconditionally, and
     * the name is sent even when empty.
     */
    public static AccountApi createGroup(String groupName, int _secret,
            String desc, Boolean disableQuit ) {
        return new AccountApi(groupName, _secret, desc, disableQuit);
    }

    public static AccountApi listMyGroups() {
        // Mode 4 is sent as POST because its body may carry the locally known group versions for
        // an incremental sync.
        return new AccountApi(4);
    }

    public static AccountApi suggestedGroups() {
        return new AccountApi(5);
    }

    public static AccountApi searchGroups(String query) {
        return new AccountApi(6, query );
    }

    /**
     * The constructor clamps page to at least 0 and turns a non-positive page size into 20.
     */
    public static AccountApi membersOf(String groupNum, int page, int pageSize) {
        return new AccountApi(groupNum, page, pageSize );
    }

    public static AccountApi searchMembers( String groupNum, String query ) {
        return new AccountApi( groupNum, query );
    }

    /**
     * The name of the group to create or update.
     */
    private String groupName;

    /**
     * The secret setting of the group. 1 for secret, 2 for not secret when
     * updating, -1 when left unchanged.
     */
    private int secretMode;

    /**
     * A description of the group to create or update. It's optional when
     * creating the group.
     **/
    private String desc;

    /**
     * Sent as disableQuit 1 or 0 in both the create and the update bodies.
     */
    private Boolean disableQuit;

    /**
     * An ID used to update the cover of the group.
     **/
    private String cover;

    /**
     * Group numbers given to ofGroupNums; they go into the num query and limit which local groups
     * a mode 0 reply may delete.
     */
    private List<String> groupNums;

    /**
     * Holds the group number; it is placed in the path for modes 1, 2, 7 and 8 and used for local
     * lookups.
     */
    private String groupId;

    /**
     * The search query.
     **/
    private String query;

    /**
     * Users parsed from a member page or a member search, returned by getMembers; no other mode
     * sets it.
     */
    private List members;

    /**
     * Groups from a suggestion or search reply, returned by getGroups.
     */
    private List groups;

    /**
     * The page index. Defaults to 0.
     **/
    private int page = 0;

    /**
     * The page size. Defaults to 20.
     **/
    private int pageSize = 0;

    /**
     * Selects the request kind: 0 home groups, 1 one group, 2 update, 3 create, 4 my-groups sync,
     * 5 suggestions, 6 group search, 7 member page, 8 member search.
     */
    private int mode = 0;

    /**
     * The result group created.
     **/
    private Jgroup createdGroup;

    /**
     * addBodyParams sets this in mode 4 when any non-closed group is stored locally. handleJson
     * then deletes only the groups the server reports as removed instead of pruning everything not
     * returned, so addBodyParams must run before handleJson.
     */
    private boolean incremental = false;

    /**
     * Member count from a member page reply; only mode 7 sets it.
     */
    public int total;

    /**
     * Create a new instance for updating group info.
     *
     * @param groupNum
     *            The number of the group.
     * @param groupName
     *            The new name of the group, ignored when empty.
     * @param desc
     *            The new description of the group, ignored when empty.
     * @param _secret
     *            Whether the group is secret; null leaves it unchanged.
     * @param cover
     *            An ID used to update the cover of the group.
     * @param disableQuit
     *            Whether quitting the group is disabled.
     **/
    private AccountApi(String groupNum, String groupName, String desc,
            Boolean _secret, String cover, Boolean disableQuit) {
        mode = 2;
        this.groupId = groupNum;
        this.groupName = groupName;
        this.desc = desc;
        this.disableQuit = disableQuit;
        // Maps the nullable flag to the server values: true gives 1 and false gives 2. Null gives
        // -1, so addBodyParams omits secret and parseBody keeps the stored flag.
        int secretMode = -1;
        if (_secret != null) {
            secretMode = _secret ? 1 : 2;
        }
        this.secretMode = secretMode;
        this.cover = cover;
        method = HttpMethod.POST;
    }

    private AccountApi(String groupName, int _secret, String desc, Boolean disableQuit) {
        this.method = HttpMethod.POST;
        this.mode = 3;
        this.groupName = groupName;
        this.secretMode = _secret;
        this.disableQuit = disableQuit;
        this.desc = desc;
    }

    private AccountApi(ArrayList<String> groupNums) {
        this.method = HttpMethod.GET;
        this.groupNums = groupNums;
        mode = 0;
    }

    private AccountApi(int mode) {
        this.mode = mode;
        // Only mode 4 uses POST; mode 5 and any other value use GET.
        if (mode == 4) {
            this.method = HttpMethod.POST;
        } else {
            this.method = HttpMethod.GET;
        }
    }

    private AccountApi(int mode, String param) {
        this.mode = mode;
        // Only modes 1 and 6 are handled; any other mode leaves both the parameter and method
        // unassigned by this constructor.
        if (mode == 1) {
            groupId = param;
            method = HttpMethod.GET;
        } else if (mode == 6) {
            query = param;
            method = HttpMethod.POST;
        }
    }

    private AccountApi(String groupNum, String query) {
        method = HttpMethod.POST;
        this.groupId = groupNum;
        this.query = query;
        mode = 8;
    }

    private AccountApi(String groupNum, int page, int pageSize) {
        method = HttpMethod.GET;
        this.groupId = groupNum;
        // Example: membersOf("g", -3, 0) stores page 0 and pageSize 20, which gives the path
        // s/group/g/members?p=0&ps=20.
        if (pageSize <= 0)
            pageSize = 20;
        if (page < 0)
            page = 0;
        this.page = page;
        this.pageSize = pageSize;
        mode = 7;
    }

    @Override
    protected final void addBodyParams(Map bodyParams) {
        // An update sends only fields that carry a change: a non-empty name, description or cover,
        // and secret unless it is -1. disableQuit is sent on every update.
        if (mode == 2) {
            if (groupName != null && groupName.length() > 0)
                bodyParams.put("name", groupName);
            if (desc != null && desc.length() > 0)
                bodyParams.put("desc", desc);
            if (secretMode != -1)
                bodyParams.put("secret", secretMode);
            bodyParams.put("disableQuit", disableQuit ? 1 : 0);
            if (cover != null && cover.length() > 0)
                bodyParams.put("cover", cover);
        } else if (mode == 3) {
            // A create sends name and secret unconditionally and the description only when it is
            // non-empty.
            bodyParams.put("name", groupName);
            bodyParams.put("secret", secretMode);
            if (desc != null && desc.length() > 0)
                bodyParams.put("desc", desc);
            bodyParams.put("disableQuit", disableQuit ? 1 : 0);
        } else if (mode == 6) {
            bodyParams.put("q", query);
        } else if (mode == 8) {
            bodyParams.put("q", query);
        } else if (mode == 4) {
            // Each non-closed local group is sent as its number and version joined by a dot, so
            // number g7 at version 3 becomes "g7.3". With no such groups the num list is omitted
            // and the sync counts as full.
            List<String> list = new ArrayList<String>();
            Collection<Jgroup> groups = JgroupDao.listNonClosedJgroups();
            for (Jgroup jg : groups) {
                list.add(jg.num + "." + jg.version);
            }
            incremental = (list.size() > 0);
            if (incremental)
                bodyParams.put("num", list);
        }
    }

    @Override
    protected final String getPath() {
        String url = "";
        switch (mode) {
        case 0:
            url = "s/home/group";
            // With requested numbers, buildQueryString appends them as num parameters; otherwise
            // the bare path asks for every home group.
            if (groupNums != null && groupNums.size() > 0) {
                url = "s/home/group" + buildQueryString("num", groupNums);
            }
            break;
        case 1:
            url = String.format("s/group/%s", groupId);
            break;
        case 2:
            url = String.format("s/group/%s", groupId);
            break;
        case 3:
            url = "s/group";
            break;
        case 4:
            url = "s/groups";
            break;
        case 5:
            url = "s/group/suggestion";
            break;
        case 6:
            url = "s/group/search";
            break;
        case 7: {
            StringBuffer buf = new StringBuffer();
            buf.append(String.format("s/group/%s/members", groupId));
            // Page and size go in the query string because this request is a GET.
            buf.append("?p=").append(page).append("&ps=").append(pageSize);
            url = buf.toString();
        }
            break;
        case 8: // search member by group
        {
            url = String.format("s/group/%s/member/search", groupId);
        }
            break;
        // An unknown mode leaves url empty, so only the base URL is returned.
        default:
            break;
        }
        return JJGApp.apiBaseUrl + url;
    }

    @Override
    protected final void parseBody(InputStream input) {
        switch (mode) {
        case 2: {
            // The update reply body is not read. The sent values are applied to the stored group,
            // using the same non-empty and -1 rules as addBodyParams.
            Jgroup g = JgroupDao.findJgroup(groupId);
            if (g == null) {
                // fail safe
                ofGroup(groupId).execute((Bundle) null);
            } else {
                if (groupName != null && groupName.length() > 0)
                    g.name = groupName;
                if (desc != null && desc.length() > 0)
                    g.desc = desc;
                if (secretMode != -1)
                    g.secret = (secretMode == 1 ? true : false);
                if (cover != null && cover.length() > 0)
                    g.cover = cover;
                JgroupDao.saveJgroup(g);
            }
        }
            break;
        default:
            // Every other mode falls back to the EntityParser default.
            super.parseBody(input);
        }
    }

    @Override
    protected final boolean checkResponse(int dataError, int errorCode, String error) {
        // Only create and update inspect a dataError of 400. Code 1 falls through to return false,
        // codes 2 and 3 throw AppException 20005 and 20006, and any other code returns true. Every
        // other response returns false.
        if ((mode == 3 || mode == 2) && dataError == 400) {
            switch (errorCode) {
            case 1:
                break;
            case 2:
                throw new AppException(20005);
            case 3:
                throw new AppException(20006);
            default:
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void handleJson(JSONObject bodyObj) {
        if (mode == 0) {
            JSONObject dataObj = bodyObj.optJSONObject("data");
            // 处理users
            JSONArray userArr = dataObj.optJSONArray("users");
            parseUsers(userArr);
            // 处理groups
            JSONArray groupArr = dataObj.optJSONArray("groups");
            // Each returned group is saved with status 20 inside one database transaction.
            // endTransaction in finally closes it even if parsing throws, and the changes are
            // committed only when setTransactionSuccessful was reached.
            int len = groupArr.length();
            Set<String> visible = new HashSet<String>();

            try {
                JJGApp.database.beginTransaction();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = groupArr.optJSONObject(i);
                    JSONObject group = obj.optJSONObject("group");
                    int unreadCount = obj.optInt("unread");
                    Jgroup g = parseGroup(group);
                    g.unread = unreadCount;
                    g.status = 20;
                    JgroupDao.saveJgroup(g);
                    visible.add(g.num);
                }
                JJGApp.database.setTransactionSuccessful();
            } finally {
                JJGApp.database.endTransaction();
            }
            // With requested numbers, only those missing from the reply are deleted; for example,
            // asking for a and b and getting back only a deletes b. Without them, each locally
            // joined group missing from the reply is deleted.
            if (groupNums != null && groupNums.size() > 0) {
                for (String num : groupNums) {
                    if (!visible.contains(num)) {
                        JgroupDao.deleteJgroup(num);
                    }
                }
            } else {
                Collection<Jgroup> joinedGroups = JgroupDao.listJoinedJgroups();
                for (Jgroup g : joinedGroups) {
                    if (!visible.contains(g.num)) {
                        JgroupDao.deleteJgroup(g.num);
                    }
                }
            }
        } else if (mode == 1 || mode == 3) {
            JSONObject dataObj = bodyObj.optJSONObject("data");
            // 处理users
            JSONArray userArr = dataObj.optJSONArray("users");
            parseUsers(userArr);
            JSONObject obj = dataObj.optJSONObject("group");
            if (obj == null) {
                // No group object now
                return;
            }
            Jgroup g = parseGroup(obj);
            // A newly created group is saved with status 20 and a joiner count of 0 and is kept in
            // createdGroup.
            if (mode == 3) {
                g.status = 20;
                g.joinerCount = 0;
                JgroupDao.saveJgroup(g);
                createdGroup = g;
            } else {
                Jgroup old = JgroupDao.findJgroup(g.num);
                // An unseen group is inserted. A known group is rewritten only when its version or
                // unread count changed, and the rewrite keeps the stored identity, joiner count
                // and status; otherwise the stored row stays as it is.
                if (old == null) {
                    JgroupDao.insert(g);
                } else if (old.version != g.version || old.unread != g.unread) {
                    g.identity = old.identity;
                    g.joinerCount = old.joinerCount;
                    g.status = old.status;
                    JgroupDao.saveJgroup(g);
                }
            }
        } else if (mode == 4) {
            Set<String> visible = new HashSet<String>();
            JSONObject dataObj = bodyObj.optJSONObject("data");
            JSONArray userArr = dataObj.optJSONArray("users");
            parseUsers(userArr);
            JSONObject resultObj = dataObj.optJSONObject("result");
            JSONArray groupArr = resultObj.optJSONArray("groups");
            int len = groupArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = groupArr.optJSONObject(i);
                Jgroup g = parseGroup(obj.optJSONObject("group"));
                // The joiner count is kept only when isOkToAddUser holds for the current account
                // number; otherwise it is stored as 0.
                if (g.isOkToAddUser(AccountDao.getCurrentNum())) {
                    g.joinerCount = obj.optInt("joinerCount", 0);
                } else {
                    g.joinerCount = 0;
                }
                // Groups are tagged by the list they came from: groups gets status 20,
                // joinedGroups gets 30 and invitedGroups gets 10. Each saved number goes into
                // visible for the pruning below.
                g.status = 20;
                JgroupDao.saveJgroup(g);
                visible.add(g.num);
            }
            // 处理joinedGroups
            JSONArray joinedGroupArr = resultObj.optJSONArray("joinedGroups");
            len = joinedGroupArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = joinedGroupArr.optJSONObject(i);
                Jgroup g = parseGroup(obj);
                g.joinerCount = 0;
                g.status = 30;
                JgroupDao.saveJgroup(g);
                visible.add(g.num);
            }

            // 处理invitedGroups
            JSONArray invitedGroupArr = resultObj.optJSONArray("invitedGroups");
            len = invitedGroupArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = invitedGroupArr.optJSONObject(i);
                Jgroup g = parseGroup(obj);
                g.joinerCount = 0;
                g.status = 10;
                JgroupDao.saveJgroup(g);
                visible.add(g.num);
            }

            // An incremental sync deletes only the numbers in removedGroupNums, which may be
            // absent. A full sync deletes each visible local group that appears in none of the
            // three lists.
            if (this.incremental) {
                // 处理removedGroups
                JSONArray removedGroupNumArr = resultObj
                        .optJSONArray("removedGroupNums");
                if (removedGroupNumArr != null) {
                    len = removedGroupNumArr.length();
                    for (int i = 0; i < len; i++) {
                        JgroupDao.deleteJgroup(removedGroupNumArr.optString(i));
                    }
                }
            } else {
                Collection<Jgroup> allJgroups = JgroupDao.listVisibleJgroups();
                for (Jgroup g : allJgroups) {
                    if (!visible.contains(g.num)) {
                        JgroupDao.deleteJgroup(g.num);
                    }
                }
            }
        } else if (mode == 5 || mode == 6) {
            // Suggestion and search results are collected for getGroups and are not passed to
            // saveJgroup here.
            groups = new ArrayList<Jgroup>();
            JSONObject dataObj = bodyObj.optJSONObject("data");
            JSONArray userArr = dataObj.optJSONArray("users");
            parseUsers(userArr);
            // 处理groups
            JSONArray groupArr = dataObj.optJSONArray("groups");
            int len = groupArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = groupArr.optJSONObject(i);
                Jgroup g = parseGroup(obj);
                groups.add(g);
            }
        } else if (mode == 7) {
            JSONObject dataObj = bodyObj.optJSONObject("data");
            members = parseUsers(dataObj.optJSONArray("members"));
            // A missing total reads as 0 through optInt.
            total = dataObj.optInt("total");
            // Permissions are merged only when the page has members. The group is reread with
            // reloadJgroup, and its permissonsString is replaced by mergePermissions of the group
            // number and the reply's permission object.
            if (members != null && members.size() > 0) {
                Jgroup g = JgroupDao.reloadJgroup(groupId);
                JSONObject perMap = dataObj.optJSONObject("permission");
                String permission = perMap.toString();
                g.permissonsString = mergePermissions(groupId, permission);
                JgroupDao.saveJgroup(g);
            }
        } else if (mode == 8) {
            JSONObject dataObj = bodyObj.optJSONObject("data");
            // A member search reads users instead of members and sets no total; the permission
            // merge is the same as for a member page.
            members = parseUsers(dataObj.optJSONArray("users"));
            if (members != null && members.size() > 0) {
                Jgroup g = JgroupDao.reloadJgroup(groupId);
                JSONObject perMap = dataObj.optJSONObject("permission");
                String permission = perMap.toString();
                g.permissonsString = mergePermissions(groupId, permission);
                JgroupDao.saveJgroup(g);
            }
        }
    }

    /**
     * Null until a suggestion or search reply has been handled.
     */
    public final List getGroups() {
        return groups;
    }

    /**
     * Null until a member page or member search reply has been handled.
     */
    public final List getMembers() {
        return members;
    }
}
