/*
 * Runs mobile verification in two steps: requestVcode asks for a code for a number, and
 * verifyMobile submits the number with that code. A null vcode marks the first step. That choice
 * sets the path and the body fields and skips reading the response. Only the second step stores
 * the number through ProfileDao.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.exception.AppException;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public final class VerifyRequest extends EntityParser {

    private String mobile;
    private String vcode;

    private VerifyRequest(String mobile, String vcode) {
        this.mobile = mobile;
        this.vcode = vcode;
    }

    private VerifyRequest(String mobile) {
        this(mobile, null);
    }

    public static VerifyRequest requestVcode(String mobile) {
        return new VerifyRequest(mobile);
    }

    public static VerifyRequest verifyMobile(String mobile, String vcode) {
        return new VerifyRequest(mobile, vcode);
    }

    @Override
    protected final void parseBody(InputStream stream) {
        // The first step's response body is never read.
        if (vcode != null) {
            super.parseBody(stream);
        }
    }

    @Override
    protected final void handleJson(JSONObject json) {
        if (vcode != null) {
            ProfileDao.setProfileMobile(mobile);
        }
    }

    @Override
    protected final String getPath() {
        String path = "s/me/vcode";
        if (vcode != null) {
            path = "s/me/mobile";
        }
        return (JJGApp.apiBaseUrl + path);
    }

    @Override
    protected final void addBodyParams(Map map) {
        map.put("mobile", mobile);
        if (vcode != null) {
            map.put("vcode", vcode);
        }
    }
    
    @Override
    protected final boolean checkResponse(int statusCode, int bizCode, String message) {
        // Status 403 and every status other than 400 throw. A 400 is mapped by bizCode to its
        // AppException, and a 400 with an unlisted bizCode returns true.
        if (statusCode == 403) {
            throw new AppException(20010);
        } else if (statusCode != 400) {
            throw new AppException(20009);
        }
        switch (bizCode) {
        case 11:
            throw new AppException(20011);
        case 12:
            throw new AppException(20009);
        case 21:
            throw new AppException(20012);
        case 22:
            throw new AppException(20013);
        case 23:
            throw new AppException(20014);
        }
        return true;
    }
}
