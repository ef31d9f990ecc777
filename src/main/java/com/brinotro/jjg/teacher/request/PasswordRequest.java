package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.entity.Dictionary;

import java.io.InputStream;
import java.util.Map;

/**
 * Changes the signed-in user's password; the server answers 403 when the old one is wrong. Once
 * changed, the initial password kept from sign-in is dropped.
 */
public final class PasswordRequest extends ApiRequest {

    private String oldPassword;
    private String password;

    private PasswordRequest(String oldPassword, String password) {
        this.oldPassword = oldPassword;
        this.password = password;
    }

    public static PasswordRequest change(String oldPassword, String password) {
        return new PasswordRequest(oldPassword, password);
    }

    @Override
    protected final void parseBody(InputStream in) {
        DictionaryDao.removeEntry(Dictionary.KEY_INIT_PASSWD, AccountDao.getCurrentNum());
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl + "s/me/password";
    }

    @Override
    protected final void addBodyParams(Map params) {
        params.put("oldPassword", oldPassword);
        params.put("password", password);
    }
}
