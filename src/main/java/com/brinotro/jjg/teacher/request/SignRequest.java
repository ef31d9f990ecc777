package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.Dictionary;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with an account (user number or e-mail) and a password, or signs the current account
 * out. A sign-in makes the returned num and token the current account and records the server's
 * flags for it: an initial password opens the first-run guide (which gets that password to
 * change), and a first sign-in turns on the hand guides. A sign-out ends the token at the server
 * and clears it here.
 */
public final class SignRequest extends EntityParser {

    private String account;
    private String password;

    private SignRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public static SignRequest signIn(String account, String password) {
        return new SignRequest(account, password);
    }

    public static SignRequest signOut() {
        return new SignRequest(null, null);
    }

    @Override
    protected final void parseBody(InputStream in) {
        if (account != null) {
            super.parseBody(in);
        } else {
            Account.logoff();
        }
    }

    @Override
    protected final void handleJson(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        String num = data.getString("num");
        // Any other signed-in account stays stored but stops being the current one.
        Account.deactivate();
        new Account(num, data.getString("token"), account).activate();
        boolean initPasswd = data.optBoolean("initPasswd");
        DictionaryDao.setFirstTime(initPasswd);
        DictionaryDao.put(Dictionary.KEY_FIRST_SIGNIN, num, String.valueOf(data.optBoolean("firstSignIn")));
        if (initPasswd) {
            DictionaryDao.put(Dictionary.KEY_INIT_PASSWD, num, password);
        } else {
            DictionaryDao.removeEntry(Dictionary.KEY_INIT_PASSWD, num);
        }
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl + (account != null ? "signin" : "s/signout");
    }

    @Override
    protected final void addBodyParams(Map params) {
        if (account != null) {
            params.put("account", account);
            params.put("password", password);
        }
    }
}
