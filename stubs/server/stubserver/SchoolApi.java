package stubserver;

import static stubserver.StubServer.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/** Classes, staff, course images, homework, tests (marks) and daily performance notes. */
final class SchoolApi {
  static void register(StubServer s) {
    s.route("GET", "/1/s/me/classes", r -> s.classesJson(s.myClasses(r.me)));
    s.route("GET", "/1/s/class/{}", r -> {
      String id = s.clazz(r.var(0)).optString("id");
      return obj("class", s.classView(id), "users", s.usersJson(s.classMembers(id, true)));
    });
    s.route("GET", "/1/s/staffs", r -> {
      List<Integer> staff = new ArrayList<>();
      for (JSONObject u : s.users.values()) if (u.optInt("type") == 3 && !u.optBoolean("deleted")) staff.add(u.optInt("num"));
      return s.usersJson(staff);
    });

    // Course images
    s.route("GET", "/1/s/class/{}/course", r -> courses(s, r, s.clazz(r.var(0)).optString("id")));
    s.route("POST", "/1/s/class/{}/course", r -> {
      String id = s.clazz(r.var(0)).optString("id");
      if (!s.teaches(r.me, id, null)) throw err(403, 403, "you do not teach this class");
      JSONObject a = s.attachment(r.f("attachment"));
      String cid = s.newId("k");
      s.courses.put(cid, obj("id", cid, "sender", r.me, "classId", id, "createAt", s.stamp(), "img", a.optString("url"),
          "picWidth", a.optInt("width"), "picHeight", a.optInt("height")));
      return courses(s, r, id);
    });

    // Homework
    s.route("POST", "/1/s/homework", r -> publishHomework(s, r));
    s.route("GET", "/1/s/me/homework", r -> {
      List<JSONObject> mine = new ArrayList<>();
      for (JSONObject h : s.homework.values()) if (visibleHomework(s, h, r.me)) mine.add(h);
      for (JSONObject h : mine) s.seen(r.me).add("h:" + h.optString("id"));
      return homeworkReply(s, window(mine, r, "createAt", 25));
    });
    s.route("GET", "/1/s/homework/{}", r -> homeworkReply(s, Collections.singletonList(hw(s, r.var(0)))));
    s.route("DELETE", "/1/s/homework/{}", r -> {
      JSONObject h = hw(s, r.var(0));
      if (h.optInt("sender") != r.me) throw err(403, 403, "only the sender may delete homework");
      s.homework.remove(h.optString("id"));
      return null;
    });
    s.route("GET", "/1/s/homework/{}/class/{}/mark", r -> {
      JSONObject h = hw(s, r.var(0));
      String classId = s.clazz(r.var(1)).optString("id");
      JSONObject done = h.getJSONObject("completion").optJSONObject(classId);
      JSONArray out = new JSONArray();
      List<Integer> students = s.classMembers(classId, false);
      for (int n : students) {
        JSONObject c = done == null ? null : done.optJSONObject(String.valueOf(n));
        out.put(obj("num", n, "state", c == null ? 0 : c.optInt("state"), "mark", c == null ? 0 : c.optInt("mark")));
      }
      return obj("users", s.usersJson(students), "completion", out);
    });
    s.route("POST", "/1/s/homework/{}/class/{}/mark", r -> {
      JSONObject h = hw(s, r.var(0));
      String classId = s.clazz(r.var(1)).optString("id");
      if (h.optInt("sender") != r.me && !s.teaches(r.me, classId, h.optString("subject"))) throw err(403, 403, "not your homework");
      JSONObject completion = h.getJSONObject("completion");
      if (completion.optJSONObject(classId) == null) completion.put(classId, new JSONObject());
      for (JSONObject e : objs(new JSONArray(r.f("result") == null ? "[]" : r.f("result")))) {
        completion.getJSONObject(classId).put(e.optString("num"), obj("state", (int) num(e.optString("state"), 0),
            "mark", (int) num(e.optString("mark"), 0)));
      }
      return null;
    });
    s.route("GET", "/1/s/me/homework/search", r -> {
      String subject = r.q("subject"), classId = r.q("classId");
      // The dates are offsets from now, as the search screen offers them ("one week ago" is
      // -604800000, "in one month" 2592000000); 0 = no bound.
      long now = System.currentTimeMillis(), from = r.ql("publishDate", 0), to = r.ql("completeDate", 0);
      List<JSONObject> found = new ArrayList<>();
      for (JSONObject h : s.homework.values()) {
        if (!visibleHomework(s, h, r.me)) continue;
        if (subject != null && !subject.isEmpty() && !subject.equals(h.optString("subject"))) continue;
        if (classId != null && !classId.isEmpty() && !has(h.optJSONArray("classId"), classId)) continue;
        if (from != 0 && h.optLong("publishDate") < AccountApi.dayStart(now + from)) continue;
        if (to != 0 && h.optLong("completeDate") >= AccountApi.dayStart(now + to) + 86400000L) continue;
        found.add(h);
      }
      found.sort((a, b) -> Long.compare(b.optLong("publishDate"), a.optLong("publishDate")));
      int page = (int) r.ql("page", 0), size = (int) r.ql("pageSize", 25);
      return homeworkReply(s, found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size)));
    });

    // Tests
    s.route("GET", "/1/s/class/{}/test", r -> {
      String classId = teaching(s, r.var(0), r.me);
      List<JSONObject> all = new ArrayList<>();
      for (JSONObject t : s.tests.values()) if (t.optString("classId").equals(classId)) all.add(t);
      for (JSONObject t : all) s.seen(r.me).add("t:" + t.optString("id"));
      return testReply(s, classId, window(all, r, "createAt", 10));
    });
    s.route("GET", "/1/s/class/{}/test/search", r -> {
      String classId = teaching(s, r.var(0), r.me);
      String subject = r.q("subject"), month = r.q("month");
      List<JSONObject> found = new ArrayList<>();
      for (JSONObject t : s.tests.values()) {
        if (!t.optString("classId").equals(classId)) continue;
        boolean subj = subject == null || subject.isEmpty();
        for (JSONObject o : objs(t.optJSONArray("subjects"))) subj |= o.optString("name").equals(subject);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t.optLong("createAt"));
        if (subj && (month == null || month.isEmpty() || month.equals(String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1))))
          found.add(t);
      }
      found.sort((a, b) -> Long.compare(b.optLong("createAt"), a.optLong("createAt")));
      int page = (int) r.ql("page", 0), size = (int) r.ql("pageCount", 50);
      return testReply(s, classId, found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size)));
    });
    s.route("POST", "/1/s/test/{}", r -> {
      JSONObject t = s.tests.get(r.var(0));
      if (t == null) throw err(404, 404, "no such test");
      String classId = teaching(s, t.optString("classId"), r.me);
      if (t.optJSONArray("subjects") == null) t.put("subjects", new JSONArray());
      for (JSONObject in : objs(new JSONArray(r.f("data") == null ? "[]" : r.f("data")))) {
        JSONObject subject = null;
        for (JSONObject e : objs(t.getJSONArray("subjects"))) if (e.optString("name").equals(in.optString("name"))) subject = e;
        if (subject == null) { subject = obj("name", in.optString("name"), "total", 100, "marks", new JSONArray()); t.getJSONArray("subjects").put(subject); }
        if (subject.optJSONArray("marks") == null) subject.put("marks", new JSONArray());
        JSONArray marks = subject.getJSONArray("marks");
        for (JSONObject m : objs(in.optJSONArray("marks"))) {
          for (int i = marks.length() - 1; i >= 0; i--) if (marks.getJSONObject(i).optInt("num") == m.optInt("num")) marks.remove(i);
          marks.put(obj("num", m.optInt("num"), "mark", m.optDouble("mark", 0)));
        }
      }
      t.put("smsNotiType", r.fl("smsNotiType", 0));
      t.put("published", true);
      s.push(s.classMembers(classId, true), r.me, "Marks of " + t.optString("name") + " are out",
          obj("testClsId", classId));
      AccountApi.earn(s, r.me, "Publish test marks");
      return null;
    });

    // Daily performance
    s.route("GET", "/1/s/class/{}/performance", r -> {
      String classId = teaching(s, r.var(0), r.me);
      List<JSONObject> all = new ArrayList<>();
      for (JSONObject p : s.performances.values()) if (p.optString("classId").equals(classId)) all.add(p);
      for (JSONObject p : all) s.seen(r.me).add("p:" + p.optString("id"));
      return perfReply(s, classId, window(all, r, "createAt", 50));
    });
    s.route("POST", "/1/s/class/{}/performance", r -> performance(s, r, teaching(s, r.var(0), r.me)));
    s.route("POST", "/1/s/performance/{}/class/{}", r -> {
      if (!s.performances.containsKey(r.var(0))) throw err(404, 404, "no such performance note");
      return performance(s, r, teaching(s, r.var(1), r.me));
    });
    s.route("DELETE", "/1/s/performance/{}", r -> {
      JSONObject p = s.performances.get(r.var(0));
      if (p == null) throw err(404, 404, "no such performance note");
      if (p.optInt("sender") != r.me) throw err(403, 403, "only the sender may delete it");
      s.performances.remove(r.var(0));
      return null;
    });
  }

  static String teaching(StubServer s, String classId, int me) {
    String id = s.clazz(classId).optString("id");
    if (!s.teaches(me, id, null)) throw err(403, 403, "you do not teach this class");
    return id;
  }

  static JSONObject hw(StubServer s, String id) {
    JSONObject h = s.homework.get(id);
    if (h == null) throw err(404, 404, "no such homework: " + id);
    return h;
  }

  /**
  * Homework of a class where I teach its subject or am the form teacher: the client keeps no other
  * (DataUtils.isSubjectOfClass) and takes a page of fewer kept rows as the last one.
  */
  static boolean visibleHomework(StubServer s, JSONObject h, int me) {
    if (s.users.get(me).optInt("type") != 3) return false;
    for (Object c : list(h.optJSONArray("classId"))) if (s.teaches(me, String.valueOf(c), h.optString("subject"))) return true;
    return false;
  }

  static JSONObject homeworkReply(StubServer s, List<JSONObject> hws) throws Exception {
    List<Integer> users = new ArrayList<>();
    List<String> classIds = new ArrayList<>();
    for (JSONObject h : hws) {
      users.add(h.optInt("sender"));
      for (Object c : list(h.optJSONArray("classId"))) classIds.add(String.valueOf(c));
    }
    return obj("users", s.usersJson(users), "classes", s.classesJson(classIds), "homeworks", new JSONArray(hws));
  }

  static Object publishHomework(StubServer s, StubServer.Req r) throws Exception {
    String subject = r.fs("subject");
    List<String> classIds = r.fl("classId");
    if (subject.isEmpty() || classIds.isEmpty()) throw err(400, 1, "subject and classes are needed");
    for (String c : classIds) {
      s.clazz(c);
      if (!s.teaches(r.me, c, subject)) throw err(400, 1, "you do not teach " + subject + " in " + s.clazz(c).optString("name"));
    }
    long publish = r.fl("publishDate", System.currentTimeMillis()), complete = r.fl("completeDate", publish);
    // The client sends a chosen due day as its midnight, so only the day is compared.
    if (AccountApi.dayStart(complete) < AccountApi.dayStart(publish)) throw err(400, 1, "the due date is before the publish date");
    JSONObject h = obj("id", s.newId("h"), "sender", r.me, "createAt", s.stamp(), "publishDate", publish, "completeDate", complete,
        "subject", subject, "classId", new JSONArray(classIds), "completion", new JSONObject(),
        "text", r.fs("text"), "smsNotiType", r.fl("smsNotiType", 0));
    JSONArray attachments = new JSONArray();
    if (r.f("attachments") != null && !r.f("attachments").isEmpty()) {
      for (JSONObject o : objs(new JSONArray(r.f("attachments")))) {
        JSONObject a = s.attachment(o);
        if (a.optString("type").equals("a")) { h.put("voice", a.optString("url")); h.put("len", a.optInt("len")); }
        else attachments.put(obj("contentType", a.optString("contentType"), "url", a.optString("url"),
            "name", "attachment" + ext(a.optString("contentType")),
            "type", a.optString("type").equals("i") ? 1 : 2, "meta", obj("picWidth", a.optInt("width"), "picHeight", a.optInt("height"))));
      }
    }
    if (attachments.length() > 0) h.put("attachments", attachments);
    s.homework.put(h.getString("id"), h);
    s.seen(r.me).add("h:" + h.getString("id"));
    List<Integer> reach = new ArrayList<>();
    for (String c : classIds) reach.addAll(s.classMembers(c, true));
    s.push(reach, r.me, s.name(r.me) + ": new " + subject + " homework", obj("hwId", h.getString("id")));
    AccountApi.earn(s, r.me, "Publish homework");
    return homeworkReply(s, Collections.singletonList(h));
  }

  static String ext(String contentType) {
    switch (contentType) {
      case "image/png": return ".png";
      case "image/gif": return ".gif";
      case "image/jpeg": return ".jpg";
      case "video/mp4": return ".mp4";
      default: return "";
    }
  }

  static JSONObject testReply(StubServer s, String classId, List<JSONObject> tests) throws Exception {
    List<Integer> users = new ArrayList<>(s.classMembers(classId, false));
    JSONArray out = new JSONArray();
    for (JSONObject t : tests) { users.add(t.optInt("sender")); out.put(withTotal(t)); }
    return obj("tests", out, "users", s.usersJson(users), "classes", s.classesJson(Collections.singleton(classId)));
  }

  /** The aggregate subject's name: the client finds it by its own R.string.total (exam_all_label). */
  static final String TOTAL = "Total";

  /**
  * A test as sent: with two subjects or more, the aggregate subject follows them, its total the sum
  * of theirs and each student's mark the sum of the marks held now (so it follows every upload).
  */
  static JSONObject withTotal(JSONObject t) throws Exception {
    JSONArray subjects = new JSONArray();
    double full = 0;
    Map<Integer, Double> sums = new LinkedHashMap<>();
    for (JSONObject o : objs(t.optJSONArray("subjects"))) {
      if (o.optString("name").equals(TOTAL)) continue;
      subjects.put(o);
      full += o.optDouble("total", 0);
      for (JSONObject m : objs(o.optJSONArray("marks"))) sums.merge(m.optInt("num"), m.optDouble("mark", 0), Double::sum);
    }
    if (subjects.length() < 2) return t;
    JSONArray marks = new JSONArray();
    for (Map.Entry<Integer, Double> e : sums.entrySet()) marks.put(obj("num", e.getKey(), "mark", e.getValue()));
    JSONObject out = pick(t, keys(t).toArray(new String[0]));
    out.put("subjects", subjects.put(obj("name", TOTAL, "total", full, "marks", marks)));
    return out;
  }

  static JSONObject perfReply(StubServer s, String classId, List<JSONObject> perfs) throws Exception {
    List<Integer> users = new ArrayList<>(s.classMembers(classId, true));
    for (JSONObject p : perfs) users.add(p.optInt("sender"));
    return obj("users", s.usersJson(users), "classes", s.classesJson(Collections.singleton(classId)), "performances", new JSONArray(perfs));
  }

  static Object performance(StubServer s, StubServer.Req r, String classId) throws Exception {
    String text = r.fs("text");
    if (text.isEmpty()) throw err(400, 1, "empty performance note");
    JSONArray mention = new JSONArray();
    List<Integer> members = s.classMembers(classId, true);
    for (String m : r.fl("mention")) {
      int n = (int) num(m, 0);
      if (!members.contains(n)) throw err(400, 1, n + " is not in this class");
      mention.put(n);
    }
    JSONObject p = obj("id", s.newId("p"), "sender", r.me, "classId", classId, "createAt", s.stamp(), "text", text,
        "smsNotiType", r.fl("smsNotiType", 0), "mention", mention);
    s.performances.put(p.getString("id"), p);
    s.seen(r.me).add("p:" + p.getString("id"));
    List<Integer> reach = new ArrayList<>(mention.length() == 0 ? members : ints(mention));
    if (mention.length() > 0) for (int n : ints(mention)) {
      JSONObject u = s.users.get(n);
      if (u != null && u.has("parentNum")) reach.add(u.optInt("parentNum"));
    }
    s.push(reach, r.me, s.name(r.me) + ": " + text, obj("perfClsId", classId));
    AccountApi.earn(s, r.me, "Performance note");
    return perfReply(s, classId, Collections.singletonList(p));
  }

  static JSONObject courses(StubServer s, StubServer.Req r, String classId) throws Exception {
    List<JSONObject> all = new ArrayList<>();
    for (JSONObject c : s.courses.values()) if (c.optString("classId").equals(classId)) all.add(c);
    for (JSONObject c : all) s.seen(r.me).add("k:" + c.optString("id"));
    all.sort((a, b) -> Long.compare(b.optLong("createAt"), a.optLong("createAt")));
    int count = (int) r.ql("count", 1);
    List<JSONObject> page = all.subList(0, Math.min(all.size(), Math.max(1, count)));
    List<Integer> users = new ArrayList<>();
    for (JSONObject c : page) users.add(c.optInt("sender"));
    return obj("users", s.usersJson(users), "classes", s.classesJson(Collections.singleton(classId)), "courses", new JSONArray(page));
  }
}
