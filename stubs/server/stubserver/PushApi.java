package stubserver;

import static stubserver.StubServer.*;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.json.JSONObject;

/**
* Push: POST /1/s/kpush/signin F ptoken (= MD5_UPPERHEX(package) + num + token of the signed-in user)
* -> {host, port} of this server; 403 for a ptoken that does not match. GET /activity?id=<ptoken>
* long-polls: 401 for an unregistered ptoken (or one whose token was signed out); else it waits up to
* pollTimeoutMs for a notification newer than the client's cursor and answers 200 with one notification
* {alert, badge, sound, notify, payload:{type, msgId, g, chatId, hwId, perfClsId, testClsId, u, a}} or
* {"__dummy_data":1}. Both carry Last-Modified and ETag: the ETag is the notification's sequence number
* (If-None-Match > 0 delivers only later ones); with If-None-Match "0" or absent, If-Modified-Since picks
* the notifications queued at or after that time. Never 304.
*/
final class PushApi {
  static void register(StubServer s) {
    s.route("POST", "/1/s/kpush/signin", r -> {
      String ptoken = r.fs("ptoken");
      String prefix = md5(PACKAGE.getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT) + r.me;
      if (!ptoken.startsWith(prefix) || !s.tokenValid(r.me, ptoken.substring(prefix.length()))) throw err(403, 403, "bad push token");
      s.ptokens.put(ptoken, r.me);
      return obj("host", "127.0.0.1", "port", s.port());
    });
    s.route("GET", "/activity", r -> poll(s, r));
  }

  static boolean valid(StubServer s, String ptoken) {
    Integer num = ptoken == null ? null : s.ptokens.get(ptoken);
    if (num == null) return false;
    String prefix = md5(PACKAGE.getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT) + num;
    return s.tokenValid(num, ptoken.substring(prefix.length()));
  }

  /** Runs under the server's lock; wait() releases it while nothing is queued. */
  static Object poll(StubServer s, StubServer.Req r) throws Exception {
    String ptoken = r.q("id");
    if (!valid(s, ptoken)) throw err(401, 401, "push token not signed in");
    int num = s.ptokens.get(ptoken);
    String inm = r.header("If-None-Match");
    long etag = inm == null ? 0 : num(inm.replace("W/", "").replace("\"", ""), 0);
    long since = parseHttpDate(r.header("If-Modified-Since"));
    long deadline = System.currentTimeMillis() + s.pollTimeoutMs;
    while (true) {
      for (JSONObject n : s.pushQueues.getOrDefault(num, new ArrayList<>())) {
        boolean newer = etag > 0 ? n.optLong("seq") > etag : n.optLong("time") >= since;
        if (newer) return reply(n.getJSONObject("body"), n.optLong("seq"), n.optLong("time"));
      }
      long left = deadline - System.currentTimeMillis();
      if (left <= 0 || s.stopped) return reply(obj("__dummy_data", 1), s.pushSeq, System.currentTimeMillis());
      s.wait(left);
      if (!valid(s, ptoken)) throw err(401, 401, "push token signed out");
    }
  }

  static StubServer.Raw reply(JSONObject body, long seq, long time) {
    StubServer.Raw raw = new StubServer.Raw("application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    raw.headers.put("ETag", "\"" + seq + "\"");
    raw.headers.put("Last-Modified", httpDate(time));
    return raw;
  }
}
