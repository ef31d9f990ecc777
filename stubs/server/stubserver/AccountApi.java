package stubserver;

import static stubserver.StubServer.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sign-in, profile, password, security questions, mobile binding, unread counters and points. */
final class AccountApi {
  /** What earns points, and how many (also shown on the points-rule page). */
  static final Map<String, Integer> RULES = new LinkedHashMap<>();
  static {
    RULES.put("Daily sign-in", 1);
    RULES.put("Post a group message", 2);
    RULES.put("Comment", 1);
    RULES.put("Publish homework", 3);
    RULES.put("Performance note", 1);
    RULES.put("Publish test marks", 2);
  }

  static void earn(StubServer s, int num, String what) throws Exception { s.addPoints(num, what, RULES.get(what)); }

  static void register(StubServer s) {
    s.route("POST", "/1/signin", r -> signIn(s, r));
    s.route("POST", "/1/s/signout", r -> {
      remove(s.user(r.me).getJSONArray("tokens"), r.token);
      s.ptokens.keySet().removeIf(p -> p.endsWith(r.me + r.token));
      s.notifyAll();
      return null;
    });
    s.route("GET", "/1/s/me/profile", r -> profile(s, r.me));
    s.route("POST", "/1/s/me/profile", r -> updateProfile(s, r));
    s.route("POST", "/1/s/me/password", r -> {
      JSONObject u = s.user(r.me);
      if (!u.optString("password").equals(r.f("oldPassword"))) throw err(403, 403, "wrong password");
      setPassword(u, r.f("password"));
      return null;
    });
    s.route("POST", "/1/s/me/vcode", r -> requestCode(s, r));
    s.route("POST", "/1/s/me/mobile", r -> bindMobile(s, r));
    s.route("GET", "/1/s/user/{}", r -> s.userView(s.user(r.var(0)).getInt("num")));
    s.route("GET", "/1/s/unread", r -> unread(s, r.me));

    // Security questions
    s.route("GET", "/1/security/questions", r -> new JSONArray(s.questions));
    s.route("POST", "/1/s/me/questions", r -> {
      JSONObject u = checkPassword(s.user(r.me), r.f("password"));
      return u.optJSONArray("qa") == null ? new JSONArray() : u.getJSONArray("qa");
    });
    s.route("POST", "/1/s/me/questions/save", r -> {
      JSONObject u = checkPassword(s.user(r.me), r.f("password"));
      List<String> qa = r.fl("qa");
      if (qa.size() != 3) throw err(400, 1, "three questions and answers are needed");
      for (String e : qa) {
        String[] p = e.split("\n", 2);
        if (p.length < 2 || p[0].trim().isEmpty() || p[1].trim().isEmpty()) throw err(400, 1, "each entry is question\\nanswer");
      }
      u.put("qa", new JSONArray(qa));
      return null;
    });
    s.route("GET", "/1/security/user/{}/questions", r -> {
      JSONArray out = new JSONArray();
      for (Object e : list(account(s, r.var(0)).optJSONArray("qa"))) out.put(String.valueOf(e).split("\n", 2)[0]);
      return out;
    });
    s.route("POST", "/1/security/verify", r -> { checkAnswers(account(s, r.f("account")), r.fl("qa")); return null; });
    s.route("POST", "/1/security/reset", r -> {
      JSONObject u = account(s, r.f("account"));
      checkAnswers(u, r.fl("qa"));
      setPassword(u, r.f("password"));
      return null;
    });

    // Points
    s.route("GET", "/1/s/points/today", r -> {
      Calendar c = Calendar.getInstance();
      List<JSONObject> today = new ArrayList<>();
      for (JSONObject p : s.points.getOrDefault(r.me, new ArrayList<>()))
        if (dayStart(p.optLong("date")) == dayStart(c.getTimeInMillis())) today.add(p);
      return sum(today);
    });
    s.route("GET", "/1/s/points/monthly/history", r -> {
      TreeMap<Long, List<JSONObject>> byMonth = new TreeMap<>(Collections.reverseOrder());
      for (JSONObject p : s.points.getOrDefault(r.me, new ArrayList<>()))
        byMonth.computeIfAbsent(monthStart(p.optLong("date")), k -> new ArrayList<>()).add(p);
      int page = (int) r.ql("page", 0), size = (int) r.ql("pageSize", 12);
      JSONArray out = new JSONArray();
      int i = 0;
      for (Map.Entry<Long, List<JSONObject>> e : byMonth.entrySet()) {
        if (i >= page * size && i < (page + 1) * size) out.put(obj("month", e.getKey(), "records", sum(e.getValue())));
        i++;
      }
      return out;
    });
    s.route("GET", "/1/s/points/daily/history", r -> {
      String month = r.qs("month");
      TreeMap<Long, List<JSONObject>> byDay = new TreeMap<>(Collections.reverseOrder());
      for (JSONObject p : s.points.getOrDefault(r.me, new ArrayList<>())) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(p.optLong("date"));
        if (String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1).equals(month))
          byDay.computeIfAbsent(dayStart(p.optLong("date")), k -> new ArrayList<>()).add(p);
      }
      JSONArray out = new JSONArray();
      for (Map.Entry<Long, List<JSONObject>> e : byDay.entrySet()) out.put(obj("date", e.getKey(), "records", sum(e.getValue())));
      return out;
    });
  }

  static Object signIn(StubServer s, StubServer.Req r) throws Exception {
    String account = r.fs("account");
    JSONObject u = find(s, account);
    if (u == null || u.optBoolean("deleted") || !u.optString("password").equals(r.f("password")))
      throw err(401, 401, "wrong account or password");
    if (u.optInt("type") != 3) throw err(403, 403, "this app is for teachers");
    int num = u.getInt("num");
    String token = s.issueToken(num);
    boolean first = !u.optBoolean("signedIn");
    u.put("signedIn", true);
    boolean earned = false;
    for (JSONObject p : s.points.getOrDefault(num, new ArrayList<>()))
      earned |= p.optString("name").equals("Daily sign-in") && dayStart(p.optLong("date")) == dayStart(System.currentTimeMillis());
    if (!earned) earn(s, num, "Daily sign-in");
    return obj("num", num, "token", token, "initPasswd", u.optBoolean("initPasswd"), "firstSignIn", first);
  }

  /** A user by num or e-mail, or null. */
  static JSONObject find(StubServer s, String account) {
    if (account == null) return null;
    if (account.matches("\\d{1,12}")) return s.users.get((int) num(account, -1));
    for (JSONObject u : s.users.values()) if (account.equalsIgnoreCase(u.optString("email"))) return u;
    return null;
  }

  static JSONObject account(StubServer s, String account) {
    JSONObject u = find(s, account == null ? null : account.trim());
    if (u == null) throw err(400, 1, "no such account");
    return u;
  }

  static JSONObject checkPassword(JSONObject u, String password) {
    if (!u.optString("password").equals(password)) throw err(403, 403, "wrong password");
    return u;
  }

  static void setPassword(JSONObject u, String password) throws Exception {
    if (password == null || password.trim().isEmpty()) throw err(400, 1, "the new password is empty");
    u.put("password", password);
    u.put("initPasswd", false);
  }

  static void checkAnswers(JSONObject u, List<String> given) {
    JSONArray saved = u.optJSONArray("qa");
    if (saved == null || saved.length() == 0) throw err(403, 403, "no security questions set");
    for (Object o : list(saved)) {
      String[] qa = String.valueOf(o).split("\n", 2);
      boolean ok = false;
      for (String g : given) {
        String[] p = g.split("\n", 2);
        ok |= p.length == 2 && p[0].trim().equals(qa[0].trim()) && p[1].trim().equalsIgnoreCase(qa[1].trim());
      }
      if (!ok) throw err(403, 403, "the answers do not match");
    }
  }

  static JSONObject profile(StubServer s, int me) throws Exception {
    JSONObject u = s.user(me);
    JSONObject p = s.userView(me);
    JSONArray subjects = new JSONArray();
    for (JSONObject sub : objs(u.optJSONArray("subjects"))) {
      JSONObject c = s.classes.get(sub.optString("classId"));
      subjects.put(obj("classId", sub.optString("classId"), "className", c == null ? "" : c.optString("name"),
          "subject", sub.optString("subject"), "isForm", sub.optBoolean("isForm")));
    }
    int total = 0;
    for (JSONObject rec : s.points.getOrDefault(me, new ArrayList<>())) total += rec.optInt("points");
    p.put("deleted", u.optBoolean("deleted"));
    p.put("school", s.school.optString("name"));
    p.put("schoolCover", u.optString("cover", s.school.optString("cover")));
    p.put("email", u.optString("email"));
    p.put("mobile", u.optString("mobile"));
    p.put("birthDay", u.optLong("birthDay"));
    p.put("settings", obj("push", 1, "sound", 1, "vib", 1));
    p.put("notification", obj("msg", 1, "comment", 1, "chat", 1));
    p.put("questionsEnabled", u.optJSONArray("qa") != null && u.optJSONArray("qa").length() == 3 ? 1 : 0);
    p.put("lunar", 0);
    p.put("doodleSetting", obj("m", 0, "t", 0));
    p.put("accountState", 0);
    p.put("smsNotiType", u.optInt("smsNotiType"));
    p.put("smsEnabled", u.optInt("smsEnabled", 1));
    p.put("points", total);
    p.put("subjects", subjects);
    return p;
  }

  static Object updateProfile(StubServer s, StubServer.Req r) throws Exception {
    JSONObject u = s.user(r.me);
    String email = r.f("email");
    if (email != null && !email.isEmpty()) {
      if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, 1, "malformed e-mail address");
      JSONObject other = find(s, email);
      if (other != null && other != u) throw err(400, 1, "this e-mail is used by another account");
    }
    int gender = (int) r.fl("gender", 0);
    if (gender == 1 || gender == 2) u.put("gender", gender);
    if (r.f("name") != null && !r.f("name").trim().isEmpty()) u.put("name", r.f("name").trim());
    for (String k : new String[]{"email", "city", "sig"}) if (r.f(k) != null) u.put(k, r.f(k));
    u.put("v", u.optInt("v") + 1);
    return profile(s, r.me);
  }

  static Object requestCode(StubServer s, StubServer.Req r) throws Exception {
    String mobile = r.fs("mobile");
    if (!mobile.matches("1\\d{10}")) throw err(400, 11, "malformed mobile number");
    for (JSONObject u : s.users.values())
      if (mobile.equals(u.optString("mobile")) && u.optInt("num") != r.me) throw err(403, 403, mobile + " is bound to another account");
    s.vcodes.put(r.me, obj("mobile", mobile, "code", String.format("%06d", new Random().nextInt(1000000)), "tries", 0));
    return null;
  }

  static Object bindMobile(StubServer s, StubServer.Req r) throws Exception {
    JSONObject v = s.vcodes.get(r.me);
    if (v == null) throw err(400, 22, "no code is pending");
    if (!v.optString("mobile").equals(r.f("mobile"))) throw err(400, 23, "the code was sent to another number");
    if (!v.optString("code").equals(r.f("vcode") == null ? null : r.f("vcode").trim())) {
      v.put("tries", v.optInt("tries") + 1);
      if (v.optInt("tries") >= 5) { s.vcodes.remove(r.me); throw err(400, 22, "too many wrong codes"); }
      throw err(400, 21, "wrong code");
    }
    s.vcodes.remove(r.me);
    JSONObject u = s.user(r.me);
    u.put("mobile", v.optString("mobile"));
    u.put("v", u.optInt("v") + 1);
    return obj("mobile", v.optString("mobile"));
  }

  /** The unread counters of one user, computed from the state. */
  static JSONObject unread(StubServer s, int me) throws Exception {
    Set<String> seen = s.seen(me);
    int group = 0, bulletin = 0, chats = 0, acts = 0, invitations = 0, joiners = 0, tests = 0, perfs = 0, courses = 0, hws = 0;
    for (JSONObject g : s.groups.values()) {
      if (g.optBoolean("closed")) continue;
      if (hasNum(g.optJSONArray("invitees"), me)) invitations++;
      if (!hasNum(g.optJSONArray("members"), me)) continue;
      int n = GroupApi.unreadIn(s, g, me), t = g.optInt("type");
      if (t == 1 || t == 4 || t == 30) bulletin += n; else group += n;
      if ((GroupApi.perm(g, me) & GroupApi.ADD_USER) != 0) joiners += g.getJSONArray("joiners").length();
    }
    for (JSONObject c : s.chats.values()) if (hasNum(c.optJSONArray("members"), me)) chats += ChatApi.unreadIn(s, c, me);
    for (JSONObject a : s.activities.getOrDefault(me, new ArrayList<>())) if (!seen.contains("a:" + a.optString("id"))) acts++;
    List<String> mine = s.users.get(me).optInt("type") == 3 ? s.myClasses(me) : new ArrayList<>();
    for (JSONObject t : s.tests.values())
      if (mine.contains(t.optString("classId")) && t.optInt("sender") != me && !seen.contains("t:" + t.optString("id"))) tests++;
    for (JSONObject p : s.performances.values())
      if (mine.contains(p.optString("classId")) && p.optInt("sender") != me && !seen.contains("p:" + p.optString("id"))) perfs++;
    for (JSONObject c : s.courses.values())
      if (mine.contains(c.optString("classId")) && c.optInt("sender") != me && !seen.contains("k:" + c.optString("id"))) courses++;
    for (JSONObject h : s.homework.values())
      if (SchoolApi.visibleHomework(s, h, me) && h.optInt("sender") != me && !seen.contains("h:" + h.optString("id"))) hws++;
    return obj("group", group, "bulletin", bulletin, "activities", acts, "chats", chats, "reads", s.users.get(me).optInt("reads"),
        "invitations", invitations, "tests", tests, "performances", perfs, "joiners", joiners, "courses", courses, "homework", hws);
  }

  static JSONArray sum(List<JSONObject> records) throws Exception {
    Map<String, Integer> by = new LinkedHashMap<>();
    for (JSONObject p : records) by.merge(p.optString("name"), p.optInt("points"), Integer::sum);
    JSONArray out = new JSONArray();
    for (Map.Entry<String, Integer> e : by.entrySet()) out.put(obj("name", e.getKey(), "points", e.getValue()));
    return out;
  }

  static long dayStart(long ms) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(ms);
    c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  static long monthStart(long ms) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(dayStart(ms));
    c.set(Calendar.DAY_OF_MONTH, 1);
    return c.getTimeInMillis();
  }
}
