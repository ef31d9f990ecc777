package stubserver;

import static stubserver.StubServer.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/** Chats: sessions, entries (text and media), members, names, recent users, homework chats. */
final class ChatApi {
  static void register(StubServer s) {
    s.route("GET", "/1/s/home/chat", r -> {
      List<String> only = r.query.getOrDefault("id", new ArrayList<>());
      List<JSONObject> mine = new ArrayList<>();
      for (JSONObject c : s.chats.values()) {
        if (!hasNum(c.getJSONArray("members"), r.me)) continue;
        if (only.isEmpty() ? hasNum(c.getJSONArray("hidden"), r.me) : !only.contains(c.optString("id"))) continue;
        mine.add(c);
      }
      mine.sort((a, b) -> Long.compare(last(s, b), last(s, a)));
      JSONArray out = new JSONArray();
      List<Integer> users = new ArrayList<>();
      for (JSONObject c : mine) {
        List<JSONObject> es = s.chatEntries.get(c.optString("id"));
        JSONObject item = obj("chat", view(c), "unread", unreadIn(s, c, r.me));
        if (!es.isEmpty()) item.put("entry", es.get(es.size() - 1));
        out.put(item);
        users.addAll(ints(c.getJSONArray("members")));
      }
      return obj("users", s.usersJson(users), "chats", out);
    });
    s.route("POST", "/1/s/chat", r -> {
      List<Integer> members = new ArrayList<>();
      members.add(r.me);
      for (String n : r.fl("num")) if (s.users.containsKey((int) num(n, 0)) && !members.contains((int) num(n, 0))) members.add((int) num(n, 0));
      if (members.size() < 2) throw err(400, 1, "a chat needs another member");
      JSONObject c = members.size() == 2 ? single(s, r.me, members.get(1), true) : newChat(s, r.me, members, r.f("name"));
      if (members.size() > 2) entry(s, c, r.me, 100, "", "", 0, new JSONArray(members.subList(1, members.size())));
      return withUsers(s, c);
    });
    s.route("GET", "/1/s/chat/{}", r -> withUsers(s, chat(s, r.var(0), r.me)));
    s.route("GET", "/1/s/chat/{}/entry", r -> {
      JSONObject c = chat(s, r.var(0), r.me);
      List<JSONObject> es = s.chatEntries.get(c.optString("id"));
      long since = r.ql("since", Long.MIN_VALUE), until = r.ql("until", Long.MAX_VALUE);
      int count = (int) r.ql("count", 30);
      List<JSONObject> out = new ArrayList<>();
      for (int i = es.size() - 1; i >= 0 && out.size() < count; i--) {
        long t = es.get(i).optLong("createAt");
        if (t >= since && t < until) out.add(es.get(i));
      }
      for (JSONObject e : es) s.seen(r.me).add("c:" + e.optString("id"));
      List<Integer> users = new ArrayList<>(ints(c.getJSONArray("members")));
      for (JSONObject e : out) { users.add(e.optInt("user")); users.addAll(ints(e.optJSONArray("extUser"))); }
      return obj("users", s.usersJson(users), "ces", new JSONArray(out));
    });
    s.route("POST", "/1/s/chat/{}/entry", r -> send(s, r, chat(s, r.var(0), r.me)));
    s.route("POST", "/1/s/user/{}/entry", r -> {
      int other = s.user(r.var(0)).getInt("num");
      JSONObject c = r.f("chatId") == null ? null : s.chats.get(r.f("chatId"));
      if (c == null || !hasNum(c.getJSONArray("members"), r.me)) c = single(s, r.me, other, true);
      return send(s, r, c);
    });
    s.route("POST", "/1/s/chat/{}/user", r -> {
      JSONObject c = chat(s, r.var(0), r.me);
      JSONArray added = new JSONArray();
      for (String n : r.fl("num")) {
        int u = (int) num(n, 0);
        if (s.users.containsKey(u) && !hasNum(c.getJSONArray("members"), u)) { c.getJSONArray("members").put(u); added.put(u); }
      }
      if (added.length() > 0) {
        c.put("type", c.getJSONArray("members").length() > 2 ? 1 : 0);
        c.put("v", c.optInt("v") + 1);
        entry(s, c, r.me, 100, "", "", 0, added);
      }
      return withUsers(s, c);
    });
    s.route("DELETE", "/1/s/chat/{}/user/{}", r -> {
      JSONObject c = chat(s, r.var(0), r.me);
      int u = r.vi(1);
      if (!hasNum(c.getJSONArray("members"), u)) throw err(404, 404, "not a member of this chat");
      if (u != r.me && c.optInt("owner") != r.me) throw err(403, 403, "only the chat's owner may remove members");
      entry(s, c, r.me, u == r.me ? 102 : 101, "", "", 0, new JSONArray().put(u));
      remove(c.getJSONArray("members"), u);
      c.put("v", c.optInt("v") + 1);
      return withUsers(s, c);
    });
    // Deleting a one-to-one chat hides it from me until its next entry; deleting a group chat leaves it.
    s.route("DELETE", "/1/s/chat/{}", r -> {
      JSONObject c = chat(s, r.var(0), r.me);
      for (JSONObject e : s.chatEntries.get(c.optString("id"))) s.seen(r.me).add("c:" + e.optString("id"));
      if (c.optInt("type") == 0) {
        addNum(c.getJSONArray("hidden"), r.me);
        return null;
      }
      entry(s, c, r.me, 102, "", "", 0, new JSONArray().put(r.me));
      remove(c.getJSONArray("members"), r.me);
      c.put("v", c.optInt("v") + 1);
      return null;
    });
    s.route("POST", "/1/s/chat/{}/name", r -> {
      JSONObject c = chat(s, r.var(0), r.me);
      String name = r.fs("name");
      c.put("name", name);
      c.put("v", c.optInt("v") + 1);
      entry(s, c, r.me, 103, name, "", 0, null);
      return null;
    });
    s.route("GET", "/1/s/recent/users", r -> {
      List<JSONObject> mine = new ArrayList<>();
      for (JSONObject c : s.chats.values()) if (hasNum(c.getJSONArray("members"), r.me)) mine.add(c);
      mine.sort((a, b) -> Long.compare(last(s, b), last(s, a)));
      List<Integer> users = new ArrayList<>();
      for (JSONObject c : mine) for (int u : ints(c.getJSONArray("members"))) if (u != r.me && !users.contains(u)) users.add(u);
      return s.usersJson(users.subList(0, Math.min(20, users.size())));
    });
    s.route("GET", "/1/s/user/{}/chat", r -> {
      int other = s.user(r.var(0)).getInt("num");
      JSONObject c = single(s, r.me, other, false);
      return c == null ? obj("users", s.usersJson(Arrays.asList(r.me, other))) : withUsers(s, c);
    });
    s.route("GET", "/1/s/homework/{}/class/{}/chat", r -> {
      JSONObject h = SchoolApi.hw(s, r.var(0));
      String classId = s.clazz(r.var(1)).optString("id");
      for (JSONObject c : s.chats.values())
        if ((h.optString("id") + "/" + classId).equals(c.optString("homework"))) {
          if (!hasNum(c.getJSONArray("members"), r.me)) { c.getJSONArray("members").put(r.me); c.put("v", c.optInt("v") + 1); }
          return withUsers(s, c);
        }
      List<Integer> members = new ArrayList<>(Arrays.asList(r.me, h.optInt("sender")));
      members.addAll(s.classMembers(classId, true));
      JSONObject c = newChat(s, r.me, new ArrayList<>(new LinkedHashSet<>(members)),
          h.optString("subject") + " homework, " + s.clazz(classId).optString("name"));
      c.put("homework", h.optString("id") + "/" + classId);
      return withUsers(s, c);
    });
  }

  /** The wire Chat; its type is 0 for a one-to-one chat, 1 for a group chat (Chat.CHAT_SINGLE/CHAT_MULTIPLE). */
  static JSONObject view(JSONObject c) throws Exception {
    return pick(c, "id", "v", "type", "createAt", "name", "news", "members", "owner");
  }

  static JSONObject withUsers(StubServer s, JSONObject c) throws Exception {
    return obj("users", s.usersJson(ints(c.getJSONArray("members"))), "chat", view(c));
  }

  static JSONObject chat(StubServer s, String id, int me) {
    JSONObject c = s.chats.get(id);
    if (c == null) throw err(404, 404, "no such chat: " + id);
    if (!hasNum(c.optJSONArray("members"), me)) throw err(403, 403, "not a member of this chat");
    return c;
  }

  static long last(StubServer s, JSONObject c) {
    List<JSONObject> es = s.chatEntries.get(c.optString("id"));
    return es.isEmpty() ? c.optLong("createAt") : es.get(es.size() - 1).optLong("createAt");
  }

  static int unreadIn(StubServer s, JSONObject c, int me) {
    int n = 0;
    for (JSONObject e : s.chatEntries.get(c.optString("id")))
      if (e.optInt("user") != me && !s.seen(me).contains("c:" + e.optString("id"))) n++;
    return n;
  }

  static JSONObject newChat(StubServer s, int owner, List<Integer> members, String name) throws Exception {
    String id = s.newId("ch");
    JSONObject c = obj("id", id, "v", 1, "type", members.size() > 2 ? 1 : 0, "createAt", s.stamp(), "name", name == null ? "" : name,
        "news", "", "members", new JSONArray(members), "owner", owner, "hidden", new JSONArray());
    s.chats.put(id, c);
    s.chatEntries.put(id, new ArrayList<>());
    return c;
  }

  /** The one-to-one chat of two users, made when create is set (else null when there is none). */
  static JSONObject single(StubServer s, int me, int other, boolean create) throws Exception {
    for (JSONObject c : s.chats.values()) {
      JSONArray m = c.getJSONArray("members");
      if (c.optInt("type") == 0 && m.length() == 2 && hasNum(m, me) && hasNum(m, other) && !c.has("homework")) {
        remove(c.getJSONArray("hidden"), me);
        return c;
      }
    }
    return create ? newChat(s, me, Arrays.asList(me, other), null) : null;
  }

  /** Appends an entry, makes the chat visible again to everyone, and notifies the other members. */
  static JSONObject entry(StubServer s, JSONObject c, int from, int type, String content, String loc, int len, JSONArray extUser) throws Exception {
    JSONObject e = obj("id", s.newId("ce"), "createAt", s.stamp(), "content", content, "type", type, "loc", loc == null ? "" : loc,
        "len", len, "user", from);
    if (extUser != null) e.put("extUser", extUser);
    s.chatEntries.get(c.optString("id")).add(e);
    s.seen(from).add("c:" + e.optString("id"));
    c.put("hidden", new JSONArray());
    String text = type == 1 ? content : type == 2 ? "[Image]" : type == 3 ? "[Voice]" : type == 4 ? "[Video]"
        : type == 103 ? s.name(from) + " renamed the chat to " + content : s.name(from) + " changed the members";
    c.put("news", text);
    s.push(ints(c.getJSONArray("members")), from, s.name(from) + ": " + text, obj("chatId", c.optString("id")));
    return e;
  }

  static Object send(StubServer s, StubServer.Req r, JSONObject c) throws Exception {
    int type = (int) r.fl("type", 1);
    String content;
    int len = 0;
    if (type == 1) {
      content = r.fs("content");
      if (content.isEmpty()) throw err(400, 1, "empty message");
      if (content.length() > 500) throw err(400, 1, "message too long"); // the client's input limit
    } else if (type >= 2 && type <= 4) {
      if (r.f("attachment") == null) throw err(400, 1, "the attachment is missing");
      JSONObject a = s.attachment(r.f("attachment"));
      content = a.optString("url");
      len = a.optInt("len");
    } else {
      throw err(400, 1, "unknown entry type " + type);
    }
    JSONObject e = entry(s, c, r.me, type, content, r.f("loc"), len, null);
    JSONObject ce = new JSONObject(e.toString());
    ce.put("chat", view(c));
    return obj("users", s.usersJson(ints(c.getJSONArray("members"))), "ce", ce);
  }
}
