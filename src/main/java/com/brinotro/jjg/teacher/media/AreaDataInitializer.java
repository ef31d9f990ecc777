/*
 * Loads the bundled area list into the Area table once. The preference timestamp gates the work so
 * it runs only until a load completes. Each run clears the table, parses the asset JSON and
 * inserts every province as type 0 with no parent code. Each entry in a province's "sub" array is
 * inserted as type 1 with the province code as its parent. Any exception ends the load quietly,
 * and the asset stream is always closed.
 */
package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Area;
import com.brinotro.jjg.teacher.util.StreamUtil;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AreaDataInitializer extends FlaggedThread {

    @Override
    public final void run() {
        InputStream fis = null;
        // A missing key yields -1, and any value at or below zero counts as not yet loaded.
        long init_time = JJGApp.preferences.getLong("com.brinotro.jjg.area_data.initial.timestamp", -1);
        if (init_time <= 0) {
            try {
                // The table is cleared first because a failed run never writes the timestamp, so
                // the next run starts again and would otherwise keep rows from the partial load.
                JJGApp.database.execSQL("delete from " + TableMapper.tableName(Area.class));
                fis = JJGApp.appContext.getAssets().open("area/areajson.json");
                String str = StreamUtil.readToString(fis);
                JSONObject json = new JSONObject(str);
                JSONArray areas = json.optJSONArray("provinces");
                if (null != areas) {
                    int count = areas.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject sitem = areas.optJSONObject(i);
                        String provinceCode = sitem.optString("code");
                        String provinceName = sitem.optString("name");
                        Area p = new Area();
                        p.code = provinceCode;
                        p.name = provinceName;
                        p.type = 0;
                        p.pcode = null;
                        BaseDao.insert(p);
                        JSONArray sub = sitem.getJSONArray("sub");
                        if (null != sub) {
                            int subcount = sub.length();
                            for (int j = 0; j < subcount; j++) {
                                sitem = sub.optJSONObject(j);
                                Area c = new Area();
                                c.code = sitem.optString("code");
                                c.name = sitem.optString("name");
                                c.type = 1;
                                // Children are linked to their province only through this copied
                                // code.
                                c.pcode = provinceCode;
                                BaseDao.insert(c);
                            }
                        }
                    }
                    // The timestamp is written only after all inserts succeed and only when a
                    // "provinces" array exists, so an asset without it is reparsed on every run.
                    JJGApp.preferences.edit().putLong("com.brinotro.jjg.area_data.initial.timestamp", System.currentTimeMillis()).commit();
                }
            } catch (Exception e) {

            } finally {
                StreamUtil.closeQuietly(fis);
            }

        }

    }

}
