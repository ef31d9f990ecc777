/*
 * Builds and runs one chat-related API call per instance, choosing the HTTP method, URL, body and
 * response handling from the integer type set by a static factory. The factories map to types 1 to
 * 14 (home chat list, create, get, entry page, user chats, text, image, attachment and video
 * sends, add or remove a user, delete, rename, recent users), and each private constructor fills
 * only the fields its types read. For sends with a file, execute uploads the file first and keeps
 * the returned file info in attachment for addBodyParams, then runs the request and removes
 * temporary copies. Responses are written to the local database through the DAOs, and the id of a
 * chat saved from a single-chat or send response is kept for getChatId.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.media.VideoCache;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRequest extends EntityParser {
    
    /**
     * Id of the chat saved from a create, get, add/remove-user, user-chat or send response; null
     * until handleJson stores one, and read through getChatId.
     */
    private String chatId;
    /**
     * Member numbers for create (type 2) and add-users (type 9), sent as the "num" body value.
     */
    private List userIds;
    /**
     * Operation selector from 1 to 14; the constructors and each override branch on it, so a new
     * operation needs a case in each place that should handle it.
     */
    private int type;
    /**
     * Chat ids for the home list, appended to the URL by buildQueryString under the key "id".
     */
    private List recentIds;
    private String chatName;
    /**
     * Chat id used in URLs and, for sends by user, in the body as chatId.
     */
    private String chatKey;
    /**
     * Lower time bound for the entry page; when set, handleJson may also prune cached entries
     * created at or before it.
     */
    private Calendar since;
    private Calendar until;
    /**
     * Page size for entry listing; the listEntries constructor fixes it at 30, and getPath leaves
     * it out of the query when it is 0.
     */
    private int count;
    /**
     * When true, the chat's cached entries are deleted before the fetched page is inserted.
     */
    private boolean clearBefore;
    private String content;
    private String filePath;
    private String userNum;
    private String location;
    private int fileSize;
    /**
     * File info text from the upload step, set by execute and sent as the "attachment" body value
     * for types 6 to 8.
     */
    private String attachment;
    private String userId;
    /**
     * When true, sends go to the user's entry path instead of the chat's, and a non-empty chatKey
     * is also sent as chatId.
     */
    private boolean byUser;
    /**
     * When true, a chat saved from a single-chat or send response gets status 2 instead of its
     * parsed status.
     */
    private boolean markStatus;
    
    {
        byUser = false;
        clearBefore = false;
        markStatus = false;
    }
    
    /**
     * Serves types 10 to 13 and reuses the third String argument: the user id to remove for 10 and
     * the new name for 12; types 11 and 13 ignore it.
     */
    private ChatRequest(int type, String chatKey, String user_id) {
        super();
        
        this.type = type;
        if (type == 10) {
            method = HttpMethod.DELETE;
            this.chatKey = chatKey;
            userId = user_id;
        } else if (type == 11) {
            method = HttpMethod.DELETE;
            this.chatKey = chatKey;
        } else if (type == 12) {
            method = HttpMethod.POST;
            this.chatKey = chatKey;
            chatName = user_id;
        } else if (type == 13) {
            method = HttpMethod.GET;
        }
    }
    
    /**
     * Serves types 2, 3 and 9; only these three types set method here.
     */
    private ChatRequest(int type, String chatKey, List nums) {
        super();
        this.type = type;
        if (type == 2) {
            method = HttpMethod.POST;
            userIds = nums;
            chatName = null;
        }else if (type == 3) {
            method = HttpMethod.GET;
            this.chatKey = chatKey;
        }else if (type == 9) {
            method = HttpMethod.POST;
            this.chatKey = chatKey;
            userIds = nums;
        }
    }
    
    /**
     * Entry page request (type 4) with a fixed page size of 30.
     */
    private ChatRequest(String chatKey, Calendar since, Calendar until, boolean clearBefore) {
        super();
        this.chatKey = chatKey;
        count = 30;
        this.since = since;
        this.until = until;
        this.clearBefore = clearBefore;
        method = HttpMethod.GET;
        type = 4;
    }
    
    /**
     * User chat request (type 14), a GET on the user's chat path.
     */
    private ChatRequest(String userNum, boolean markStatus) {
        super();
        type = 14;
        this.markStatus = markStatus;
        this.userNum = userNum;
        method = HttpMethod.GET;
    }
    
    /**
     * Home chat list request (type 1), a GET.
     */
    private ChatRequest(List nums) {
        super();
        type = 1;
        method = HttpMethod.GET;
        recentIds = nums;
    }
    
    /**
     * Shared by the four send factories; fileSize matters only for type 7, where execute passes it
     * to the uploader.
     */
    private ChatRequest(int type, String chatKey, String content, String filePath, String location, int fileSize, boolean markStatus, boolean byUser, String userNum) {
        this.chatKey = chatKey;
        this.filePath = filePath;
        this.type = type;
        this.content = content;
        this.location = location;
        this.fileSize = fileSize;
        this.byUser = byUser;
        this.markStatus = markStatus;
        this.userNum = userNum;
        method = HttpMethod.POST;
    }
    
    public static ChatRequest listHomeChats(Collection nums) {
        // Copies the collection into a new list so later changes by the caller don't change the
        // query; null stays null and adds no id parameters.
        return new ChatRequest(nums==null? null : new ArrayList(nums) );
    }
    
    public static ChatRequest createChat(List nums) {
        return new ChatRequest(2, null, nums);
    }
    
    public static ChatRequest getChat(String chatKey) {
        // The cast picks the List overload, which maps type 3 to a GET.
        return new ChatRequest(3, chatKey, (List) null);
    }
    
    public static ChatRequest listEntries(String chatKey, Calendar since, Calendar until, boolean clearBefore) {
        return new ChatRequest(chatKey, since, until, clearBefore);
    }
    
    public static ChatRequest listUserChats(String userNum, boolean markStatus) {
        return new ChatRequest(userNum, markStatus);
    }
    
    public static ChatRequest sendText(String chatKey, String content, String location, boolean markStatus, boolean byUser, String userNum) {
        return new ChatRequest(5, chatKey, content, null, location, 0, markStatus, byUser, userNum);
    }
    
    public static ChatRequest sendAttachment(String chatKey, String filePath, String location, int fileSize, boolean markStatus, boolean byUser, String userNum) {
        return new ChatRequest(7, chatKey, null, filePath, location, fileSize, markStatus, byUser, userNum);
    }
    
    public static ChatRequest sendImage(String chatKey, String filePath, String location, boolean markStatus, boolean byUser, String userNum) {
        return new ChatRequest(6, chatKey, null, filePath, location, 0, markStatus, byUser, userNum);
    }
    
    public static ChatRequest sendVideo(String chatKey, String filePath, String location, boolean markStatus, boolean byUser, String userNum) {
        return new ChatRequest(8, chatKey, null, filePath, location, 0, markStatus, byUser, userNum);
    }
    
    public static ChatRequest addChatUsers(String chatKey, List nums) {
        return new ChatRequest(9, chatKey, nums);
    }
    
    public static ChatRequest removeChatUser(String chatKey, String userId) {
        return new ChatRequest(10, chatKey, userId);
    }
    
    public static ChatRequest renameChat(String chatKey, String chatName) {
        return new ChatRequest(12, chatKey, chatName);
    }
    
    public static ChatRequest deleteChat(String chatKey) {
        return new ChatRequest(11, chatKey, (String) null);
    }
    
    public static ChatRequest listRecentUsers() {
        // Both casts pick the String overload, the one that handles type 13.
        return new ChatRequest(13, (String) null, (String) null);
    }

    /**
     * Writes the parsed response into the local database, with one branch per group of types;
     * types 11 and 12 are handled in parseBody, which does not pass their body on.
     */
    @Override
    protected final void handleJson(JSONObject rootJson) throws JSONException {
        if (type == 1) {
            if (rootJson != null) {
                JSONObject data = rootJson.optJSONObject("data");
                parseUsers(data.optJSONArray("users"));
                JSONArray chats = data.getJSONArray("chats");
                if (chats != null) {
                    try {
                        // One transaction covers the whole list; if the loop throws,
                        // setTransactionSuccessful is skipped before endTransaction runs in
                        // finally.
                        JJGApp.database.beginTransaction();
                        for (int i = 0; i < chats.length(); i++) {
                            ChatEntry chatEntry = null;
                            Chat chat = null;
                            
                            JSONObject chatInfo = chats.optJSONObject(i);
                            JSONObject jsonChat = chatInfo.optJSONObject("chat");
                            JSONObject jsonChatEntry = chatInfo.optJSONObject("entry");
                            int unRead = chatInfo.optInt("unread");
                            
                            chat = parseChat(jsonChat);
                            if (jsonChatEntry != null && chat != null) {
                                chatEntry = parseChatEntry(jsonChatEntry, chat.id);
                                // If the latest entry is not stored yet, every cached entry of the
                                // chat is deleted and only this one inserted; if it is already
                                // stored, the cached entries stay as they are.
                                ChatEntry old = ChatEntryDao.findById(chatEntry.id);
                                if (old == null) {
                                    ChatEntryDao.deleteByChat(chat.id);
                                    ChatEntryDao.insert(chatEntry);
                                }
                            }
                            
                            if (chat != null) {
                                chat.unRead = unRead;
                                // Each chat in the home list gets status 0; lastestEntryId and
                                // eCreateAt become null when the response has no entry for it.
                                chat.status = 0;
                                chat.lastestEntryId = chatEntry == null? null : chatEntry.id;
                                chat.eCreateAt = chatEntry == null ? null : chatEntry.createAt;
                                ChatDao.saveChat(chat);
                            }
                            
                        }
                        JJGApp.database.setTransactionSuccessful();
                    } finally {
                        JJGApp.database.endTransaction();
                    }
                }
            }
        } else if (type == 4) {
            if (rootJson != null) {
                JSONObject data = rootJson.optJSONObject("data");
                parseUsers(data.optJSONArray("users"));
                JSONArray jsonEntrys = data.getJSONArray("ces");
                if (jsonEntrys != null) {
                    ChatEntry chatEntry = null;
                    try {
                        JJGApp.database.beginTransaction();
                        boolean dealingList = true;
                        // The delete runs inside the same transaction as the inserts, so both are
                        // kept or dropped together.
                        if(clearBefore){
                            ChatEntryDao.deleteByChat(chatKey);
                        }
                        // Pruning needs a since bound, so without one it is switched off from the
                        // start.
                        if(since == null){
                            dealingList = false;
                        }
                        for (int i = 0; i < jsonEntrys.length(); i++) {
                            JSONObject jsonEntry = jsonEntrys.optJSONObject(i);
                            chatEntry = parseChatEntry(jsonEntry, chatKey);
                            // An entry created exactly at since shows the page reached the bound,
                            // so nothing is pruned. Example: with since = 1000 ms, entries at 1500
                            // and 1200 leave dealingList true, and an entry at 1000 sets it false.
                            if(since != null && since.getTimeInMillis() == chatEntry.createAt.getTimeInMillis()){
                                dealingList = false;
                            }
                            if (chatEntry != null) {
                                ChatEntry old = ChatEntryDao.findById(chatEntry.id);
                                if(old == null){
                                    ChatEntryDao.insert(chatEntry);
                                }
                            }
                        }
                        // When the page did not reach since, cached entries of this chat and the
                        // current account with create_at at or before since are deleted. Example:
                        // since = 1000 ms removes local rows with create_at 1000 or lower.
                        if(dealingList){
                            long cutoff = since.getTimeInMillis();
                            String accountId = String.valueOf(AccountDao.getCurrentNum());
                            String chatId = String.valueOf(chatKey);
                            String time = String.valueOf(cutoff);
                            String[] params = {
                                    chatId, accountId, time
                            };
                            JJGApp.database.execSQL(
                                    "delete from " + TableMapper.tableName(ChatEntry.class) +
                                    " where " + "chat_id" + "=? and " + "account_id" + "=? and " + "create_at"  + "<=?", params);
                        }
                        JJGApp.database.setTransactionSuccessful();
                    } finally {
                        JJGApp.database.endTransaction();
                    }
                }
            }
        } else if (type == 2 || type == 9 || type == 10 || type == 3 || type == 14) {
            // Single-chat responses (create, add users, remove user, get, user chats) save the
            // chat and remember its id for getChatId.
            if (rootJson != null) {
                JSONObject data = rootJson.optJSONObject("data");
                parseUsers(data.optJSONArray("users"));
                JSONObject jsonChat = data.optJSONObject("chat");
                if (jsonChat != null) {
                    Chat chat = parseChat(jsonChat);
                    if (chat != null) {
                        if (markStatus) {
                            chat.status = 2;
                        }
                        chatId = chat.id;
                        ChatDao.saveChat(chat);
                    }
                }
            }
        } else if (type == 13) {
            ChatRequest.saveRecentUsers(rootJson);
        } else if ((type == 5 || type == 7 || type == 6 || type == 8) && rootJson != null) {
            JSONObject data = rootJson.optJSONObject("data");
            parseUsers(data.optJSONArray("users"));
            JSONObject jce = data.optJSONObject("ce");
            if (jce != null) {
                JSONObject jsonChat = jce.optJSONObject("chat");
                if (jsonChat != null) {
                    Chat chat = parseChat(jsonChat);
                    if (chat != null) {
                        if (markStatus) {
                            chat.status = 2;
                        }
                        chatId = chat.id;
                        ChatDao.saveChat(chat);
                    }
                }
            }
            
        }

    }

    /**
     * Rename and delete apply the change to the local database directly and don't parse the
     * response; every other type goes to the inherited parsing.
     */
    @Override
    protected final void parseBody(InputStream is) {
        if (type == 12) {
            // Rename changes only a chat already stored locally; an unknown chatKey changes
            // nothing.
            Chat chat = ChatDao.findById(chatKey);
            if (chat != null) {
                chat.name = chatName;
                ChatDao.updateChat(chat);
            }
        } else if (type == 11) {
            // Delete removes both the chat and all its cached entries.
            ChatDao.deleteChat(chatKey);
            ChatEntryDao.deleteByChat(chatKey);
        } else {
            super.parseBody(is);
        }
    }
    
    /**
     * Returns the full URL for the current type; a type with no case returns null.
     */
    @Override
    protected final String getPath() {
        String path = null;
        switch (type) {
        case 1: {
            path = JJGApp.apiBaseUrl + "s/home/chat";
            // The id parameters are added only for a non-empty list.
            if(recentIds != null && recentIds.size() > 0){
                path += buildQueryString("id", recentIds);
            }
            break;
        }
        case 2: {
            path = JJGApp.apiBaseUrl + "s/chat";
            break;
        }
        
        case 3: {
            path = JJGApp.apiBaseUrl + String.format("s/chat/%s", chatKey);
            break;
        }
        case 4: {
            StringBuffer params = new StringBuffer();
            // count is 30 for every type-4 request, so this branch always runs; each parameter
            // ends with '&' and the last one is cut off. Example: since = 1000 and until = null
            // give "?since=1000&count=30".
            if(since != null || until != null || count != 0){
                params.append("?");
                if(since != null){
                    params.append("since" + "=").append(String.valueOf(since.getTimeInMillis())).append("&");
                }
                if(until != null){
                    params.append("until" + "=").append(String.valueOf(until.getTimeInMillis())).append("&");
                }
                if(count != 0){
                    params.append("count" + "=").append(String.valueOf(count)).append("&");
                }
                params.deleteCharAt(params.length() - 1);
            }
            String tail = String.format("s/chat/%s/entry", chatKey) + params.toString();
            path = JJGApp.apiBaseUrl + tail;
            break;
        }
        case 5:
        case 6:
        case 7:
        case 8: {
            // Sends by user post to the user's entry path; chatKey then travels in the body
            // instead of the URL.
            if (byUser) {
                path = JJGApp.apiBaseUrl + String.format("s/user/%s/entry", userNum);
            } else {
                path = JJGApp.apiBaseUrl + String.format("s/chat/%s/entry", chatKey);
            }
            break;
        }
        case 9: {
            path = JJGApp.apiBaseUrl + String.format("s/chat/%s/user", chatKey);
            break;
        }
        case 10: {
            path = JJGApp.apiBaseUrl + String.format("s/chat/%s/user/%s", chatKey, userId);
            break;
        }
        case 11: {
            path = JJGApp.apiBaseUrl + String.format("s/chat/%s", chatKey);
            break;
        }
        case 12: {
            path = JJGApp.apiBaseUrl + String.format("s/chat/%s/name", chatKey);
            break;
        }
        case 13: {
            path = JJGApp.apiBaseUrl + "s/recent/users";
            break;
        }
        case 14:
            path = JJGApp.apiBaseUrl + String.format("s/user/%s/chat", userNum);
            break;
        }
        return path;
    }


    /**
     * Uploads the file first, then runs the request, then deletes temporary copies of the file.
     */
    @Override
    public final void execute(Bundle params) {
        //file process
        if(filePath != null && filePath.length() > 0){
            // kind and imageSize are passed to FileUploader; only type 7 passes its fileSize, the
            // others pass -1.
            int kind = -1;
            int imageSize = -1;
            if(type == 7){
                kind = 97;
                imageSize = fileSize;
            }else if(type == 6){
                kind = 105;
                imageSize = -1;
            }else if(type == 8){
                kind = 118;
                imageSize = -1;
            }
            if (kind != -1) {
                // Size limit in bytes: 4 * 1024 * 1024 = 4194304 for kind 118 (the video send) and
                // 500 * 1024 = 512000 for the others.
                long limit = (kind == 118) ? 4 * 1024
                        * 1024 : 500 * 1024;
                FileUploader uploader = new FileUploader(kind, filePath,
                        imageSize, -1, null, limit);
                uploader.uploadFile(params);
                // addBodyParams sends this string as the attachment for types 6 to 8, so the
                // upload has to finish before super.execute.
                attachment = uploader.getFileInfo().toString();
            }
        }
        super.execute(params);
        //cache process
        if (filePath != null) {
            try {
                if (type == 8) {
                    VideoCache.getInstance();
                }
                if ((type == 8 && filePath.contains("k_temp_files")) ||
                        (type == 7 || filePath.contains(ImageCache.getTempDir()))) {
                    File file = new File(filePath);
                    file.delete();
                }
            } catch (SecurityException e) {
            }
        }
    }


    /**
     * Fills the body for the POST types; any type without a branch adds nothing.
     */
    @Override
    protected final void addBodyParams(Map bodyparams) {
        if(type == 2){
            // The name is sent only when set; createChat always leaves chatName null, so create
            // sends only "num".
            if(chatName != null && chatName.length() > 0){
                bodyparams.put("name", chatName);
            }
            bodyparams.put("num", userIds);
        }else if(type == 5){
            bodyparams.put("type", "1");
            bodyparams.put("content", content);
            if(location != null){
                bodyparams.put("loc", location);
            }
            if(byUser && chatKey != null && chatKey.length() > 0){
                bodyparams.put("chatId", chatKey);
            }
        }else if(type == 7 || type == 8 || type == 6){
            // Maps the send type to the entry type in the body: 6 (image) gives 2, 7 (attachment)
            // gives 3, and 8 (video) gives 4; text (type 5) sends "1" above.
            bodyparams.put("type", type - 4);
            bodyparams.put("attachment", attachment);
            if(location != null){
                bodyparams.put("loc", location);
            }
            if(byUser && chatKey != null && chatKey.length() > 0){
                bodyparams.put("chatId", chatKey);
            }
        }else if(type == 12){
            bodyparams.put("name", chatName);
        }else if(type == 9){
            bodyparams.put("num", userIds);
        }
    }
    
    /**
     * Updates each user listed in data and stores their nums as JSON array text under the
     * recent-user dictionary key for the current account; an empty data array leaves the stored
     * list as it was.
     */
    private static void saveRecentUsers(JSONObject rootJson) throws JSONException {
        if(rootJson != null){
            JSONArray jarray = rootJson.getJSONArray("data");
            if(jarray != null && jarray.length() > 0){
                List ids = new ArrayList();
                for (int i = 0; i < jarray.length(); i++) {
                    User user = parseUser(jarray.optJSONObject(i));
                    if(user != null){
                        UserDao.updateUser(user);
                        // Users that fail to parse are left out of the stored list.
                        ids.add(user.num);
                    }
                }
                String json = new JSONArray(ids).toString();
                DictionaryDao
                        .put("com.brinotro.dictionary.recent_user",
                                AccountDao.getCurrentNum(),
                                String.valueOf(json));
            }
        }        
    }

    /**
     * Returns null until a create, get, add/remove-user, user-chat or send response has been
     * handled.
     */
    public final String getChatId() 
    {
        return chatId;
    }

}
