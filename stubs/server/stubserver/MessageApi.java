package stubserver;

import static stubserver.StubServer.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Group messages, visits, comments, emotions, receivers, visitors and the activity feed. A message
* carries its 10 newest comments; older ones are paged with GET s/msg/{id}/comments?until=.
*/
final class MessageApi {
  static void register(StubServer s) {
    s.route("POST", "/1/s/group/{}/msg", r -> post(s, r));
    s.route("GET", "/1/s/group/{}/msg", r -> {
      JSONObject g = GroupApi.group(s, r.var(0));
      if (!GroupApi.canRead(g, r.me)) throw err(403, 403, "not a member of this group");
      List<JSONObject> all = new ArrayList<>();
      for (JSONObject m : s.messages.values()) if (m.optLong("group") == g.optLong("num")) all.add(m);
      for (JSONObject m : all) s.seen(r.me).add("m:" + m.optString("id"));
      List<JSONObject> page = window(all, r, "createAt", 25);
      JSONArray msgs = new JSONArray();
      for (JSONObject m : page) msgs.put(wire(m));
      return obj("users", s.usersJson(people(page)), "msgs", msgs);
    });
    s.route("GET", "/1/s/msg/{}", r -> {
      JSONObject m = readable(s, r.var(0), r.me);
      s.seen(r.me).add("m:" + m.optString("id"));
      return obj("users", s.usersJson(people(Collections.singletonList(m))), "msg", wire(m));
    });
    s.route("DELETE", "/1/s/msg/{}", r -> {
      JSONObject m = msg(s, r.var(0));
      JSONObject g = s.groups.get(m.optLong("group"));
      if (m.optInt("user") != r.me && (g == null || (GroupApi.perm(g, r.me) & GroupApi.DEL_MSG) == 0))
        throw err(403, 403, "you may not delete this message");
      s.messages.remove(m.optString("id"));
      return null;
    });
    s.route("POST", "/1/s/see", r -> {
      for (String id : r.fl("id")) {
        JSONObject m = s.messages.get(id);
        JSONObject g = m == null ? null : s.groups.get(m.optLong("group"));
        if (g == null || !GroupApi.canRead(g, r.me)) continue;
        s.seen(r.me).add("m:" + id);
        if (!hasNum(m.getJSONArray("visits"), r.me)) m.getJSONArray("visits").put(r.me);
        m.put("visitCount", m.getJSONArray("visits").length());
      }
      return null;
    });
    s.route("POST", "/1/s/msg/{}/comment", r -> comment(s, r));
    s.route("DELETE", "/1/s/msg/{}/comment/{}/{}", r -> {
      JSONObject m = msg(s, r.var(0));
      JSONArray cs = m.getJSONArray("comments");
      for (int i = 0; i < cs.length(); i++) {
        JSONObject c = cs.getJSONObject(i);
        if (!c.optString("createAt").equals(r.var(1)) || !c.optString("user").equals(r.var(2))) continue;
        JSONObject g = s.groups.get(m.optLong("group"));
        if (c.optInt("user") != r.me && m.optInt("user") != r.me && (g == null || (GroupApi.perm(g, r.me) & GroupApi.DEL_COMMENT) == 0))
          throw err(403, 403, "you may not delete this comment");
        cs.remove(i);
        m.put("commentCount", cs.length());
        m.put("v", m.optInt("v") + 1);
        return null;
      }
      throw err(404, 404, "no such comment");
    });
    s.route("POST", "/1/s/msg/{}/emotion", r -> {
      JSONObject m = msg(s, r.var(0));
      JSONObject g = s.groups.get(m.optLong("group"));
      if (g == null || (GroupApi.perm(g, r.me) & GroupApi.READ) == 0) throw err(403, 403, "not a member of this group");
      int emotion = (int) r.fl("emotion", -1);
      JSONArray es = m.getJSONArray("emotions");
      for (int i = es.length() - 1; i >= 0; i--) if (es.getJSONObject(i).optInt("user") == r.me) es.remove(i);
      if (emotion >= 0) {
        es.put(obj("emotion", emotion, "user", r.me));
        s.activity(m.optInt("user"), 5, r.me, s.name(r.me) + " reacted to your message", m.optString("id"), emotion, null,
            obj("msgId", m.optString("id"), "g", m.optLong("group")));
      }
      m.put("v", m.optInt("v") + 1);
      return null;
    });
    s.route("GET", "/1/s/msg/{}/comments", r -> {
      JSONObject m = readable(s, r.var(0), r.me);
      long until = r.ql("until", 0);
      List<JSONObject> older = new ArrayList<>();
      for (JSONObject c : objs(m.getJSONArray("comments"))) if (until <= 0 || c.optLong("createAt") < until) older.add(c);
      older.sort((a, b) -> Long.compare(b.optLong("createAt"), a.optLong("createAt")));
      List<JSONObject> page = older.subList(0, Math.min(20, older.size()));
      List<Integer> users = new ArrayList<>();
      for (JSONObject c : page) users.add(c.optInt("user"));
      return obj("hasMore", older.size() > page.size() ? 1 : 0, "comments", new JSONArray(page), "users", s.usersJson(users));
    });
    s.route("GET", "/1/s/msg/{}/class/{}/receiver", r -> {
      JSONObject m = readable(s, r.var(0), r.me);
      List<Integer> receivers = s.classMembers(s.clazz(r.var(1)).optString("id"), true);
      JSONArray network = new JSONArray();
      for (int v : ints(m.getJSONArray("visits"))) if (receivers.contains(v)) network.put(v);
      return obj("viewer", obj("sms", new JSONArray(), "network", network), "users", s.usersJson(receivers));
    });
    s.route("GET", "/1/s/msg/{}/visitors", r -> {
      JSONObject m = readable(s, r.var(0), r.me);
      Map<Integer, Integer> visitors = new LinkedHashMap<>();
      for (int v : ints(m.getJSONArray("visits"))) visitors.put(v, -1);
      for (JSONObject o : objs(m.getJSONArray("emotions"))) visitors.put(o.optInt("user"), o.optInt("emotion"));
      List<Integer> all = new ArrayList<>(visitors.keySet());
      int page = (int) Math.max(0, r.ql("page", 0)), size = 20;
      List<Integer> part = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
      JSONArray out = new JSONArray();
      for (int n : part) out.put(obj("num", n, "emotion", visitors.get(n)));
      return obj("users", s.usersJson(part), "visitors", out, "nextPage", (page + 1) * size < all.size() ? page + 1 : -1);
    });
    s.route("GET", "/1/s/activities", r -> {
      List<JSONObject> mine = s.activities.getOrDefault(r.me, new ArrayList<>());
      for (JSONObject a : mine) s.seen(r.me).add("a:" + a.optString("id"));
      List<JSONObject> page = window(mine, r, "createAt", 20);
      List<Integer> users = new ArrayList<>();
      for (JSONObject a : page) users.add(a.optInt("sender"));
      return obj("users", s.usersJson(users), "activities", new JSONArray(page));
    });
  }

  static JSONObject msg(StubServer s, String id) {
    JSONObject m = s.messages.get(id);
    if (m == null) throw err(404, 404, "no such message: " + id);
    return m;
  }

  static JSONObject readable(StubServer s, String id, int me) {
    JSONObject m = msg(s, id);
    JSONObject g = s.groups.get(m.optLong("group"));
    if (g == null || g.optBoolean("closed")) throw err(404, 404, "no such message: " + id);
    if (!GroupApi.canRead(g, me)) throw err(403, 403, "not a member of this group");
    return m;
  }

  /** How many of the newest comments a message carries; older ones come from GET s/msg/{id}/comments. */
  static final int EMBEDDED_COMMENTS = 10;

  /** A message as sent: a copy holding only its newest comments (commentCount counts them all). */
  static JSONObject wire(JSONObject m) throws Exception {
    JSONObject out = new JSONObject(m.toString());
    List<JSONObject> cs = objs(m.getJSONArray("comments"));
    cs.sort((a, b) -> Long.compare(a.optLong("createAt"), b.optLong("createAt")));
    out.put("comments", new JSONArray(cs.subList(Math.max(0, cs.size() - EMBEDDED_COMMENTS), cs.size())));
    return out;
  }

  /** Senders, commenters, visitors and reacting users of some messages. */
  static List<Integer> people(List<JSONObject> msgs) {
    List<Integer> out = new ArrayList<>();
    for (JSONObject m : msgs) {
      out.add(m.optInt("user"));
      out.addAll(ints(m.optJSONArray("visits")));
      for (JSONObject o : objs(m.optJSONArray("comments"))) out.add(o.optInt("user"));
      for (JSONObject o : objs(m.optJSONArray("emotions"))) out.add(o.optInt("user"));
    }
    return out;
  }

  static String summary(int type, String text) {
    String t = text == null ? "" : text;
    switch (type) {
      case 2: return "[Image] " + t;
      case 3: return "[Voice] " + t;
      case 4: return "[Video] " + t;
      default: return t;
    }
  }

  static Object post(StubServer s, StubServer.Req r) throws Exception {
    JSONObject g = GroupApi.need(s, r.var(0), r.me, GroupApi.NEW_MSG);
    int type = (int) r.fl("type", 1);
    if (type < 1 || type > 4) throw err(400, 1, "unknown message type " + type);
    JSONObject m = obj("id", s.newId("m"), "v", 1, "type", type, "group", g.optLong("num"), "user", r.me, "createAt", s.stamp(),
        "smsNotiType", r.fl("smsNotiType", 0), "txt", r.fs("txt"),
        "emotions", new JSONArray(), "visits", new JSONArray(), "visitCount", 0, "commentCount", 0, "comments", new JSONArray());
    if (r.fl("userTime", 0) > 0) m.put("userTime", r.fl("userTime", 0));
    if (r.f("attachments") != null && !r.f("attachments").isEmpty()) {
      for (JSONObject o : objs(new JSONArray(r.f("attachments")))) {
        JSONObject a = s.attachment(o);
        if (a.optString("type").equals("a")) { m.put("voice", a.optString("url")); m.put("len", a.optInt("len")); }
        else { m.put("img", a.optString("url")); m.put("picWidth", a.optInt("width")); m.put("picHeight", a.optInt("height")); }
      }
    }
    if (type == 1 && m.optString("txt").isEmpty() || (type == 2 || type == 4) && !m.has("img") || type == 3 && !m.has("voice"))
      throw err(400, 1, "the message has no content for its type");
    if (r.f("with") != null) {
      try { m.put("with", new JSONArray(r.f("with"))); } catch (Exception ignored) { }
    }
    if (r.f("at[name]") != null && !r.f("at[name]").isEmpty()) {
      m.put("at", obj("name", r.f("at[name]"), "location", new JSONArray()
          .put(Double.parseDouble(r.f("at[long]") == null ? "0" : r.f("at[long]")))
          .put(Double.parseDouble(r.f("at[lat]") == null ? "0" : r.f("at[lat]")))));
    }
    s.messages.put(m.getString("id"), m);
    s.seen(r.me).add("m:" + m.getString("id"));
    String summary = summary(type, m.optString("txt"));
    g.put("news", summary);
    s.push(ints(g.getJSONArray("members")), r.me, s.name(r.me) + " in " + g.optString("name") + ": " + summary,
        obj("msgId", m.getString("id"), "g", g.optLong("num")));
    AccountApi.earn(s, r.me, "Post a group message");
    return obj("msg", wire(m));
  }

  static Object comment(StubServer s, StubServer.Req r) throws Exception {
    JSONObject m = readable(s, r.var(0), r.me);
    JSONObject g = s.groups.get(m.optLong("group"));
    if ((GroupApi.perm(g, r.me) & GroupApi.COMMENT) == 0) throw err(403, 403, "you may not comment in this group");
    JSONObject c = obj("createAt", s.stamp(), "user", r.me, "txt", r.fs("txt"), "len", 0, "type", 0, "loc", "");
    if (r.files.containsKey("voice")) {
      StubServer.StoredFile f = new StubServer.StoredFile(s.hex(12), "a", r.files.get("voice"));
      f.len = (int) r.fl("len", 0);
      s.files.put(f.oid, f);
      c.put("txt", s.fileUrl("a", f.oid));
      c.put("len", f.len);
      c.put("type", 1);
    } else if (c.optString("txt").isEmpty()) {
      throw err(400, 1, "empty comment");
    }
    List<Integer> before = new ArrayList<>();
    for (JSONObject o : objs(m.getJSONArray("comments"))) before.add(o.optInt("user"));
    m.getJSONArray("comments").put(c);
    m.put("commentCount", m.getJSONArray("comments").length());
    m.put("v", m.optInt("v") + 1);
    commentActivity(s, m, c);
    before.remove((Integer) m.optInt("user"));
    s.push(before, r.me, s.name(r.me) + " commented: " + (c.optInt("type") == 1 ? "[Voice]" : c.optString("txt")),
        obj("msgId", m.optString("id"), "g", m.optLong("group")));
    AccountApi.earn(s, r.me, "Comment");
    return null;
  }

  /** The message author's feed item (and push) for a comment. */
  static void commentActivity(StubServer s, JSONObject m, JSONObject c) throws Exception {
    JSONObject a = s.activity(m.optInt("user"), 1, c.optInt("user"), c.optInt("type") == 1 ? "[Voice]" : c.optString("txt"),
        m.optString("id"), -1, c.optString("loc"), obj("msgId", m.optString("id"), "g", m.optLong("group")));
    if (a != null && c.has("createAt")) a.put("createAt", c.optLong("createAt"));
  }
}
