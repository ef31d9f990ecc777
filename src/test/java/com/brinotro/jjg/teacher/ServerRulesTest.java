/*
 * Checks server behaviour that other tests depend on, always through the app's own request classes
 * rather than raw HTTP. It covers a request refused with 401 before sign-in, a created group read
 * back after the local table is cleared, and a message posted by another user arriving over the
 * push protocol with the same id. Tests that need a token call the inherited signIn helper first.
 */
package com.brinotro.jjg.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.push.KPushProtocol;
import com.brinotro.push.KPushSigninProtocol;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** The stub server's rules that many jobs rest on, through the app's own requests. */
public class ServerRulesTest extends AppTest {

    @Test
    public void withoutATokenTheServerAnswers401() {
        // Before any sign-in the request must throw AppException with code 401; fail() catches the
        // case where it succeeds.
        try {
            ProfileRequest.fetchSelf().execute(null);
            fail("no 401");
        } catch (AppException e) {
            assertEquals(401, e.getCode());
        }
        signIn("100001", "teach123");
        // The same request must succeed once signed in.
        ProfileRequest.fetchSelf().execute(null);
    }

    @Test
    public void aPostIsReadBack() {
        signIn("100001", "teach123");
        AccountApi.createGroup("Reading club", 2, "Books we like", false).execute(null);
        // Clears the local groups so that a match below can only have come from listMyGroups
        // reading the server.
        BaseDao.deleteAll(Jgroup.class);
        AccountApi.listMyGroups().execute(null);
        boolean found = false;
        for (Object group : JgroupDao.listNonClosedJgroups()) {
            // The |= keeps found true once any group's name matches.
            found |= "Reading club".equals(((Jgroup) group).name);
        }
        assertEquals(true, found);
    }

    @Test
    public void aPushReachesItsUser() throws Exception {
        signIn("100001", "teach123");
        // The push token is the MD5 hex of the package name, followed by the current account's
        // number and then its token.
        String ptoken = DataUtils.md5Hex(AppInfo.getPackageName())
                + AccountDao.getCurrentNum() + AccountDao.getCurrentAccount().token;
        KPushSigninProtocol signin = new KPushSigninProtocol(ptoken);
        // Signing in to push yields the host and port that the push connection below uses.
        signin.execute(null);

        Map<String, Object> form = new HashMap<String, Object>();
        form.put("type", "1");
        form.put("txt", "Sports day on Friday");
        form.put("smsNotiType", "0");
        // Posts to group 900001 as user 100002, not the signed-in 100001; the new message's id is
        // read from data.msg.id.
        JSONObject posted = server.call("100002", "POST", "s/group/900001/msg", form);
        String msgId = posted.optJSONObject("data").optJSONObject("msg").optString("id");

        // A one-element array, so the lambda can store the pushed JSON.
        JSONObject[] received = new JSONObject[1];
        new KPushProtocol(signin.getHost(), signin.getPort(), ptoken, null, null,
                (json, token) -> received[0] = json).execute(null);
        assertNotNull(received[0]);
        // The pushed payload's msgId must match the id of the message just posted.
        assertEquals(msgId, received[0].getJSONObject("payload").optString("msgId"));
        // The push port equals the port of the server's base URL.
        assertEquals(URI.create(server.baseUrl()).getPort(), signin.getPort());
    }
}
