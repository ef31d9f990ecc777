package stubserver;

import static stubserver.StubServer.*;

import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Places and pages: POI search, the reading and points-rule pages, the app package the download demo
 * fetches (GET /2/app_2.5.1.apk, a zip; Range as for files), and the geocoder and static-map stand-ins.
 */
final class WebApi {
  private static byte[] appPackage;

  /** The app package: a zip of a manifest and 256 KiB of code, made once. */
  static synchronized byte[] appPackage() throws Exception {
    if (appPackage == null) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(out)) {
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write(("Manifest-Version: 1.0\nPackage: " + PACKAGE + "\nVersion-Name: 2.5.1\n").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        byte[] code = new byte[256 * 1024];
        new Random(251).nextBytes(code);
        zip.write(code);
      }
      appPackage = out.toByteArray();
    }
    return appPackage;
  }

  static void register(StubServer s) {
    s.route("GET", "/2/app_2.5.1.apk", r -> FileApi.ranged(r, appPackage(), "application/vnd.android.package-archive"));
    s.route("GET", "/1/s/search/poi", r -> {
      String q = r.qs("q").toLowerCase(Locale.ROOT);
      boolean near = r.q("lat") != null && r.q("long") != null;
      double lat = near ? Double.parseDouble(r.q("lat")) : 0, lng = near ? Double.parseDouble(r.q("long")) : 0;
      List<JSONObject> found = new ArrayList<>();
      for (JSONObject p : s.pois)
        if (q.isEmpty() || p.optString("name").toLowerCase(Locale.ROOT).contains(q) || p.optString("addr").toLowerCase(Locale.ROOT).contains(q))
          found.add(p);
      if (near) found.sort(Comparator.comparingDouble(p -> Math.hypot(p.optDouble("lat") - lat, p.optDouble("long") - lng)));
      return new JSONArray(found.subList(0, Math.min(20, found.size())));
    });
    s.route("GET", "/1/service/goto/{}", r -> {
      String cookie = r.header("Cookie") == null ? "" : r.header("Cookie");
      Integer num = null;
      for (String c : cookie.split(";")) {
        String[] kv = c.trim().split("=", 2);
        if (kv.length == 2 && kv[0].equals("sessionid") && kv[1].indexOf('-') > 0) {
          int n = (int) num(kv[1].substring(0, kv[1].indexOf('-')), -1);
          if (s.tokenValid(n, kv[1].substring(kv[1].indexOf('-') + 1))) num = n;
        }
      }
      if (num == null) return html(401, "Please sign in", "<p>Your session has ended. Sign in to the app again.</p>");
      JSONObject u = s.user(num);
      u.put("reads", 0);
      u.put("readCount", u.optInt("readCount") + 1);
      return html(200, "Reading corner " + r.var(0), "<p>Hello " + esc(u.optString("name")) + ", here are this week's articles from "
          + esc(s.school.optString("name")) + ".</p><ul><li>Helping children read at home</li><li>Planning the term</li></ul>");
    });
    s.route("GET", "/1/app/teacher-points-rule.htm", r -> {
      StringBuilder rows = new StringBuilder("<table><tr><th>Action</th><th>Points</th></tr>");
      for (Map.Entry<String, Integer> e : AccountApi.RULES.entrySet())
        rows.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(e.getValue()).append("</td></tr>");
      return html(200, "How teachers earn points", rows + "</table>");
    });
    s.route("GET", "/geocoder", r -> {
      String[] loc = (r.qs("location")).split(",");
      double lat, lng;
      try { lat = Double.parseDouble(loc[0]); lng = Double.parseDouble(loc[1]); } catch (RuntimeException e) {
        return new StubServer.Raw("application/json; charset=utf-8", obj("status", "INVALID_PARAMETERS").toString().getBytes("UTF-8"));
      }
      // Unlike a real geocoder, the address is invented from the rounded coordinates, not looked
      // up.
      String city = String.format(Locale.US, "City %d-%d", Math.round(lat), Math.round(lng));
      String district = "District " + (char) ('A' + (int) Math.abs(Math.floor(lat * 10) + Math.floor(lng * 10)) % 26);
      String street = String.format(Locale.US, "%d Line Road", (int) Math.abs(lat * 1000) % 100 + 1);
      JSONObject result = obj("location", obj("lng", lng, "lat", lat), "formatted_address", street + ", " + district + ", " + city,
          "addressComponent", obj("city", city, "district", district, "street", street));
      return new StubServer.Raw("application/json; charset=utf-8", obj("status", "OK", "result", result).toString().getBytes("UTF-8"));
    });
    s.route("GET", "/maps/api/staticmap", r -> {
      int w = 256, h = 256;
      String size = r.q("size");
      if (size != null && size.matches("\\d+x\\d+")) {
        w = Math.max(1, Math.min(640, Integer.parseInt(size.split("x")[0])));
        h = Math.max(1, Math.min(640, Integer.parseInt(size.split("x")[1])));
      }
      int fw = w, fh = h;
      // Draws a grid and a centre marker instead of map imagery.
      byte[] png = png(w, h, (x, y) -> Math.abs(x - fw / 2) + Math.abs(y - fh / 2) < 6 ? 0x2050d0
          : (x % 32 == 0 || y % 32 == 0) ? 0xd8d4cc : 0xeeeae2);
      return new StubServer.Raw("image/png", png);
    });
  }
}
