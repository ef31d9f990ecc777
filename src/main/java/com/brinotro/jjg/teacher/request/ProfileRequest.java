/*
 * Fetches the signed-in user's profile from s/me/profile or posts changes to it, keeping the local
 * profile table in step. A fetch goes through parseBody to handleJson, which maps the data object
 * field by field into a new Profile and writes it over the stored one or creates it. An update
 * sends the fields chosen in addBodyParams and, once the request succeeds, merges the same Profile
 * into local storage without reading the reply.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileRequest extends EntityParser{
    private static final int MODE_FETCH = 0;
    private static final int MODE_UPDATE = 1;
    private int mode;
    private Profile profile;
    
    private ProfileRequest(){
        method=HttpMethod.GET;
        mode=MODE_FETCH;
        profile=null;
    }
    private ProfileRequest(Profile p){
        method=HttpMethod.POST;
        profile=p;
        mode=MODE_UPDATE;
    }
    /**
     * 获取用户个人资料，从服务器
     */
    public static ProfileRequest fetchSelf() {
        return new ProfileRequest();
    }

    public static ProfileRequest forUpdate(Profile profile) {
        return new ProfileRequest(profile);
    }

    /**
     * 更新用户的email
     */
    public static ProfileRequest forEmail(String email) {
        // Only email is set; the other fields keep the values of a new Profile, and addBodyParams
        // still sends gender from it.
        Profile profile = new Profile();
        profile.email = email;
        return new ProfileRequest(profile);
    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONObject jsonData = json.optJSONObject("data");
        
        Profile profile = new Profile();
        profile.num = jsonData.optString("num");
        profile.name = jsonData.optString("name");
        profile.memo = jsonData.optString("memo");
        profile.gender = jsonData.optInt("gender");
        profile.version = jsonData.optInt("v");
        profile.sig = jsonData.optString("sig");
        profile.city = jsonData.optString("city");
        profile.icon = jsonData.optString("icon");
        profile.type = jsonData.optInt("type");
        // The boolean deleted flag is stored as 1 or 0.
        if (jsonData.optBoolean("deleted")){
        	profile.deleted = 1;
        }
        else{
        	profile.deleted = 0;
        }
        
        // A missing createAt key gives 0, so createdAt becomes the epoch; birthDay below works the
        // same way.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(jsonData.optLong("createAt"));
        profile.createdAt = c;

        profile.schoolName = jsonData.optString("school");
        profile.schoolCover = jsonData.optString("schoolCover");
        
        profile.email = jsonData.optString("email", "");
        profile.mobile = jsonData.optString("mobile", "");
        c = Calendar.getInstance();
        c.setTimeInMillis(jsonData.optLong("birthDay", 0));
        profile.birthDay = c;

        JSONObject jsonSettings = jsonData.optJSONObject("settings");
        // A missing settings, notification or doodleSetting object sets its fields to 0 rather
        // than keeping earlier values.
        if (null != jsonSettings) {
            profile.push = jsonSettings.optInt("push", 0);
            profile.sound = jsonSettings.optInt("sound", 0);
            profile.vib = jsonSettings.optInt("vib", 0);
        }
        else {
            profile.push = 0;
            profile.sound = 0;
            profile.vib = 0;
        }

        JSONObject jsonNotification = jsonData.optJSONObject("notification");
        if (null != jsonNotification) {
            profile.notiMessage = jsonNotification.optInt("msg", 0);
            profile.notiComment = jsonNotification.optInt("comment", 0);
            profile.notiChat = jsonNotification.optInt("chat", 0);
        }
        else {
            profile.notiMessage = 0;
            profile.notiComment = 0;
            profile.notiChat = 0;
        }
        profile.questionsEnabled = jsonData.optInt("questionsEnabled");

        profile.lunar = jsonData.optInt("lunar");
        JSONObject jsonDoodleSetting = jsonData.optJSONObject("doodleSetting");
        if (jsonDoodleSetting != null) {
            profile.doodleM = jsonDoodleSetting.optInt("m");
            profile.doodleT = jsonDoodleSetting.optInt("t");
        } else {
            profile.doodleM = 0;
            profile.doodleT = 0;
        }
        profile.accountState = jsonData.optInt("accountState");

        profile.smsType = jsonData.optInt("smsNotiType");
        // smsEnabled is true only when the value is exactly 1, and a missing key counts as 0.
        profile.smsEnabled = jsonData.optInt("smsEnabled",0) == 1;
        profile.points = jsonData.optInt("points",0);
        
        //teacher
        JSONArray subjectsArray = jsonData.optJSONArray("subjects");
        // Subjects are kept both as the raw JSON text and as parsed by parseSubjects. Without the
        // array, both stay unset.
        if (null != subjectsArray) {
            profile.subject = subjectsArray.toString();
            profile.subjects = parseSubjects(subjectsArray);
        }
        this.profile = profile;
        // The reply carries no identity, so the stored one is copied over before the existing row
        // is rewritten.
        Profile old = ProfileDao.findProfileByNum(profile.num);
        if(old != null){
            profile.identity = old.identity;
            ProfileDao.writeProfile(profile);
        }else{
            ProfileDao.createProfile(profile);
        }
    }

    @Override
    protected final void parseBody(InputStream content){
        switch(mode){
        case MODE_FETCH:
            super.parseBody(content);
            break;
        case MODE_UPDATE:
            // In update mode the reply body is not read, and the locally held Profile is merged as
            // it was sent.
            ProfileDao.mergeProfile(profile);
            break;
        default:
            throw new RuntimeException("Wrong profile type");
        }
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl+"s/me/profile";
    }

    @Override
    protected final void addBodyParams(Map params) {
        switch (mode) {
        case MODE_FETCH:
            break;
        case MODE_UPDATE:
            // Gender is always sent and name only when non-empty. Email, city, sig and mobile are
            // sent whenever they are non-null, so an empty string is still sent.
            params.put("gender", profile.gender);
            if (null != profile.name && 0 < profile.name.length())
                params.put("name", profile.name);
            if(null != profile.email)
                params.put("email", profile.email);
            if (null != profile.city)
                params.put("city", profile.city);
            if (null != profile.sig)
                params.put("sig", profile.sig);
            if (null != profile.mobile)
                params.put("mobile", profile.mobile);
            break;
        }
    }

}
