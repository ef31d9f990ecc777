/*
 * Posts, deletes, reacts to and fetches comments on one message. The constructor chosen fixes
 * requestType and the HTTP method, and getPath, addBodyParams, parseBody and handleJson all branch
 * on them. Posting and emotion requests ignore the response body. A delete removes the matching
 * local comment once a response arrives. A fetch stores new comments and their users and records
 * whether more pages exist.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.CommentDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.entity.User;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageCommentRequest extends EntityParser {
//发表评论，删除评论，发表表情，获取评论。
private int requestType;
private static final int REQUEST_TYPE_COMMENT_POST = 4;
private static final int REQUEST_TYPE_COMMENT_DELETE = 5;
private static final int REQUEST_TYPE_EMOTION_POST = 6;
private static final int REQUEST_TYPE_COMMENT_GET = 7;

private String messageId;

private String commentId;
private long createAt;

private String text;
private String voicePath;
private int voiceLength;
private int emotionId;

private long untilTime;

/**
 * The overloads differ only by parameter type. A long third argument selects delete and an int one
 * selects a voice comment; likewise a long second argument selects fetch and an int one an
 * emotion.
 */
public MessageCommentRequest(String messageId, String commentId, long createAt) {
	this.messageId = messageId;
	this.createAt = createAt;
	this.commentId = commentId;
	this.method = HttpMethod.DELETE;
	this.requestType = REQUEST_TYPE_COMMENT_DELETE;
}

public MessageCommentRequest(String messageId, String text) {
	this.messageId = messageId;
	this.method = HttpMethod.POST;
	this.text = text;
	this.requestType = REQUEST_TYPE_COMMENT_POST;
}

public MessageCommentRequest(String messageId, String voicePath, int voiceLength) {
	this.messageId = messageId;
	this.voiceLength = voiceLength;
	this.voicePath = voicePath;
	this.method = HttpMethod.POST;
	this.requestType = REQUEST_TYPE_COMMENT_POST;
}

public MessageCommentRequest(String messageId, int emotionId) {
	this.messageId = messageId;
	this.emotionId = emotionId;
	this.method = HttpMethod.POST;
	this.requestType = REQUEST_TYPE_EMOTION_POST;
}

public MessageCommentRequest(String messageId, long untilTime) {
	this.messageId = messageId;
	this.requestType = REQUEST_TYPE_COMMENT_GET;
	this.untilTime = untilTime;
	this.method = HttpMethod.GET;
}

private int hasMore = 0;

public int pageOffset = 0;

@Override
protected final String getPath() {
	if(requestType == REQUEST_TYPE_COMMENT_POST) {
		return JJGApp.apiBaseUrl + String.format("s/msg/%s/comment", messageId);
	} else if(requestType == REQUEST_TYPE_COMMENT_DELETE) {
		// Example: message m1, createAt 1500 and comment c9 give s/msg/m1/comment/1500/c9, and a
		// fetch with until 1500 gives s/msg/m1/comments?until=1500. Unknown types give an empty
		// path.
		return JJGApp.apiBaseUrl + String.format("s/msg/%1$s/comment/%2$d/%3$s", messageId, createAt, commentId);
	} else if(requestType == REQUEST_TYPE_EMOTION_POST) {
		return JJGApp.apiBaseUrl + String.format("s/msg/%s/emotion", messageId);
	} else if(requestType == REQUEST_TYPE_COMMENT_GET) {
		return JJGApp.apiBaseUrl + String.format("s/msg/%s/comments?until=%d", messageId, untilTime);
	}
	return "";
}

@Override
protected final void addBodyParams(Map params) {
	if(requestType == REQUEST_TYPE_COMMENT_POST) {
		if(text != null && text.length() > 0) {
			params.put("txt", text);
		}
		// Voice fields are sent as a pair, and only with a positive length and a non-empty path.
		if(voiceLength > 0 && voicePath != null && voicePath.length() > 0) {
			params.put("len", voiceLength);
			params.put("voice", voicePath);
		}
	} else if(requestType == REQUEST_TYPE_EMOTION_POST) {
		params.put("emotion", emotionId);
	}
}

@Override
protected final void parseBody(InputStream responseStream) {
	if(responseStream == null) return;
	if(requestType == REQUEST_TYPE_EMOTION_POST || requestType == REQUEST_TYPE_COMMENT_POST) return;
	if(requestType == REQUEST_TYPE_COMMENT_DELETE) {
		// Local deletion matches on create_at and message_id, not on commentId, and runs whenever
		// a non-null response stream arrives.
		String sql = "delete from " + TableMapper.tableName(Comment.class) + " where create_at=? and message_id=?";
		long createAt_ = createAt;
		String messageId_ = messageId;
		JJGApp.database.execSQL(sql, new String[]{String.valueOf(createAt_), messageId_});
		return;
	} else if(requestType == REQUEST_TYPE_COMMENT_GET) {
		super.parseBody(responseStream);
	}
}

@Override
protected final void handleJson(JSONObject json) {
	if(requestType != REQUEST_TYPE_COMMENT_GET) {
		return;
	}
	JSONObject dataObj = json.optJSONObject("data");
	if(dataObj != null) {
		// optInt gives 0 when hasMore is absent, so hasMoreComments is true only for an explicit
		// 1.
		hasMore = dataObj.optInt("hasMore");
		JSONArray commentArr = dataObj.optJSONArray("comments");
		if(commentArr != null) {
			for(int j = 0; j< commentArr.length(); j++) {
				JSONObject user_json = commentArr.optJSONObject(j);
				Comment comment = parseComment(user_json);
				comment.messageId = this.messageId;
				// Duplicates are found by createAt alone, so a fetched comment is skipped if any
				// stored comment has the same createAt.
				if(CommentDao.findByCreateAt(comment.createAt) == null) {
					BaseDao.insert(comment);
				}
			}
		}
		JSONArray userArr = dataObj.optJSONArray("users");
		if(userArr != null) {
			for(int j = 0; j< userArr.length(); j++) {
				JSONObject user_json = userArr.optJSONObject(j);
				// Users come in an array separate from the comments and are saved whether or not
				// any comment was new.
				final User user = parseUser(user_json);
				if(user != null) {
					UserDao.saveUser(user);
				}
			}
		}
	}
}

public final boolean hasMoreComments() {
	return hasMore == 1;
}

}
