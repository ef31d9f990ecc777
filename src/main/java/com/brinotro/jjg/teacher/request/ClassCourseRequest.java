/*
 * Fetches a class's course list, or uploads a file and posts it as a new course attachment, then
 * stores the returned users, classes and courses locally. The factory used sets the mode: of gives
 * a GET and ofUpload a POST. In upload mode, execute uploads the file first and keeps the result
 * in attachment. addBodyParams then sends that value, so the upload must finish before the
 * inherited execute builds the body.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.CourseDao;
import com.brinotro.jjg.teacher.entity.Course;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassCourseRequest extends EntityParser {
private static final int MODE_GET = 1;
private static final int MODE_ADD = 2;
private int mode;

private String classId;
private String filePath;
private String attachment;

@Override
protected final void handleJson(JSONObject json) {
	JSONObject dataObj = json.optJSONObject("data");
	if(dataObj != null){
		// Course rows are cleared only when the response has a data object, so a response without
		// one leaves the stored courses untouched.
		CourseDao.deleteAll(Course.class);
    	
		JSONArray userArr = dataObj.optJSONArray("users");
		if(userArr != null && userArr.length() > 0) {
			parseUsers(userArr);
		}
		JSONArray classArr = dataObj.optJSONArray("classes");
		if(classArr != null && classArr.length() > 0) {
			parseClasses(classArr);
		}
		
		JSONArray couArr = dataObj.optJSONArray("courses");
		if(couArr != null && couArr.length() > 0){
			int len = couArr.length();
			for(int i= 0; i< len; i++) {
				JSONObject jCourse = couArr.optJSONObject(i);
				Course course = Course.fromJSON(jCourse);
				// Upsert keyed by course id: an existing row lends its identity, so the update
				// targets that row.
				Course old = CourseDao.findFirst(Course.class, "id=?", new String[]{course.id});
				if(old == null) {
					CourseDao.insert(course);
				} else {
					course.identity = old.identity;
					CourseDao.update(course);
				}
			}
		}
	}
}

@Override
protected final String getPath() {
	String f = JJGApp.apiBaseUrl + String.format("s/class/%s/course", classId);
	if(this.mode == MODE_GET) {
		// For example, classId c1 in GET mode gives apiBaseUrl + s/class/c1/course?count=1, while
		// upload mode omits the query.
		f += "?count=1";
	}
	return f;
}

public static ClassCourseRequest of(String classId) {
	return new ClassCourseRequest(classId);
}

public static ClassCourseRequest ofUpload(String classId, String filePath) {
	return new ClassCourseRequest(classId, filePath);
}

private ClassCourseRequest(String classId) {
	this.mode = MODE_GET;
	this.classId = classId;
	method = HttpMethod.GET;
}

private ClassCourseRequest(String classId, String filePath) {
	this.method = HttpMethod.POST;
	this.mode = MODE_ADD;
	this.classId = classId;
	this.filePath = filePath;
}

@Override
public final void execute(Bundle bundle) {
	if(mode == MODE_ADD) {
		final FileUploader fu = new FileUploader(105, filePath, -1, -1, null, 2 * 1024 * 1024L);
		fu.uploadFile(null);
		attachment = fu.getFileInfo().toString();
	}
	super.execute(bundle);
}

@Override
protected final void addBodyParams(Map params) {
	if(mode == MODE_ADD) {
		params.put("attachment", attachment);
	}
}

}
