/*
 * Lists a class's tests by time, searches them by subject and month, or publishes a test. Listed
 * and searched tests are cached in the database along with their users and classes. The factory
 * sets the mode and method, and getPath builds the URL and query for that mode. addBodyParams
 * fills only the publish body, and parseBody skips publish responses. List responses and
 * first-page search responses first clear the stored tests and marks they replace, then saveTests
 * writes the new ones inside one transaction.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.User;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TestRequest extends EntityParser {
private static final int MODE_LIST = 1;
private static final int MODE_STUDENT_TEST_REPORT = 2;
private static final int MODE_SEARCH = 3;
private static final int MODE_PUBLISH = 4;
	
private int mode;

private Calendar since;
private Calendar until;
private int count;

private String classId;

private String userId;

private String subject;
private String month;
private int page;
private int pageCount;

private String testId;
private String data;
private int smsNotiType = -1;

private final String classTestPath = "s/class/%s/test";
private final String userTestPath = "s/user/%s/test";
private final String searchPath = "s/class/%s/test/search";
private final String testPath = "s/test/%s";

/**
 * query tests through time
 */
public static TestRequest ofTimeRange(String classId, Calendar since, Calendar until) {
	return new TestRequest(classId, since, until);
}

/**
 * query tests through search
 * @param subject subject to search
 * @param page for paging
 */
public static TestRequest ofSearch(String classId, String subject, String month, int page) {
	return new TestRequest(classId, subject, month, page);
}

public static TestRequest ofPublish(String testId, String data, int smsNotiType) {
	return new TestRequest(testId, data, smsNotiType);
}

/**
 * query tests through time
 */
private TestRequest(String classId, Calendar since, Calendar until) {
	// Count is always 10 here, so the list query always contains at least count=10.
	this.count = 10;
	this.since = since;
	this.until = until;
	this.mode = MODE_LIST;
	this.classId = classId;
	method = HttpMethod.GET;
}

/**
 * query tests through search
 */
private TestRequest(String classId, String subject, String month, int page) {
	this.classId = classId;
	try {
		// The subject is URL-encoded once here, while month is added to the query as given.
		this.subject = URLEncoder.encode(subject, "utf-8");
	} catch (UnsupportedEncodingException e) {
		this.subject = null;
	}
	this.month = month;
	this.page = page;
	this.pageCount = 50;
	this.mode = MODE_SEARCH;
	method = HttpMethod.GET;
}

private TestRequest(String testId, String data, int smsNotiType) {
	this.mode = MODE_PUBLISH;
	this.testId = testId;
	this.data = data;
	this.smsNotiType = smsNotiType;
	method = HttpMethod.POST;
}

@Override
protected final String getPath() {
	String p;
	StringBuffer sb = new StringBuffer();
	switch(mode) {
	case MODE_PUBLISH:
		p = String.format(testPath, testId);
		return JJGApp.apiBaseUrl + p;
	case MODE_LIST:
		// Each parameter that is present gets a trailing &, and the last & is dropped: since null,
		// until 1000 and count 10 give ?until=1000&count=10.
		if(since != null || until != null || count != 0) {
			sb.append("?");
			if(since != null) {
				sb.append("since=").append(String.valueOf(since.getTimeInMillis())).append("&");
			}
			if(until != null) {
				sb.append("until=").append(String.valueOf(until.getTimeInMillis())).append("&");
			}
			if(count != 0) {
				sb.append("count=").append(String.valueOf(count)).append("&");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		p = String.format(classTestPath, classId) + sb.toString();
		return JJGApp.apiBaseUrl + p;
	case MODE_STUDENT_TEST_REPORT:
		// not used directly...
		if(since != null || until != null || count != 0) {
			sb.append("?");
			if(since != null) {
				sb.append("since=").append(String.valueOf(since.getTimeInMillis())).append("&");
			}
			if(until != null) {
				sb.append("until=").append(String.valueOf(until.getTimeInMillis())).append("&");
			}
			if(count != 0) {
				sb.append("count=").append(String.valueOf(count)).append("&");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		p = String.format(userTestPath, userId) + sb.toString();
		return JJGApp.apiBaseUrl + p;
	case MODE_SEARCH:
		// pageCount is always 50 in search mode, so a query is always added. Page 0 is left out,
		// so subject math, month m and page 0 give ?subject=math&month=m&pageCount=50.
		if(subject != null || month != null || page != 0 || pageCount != 0) {
			sb.append("?");
			if(this.subject != null) {
				sb.append("subject=").append(subject).append("&");
			}
			if(month != null) {
				sb.append("month=").append(month).append("&");
			}
			if(page != 0) {
				sb.append("page=").append(String.valueOf(page)).append("&");
			}
			if(pageCount != 0) {
				sb.append("pageCount=").append(String.valueOf(pageCount)).append("&");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		p = String.format(searchPath, classId) +  sb.toString(); 
		return JJGApp.apiBaseUrl + p;
	}
	return null;
}

@Override
protected final void addBodyParams(Map params) {
	if(mode == MODE_PUBLISH) {
		params.put("data", data);
		// smsNotiType is sent boxed as an Integer, and the publish constructor always replaces its
		// -1 default.
		params.put("smsNotiType", Integer.valueOf(smsNotiType));
	}
}

private void saveTests(JSONObject json) {
	if(json != null) {
		JSONObject dataObj = json.optJSONObject("data");		
		JSONArray testArr = dataObj.optJSONArray("tests");
		try {
			// All the deletes and inserts below share one transaction. An exception skips
			// setTransactionSuccessful, and endTransaction in finally then rolls everything back.
			JJGApp.database.beginTransaction();
			// A list request without since or until is a full refresh, so this class's stored
			// tests and type 1 marks for the current account are removed first. The variable named
			// userId holds classId.
			if(mode == MODE_LIST && this.since == null && this.until == null) {
				// reset
				String sql = "delete from " + TableMapper.tableName(Test.class) + " where account_id=? and class_id=?"; 
				String userId = classId;
				String accountId = String.valueOf(AccountDao.getCurrentNum());
				JJGApp.database.execSQL(sql, new String[]{accountId, userId});
				sql = "delete from " + TableMapper.tableName(Mark.class) + " where account_id=? and class_id=? and type=?";
				JJGApp.database.execSQL(sql, new String[]{accountId, userId, "1"});
			}
			
			if(testArr != null) {
				// Tests from a search are stored as type 2 and listed ones as type 1, which keeps
				// the two caches apart for the deletions that key on type.
				int type = MODE_SEARCH == mode ? 2 : 1;
				for(int i= 0; i< testArr.length(); i++) {
					JSONObject jTest = testArr.optJSONObject(i);
					if(jTest == null) {
						continue;
					}
					Test test= parseTest(jTest, type);
					if(test != null) {
						TestDao.insert(test);
					}
				}
			}
			// Users and classes in the same response are saved alongside the tests in the same
			// transaction.
			JSONArray userArr = dataObj.optJSONArray("users");
			if(userArr != null) { 			
				List<User> users = new ArrayList<User>();
				for(int i = 0; i< userArr.length(); i++) {
					JSONObject jUser = userArr.optJSONObject(i);
					if(jUser == null) {
						continue;
					}
					User user = parseUser(jUser);
					if(user != null) {
						users.add(user);
						UserDao.updateUser(user);
					}
				}
			}
			
			JSONArray classArr = dataObj.optJSONArray("classes");
			if(classArr != null) {
				for(int i=0; i<classArr.length(); i++) {
					JSONObject jo = classArr.optJSONObject(i);
					if(jo != null) {
						ClassEntity classEntity = ClassEntity.fromJSON(jo);	
						if(classEntity != null) {
							ClassEntityDao.saveClass(classEntity);
						}
					}
				}
			}
			JJGApp.database.setTransactionSuccessful();
		} finally {
			JJGApp.database.endTransaction();			
		}
	}
}

@Override
protected final void parseBody(InputStream responseStream) {
	// Publish responses are not handed to the inherited parser.
	if(this.mode == MODE_PUBLISH) {
		return;
	}
	super.parseBody(responseStream);
}

@Override
protected final void handleJson(JSONObject json) {
// Only list and search modes store anything, and other modes fall through the switch.
switch(mode) {
case MODE_LIST:
	saveTests(json);
	break;
case MODE_SEARCH:
	// The first search page (page 0) replaces all stored type 2 tests and marks for the account
	// across every class, and later pages add to them. These deletes run before the saveTests
	// transaction, not inside it.
	if(page == 0) {
		String sql = "delete from " + TableMapper.tableName(Test.class) + " where account_id=? and type=?"; 
		String accountId = String.valueOf(AccountDao.getCurrentNum());
		JJGApp.database.execSQL(sql, new String[]{accountId, "2"});
		sql = "delete from " + TableMapper.tableName(Mark.class) + " where account_id=? and type=?";
		JJGApp.database.execSQL(sql, new String[]{accountId, "2"});
	}
	saveTests(json);
	break;
}
}

}
