/*
 * Fetches class and staff data with GET requests and mirrors it into the local database. Type 1
 * replaces the current account's class list, type 2 stores one class and its member list under
 * orgUserId, and type 3 replaces the staff list; each factory fixes the type, and getPath and
 * handleJson branch on it. Members and staff are saved both as users and as UserManager rows
 * tagged with role type 1 for class members or 2 for staff.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassRequest extends EntityParser {
    /**
     * 1 is my classes, 2 is one class, 3 is the staff list; the 0 from the initializer is replaced
     * by the constructor.
     */
    private int type;
    private String orgUserId;
    /**
     * Version sent as the "v" query parameter for type 2.
     */
    private int version;

    { type = 0; }
    { version = 0; }

    private ClassRequest(int type, String orgUserId, int version) {
        method = HttpMethod.GET;
        this.type = type;
        this.orgUserId = orgUserId;
        this.version = version;
    }

    public static ClassRequest listMyClasses() { return new ClassRequest(1, null, 0); }

    public static ClassRequest getClass(String orgUserId, int version) {
        return new ClassRequest(2, orgUserId, version);
    }

    public static ClassRequest listStaffs() { return new ClassRequest(3, null, 0); }

    @Override
    protected final void handleJson(JSONObject rootJson) {
        if (type == 1) {
            String accountId = String.valueOf(AccountDao.getCurrentNum());
            String[] params = { accountId };

            // The current account's classes are deleted before the insert transaction and outside
            // it, so an empty or missing data array leaves the account with no classes.
            JJGApp.database.execSQL(
                    (new StringBuilder("delete from ")).append(TableMapper.tableName(ClassEntity.class)).append(" where ").append("account_id").append("=?").toString(), params);
            JSONArray arrayClasses = rootJson.optJSONArray("data");
            if(arrayClasses != null && arrayClasses.length() > 0)
            {
                JJGApp.database.beginTransaction();
                try {
                    for (int i = 0; i < arrayClasses.length(); i++) {
                        JSONObject jClass = arrayClasses.optJSONObject(i);
                        ClassEntity classEntity = ClassEntity.fromJSON(jClass);
                        ClassEntityDao.saveClass(classEntity);

                    }
                    JJGApp.database.setTransactionSuccessful();
                } finally {
                    JJGApp.database.endTransaction();
                }
            }
        } else if (type == 2) {
            saveClassAndUsers(rootJson);
        } else if (type == 3) {
            saveStaffs(rootJson);
        }
    }

    private void saveClassAndUsers(JSONObject rootJson) {
        JSONObject data = rootJson.optJSONObject("data");
        JSONArray arrayUsers = data.optJSONArray("users");
        JSONObject jsonClass = data.optJSONObject("class");
        try
        {
            JJGApp.database.beginTransaction();
            if (jsonClass != null) {
                ClassEntity classEntity = ClassEntity.fromJSON(jsonClass);
                if(classEntity != null){
                    // Copying identity from the stored row keeps that local value across the
                    // update.
                    ClassEntity existed = ClassEntityDao.findById(classEntity.id);
                    if(existed != null){
                        classEntity.identity = existed.identity;
                        ClassEntityDao.update(classEntity);
                    }else{
                        ClassEntityDao.insert(classEntity);
                    }
                }
            }
            // Members are replaced only when the response lists some; an empty list keeps the old
            // member rows.
            if (arrayUsers != null && arrayUsers.length() > 0)
            {
                // Deletes the member rows (role_type 1) of this class for every account, then
                // inserts one row per parsed user for the current account.
                String[] cParams = { String.valueOf(orgUserId), "1" };
                JJGApp.database.execSQL(
                        (new StringBuilder("delete from ")).append(TableMapper.tableName(UserManager.class))
                                .append(" where ").append("org_user_id").append("=? and ")
                                .append("role_type").append("=?").toString(), cParams);
                for (int i = 0, len = arrayUsers.length(); i < len; i++) {
                    JSONObject jUser = arrayUsers.optJSONObject(i);
                    User userDetail = parseUser(jUser);
                    if (userDetail != null) {
                        UserDao.saveUser(userDetail);
                        UserManager um = new UserManager();
                        um.accountId = AccountDao.getCurrentNum();
                        um.orgUserId = orgUserId;
                        um.userId = userDetail.num;
                        um.name = userDetail.getDisplayName();
                        um.roleType = 1;
                        UserManagerDao.insert(um);
                    }
                }
            }
            JJGApp.database.setTransactionSuccessful();
        }
        finally {
            JJGApp.database.endTransaction();
        }
    }
    
    /**
     * Replaces every role_type 2 row, whatever its account or class, with the staff in data; an
     * empty or missing array changes nothing.
     */
    private static void saveStaffs(JSONObject rootJson) {
        JSONArray arrayUsers = rootJson.optJSONArray("data");
        if(arrayUsers != null && arrayUsers.length() > 0){
            if (arrayUsers != null) {
                try
                {
                    JJGApp.database.beginTransaction();
                    String[] cParams = { "2" };
                    JJGApp.database.execSQL(
                            (new StringBuilder("delete from ")).append(TableMapper.tableName(UserManager.class)).append(" where ").append("role_type").append("=?").toString(), cParams);
                    for (int i = 0, len = arrayUsers.length(); i < len; i++) {
                        JSONObject jsonObject = arrayUsers.optJSONObject(i);
                        User userDetail = parseUser(jsonObject);
                        if (userDetail != null) {
                            UserDao.saveUser(userDetail);
                            UserManager um = new UserManager();
                            um.accountId = AccountDao.getCurrentNum();
                            // Staff rows belong to no class, so orgUserId is null.
                            um.orgUserId = null;
                            um.userId = userDetail.num;
                            um.name = userDetail.getDisplayName();
                            um.roleType = 2;
                            UserManagerDao.insert(um);
                        }
                    }
                    JJGApp.database.setTransactionSuccessful();
                }
                finally {
                    JJGApp.database.endTransaction();
                }
                
            }
        }        
    }
    
    /**
     * All three types are GET requests and send no body parameters.
     */
    @Override
    protected final void addBodyParams(Map bodyparams) {
        return;
    }

    @Override
    protected final String getPath() {
        String path = null;
        if (type == 1) {
            path = JJGApp.apiBaseUrl + "s/me/classes";
        } else if (type == 2) {
            // Example: orgUserId "c1" with version 3 gives "s/class/c1?v=3" after the base URL.
            path = JJGApp.apiBaseUrl + String.format("s/class/%1$s?v=%2$s", orgUserId, version);
        } else if (type == 3) {
            path = JJGApp.apiBaseUrl + "s/staffs";
        }
        return path;
    }
}
