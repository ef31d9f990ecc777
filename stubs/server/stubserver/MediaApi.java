package stubserver;

import static stubserver.StubServer.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/** System covers (init), my icon and cover, group icon and cover, and their photo albums. */
final class MediaApi {
  static void register(StubServer s) {
    s.route("GET", "/1/init", r -> obj("covers", new JSONArray(s.covers)));

    s.route("POST", "/1/s/change/icon", r -> {
      String url = image(s, r);
      s.icons.computeIfAbsent(r.me, k -> new ArrayList<>()).add(photo(s, url));
      return setIcon(s, r.me, url);
    });
    s.route("POST", "/1/s/change/cover", r -> setCover(s, r.me, image(s, r)));
    s.route("POST", "/1/s/me/cover", r -> {
      String url = r.fs("cover");
      if (!s.covers.contains(url) && !url.startsWith(s.baseUrl() + "/2/")) throw err(400, 1, "not a cover of this server");
      return setCover(s, r.me, url);
    });
    s.route("POST", "/1/s/group/{}/change/{}", r -> {
      String kind = kind(r.var(1));
      JSONObject g = GroupApi.need(s, r.var(0), r.me, GroupApi.SETTINGS);
      String url = image(s, r);
      g.getJSONObject("albums").getJSONArray(kind).put(photo(s, url));
      return useOnGroup(g, kind, url);
    });
    s.route("GET", "/1/s/icons", r -> new JSONArray(window(s.icons.getOrDefault(r.me, new ArrayList<>()), r, "createAt", 32)));
    s.route("POST", "/1/s/use/icon", r -> setIcon(s, r.me, find(s.icons.getOrDefault(r.me, new ArrayList<>()), r.f("photoId")).optString("url")));
    s.route("DELETE", "/1/s/icon/photo/{}", r -> {
      List<JSONObject> album = s.icons.getOrDefault(r.me, new ArrayList<>());
      album.remove(find(album, r.var(0)));
      return null;
    });
    s.route("GET", "/1/s/group/{}/album/{}/photos", r -> {
      JSONObject g = GroupApi.member(s, r.var(0), r.me);
      return new JSONArray(window(objs(g.getJSONObject("albums").getJSONArray(kind(r.var(1)))), r, "createAt", 32));
    });
    s.route("POST", "/1/s/group/{}/album/use/{}", r -> {
      String kind = kind(r.var(1));
      JSONObject g = GroupApi.need(s, r.var(0), r.me, GroupApi.SETTINGS);
      return useOnGroup(g, kind, find(objs(g.getJSONObject("albums").getJSONArray(kind)), r.f("photoId")).optString("url"));
    });
    s.route("DELETE", "/1/s/group/{}/album/{}/photo/{}", r -> {
      JSONObject g = GroupApi.need(s, r.var(0), r.me, GroupApi.SETTINGS);
      JSONArray album = g.getJSONObject("albums").getJSONArray(kind(r.var(1)));
      for (int i = album.length() - 1; i >= 0; i--) if (album.getJSONObject(i).optString("id").equals(r.var(2))) { album.remove(i); return null; }
      throw err(404, 404, "no such photo");
    });
  }

  static String kind(String album) {
    if (!album.equals("cover") && !album.equals("icon")) throw err(404, 404, "no such album: " + album);
    return album;
  }

  /** The URL of the image posted as F attachment (a fileInfo). */
  static String image(StubServer s, StubServer.Req r) throws Exception {
    if (r.f("attachment") == null) throw err(400, 1, "the attachment is missing");
    JSONObject a = s.attachment(r.f("attachment"));
    if (!a.optString("type").equals("i")) throw err(400, 1, "not an image");
    return a.optString("url");
  }

  static JSONObject photo(StubServer s, String url) {
    long t = s.stamp();
    return obj("id", s.newId("ph"), "url", url, "createAt", t, "lastModified", t);
  }

  static JSONObject find(List<JSONObject> album, String id) {
    for (JSONObject p : album) if (p.optString("id").equals(id)) return p;
    throw err(404, 404, "no such photo: " + id);
  }

  static JSONObject setIcon(StubServer s, int me, String url) throws Exception {
    JSONObject u = s.user(me);
    u.put("icon", url);
    u.put("v", u.optInt("v") + 1);
    return obj("url", url);
  }

  static JSONObject setCover(StubServer s, int me, String url) throws Exception {
    JSONObject u = s.user(me);
    u.put("cover", url);
    u.put("v", u.optInt("v") + 1);
    return obj("url", url);
  }

  static JSONObject useOnGroup(JSONObject g, String kind, String url) throws Exception {
    g.put(kind, url);
    GroupApi.bump(g);
    return obj("url", url);
  }
}
