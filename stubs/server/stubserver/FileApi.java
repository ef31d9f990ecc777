package stubserver;

import static stubserver.StubServer.*;

import java.io.ByteArrayOutputStream;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* The file server (/2/): chunked uploads with resume, and downloads with Range.
*   GET  /1/s/file/server/signin           -> {host:"127.0.0.1:PORT", namespace}
*   POST /2/s/file/{a|i|v}/part/{ns}        F file (bytes), range "start-end/total", upid (from the 2nd
*        chunk on), md5 (whole file, last chunk), picWidth/picHeight or len -> {upid, received} and, once
*        the file is complete, also {oid, size, md5}. 409 unknown or mismatched upid; 400 bad range, chunk
*        size or md5 (the upload is dropped on a bad md5).
*   GET  /2/s/file/upload/{upid}/{ns}       -> {upid, defaultPartSize, parts:[{partNum, md5, partSize}]};
*        400 unknown upid
*   GET  /2/[ns/]{a|i|v}/{oid}[/m|/t|/i|/i/m|/i/t]  the bytes (/i = a video's poster), no auth;
*        "Range: bytes=N-" gives 206 with Content-Range; a blocked file gives 403 {code 403, msg}.
*/
final class FileApi {
  static void register(StubServer s) {
    s.route("GET", "/1/s/file/server/signin", r -> obj("host", "127.0.0.1:" + s.port(), "namespace", s.namespace));
    s.route("POST", "/2/s/file/{}/part/{}", r -> part(s, r));
    s.route("GET", "/2/s/file/upload/{}/{}", r -> {
      StubServer.Upload up = s.uploads.get(r.var(0));
      if (up == null) throw err(400, 400, "unknown upload id");
      JSONArray parts = new JSONArray();
      int n = 1;
      for (byte[] p : up.parts.values()) parts.put(obj("partNum", n++, "md5", md5(p), "partSize", p.length));
      int def = up.parts.isEmpty() ? 512000 : up.parts.firstEntry().getValue().length;
      return obj("upid", up.upid, "defaultPartSize", def, "parts", parts);
    });
  }

  static Object part(StubServer s, StubServer.Req r) throws Exception {
    String type = r.var(0);
    if (!type.equals("a") && !type.equals("i") && !type.equals("v")) throw err(400, 400, "file type is a, i or v");
    byte[] chunk = r.files.containsKey("file") ? r.files.get("file") : r.f("file") == null ? null : r.f("file").getBytes("ISO-8859-1");
    String range = r.f("range");
    if (chunk == null || range == null || !range.matches("\\d+-\\d+/\\d+")) throw err(400, 400, "file and range \"start-end/total\" are needed");
    String[] p = range.split("[-/]");
    long start = Long.parseLong(p[0]), end = Long.parseLong(p[1]), total = Long.parseLong(p[2]);
    if (end < start || end >= total || chunk.length != end - start + 1) throw err(400, 400, "the chunk does not match its range");
    StubServer.Upload up;
    String upid = r.f("upid");
    if (upid == null || upid.isEmpty()) {
      up = new StubServer.Upload(s.hex(12), type, total);
      s.uploads.put(up.upid, up);
    } else {
      up = s.uploads.get(upid);
      if (up == null || !up.type.equals(type) || up.total != total) throw err(409, 409, "upload id does not match");
    }
    up.parts.put(start, chunk);
    long have = 0;
    for (Map.Entry<Long, byte[]> e : up.parts.entrySet()) if (e.getKey() <= have) have = Math.max(have, e.getKey() + e.getValue().length);
    JSONObject data = obj("upid", up.upid, "received", have);
    if (have < total) return data;
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    long at = 0;
    for (Map.Entry<Long, byte[]> e : up.parts.entrySet()) {
      int skip = (int) (at - e.getKey());
      if (skip < e.getValue().length) { all.write(e.getValue(), skip, e.getValue().length - skip); at = e.getKey() + e.getValue().length; }
    }
    byte[] bytes = all.toByteArray();
    String md5 = md5(bytes);
    if (r.f("md5") == null) return data;
    s.uploads.remove(up.upid);
    if (!md5.equalsIgnoreCase(r.f("md5").trim())) throw err(400, 400, "md5 mismatch, upload again");
    StubServer.StoredFile f = new StubServer.StoredFile(s.hex(12), type, bytes);
    f.width = (int) r.fl("picWidth", 0);
    f.height = (int) r.fl("picHeight", 0);
    f.len = (int) r.fl("len", 0);
    s.files.put(f.oid, f);
    data.put("oid", f.oid);
    data.put("size", bytes.length);
    data.put("md5", md5);
    return data;
  }

  /** GET /2/[ns/]{a|i|v}/{oid}[/suffix...] */
  static Object serve(StubServer s, StubServer.Req r) throws Exception {
    String[] segs = r.path.substring(3).split("/");
    for (int i = 0; i + 1 < segs.length; i++) {
      StubServer.StoredFile f = s.files.get(segs[i + 1]);
      if (f == null || !"aiv".contains(segs[i]) || segs[i].length() != 1) continue;
      if (f.blocked != null) throw err(403, 403, f.blocked);
      List<String> suffix = Arrays.asList(segs).subList(i + 2, segs.length);
      byte[] body = f.bytes;
      String type = contentType(f);
      if (!suffix.isEmpty() && suffix.get(0).equals("i") && f.type.equals("v")) {
        int w = f.width > 0 ? Math.min(f.width, 320) : 64, h = f.height > 0 ? Math.min(f.height, 240) : 48;
        body = png(w, h, (x, y) -> shade(0x505560, x, y, w, h));
        type = "image/png";
      }
      return ranged(r, body, type);
    }
    throw err(404, 404, "no such file");
  }

  static StubServer.Raw ranged(StubServer.Req r, byte[] body, String type) {
    StubServer.Raw raw = new StubServer.Raw(type, body);
    String range = r.header("Range");
    if (range != null && range.matches("bytes=\\d+-\\d*")) {
      long from = Long.parseLong(range.substring(6, range.indexOf('-')));
      String to = range.substring(range.indexOf('-') + 1);
      long last = to.isEmpty() ? body.length - 1 : Math.min(Long.parseLong(to), body.length - 1);
      if (from > last) {
        raw.status = 416;
        raw.body = new byte[0];
        raw.headers.put("Content-Range", "bytes */" + body.length);
        return raw;
      }
      raw.status = 206;
      raw.body = Arrays.copyOfRange(body, (int) from, (int) last + 1);
      raw.headers.put("Content-Range", "bytes " + from + "-" + last + "/" + body.length);
    }
    return raw;
  }
}
