/*
 * Handles eight homework operations in one class, chosen by the integer type that each static
 * factory sets: publish (1), list by date (2), detail (3), delete (4), open chat (5), load marks
 * (6), submit marks (7) and search (8). The factory also fixes the HTTP method. getPath and
 * addBodyParams switch on type to build the URL and form fields, and handleJson, which receives
 * the reply's JSON, writes the result into the local database. execute first uploads any
 * attachment file and voice clip and then hands over to ApiRequest.execute. After the call,
 * callers read getChatId for an open-chat request and getHomeworkIds for a search.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.dao.StubDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.HomeworkResult;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeworkRequest extends EntityParser {

	private String subject;

	private List classes;

	private Calendar publishAt;

	private Calendar completeAt;

	private String text;

	private String attachUrl;

	private String voice;

	private int voiceLen;

	private int smsNotiType;

	private String chatId;

	private String homeworkId;

	private String classId;

	private List homeworkIds;

	/**
	 * Only list-by-date uses this. When true, every homework row of the current account is deleted
	 * before the reply's homeworks are saved.
	 */
	private boolean clearBeforeSync = false;

	private Calendar startDate;

	private Calendar endDate;

	/**
	 * Sent as the count query parameter for list-by-date. It is fixed at 25, so that query always
	 * has at least count.
	 */
	private int listPageSize;

	private final String homeworkPath = "s/homework";

	private final String myHomeworkPath = "s/me/homework";

	private final String homeworkDetailPath = "s/homework/%s";

	private final String homeworkDeletePath = "s/homework/%s";

	/**
	 * %1$s is the homework id and %2$s the class id, in the chat path here and in markPath below.
	 */
	private final String chatPath = "s/homework/%1$s/class/%2$s/chat";

	/**
	 * Shared by load marks, which uses GET, and submit marks, which uses POST.
	 */
	private final String markPath = "s/homework/%1$s/class/%2$s/mark";

	/**
	 * The submit-marks payload, sent as a single JSON array string in the result form field.
	 */
	private List results = null;

	/**
	 * Selects the operation. The constructors set only values 1 to 8, and getPath, addBodyParams
	 * and handleJson all branch on it.
	 */
	private int type;

	/**
	 * Filled by execute from the uploaded files. It stays null when nothing was uploaded, and then
	 * no attachments field is sent.
	 */
	private String attachmentsJson;

	private String subjectFilter;

	private String classIdFilter;

	/**
	 * Epoch-millisecond search filters; a value of 0 leaves that filter out of the query.
	 */
	private long publishDateFilter;

	private long completeDateFilter;

	private int searchPage;

	private int searchPageSize;

	private final String searchPath = "s/me/homework/search";

	private HomeworkRequest(Homework homework, int smsNotiType) {
		super();
		type = 1;
		this.subject = homework.subject;
		this.classes = homework.classes;
		this.publishAt = homework.publishAt;
		this.completeAt = homework.completeAt;
		this.text = homework.text;
		this.attachUrl = homework.attachUrl;
		this.voice = homework.voice;
		this.voiceLen = homework.voiceLen;
		this.smsNotiType = smsNotiType;
		method = HttpMethod.POST;
	}

	private HomeworkRequest(Calendar startDate, Calendar endDate, boolean clearBeforeSync) {
		super();
		type = 2;
		this.startDate = startDate;
		this.endDate = endDate;
		this.listPageSize = 25;
		this.clearBeforeSync = clearBeforeSync;
		method = HttpMethod.GET;
	}

	/**
	 * Shared by detail (3), delete (4), open chat (5) and load marks (6); any other type leaves
	 * method unchanged.
	 */
	private HomeworkRequest(String homeworkId, String classId, int type) {
		super();
		this.homeworkId = homeworkId;
		this.classId = classId;
		this.type = type;
		switch (type) {
		case 3:
			method = HttpMethod.GET;
			break;
		case 4:
			method = HttpMethod.DELETE;
			break;
		case 5:
			method = HttpMethod.GET;
			break;
		case 6:
			method = HttpMethod.GET;
			break;
		}
	}

	private HomeworkRequest(String homeworkId, String classId, List results) {
		super();
		this.homeworkId = homeworkId;
		this.classId = classId;
		this.results = results;
		this.type = 7;
		method = HttpMethod.POST;
	}

	private HomeworkRequest(String subject, String classId, long publishDate, long completeDate,
			int searchPage) {
		super();
		this.subjectFilter = subject;
		this.classIdFilter = classId;
		this.publishDateFilter = publishDate;
		this.completeDateFilter = completeDate;
		this.searchPage = searchPage;
		this.searchPageSize = 25;
		this.type = 8;
		method = HttpMethod.GET;
	}

	/**
	 * Copies the homework's fields when called, so later edits to its scalar fields don't reach
	 * the request. classes, however, is the same list object.
	 */
	public static HomeworkRequest publish(Homework homework, int smsNotiType) {
		return new HomeworkRequest(homework, smsNotiType);
	}

	/**
	 * Either date may be null; buildTimeQuery then omits that bound from the query.
	 */
	public static HomeworkRequest listByDate(Calendar startDate, Calendar endDate,
			boolean clearBeforeSync) {
		return new HomeworkRequest(startDate, endDate, clearBeforeSync);
	}

	public static HomeworkRequest detail(String homeworkId) {
		return new HomeworkRequest(homeworkId, null, 3);
	}

	public static HomeworkRequest delete(String homeworkId) {
		return new HomeworkRequest(homeworkId, null, 4);
	}

	public static HomeworkRequest openChat(String homeworkId, String classId) {
		return new HomeworkRequest(homeworkId, classId, 5);
	}

	public static HomeworkRequest markResults(String homeworkId, String classId) {
		return new HomeworkRequest(homeworkId, classId, 6);
	}

	public static HomeworkRequest submitResults(String homeworkId, String classId, List results) {
		return new HomeworkRequest(homeworkId, classId, results);
	}

	public static HomeworkRequest search(String subject, String classId, long publishDate,
			long completeDate, int searchPage) {
		return new HomeworkRequest(subject, classId, publishDate, completeDate, searchPage);
	}

	/**
	 * The uploads must finish before super.execute, because addBodyParams reads attachmentsJson
	 * while building the publish form. This runs for every type, but only publish sets attachUrl
	 * and voice, so other types skip both uploads. A voice clip also needs a positive voiceLen.
	 * The attachment's file info goes into the array before the voice clip's.
	 */
	@Override
	public final void execute(Bundle extras) {

		JSONArray attachments = new JSONArray();
		if (attachUrl != null && attachUrl.length() > 0) {
			FileUploader up = new FileUploader(105, attachUrl, -1, -1, null, 2 * 1024 * 1024);
			up.uploadFile(null);
			attachments.put(up.getFileInfo());
		}

		if (voice != null && voice.length() > 0 && voiceLen > 0) {
			FileUploader up = new FileUploader(97, voice, voiceLen, -1, null, 2 * 1024 * 1024);
			up.uploadFile(null);
			attachments.put(up.getFileInfo());
		}

		attachmentsJson = attachments.length() <= 0 ? null : attachments.toString();

		super.execute(extras);
	}

	@Override
	protected final void addBodyParams(Map params) {
		switch (type) {
		case 1:
			if (text != null && text.length() != 0) {
				params.put("text", text);
			}
			params.put("subject", subject);
			// Publish requires publishAt and completeAt to be non-null; either one being null
			// throws NullPointerException here.
			params.put("publishDate", publishAt.getTimeInMillis());
			params.put("completeDate", completeAt.getTimeInMillis());
			params.put("smsNotiType", smsNotiType);
			if (attachmentsJson != null && attachmentsJson.length() > 0) {
				params.put("attachments", attachmentsJson);
			}
			if (classes != null && classes.size() > 0) {
				// The class id list is put as a List, not a string; postForm decides how it is
				// encoded.
				params.put("classId", classes);
			}
			break;

		case 7:
			params.put("result", new JSONArray(results).toString());
			break;

		default:
			break;
		}
	}

	@Override
	protected final String getPath() {
		String path = null;
		if (type == 1) {
			path = JJGApp.apiBaseUrl + homeworkPath;
		} else if (type == 2) {
			// Example: a start at 1000 ms and an end at 5000 ms give
			// s/me/homework?since=1001&until=4999&count=25.
			path = JJGApp.apiBaseUrl + myHomeworkPath + buildTimeQuery(startDate, endDate, listPageSize);
		} else if (type == 3) {
			String relativePath  = String.format(homeworkDetailPath, homeworkId);
			path = JJGApp.apiBaseUrl + relativePath;
		} else if (type == 4) {
			String relativePath = String.format(homeworkDeletePath, homeworkId);
			path = JJGApp.apiBaseUrl + relativePath;
		} else if (type == 5) {
			String relativePath = String.format(chatPath, homeworkId, classId);
			path = JJGApp.apiBaseUrl + relativePath;
		} else if (type == 6 || type == 7) {
			String relativePath = String.format(markPath, homeworkId, classId);
			path = JJGApp.apiBaseUrl + relativePath;
		} else if (type == 8) {
			// Adds "?" before the first parameter only; a zero date means no filter. The page and
			// its size always end the query.
			StringBuffer sb = new StringBuffer();

			boolean added = false;

			if (subjectFilter != null) {
				sb.append("?");
				added = true;
				sb.append("subject=").append(subjectFilter).append("&");
			}

			if (classIdFilter != null) {
				if (!added) {
					sb.append("?");
					added = true;
				}
				sb.append("classId=").append(classIdFilter).append("&");
			}

			if (publishDateFilter != 0) {
				if (!added) {
					sb.append("?");
					added = true;
				}
				sb.append("publishDate=").append(String.valueOf(publishDateFilter)).append("&");
			}

			if (completeDateFilter != 0) {
				if (!added) {
					sb.append("?");
					added = true;
				}
				sb.append("completeDate=").append(String.valueOf(completeDateFilter)).append("&");
			}

			// With no filters the query starts at page. Example: subject math and page 1 give
			// ?subject=math&page=1&pageSize=25. Filter values are appended as given.
			if (!added) {
				sb.append("?");
			}
			sb.append("page=").append(String.valueOf(searchPage)).append("&");
			sb.append("pageSize=").append(String.valueOf(searchPageSize));

			path = JJGApp.apiBaseUrl + searchPath + sb;
		}
		return path;
	}

	@Override
	protected final void handleJson(JSONObject jo) throws JSONException {
		switch (type) {
		case 1:
			saveHomeworks(jo);
			break;

		case 2:
			saveHomeworks(jo);
			break;

		case 3:
			saveHomeworks(jo);
			break;

		case 5:
			if (jo != null) {
				JSONObject bodyJo = jo.optJSONObject("data");
				JSONArray uj = bodyJo.optJSONArray("users");
				parseUsers(uj);
				JSONObject cj = bodyJo.optJSONObject("chat");
				if (cj != null) {
					Chat chat = parseChat(cj);
					if (chat != null) {
						// chatId keeps the saved chat's id so getChatId can return it after the
						// call.
						chatId = chat.id;
						ChatDao.saveChat(chat);
					}
				}
			}
			break;

		case 6:
			if (jo != null) {
				JSONObject bodyJo = jo.optJSONObject("data");
				JSONArray uj = bodyJo.optJSONArray("users");
				parseUsers(uj);
				String[] args = new String[] {
						String.valueOf(homeworkId),
						String.valueOf(classId)
				};
				// This homework's stored results for the class are deleted first, so the reply's
				// completion list replaces them rather than merging with them.
				JJGApp.database.execSQL("delete from " + TableMapper.tableName(HomeworkResult.class)
						+ " where homework_id=? and class_id=?", args);
				JSONArray markJa = bodyJo.optJSONArray("completion");
				if (markJa != null && markJa.length() > 0) {
					for (int i = 0; i < markJa.length(); i++) {
						JSONObject markJo = markJa.optJSONObject(i);
						HomeworkResult result = new HomeworkResult();
						result.num = markJo.optString("num");
						result.state = markJo.optInt("state");
						result.mark = markJo.optInt("mark");
						result.homeworkId = homeworkId;
						result.classId = classId;

						String[] selectArgs = new String[] { String.valueOf(result.homeworkId),
								String.valueOf(result.num) };

						// Each mark is then matched by homework id and num only, not by class id.
						// A match keeps its identity and is updated; otherwise a new row is
						// inserted.
						HomeworkResult previous = (HomeworkResult) StubDao.findFirst(HomeworkResult.class,
								"homework_id=? and num=?", selectArgs);
						if (previous == null) {
							StubDao.insert(result);
						} else {
							result.identity = previous.identity;
							StubDao.update(result);
						}
					}
				}
			}
			break;

		case 8:
			saveSearchResults(jo);
			break;

		default:
			break;
		}
	}

	@Override
	protected final void parseBody(InputStream in) {
		super.parseBody(in);
	}

	/**
	 * Saves the reply's users first, then the classes that appear in DataUtils.getClassIds, and
	 * then the homeworks. Classes and homeworks are each written in their own transaction. A
	 * homework keeps only the class ids for which DataUtils.isSubjectOfClass accepts its subject,
	 * and it is skipped when none remain. classesString holds that list's toString, for example
	 * [c1, c2].
	 */
	private void saveHomeworks(JSONObject jo) throws JSONException {
		if (jo != null) {
			JSONObject bodyJo = jo.optJSONObject("data");
			JSONArray uj = bodyJo.optJSONArray("users");
			parseUsers(uj);
			JSONArray classesJa = bodyJo.optJSONArray("classes");
			if (classesJa != null && classesJa.length() > 0) {
				JJGApp.database.beginTransaction();
				try {
					List myClassIds = DataUtils.getClassIds();
					for (int i = 0; i < classesJa.length(); i++) {
						JSONObject cJo = classesJa.optJSONObject(i);
						ClassEntity c = ClassEntity.fromJSON(cJo);
						// Classes missing from the account's list are skipped; a null list skips
						// them all.
						if (myClassIds == null || !myClassIds.contains(c.id)) {
							continue;
						}
						ClassEntityDao.saveClass(c);
					}
					JJGApp.database.setTransactionSuccessful();
				} finally {
					JJGApp.database.endTransaction();
				}
			}

			// This delete runs outside any transaction and before the homeworks are written. If
			// saving then fails, the account's homeworks stay cleared.
			if (clearBeforeSync) {
				String accountId = String.valueOf(AccountDao.getCurrentNum());
				String delSql = "delete from " + TableMapper.tableName(Homework.class)
						+ " where account_id=?";
				Object[] bindArgs = new Object[] { accountId };
				JJGApp.database.execSQL(delSql, bindArgs);
			}

			// Unlike the opt calls, getJSONArray throws JSONException when homeworks is absent.
			JSONArray homeworksJa = bodyJo.getJSONArray("homeworks");
			if (homeworksJa != null && homeworksJa.length() > 0) {
				JJGApp.database.beginTransaction();
				try {
					for (int i = 0, n = homeworksJa.length(); i < n; i++) {
						Homework homework = parseHomework(homeworksJa.optJSONObject(i));
						List associatedClassIds = new ArrayList();
						if (homework.classes != null) {
							for (String classId : (List<String>) homework.classes) {
								if (DataUtils.isSubjectOfClass(homework.subject, classId, true)) {
									associatedClassIds.add(classId);
								}
							}
						}
						if (associatedClassIds.size() > 0) {
							homework.classes = associatedClassIds;
							homework.classesString = associatedClassIds.toString();
							HomeworkDao.saveHomework(homework);
						}
					}
					JJGApp.database.setTransactionSuccessful();
				} finally {
					JJGApp.database.endTransaction();
				}
			}
		}
	}

	/**
	 * Follows the same steps as saveHomeworks, but never clears rows first, and it collects the id
	 * of every kept homework in homeworkIds. A homework not yet stored is inserted with searchFlag
	 * set to true. One already stored keeps its identity and is updated, and this method does not
	 * set searchFlag for it.
	 */
	private void saveSearchResults(JSONObject jo) throws JSONException {
		if (jo != null) {
			JSONObject bodyJo = jo.optJSONObject("data");
			JSONArray uj = bodyJo.optJSONArray("users");
			parseUsers(uj);
			JSONArray classesJa = bodyJo.optJSONArray("classes");
			if (classesJa != null && classesJa.length() > 0) {
				JJGApp.database.beginTransaction();
				try {
					List myClassIds = DataUtils.getClassIds();
					for (int i = 0; i < classesJa.length(); i++) {
						JSONObject cJo = classesJa.optJSONObject(i);
						ClassEntity c = ClassEntity.fromJSON(cJo);
						if (myClassIds == null || !myClassIds.contains(c.id)) {
							continue;
						}
						ClassEntityDao.saveClass(c);
					}
					JJGApp.database.setTransactionSuccessful();
				} finally {
					JJGApp.database.endTransaction();
				}
			}

			JSONArray homeworksJa = bodyJo.getJSONArray("homeworks");
			if (homeworksJa != null && homeworksJa.length() > 0) {
				JJGApp.database.beginTransaction();
				try {
					// homeworkIds is replaced only when the reply has at least one homework.
					// Otherwise it keeps its earlier value, which is null for a new request.
					homeworkIds = new ArrayList();
					for (int i = 0, n = homeworksJa.length(); i < n; i++) {
						Homework homework = parseHomework(homeworksJa.optJSONObject(i));
						List associatedClassIds = new ArrayList();
						if (homework.classes != null) {
							for (String classId : (List<String>) homework.classes) {
								if (DataUtils.isSubjectOfClass(homework.subject, classId, true)) {
									associatedClassIds.add(classId);
								}
							}
						}
						if (associatedClassIds.size() > 0) {
							homeworkIds.add(homework.id);
							homework.classes = associatedClassIds;
							homework.classesString = associatedClassIds.toString();
							Homework current = HomeworkDao.findHomework(homework.id);
							if (current == null) {
								homework.searchFlag = true;
								HomeworkDao.insert(homework);
							} else {
								homework.identity = current.identity;
								HomeworkDao.update(homework);
							}
						}
					}
					JJGApp.database.setTransactionSuccessful();
				} finally {
					JJGApp.database.endTransaction();
				}
			}
		}
	}

	public final String getChatId() {
		return chatId;
	}

	/**
	 * Null until a search reply containing homeworks has been handled.
	 */
	public final List getHomeworkIds() {
		return homeworkIds;
	}

}
