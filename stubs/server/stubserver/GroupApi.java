package stubserver;

import static stubserver.StubServer.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/** Groups: listing, sync, search, create/update/close, members, permissions, invitations, join requests. */
final class GroupApi {
  static final int READ = 1, COMMENT = 2, DEL_COMMENT = 4, NEW_MSG = 8, DEL_MSG = 0x10, ADD_USER = 0x20, DEL_USER = 0x40,
      SETTINGS = 0x80, QUIT = 0x100, TOP = 0x200, RENAME = 0x400, CLOSE = 0x800, ADD_ADMIN = 0x1000, DEL_ADMIN = 0x2000;
  static final int OWNER = 0x3fff & ~QUIT, ADMIN = 0x7ff, MEMBER = READ | COMMENT | NEW_MSG | QUIT, READER = READ | COMMENT | QUIT;

  static void register(StubServer s) {
    s.route("GET", "/1/s/home/group", r -> {
      List<Integer> users = new ArrayList<>();
      JSONArray out = new JSONArray();
      List<String> only = r.query.getOrDefault("num", new ArrayList<>());
      for (JSONObject g : s.groups.values()) {
        if (g.optBoolean("closed") || !hasNum(g.getJSONArray("members"), r.me)) continue;
        if (!only.isEmpty() && !only.contains(g.optString("num"))) continue;
        out.put(obj("group", view(g), "unread", unreadIn(s, g, r.me)));
        users.addAll(ints(g.getJSONArray("members")));
      }
      return obj("users", s.usersJson(users), "groups", out);
    });
    s.route("GET", "/1/s/group/{}", r -> {
      JSONObject g = group(s, r.var(0));
      if (g.optInt("secret") == 1 && !involved(g, r.me)) throw err(403, 403, "secret group");
      return obj("users", s.usersJson(ints(g.getJSONArray("members"))), "group", view(g));
    });
    s.route("POST", "/1/s/group", r -> create(s, r));
    s.route("POST", "/1/s/group/{}", r -> update(s, r));
    s.route("POST", "/1/s/groups", r -> sync(s, r));
    s.route("GET", "/1/s/group/suggestion", r -> {
      List<JSONObject> found = new ArrayList<>();
      for (JSONObject g : s.groups.values())
        if (!g.optBoolean("closed") && g.optInt("secret") == 2 && !hasNum(g.getJSONArray("members"), r.me)) found.add(g);
      found.sort((a, b) -> b.optJSONArray("members").length() - a.optJSONArray("members").length());
      return listing(s, found.subList(0, Math.min(20, found.size())));
    });
    s.route("POST", "/1/s/group/search", r -> {
      String q = r.fs("q").toLowerCase(Locale.ROOT);
      List<JSONObject> found = new ArrayList<>();
      for (JSONObject g : s.groups.values()) {
        if (g.optBoolean("closed") || q.isEmpty()) continue;
        if (g.optString("num").equals(q) || g.optInt("secret") == 2 && g.optString("name").toLowerCase(Locale.ROOT).contains(q)) found.add(g);
      }
      return listing(s, found);
    });
    s.route("GET", "/1/s/group/{}/members", r -> {
      JSONObject g = member(s, r.var(0), r.me);
      List<Integer> all = ordered(g);
      int p = (int) r.ql("p", 0), ps = (int) r.ql("ps", 20);
      if (ps <= 0) ps = 20;
      List<Integer> page = all.subList(Math.min(all.size(), p * ps), Math.min(all.size(), (p + 1) * ps));
      return obj("members", s.usersJson(page), "total", all.size(), "permission", perms(g, page));
    });
    s.route("POST", "/1/s/group/{}/member/search", r -> {
      JSONObject g = member(s, r.var(0), r.me);
      String q = r.fs("q").toLowerCase(Locale.ROOT);
      List<Integer> found = new ArrayList<>();
      for (int n : ordered(g))
        if (String.valueOf(n).startsWith(q) || s.name(n).toLowerCase(Locale.ROOT).contains(q)) found.add(n);
      return obj("users", s.usersJson(found), "permission", perms(g, found));
    });

    // Membership
    s.route("POST", "/1/s/group/{}/user", r -> invite(s, r));
    s.route("GET", "/1/s/group/{}/joiners", r -> {
      JSONObject g = need(s, r.var(0), r.me, ADD_USER);
      return s.usersJson(ints(g.getJSONArray("joiners")));
    });
    s.route("POST", "/1/s/group/{}/user/{}/accept", r -> {
      JSONObject g = need(s, r.var(0), r.me, ADD_USER);
      int u = r.vi(1);
      if (!hasNum(g.getJSONArray("joiners"), u)) throw err(404, 404, "no such join request");
      addMember(g, u);
      return null;
    });
    s.route("POST", "/1/s/group/{}/user/{}/reject", r -> {
      JSONObject g = need(s, r.var(0), r.me, ADD_USER);
      remove(g.getJSONArray("joiners"), r.var(1));
      bump(g);
      return null;
    });
    s.route("POST", "/1/s/group/{}/user/{}/permission/{}", r -> {
      JSONObject g = need(s, r.var(0), r.me, SETTINGS);
      int u = r.vi(1), p = (int) num(r.var(2), -1), old = perm(g, u);
      if (!hasNum(g.getJSONArray("members"), u) || u == g.optInt("owner")) throw err(403, 403, "cannot change this member");
      int now = p == 10 ? old | 0xa : p == 0 ? old & ~0xa : p == 2 ? (old & ~0xf) | 3 : p == 8 ? (old & ~0xf) | 9 : -1;
      if (now < 0) throw err(400, 1, "permission must be 0, 2, 8 or 10");
      g.getJSONObject("permissions").put(String.valueOf(u), now);
      bump(g);
      return null;
    });
    s.route("DELETE", "/1/s/group/{}/user/{}", r -> removeUser(s, r));
    s.route("POST", "/1/s/group/{}/admin/{}", r -> {
      JSONObject g = need(s, r.var(0), r.me, ADD_ADMIN);
      int u = r.vi(1);
      if (!hasNum(g.getJSONArray("members"), u) || u == g.optInt("owner")) throw err(403, 403, "not a member");
      addNum(g.getJSONArray("admin"), u);
      setRole(g, u);
      return null;
    });
    s.route("DELETE", "/1/s/group/{}/admin/{}", r -> {
      JSONObject g = need(s, r.var(0), r.me, DEL_ADMIN);
      remove(g.getJSONArray("admin"), r.var(1));
      if (hasNum(g.getJSONArray("members"), num(r.var(1), 0))) setRole(g, r.vi(1));
      return null;
    });
    s.route("POST", "/1/s/group/{}/quit", r -> {
      JSONObject g = need(s, r.var(0), r.me, QUIT);
      dropMember(g, r.me);
      s.activity(g.optInt("owner"), 3, r.me, s.name(r.me) + " left " + g.optString("name"), g.optString("num"), -1, null,
          obj("g", g.optLong("num")));
      return null;
    });
    s.route("POST", "/1/s/group/{}/join", r -> {
      JSONObject g = group(s, r.var(0));
      if (hasNum(g.getJSONArray("members"), r.me)) throw err(400, 1, "already a member");
      if (hasNum(g.getJSONArray("invitees"), r.me)) addMember(g, r.me);
      else if (g.optInt("secret") == 1) throw err(403, 403, "a secret group can only be joined by invitation");
      else {
        addNum(g.getJSONArray("joiners"), r.me);
        bump(g); // so the group sync sends the new joiner count
      }
      return null;
    });
    s.route("DELETE", "/1/s/group/{}/join", r -> {
      JSONObject g = group(s, r.var(0));
      remove(g.getJSONArray("joiners"), r.me);
      bump(g);
      return null;
    });
    s.route("POST", "/1/s/group/{}/accept/invite", r -> {
      JSONObject g = group(s, r.var(0));
      if (!hasNum(g.getJSONArray("invitees"), r.me)) throw err(404, 404, "no invitation");
      addMember(g, r.me);
      return null;
    });
    s.route("POST", "/1/s/group/{}/reject/invite", r -> {
      JSONObject g = group(s, r.var(0));
      remove(g.getJSONArray("invitees"), r.me);
      bump(g);
      return null;
    });
    s.route("GET", "/1/s/group/{}/user/{}/permission", r -> obj("permission", perm(group(s, r.var(0)), r.vi(1))));
    s.route("POST", "/1/s/group/{}/close", r -> {
      JSONObject g = need(s, r.var(0), r.me, CLOSE);
      AccountApi.checkPassword(s.user(r.me), r.f("passwd"));
      g.put("closed", true);
      bump(g);
      for (int m : ints(g.getJSONArray("members")))
        s.activity(m, 2, r.me, g.optString("name") + " was closed", g.optString("num"), -1, null, obj("g", g.optLong("num")));
      return null;
    });
    s.route("POST", "/1/s/user/search", r -> {
      String q = r.fs("q").toLowerCase(Locale.ROOT);
      List<Integer> found = new ArrayList<>();
      for (JSONObject u : s.users.values()) {
        if (q.isEmpty() || u.optBoolean("deleted")) continue;
        if (u.optString("num").equals(q) || u.optString("name").toLowerCase(Locale.ROOT).contains(q)
            || q.equalsIgnoreCase(u.optString("email"))) found.add(u.optInt("num"));
      }
      return s.usersJson(found);
    });
  }

  // ---- Views and rules ----
  static JSONObject view(JSONObject g) throws Exception {
    return pick(g, "num", "v", "name", "className", "type", "createAt", "news", "cover", "icon", "secret", "owner", "desc",
        "disableQuit", "weight", "year", "permissions", "members", "admin", "invitees");
  }

  static JSONObject listing(StubServer s, List<JSONObject> groups) throws Exception {
    JSONArray out = new JSONArray();
    List<Integer> users = new ArrayList<>();
    for (JSONObject g : groups) { out.put(view(g)); users.add(g.optInt("owner")); }
    return obj("users", s.usersJson(users), "groups", out);
  }

  static JSONObject group(StubServer s, String num) {
    JSONObject g = s.groups.get(num(num, -1));
    if (g == null || g.optBoolean("closed")) throw err(404, 404, "no such group: " + num);
    return g;
  }

  static JSONObject member(StubServer s, String num, int me) {
    JSONObject g = group(s, num);
    if (!hasNum(g.optJSONArray("members"), me) && g.optInt("secret") != 2) throw err(403, 403, "not a member of this group");
    return g;
  }

  static JSONObject need(StubServer s, String num, int me, int bit) {
    JSONObject g = group(s, num);
    if ((perm(g, me) & bit) == 0) throw err(403, 403, "not allowed in this group");
    return g;
  }

  static boolean involved(JSONObject g, int me) {
    return hasNum(g.optJSONArray("members"), me) || hasNum(g.optJSONArray("invitees"), me) || hasNum(g.optJSONArray("joiners"), me);
  }

  static boolean canRead(JSONObject g, int me) { return hasNum(g.optJSONArray("members"), me) || g.optInt("secret") == 2; }

  static int perm(JSONObject g, int num) {
    if (!hasNum(g.optJSONArray("members"), num)) return 0;
    JSONObject p = g.optJSONObject("permissions");
    return p == null ? 0 : p.optInt(String.valueOf(num), 0);
  }

  static JSONObject perms(JSONObject g, Collection<Integer> nums) throws Exception {
    JSONObject o = new JSONObject();
    for (int n : nums) o.put(String.valueOf(n), perm(g, n));
    return o;
  }

  /** The default bits for a member's role (owner, admin, member; read-only posting in bulletin groups). */
  static void setRole(JSONObject g, int num) throws Exception {
    int t = g.optInt("type");
    int bits = num == g.optInt("owner") ? OWNER : hasNum(g.getJSONArray("admin"), num) ? ADMIN
        : (t == 1 || t == 4 || t == 30) ? READER : MEMBER;
    if (num != g.optInt("owner") && g.optInt("disableQuit") == 1) bits &= ~QUIT;
    if (g.optJSONObject("permissions") == null) g.put("permissions", new JSONObject());
    g.getJSONObject("permissions").put(String.valueOf(num), bits);
    bump(g);
  }

  static void resetPermissions(StubServer s, JSONObject g) throws Exception {
    g.put("permissions", new JSONObject());
    for (int m : ints(g.getJSONArray("members"))) setRole(g, m);
  }

  static void bump(JSONObject g) throws Exception { g.put("v", g.optInt("v") + 1); }

  static void addMember(JSONObject g, int u) throws Exception {
    remove(g.getJSONArray("invitees"), u);
    remove(g.getJSONArray("joiners"), u);
    addNum(g.getJSONArray("members"), u);
    setRole(g, u);
  }

  static void dropMember(JSONObject g, int u) throws Exception {
    for (String k : new String[]{"members", "admin", "invitees", "joiners"}) remove(g.getJSONArray(k), u);
    g.getJSONObject("permissions").remove(String.valueOf(u));
    bump(g);
  }

  /** Owner first, then admins, then the other members. */
  static List<Integer> ordered(JSONObject g) {
    List<Integer> out = new ArrayList<>();
    out.add(g.optInt("owner"));
    for (int a : ints(g.optJSONArray("admin"))) if (!out.contains(a)) out.add(a);
    for (int m : ints(g.optJSONArray("members"))) if (!out.contains(m)) out.add(m);
    return out;
  }

  static int unreadIn(StubServer s, JSONObject g, int me) {
    Set<String> seen = s.seen(me);
    int n = 0;
    for (JSONObject m : s.messages.values())
      if (m.optLong("group") == g.optLong("num") && m.optInt("user") != me && !seen.contains("m:" + m.optString("id"))) n++;
    return n;
  }

  // ---- Handlers ----
  static Object create(StubServer s, StubServer.Req r) throws Exception {
    String name = r.fs("name");
    if (name.isEmpty()) throw err(400, 1, "the group needs a name");
    checkName(s, r.me, name, -1);
    int owned = 0;
    for (JSONObject g : s.groups.values()) if (!g.optBoolean("closed") && g.optInt("owner") == r.me) owned++;
    if (owned >= 20) throw err(400, 3, "you own too many groups");
    long num = 900001;
    for (long n : s.groups.keySet()) num = Math.max(num, n + 1);
    int secret = (int) r.fl("secret", 1);
    JSONObject g = obj("num", num, "v", 1, "name", name, "className", "", "type", 99, "createAt", s.stamp(), "news", "",
        "cover", "", "icon", "", "secret", secret == 2 ? 2 : 1, "owner", r.me, "desc", r.fs("desc"),
        "disableQuit", r.fl("disableQuit", 0) == 1 ? 1 : 0, "weight", 0, "year", "", "members", new JSONArray().put(r.me),
        "admin", new JSONArray(), "invitees", new JSONArray(), "joiners", new JSONArray(),
        "albums", obj("cover", new JSONArray(), "icon", new JSONArray()));
    s.groups.put(num, g);
    resetPermissions(s, g);
    return obj("users", s.usersJson(Collections.singleton(r.me)), "group", view(g));
  }

  static void checkName(StubServer s, int me, String name, long except) {
    for (JSONObject g : s.groups.values())
      if (!g.optBoolean("closed") && g.optInt("owner") == me && g.optLong("num") != except && g.optString("name").equalsIgnoreCase(name))
        throw err(400, 2, "you already have a group named " + name);
  }

  static Object update(StubServer s, StubServer.Req r) throws Exception {
    JSONObject g = group(s, r.var(0));
    int p = perm(g, r.me);
    String name = r.f("name");
    if (name != null && !name.trim().isEmpty() && !name.trim().equals(g.optString("name"))) {
      if ((p & RENAME) == 0) throw err(403, 403, "you may not rename this group");
      checkName(s, g.optInt("owner"), name.trim(), g.optLong("num"));
      g.put("name", name.trim());
    }
    boolean settings = r.f("desc") != null || r.f("secret") != null || r.f("cover") != null
        || r.f("disableQuit") != null && r.fl("disableQuit", 0) != g.optInt("disableQuit");
    if (settings && (p & SETTINGS) == 0) throw err(403, 403, "you may not change this group");
    if (r.f("desc") != null) g.put("desc", r.f("desc"));
    if (r.f("secret") != null) g.put("secret", r.fl("secret", 1) == 2 ? 2 : 1);
    if (r.f("cover") != null && !r.f("cover").isEmpty()) g.put("cover", r.f("cover"));
    if (r.f("disableQuit") != null && r.fl("disableQuit", 0) != g.optInt("disableQuit")) {
      g.put("disableQuit", r.fl("disableQuit", 0) == 1 ? 1 : 0);
      for (int m : ints(g.getJSONArray("members"))) {
        if (m == g.optInt("owner")) continue;
        int bits = perm(g, m);
        g.getJSONObject("permissions").put(String.valueOf(m), g.optInt("disableQuit") == 1 ? bits & ~QUIT : bits | QUIT);
      }
    }
    bump(g);
    return obj("users", s.usersJson(ints(g.getJSONArray("members"))), "group", view(g));
  }

  static Object sync(StubServer s, StubServer.Req r) throws Exception {
    Map<Long, Integer> given = new HashMap<>();
    for (String e : r.fl("num")) {
      int dot = e.indexOf('.');
      given.put(num(dot < 0 ? e : e.substring(0, dot), -1), (int) num(dot < 0 ? "-1" : e.substring(dot + 1), -1));
    }
    JSONArray changed = new JSONArray(), joined = new JSONArray(), invited = new JSONArray(), removed = new JSONArray();
    List<Integer> users = new ArrayList<>();
    for (JSONObject g : s.groups.values()) {
      if (g.optBoolean("closed")) continue;
      long num = g.optLong("num");
      if (hasNum(g.getJSONArray("members"), r.me)) {
        if (given.isEmpty() || !Objects.equals(given.get(num), g.optInt("v"))) {
          int joiners = (perm(g, r.me) & ADD_USER) != 0 ? g.getJSONArray("joiners").length() : 0;
          changed.put(obj("group", view(g), "joinerCount", joiners));
          users.addAll(ints(g.getJSONArray("members")));
        }
      } else if (hasNum(g.getJSONArray("joiners"), r.me)) {
        joined.put(view(g));
        users.add(g.optInt("owner"));
      } else if (hasNum(g.getJSONArray("invitees"), r.me)) {
        invited.put(view(g));
        users.add(g.optInt("owner"));
      }
    }
    for (long num : given.keySet()) {
      JSONObject g = s.groups.get(num);
      if (g == null || g.optBoolean("closed") || !involved(g, r.me)) removed.put(num);
    }
    return obj("users", s.usersJson(users), "result",
        obj("groups", changed, "joinedGroups", joined, "invitedGroups", invited, "removedGroupNums", removed));
  }

  static Object invite(StubServer s, StubServer.Req r) throws Exception {
    JSONObject g = need(s, r.var(0), r.me, ADD_USER);
    List<Integer> who = new ArrayList<>();
    for (String u : r.fl("userNum")) who.add((int) num(u, 0));
    // groupId values as the client's picker sends them: "staff" (every staff member, as s/staffs
    // lists them) and "class.<classId>" (the class's students and parents, as s/class/{id} lists them).
    for (String id : r.fl("groupId")) {
      if (id.equals("staff")) {
        for (JSONObject u : s.users.values()) if (u.optInt("type") == 3 && !u.optBoolean("deleted")) who.add(u.optInt("num"));
      } else if (id.startsWith("class.") && s.classes.containsKey(id.substring(6))) {
        who.addAll(s.classMembers(id.substring(6), true));
      } else if (s.groups.containsKey(num(id, -1))) {
        who.addAll(ints(s.groups.get(num(id, -1)).getJSONArray("members")));
      }
    }
    List<Integer> invited = new ArrayList<>();
    for (int u : new LinkedHashSet<>(who)) {
      if (!s.users.containsKey(u) || hasNum(g.getJSONArray("members"), u)) continue;
      if (hasNum(g.getJSONArray("joiners"), u)) { addMember(g, u); continue; }
      if (!hasNum(g.getJSONArray("invitees"), u)) { addNum(g.getJSONArray("invitees"), u); invited.add(u); }
    }
    bump(g);
    s.push(invited, r.me, s.name(r.me) + " invites you to join " + g.optString("name"),
        obj("type", "invitation", "g", g.optLong("num"), "him", r.me));
    return null;
  }

  static Object removeUser(StubServer s, StubServer.Req r) throws Exception {
    JSONObject g = group(s, r.var(0));
    int u = r.vi(1), p = perm(g, r.me);
    if (hasNum(g.getJSONArray("invitees"), u) && !hasNum(g.getJSONArray("members"), u)) {
      if ((p & ADD_USER) == 0) throw err(403, 403, "not allowed in this group");
      remove(g.getJSONArray("invitees"), u);
      bump(g);
      return null;
    }
    if (!hasNum(g.getJSONArray("members"), u)) throw err(404, 404, "not a member");
    if ((p & DEL_USER) == 0 || u == g.optInt("owner") || hasNum(g.getJSONArray("admin"), u) && (p & DEL_ADMIN) == 0)
      throw err(403, 403, "you may not remove this member");
    dropMember(g, u);
    s.activity(u, 4, r.me, s.name(r.me) + " removed you from " + g.optString("name"), g.optString("num"), -1, null,
        obj("g", g.optLong("num")));
    return null;
  }
}
