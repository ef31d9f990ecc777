package com.brinotro.jjg.teacher.request;

import android.net.Uri;

import com.brinotro.jjg.teacher.JJGApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Security questions. Each question with its answer travels as one "question\nanswer" string, three
 * for an account. Lists: the preset questions, my own entries (checked with my password) and, for
 * a forgotten password, an account's questions without answers. Save, verify and reset send the
 * entries as repeated qa fields; wrong answers or a wrong password give 403, an unknown account
 * 400.
 */
public final class SecurityQuestionRequest extends EntityParser {
    private static final int MODE_LIST = 0;
    private static final int MODE_MINE = 1;
    private static final int MODE_USER = 2;
    private static final int MODE_SAVE = 3;
    private static final int MODE_VERIFY = 4;
    private static final int MODE_RESET = 5;

    private int mode;
    private String account;
    private String password;
    private List qa;
    private List answers = new ArrayList();

    private SecurityQuestionRequest(int mode, String account, String password, List qa) {
        this.mode = mode;
        this.account = account;
        this.password = password;
        this.qa = qa;
        if (mode == MODE_LIST || mode == MODE_USER) {
            method = HttpMethod.GET;
        }
    }

    public static SecurityQuestionRequest listQuestions() {
        return new SecurityQuestionRequest(MODE_LIST, null, null, null);
    }

    public static SecurityQuestionRequest fetchMyQuestions(String password) {
        return new SecurityQuestionRequest(MODE_MINE, null, password, null);
    }

    public static SecurityQuestionRequest fetchUserQuestions(String account) {
        return new SecurityQuestionRequest(MODE_USER, account, null, null);
    }

    public static SecurityQuestionRequest saveMyQuestions(String password, List qa) {
        return new SecurityQuestionRequest(MODE_SAVE, null, password, qa);
    }

    public static SecurityQuestionRequest verifyQuestions(String account, List qa) {
        return new SecurityQuestionRequest(MODE_VERIFY, account, null, qa);
    }

    public static SecurityQuestionRequest resetPassword(String account, String password, List qa) {
        return new SecurityQuestionRequest(MODE_RESET, account, password, qa);
    }

    /**
     * The strings the server listed: questions, or "question\nanswer" entries for my own.
     */
    public final List getAnswers() {
        return answers;
    }

    @Override
    protected final void parseBody(InputStream in) {
        if (mode == MODE_LIST || mode == MODE_MINE || mode == MODE_USER) {
            super.parseBody(in);
        }
    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                answers.add(data.optString(i));
            }
        }
    }

    @Override
    protected final String getPath() {
        switch (mode) {
        case MODE_LIST:
            return JJGApp.apiBaseUrl + "security/questions";
        case MODE_MINE:
            return JJGApp.apiBaseUrl + "s/me/questions";
        case MODE_USER:
            return JJGApp.apiBaseUrl + "security/user/" + Uri.encode(account) + "/questions";
        case MODE_SAVE:
            return JJGApp.apiBaseUrl + "s/me/questions/save";
        case MODE_VERIFY:
            return JJGApp.apiBaseUrl + "security/verify";
        default:
            return JJGApp.apiBaseUrl + "security/reset";
        }
    }

    @Override
    protected final void addBodyParams(Map params) {
        if (account != null) {
            params.put("account", account);
        }
        if (password != null) {
            params.put("password", password);
        }
        if (qa != null) {
            params.put("qa", qa);
        }
    }
}
