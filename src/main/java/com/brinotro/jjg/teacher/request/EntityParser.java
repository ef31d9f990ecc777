/*
 * Turns JSON API responses into the app's local entities, and several of its methods write to the
 * local database while they parse. A response stream is read in parseBody, parsed into a
 * JSONObject and handed to handleJson, which each subclass implements and which can call the
 * static parse helpers here. Most helpers read fields with the lenient opt accessors, so absent
 * keys become 0, false or empty strings instead of raising errors. Some helpers only build
 * objects, while parseMessage, parseUsers, parseClasses, parseTest, mergeMessage and saveUsers
 * also delete, insert or update stored rows, some of them inside a transaction on JJGApp.database.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.dao.CommentDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.Jmessage.Emotion;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Profile.Subject;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.Test.SubjectMark;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for API requests whose response body is a JSON object; subclasses supply only handleJson
 * and reuse the static parsers below.
 */
public abstract class EntityParser extends ApiRequest {

    @Override
    protected void parseBody(InputStream is) {
        if (is != null) {
            getPath();
            String response = StreamUtil.readToString(is);
            if (response != null) {
                Logger.debugMessage(response);
                try {
                    getPath();
                    JSONObject json = new JSONObject(response);

                    getPath();
                    handleJson(json);
                } catch (JSONException e) {
                    Logger.errorWithException("HandleJSON Failed.", e);
                }
            }

        }
    }

    /**
     * Receives the parsed top-level object; any JSONException thrown here is caught and logged by
     * parseBody.
     */
    protected abstract void handleJson(JSONObject json) throws JSONException;

    /**
     * 将新的权限合并到本地已保存群组的权限上
     */
    public static String mergePermissions(String num, String permissionStr) {
    	// Starts from the locally stored group's map, or an empty map when the group or its map is
    	// missing. Incoming keys overwrite stored ones and other stored keys are kept: stored
    	// {"a":1,"b":0} plus new {"b":1} gives {"a":1,"b":1}. The putAll writes into the reloaded
    	// group's own map object, not a copy.
    	Jgroup group = JgroupDao.reloadJgroup(num);
    	Map<String, Integer> permissons;
    	if (group == null || group.permissonMap == null) {
    		permissons = new HashMap<String, Integer>();
    	} else {
    		permissons = group.permissonMap;
    	}
    	
    	Map<String, Integer> currentPermission = parseIntMap(permissionStr);
    	permissons.putAll(currentPermission);
    	
    	return new JSONObject(permissons).toString();
    }

    /**
     * Builds a Jgroup for the current account. Because of the opt accessors, missing numbers
     * become 0 and missing strings become empty. num is read as a long and turned into text, so a
     * missing num becomes "0".
     */
    public static Jgroup parseGroup(JSONObject json) {
        Jgroup jgroup = new Jgroup();
        jgroup.accountId = AccountDao.getCurrentNum();
        jgroup.version = json.optInt("v");
        jgroup.num = String.valueOf(json.optLong("num"));
        jgroup.name = json.optString("name");
        jgroup.className = json.optString("className");
        if(jgroup.className == null || jgroup.className.length() <= 0) {
        	jgroup.className = "";
        }
        jgroup.type = json.optInt("type");
        Calendar createAt = Calendar.getInstance();
        createAt.setTimeInMillis(json.optLong("createAt"));
        jgroup.createdAt = createAt;
        jgroup.news = json.optString("news"); 
        jgroup.cover = json.optString("cover");
        jgroup.icon = json.optString("icon");
        jgroup.secret = (json.optInt("secret") == 1);
        jgroup.owner = json.optString("owner");
        jgroup.desc = json.optString("desc", "");
        jgroup.disableQuit = (json.optInt("disableQuit") == 1);
        jgroup.weight = json.optInt("weight");
        jgroup.year = json.optString("year");
        // A missing permissions object is treated as empty, so the merge below keeps the stored
        // permissions as they are.
        JSONObject permissions = json.optJSONObject("permissions");
        if (permissions == null) {
            permissions = new JSONObject();
        }


        // The string and the map are both built from the merged result, so the two stay in step,
        // and local permissions survive a response that sends only part of them.
        jgroup.permissonsString = mergePermissions(jgroup.num, permissions.toString());
        jgroup.permissonMap = parseIntMap(jgroup.permissonsString);

        JSONArray members = json.optJSONArray("members");
        if (members != null) {
        	jgroup.membersString = members.toString();
            jgroup.members = parseStringArray(members);
        }
        JSONArray admins = json.optJSONArray("admin");
        // Like members, a missing admin array leaves the admin fields unset.
        if (admins != null) {
        	jgroup.adminsString = admins.toString();
        	jgroup.admins = parseStringArray(admins);
        }
        
        // Unlike members and admins, an empty invitees array is also ignored, so the invitee
        // fields are only set when at least one invitee is present.
        JSONArray invitees = json.optJSONArray("invitees");
        if (invitees != null && invitees.length() > 0) {
        	jgroup.inviteesString = invitees.toString();
        	jgroup.invitees = parseStringArray(invitees);
        }
        return jgroup;
    }
    
    /**
     * Parses a JSON object of integer values into a map. A null string gives an empty map. Invalid
     * JSON prints a stack trace and returns an empty map. A value that is not an integer is stored
     * as 0, because optInt falls back to 0.
     */
    public static HashMap<String, Integer> parseIntMap(String jsonString) {
    	HashMap<String, Integer> map = new HashMap<String, Integer>();
    	try {
			if (jsonString != null) {
				JSONObject json = new JSONObject(jsonString);
				JSONArray keys = json.names();
				if (keys != null) {
					for (int i = 0; i < keys.length(); i++) {
						String key = keys.optString(i);
						map.put(key, Integer.parseInt(String.valueOf(json.optInt(key))));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return map;
    }

    
    /**
     * Builds a Jmessage and also replaces this message's stored comments in the database. Callers
     * therefore trigger database writes even when they only want the parsed object.
     */
    public static Jmessage parseMessage(JSONObject md) {
        Jmessage msg = new Jmessage();
        msg.id = md.optString("id");
        msg.version = md.optInt("v");
        msg.text = md.optString("txt");
        msg.voice = md.optString("voice");
        msg.type = md.optInt("type");
        msg.img = md.optString("img");
        msg.picHeight = md.optInt("picHeight");
        msg.picWidth = md.optInt("picWidth");
        msg.len = md.optInt("len");
        msg.groupNum = md.optString("group");
        Calendar createAt = Calendar.getInstance();
        createAt.setTimeInMillis(md.optLong("createAt"));
        msg.createdAt = createAt;

        // A zero or missing userTime is stored as null, which makes mergeMessage fall back to
        // createdAt when it builds the offline key.
        long userTimeLong = md.optLong("userTime", 0);
        if (userTimeLong == 0) {
            msg.userTime = null;
        }
        else {
            msg.userTime = Calendar.getInstance();
            msg.userTime.setTimeInMillis(userTimeLong);
        }
        
        JSONObject at = md.optJSONObject("at");
        if (at != null) {
        	msg.atName = at.optString("name");
        	// The location array is read as longitude at index 0 and latitude at index 1.
        	JSONArray location = at.optJSONArray("location");
        	if (location != null) {
        		msg.longtitude = (float)location.optDouble(0);
        		msg.latitude = (float)location.optDouble(1);
        	}
        }
        
        JSONArray emotions = md.optJSONArray("emotions");
        if (emotions != null) {
        	msg.emotionString = emotions.toString();
        	msg.emotions = parseEmotions(emotions);
        }
        
        JSONArray visits = md.optJSONArray("visits");
        if (visits != null) {
        	msg.visitsString = visits.toString();
        	msg.visits = parseVisits(visits);
        }
        
        msg.visitCount = md.optInt("visitCount");
        msg.commentCount = md.optInt("commentCount");
        
        JSONArray with = md.optJSONArray("with");
        if (with != null) {
        	msg.mentionString = with.toString();
        	msg.mentions = parseMentions(with);
        }
        
        msg.senderId = md.optString("user");
        
        JSONArray comments = md.optJSONArray("comments");
        String id = msg.id;
        
        // Every stored comment of this message is deleted first, so the incoming array fully
        // replaces them. A response without a comments array also leaves the message with no
        // stored comments.
        JJGApp.database.execSQL("delete from " + TableMapper.tableName(Comment.class)
                + " where message_id=?", new String[] { id });
        if (comments != null) {
            for (int i = 0; i < comments.length(); i++) {
                JSONObject commentObj = comments.optJSONObject(i);
                Comment comment = parseComment(commentObj);
                comment.messageId = msg.id;
                // A comment is inserted only when CommentDao.findByCreateAt finds no stored
                // comment for its creation time. Comments are matched by timestamp, not by message
                // or id.
                Comment exists = CommentDao.findByCreateAt(comment.createAt);
                if (exists == null) {
                    BaseDao.insert(comment);
                }
            }
        }
        
        msg.tapToUpgrade = md.optBoolean("tapToUpgrade", false);
        
        return msg;
    }
    
    /**
     * Reads a JSON array string into a list of strings. Null input or invalid JSON gives an empty
     * list, because the JSONArray constructor throws before any element is added.
     */
    public static List<String> parseStringList(String jsonString) {
    	List<String> list = new ArrayList<String>();
    	if (jsonString != null) {
    		try {
				JSONArray array = new JSONArray(jsonString);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.optString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    	}
    	return list;
    }
    
    protected static Chat parseChat(JSONObject json) {
    	Chat chat = new Chat();
    	chat.id = json.optString("id");
    	chat.version = json.optInt("v");
    	chat.type = json.optInt("type");
    	Calendar createAt = Calendar.getInstance();
        createAt.setTimeInMillis(json.optLong("createAt"));
        chat.createAt = createAt;
        chat.name = json.optString("name");
        chat.news = json.optString("news");
        JSONArray members = json.optJSONArray("members");
        // A chat without a members array leaves the member fields unset.
        if (members != null) {
        	chat.membersString = members.toString();
        	chat.members = parseStringArray(members);
        }
        //按成员数量判断memberType
        if (members != null && members.length() > 2) {
        	chat.memberType = 2;
        } else {
        	chat.memberType = 1;
        }
        chat.ownerId = json.optString("owner");
        chat.accountId = AccountDao.getCurrentNum();
        return chat;
    }
    
    /**
     * Each element is converted to text with optString, so numbers in the array become their
     * string form.
     */
    private static List<String> parseStringArray(JSONArray array) {
    	List<String> list = new ArrayList<String>();
    	for (int i = 0; i < array.length(); i++) {
    		list.add(array.optString(i));
    	}
    	return list;
    }
    
    /**
     * The chat id comes from the caller instead of the JSON. extUser is kept both as a list and as
     * its raw JSON text.
     */
    protected static ChatEntry parseChatEntry(JSONObject json, String chatId) {
		ChatEntry entry = new ChatEntry();
		entry.chatId = chatId;
		entry.id = json.optString("id");
		Calendar createAt = Calendar.getInstance();
		createAt.setTimeInMillis(json.optLong("createAt"));
		entry.createAt = createAt;
		entry.content = json.optString("content");
		entry.type = json.optInt("type");
		entry.loc = json.optString("loc");
		entry.len = json.optInt("len");
		entry.userId = json.optString("user");
		JSONArray extUsers = json.optJSONArray("extUser");
		if (extUsers != null) {
			entry.extUserIds = parseStringArray(extUsers);
			entry.extUserId = extUsers.toString();
		}
		entry.accountId = AccountDao.getCurrentNum();
		entry.tapToUpgrade = json.optBoolean("tapToUpgrade", false);
		return entry;
	}
    
    /**
     * Maps each key to its nested object. A value that is not an object becomes null. Null input
     * or invalid JSON gives an empty map.
     */
    public static HashMap<String, JSONObject> parseJsonObjectMap(String jsonString) {
    	HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
    	try {
			if (jsonString != null) {
				JSONObject json = new JSONObject(jsonString);
				JSONArray keys = json.names();
				if (keys != null) {
					for (int i = 0; i < keys.length(); i++) {
						String key = keys.optString(i);
						map.put(key, json.optJSONObject(key));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return map;
    }

    public static Homework parseHomework(JSONObject homeworkJson) {
    	Homework homework = new Homework();
    	homework.id = homeworkJson.optString("id");
    	homework.sender = homeworkJson.optString("sender");
    	// Missing createAt, publishDate or completeDate values become 0, so those calendars are
    	// set to the epoch instead of being left null.
    	homework.createAt = Calendar.getInstance();
    	homework.createAt.setTimeInMillis(homeworkJson.optLong("createAt"));
    	homework.publishAt = Calendar.getInstance();
    	homework.publishAt.setTimeInMillis(homeworkJson.optLong("publishDate"));
    	homework.completeAt = Calendar.getInstance();
    	homework.completeAt.setTimeInMillis(homeworkJson.optLong("completeDate"));
    	homework.subject = homeworkJson.optString("subject");
    	JSONArray classes = homeworkJson.optJSONArray("classId");
    	if (classes != null) {
    		homework.classes = parseStringArray(classes);
    		homework.classesString = classes.toString();
    	}
    	JSONObject completion = homeworkJson.optJSONObject("completion");
    	// completionMap is rebuilt from the same serialized text stored in completionString, so
    	// the two fields describe the same data.
    	if (completion != null) {
    		homework.completionString = completion.toString();
    		homework.completionMap = parseJsonObjectMap(homework.completionString);
    	}
    	homework.text = homeworkJson.optString("text");
    	homework.voice = homeworkJson.optString("voice");
    	homework.voiceLen = homeworkJson.optInt("len");
    	JSONArray attachments = homeworkJson.optJSONArray("attachments");
    	// Attachment fields are read only when the array holds exactly one entry. Zero or several
    	// attachments leave them all unset.
    	if (attachments != null && attachments.length() == 1) {
    		JSONObject attachmentJson = attachments.optJSONObject(0);
    		homework.contentType = attachmentJson.optString("contentType");
    		homework.attachUrl = attachmentJson.optString("url");
    		homework.name = attachmentJson.optString("name", "");
    		homework.attachType = attachmentJson.optInt("type", 0);
    		// Image width and height are taken from meta only for attachment type 1.
    		if (homework.attachType == 1) {
    			JSONObject meta = attachmentJson.optJSONObject("meta");
    			if (meta != null) {
    				homework.imageWidth = meta.optInt("picWidth");
    				homework.imageHeight = meta.optInt("picHeight");
    			}
    		}
    	}
    	homework.accountId = AccountDao.getCurrentNum();
    	homework.tapToUpgrade = homeworkJson.optBoolean("tapToUpgrade", false);
    	return homework;
    }

    /**
     * Collects the num of each mention object. Entries whose num is missing or empty are skipped,
     * so the list can be shorter than the array.
     */
    public static List<String> parseMentions(JSONArray memArray) {
    	List<String> list = new ArrayList<String>();
    	
    	int count = memArray.length();
    	for (int i = 0; i < count; i++) {
    		JSONObject json = memArray.optJSONObject(i);
    		String num = json.optString("num", "");
    		if (num != null && num.length() > 0) {
        		list.add(num);
    		}
    	}
    	
    	return list;
    }
    
    public static List<String> parseVisits(JSONArray visitArray) {
    	List<String> list = new ArrayList<String>();
    	
    	int count = visitArray.length();
    	for (int i = 0; i < count; i++) {
    		list.add(visitArray.optString(i));
    	}
    	
    	return list;
    }
    
    /**
     * Creates one Emotion per array element, in array order, with a missing emotion read as 0.
     */
    public static List<Emotion> parseEmotions(JSONArray emotionsArray) {
    	List<Emotion> emotions = new ArrayList<Jmessage.Emotion>();
    	
    	for (int i = 0; i < emotionsArray.length(); i++) {
    		JSONObject json = emotionsArray.optJSONObject(i);
    		Emotion em = new Emotion();
    		em.emotion = json.optInt("emotion");
    		em.userId = json.optString("user");
    		emotions.add(em);
    	}
    	
    	return emotions;
    }
    
    // 按id或离线时间id查找本地已有的消息,更新或保存,并返回对应的合并项
    protected static Map mergeMessage(Jmessage message, String groupNum) {
        
        // The returned map always has id and combinId, the key built from the creation time and
        // the server id. oldId and oldCombinId are added only when an offline copy is replaced.
        String id = message.id;
        String key = DataUtils.buildCombinId(message.createdAt.getTimeInMillis(), id);
        Map combinItem = new HashMap();
        combinItem.put("id", id);
        combinItem.put("combinId", key);
        
        Jmessage duplicateIdData = JmessageDao.findJmessage(id);
        // When the server id is unknown locally, the message may still exist as a locally created
        // copy stored under an offline id. That id is built from userTime when present, otherwise
        // from createdAt.
        if (duplicateIdData == null) {
            String timeKey;
            if (message.userTime != null) {
                timeKey = DataUtils.buildOfflineId(message.userTime.getTimeInMillis());
            }
            else {
                timeKey = DataUtils.buildOfflineId(message.createdAt.getTimeInMillis());
            }
            
            Jmessage dupTimeData = JmessageDao.findJmessage(timeKey);
            if (dupTimeData == null) {
                // Neither id nor offline id matched, so the message is stored as a new row.
                JmessageDao.saveJmessage(message);
            }
            else {
                // Takes over the offline row's identity so the update rewrites that row. The stale
                // cache entry is evicted before the database changes.
                message.identity = dupTimeData.identity;
                message.itemType = 2;
             
                String updateKey = DataUtils.buildCombinId(dupTimeData.createdAt.getTimeInMillis(), timeKey);
                ObjectCache.getInstance().remove(message.getClass(), dupTimeData.key());
                try {
                    // Updating the row and swapping the combin entry (removing the old key,
                    // inserting the new item) share one transaction. If either throws,
                    // setTransactionSuccessful is skipped and endTransaction in the finally block
                    // closes it without marking success.
                    JJGApp.database.beginTransaction();
                    
                    JmessageDao.update(message);
                    
                    CombinStore combinStore = CombinStore.forGroup(groupNum);
                    combinStore.remove(updateKey);
                    combinStore.insertItem(combinItem);
                    
                    JJGApp.database.setTransactionSuccessful();
                }
                finally {
                    JJGApp.database.endTransaction();
                }
                
                // Lets callers find the old offline entry and replace it with the new one.
                combinItem.put("oldId", timeKey);
                combinItem.put("oldCombinId", updateKey);
            }
        }
        else {
            // A known server id reuses the stored identity, so saveJmessage writes over the
            // existing row.
            message.identity = duplicateIdData.identity;
            JmessageDao.saveJmessage(message);
        }
        
        return combinItem;
    }

    public static User parseUser(JSONObject userJson) {
        User user = new User();
        // num is read with optInt here, unlike the optLong used for group numbers, so a missing
        // num becomes "0".
        user.num = String.valueOf(userJson.optInt("num"));
        user.name = userJson.optString("name");
        user.memo = userJson.optString("memo");
        user.gender = userJson.optInt("gender");
        user.version = userJson.optInt("v");
        user.sig = userJson.optString("sig");
        user.city = userJson.optString("city");
        user.icon = userJson.optString("icon");
        user.type = userJson.optInt("type");
        if (userJson.optBoolean("deleted")) {
            user.deleted = 1;
        } else {
            user.deleted = 0;
        }
        
        // relatedNum is set from studentNum for type 2 and from parentNum for type 3. For any
        // other type it is left unset.
        if (user.type == 2) {
            user.relatedNum = String.valueOf(userJson.optInt("studentNum"));
        } else if (user.type == 3) {
            user.relatedNum = String.valueOf(userJson.optInt("parentNum"));
        }

        Calendar createAt = Calendar.getInstance();
        createAt.setTimeInMillis(userJson.optLong("createAt"));
        user.createdAt = createAt;

        return user;
    }

    /**
     * Returns null for a null array. Otherwise it parses and saves every user inside one
     * transaction. If an exception escapes the loop, setTransactionSuccessful is skipped and
     * endTransaction in the finally block closes the transaction without marking success.
     */
    public static List parseUsers(JSONArray array) {
        ArrayList<User> users = new ArrayList<User>();

        if (array == null) {
            users = null;
        } else {

            JJGApp.database.beginTransaction();
            try {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject userJson = array.optJSONObject(i);
                    User user = parseUser(userJson);
                    if (user != null) {
                        users.add(user);
                        // update user list
                        UserDao.saveUser(user);
                    }
                }
                JJGApp.database.setTransactionSuccessful();
            } finally {
                JJGApp.database.endTransaction();
            }

        }
        return users;
    }

    /**
     * Same flow as parseUsers, but for ClassEntity.fromJSON and ClassEntityDao.saveClass. A null
     * array returns null, and a null entity from fromJSON is neither listed nor saved.
     */
    public static List parseClasses(JSONArray array) {
        ArrayList<ClassEntity> users = new ArrayList<ClassEntity>();

        if (array == null) {
            users = null;
        } else {

            JJGApp.database.beginTransaction();
            try {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject userJson = array.optJSONObject(i);
                    ClassEntity clazz = ClassEntity.fromJSON(userJson);
                    if (clazz != null) {
                        users.add(clazz);
                        // update classEntity list
                        ClassEntityDao.saveClass(clazz);
                    }
                }
                JJGApp.database.setTransactionSuccessful();
            } finally {
                JJGApp.database.endTransaction();
            }

        }
        return users;
    }

    /**
     * The result carries no messageId; parseMessage assigns it before inserting.
     */
    public static Comment parseComment(JSONObject cmtJson) {
        Comment comment = new Comment();
        long createAt = cmtJson.optLong("createAt");
        comment.createAt = Calendar.getInstance();
        comment.createAt.setTimeInMillis(createAt);
        comment.location = cmtJson.optString("loc");
        comment.text = cmtJson.optString("txt");
        comment.userId = cmtJson.optString("user");
        comment.len = cmtJson.optInt("len");
        comment.type = cmtJson.optInt("type");
        return comment;
    }
    
    /**
     * Null input gives a null result instead of "[]".
     */
    public static String toJsonArray(List words) {
    	String res = null;
    	if (words != null) {
    		res = new JSONArray(words).toString();
    	}

        return res;
    }

    /**
     * Inserts users not stored yet and updates a stored user only when the incoming version is
     * strictly higher. Example: stored version 3 with incoming 3 is skipped, while incoming 4
     * updates. Null entries are ignored.
     */
    public static void saveUsers(Set<User> users) {
        if (users != null) {
            for (User user : users) {
                if (user == null) {
                    continue;
                }
                User locUser = UserDao.findUser(user.num);
                if (locUser == null) {
                    UserDao.insert(user);
                } else if (locUser.version < user.version) {
                    // Copies the stored identity so the update targets the existing row.
                    user.identity = locUser.identity;
                    UserDao.update(user);
                }
            }
        }
    }
    
    // 本地已存在同一测验时返回null
    public static Test parseTest(JSONObject json, int type) {
    	Test test = new Test();
    	test.type = type;
    	test.id = json.optString("id");
    	// The lookup is scoped to the current account and the given type, so the same id under
    	// another type counts as new.
    	Test dbTest = test.id == null ? null : BaseDao.findFirst(Test.class, "id=? and account_id=? and type=?", 
				new String[] { test.id, String.valueOf(AccountDao.getCurrentNum()), String.valueOf(type) });
    	if (dbTest != null) {
    		test = null;
    	} else {
    		test.sender = json.optString("sender");
        	test.name = json.optString("name");
        	test.classId = json.optString("classId");
        	
        	Calendar createAt = Calendar.getInstance();
        	createAt.setTimeInMillis(json.optLong("createAt"));
        	test.createAt = createAt;
        	test.name = json.optString("name");
        	test.accountId = AccountDao.getCurrentNum();
        	
        	// Each subject's marks are saved through MarkDao while parsing. A successful return
        	// therefore means the marks are already stored, and a missing total defaults to 0.
        	JSONArray subJsonArray = json.optJSONArray("subjects");
        	if (subJsonArray != null && subJsonArray.length() > 0) {
        		test.subjects = new ArrayList<Test.SubjectMark>();
        		for (int i = 0; i < subJsonArray.length(); i++) {
        			JSONObject subJson = subJsonArray.optJSONObject(i);
        			if (subJson != null) {
        				SubjectMark sub = new SubjectMark();
            			sub.subject = subJson.optString("name");
            			sub.total = (float)subJson.optDouble("total", 0);
            			test.subjects.add(sub);

            			JSONArray marks = subJson.optJSONArray("marks");
            			if (marks != null) {
            				for (int j = 0; j < marks.length(); j++) {
            					JSONObject mark = marks.optJSONObject(j);
            					if (mark != null) {
            						Mark t = new Mark();
                					t.subject = sub.subject;
                					t.num = String.valueOf(mark.optInt("num"));
                					// A missing mark comes back from optDouble as NaN, which the
                					// cast keeps as NaN.
                					t.mark = (float)mark.optDouble("mark");
                					t.id = test.id;
                					t.classId = test.classId;
                					t.type = type;
                					t.accountId = test.accountId;
                					t.modify = false;
                					t.cmark = 0;
                					
                					MarkDao.saveMark(t);
            					}
            				}
            			}
        			}
        		}
        	}
        	
        	// Only each subject's name and total are serialized into subjectstring. Marks are not
        	// included, because they are stored separately above.
        	if (test.subjects != null && test.subjects.size() > 0) {
    			List jsubs = new ArrayList();
    			for (SubjectMark sub : (List<SubjectMark>) test.subjects) {
    				JSONObject json2 = new JSONObject();
    				try {
    					json2.put("name", sub.subject);
						json2.put("total", sub.total);
						jsubs.add(json2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}
    			JSONArray jsonArray = new JSONArray(jsubs);
    			test.subjectstring = jsonArray.toString();
        	}
        	test.tapToUpgrade = json.optBoolean("tapToUpgrade", false);
    	}
    	

    	return test;
    }

    /**
     * Builds one Subject per array element, in array order. Each element must be an object, since
     * its fields are read directly.
     */
    public static List parseSubjects(JSONArray jsonArray) {
		List<Subject> list = new ArrayList<Subject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Subject s = new Subject();
			JSONObject json = jsonArray.optJSONObject(i);
			s.classId = json.optString("classId");
			s.className = json.optString("className");
			s.subject = json.optString("subject");
			s.isFrom = json.optBoolean("isForm");
			list.add(s);
		}
		
		return list;
	}
    
    public static List parseSubjectMarks(JSONArray jsonArray) {
		List<SubjectMark> list = new ArrayList<SubjectMark>();
		for (int i = 0; i < jsonArray.length(); i++) {
			SubjectMark s = new SubjectMark();
			JSONObject json = jsonArray.optJSONObject(i);
			s.subject = json.optString("name");
			// With no default, a missing total becomes NaN here, unlike the 0 default used in
			// parseTest.
			s.total = (float)json.optDouble("total");
			list.add(s);
		}
		
		return list;
	}
}
