/*
 * Reads and writes the app's local SQLCipher database for chat sessions and messages,
 * announcements with their groups and read traces, exams, virtual-network short numbers, contact
 * groups, protected-number visibility and work notes. Most methods get the shared handle from
 * BaseDBHelper.getDatabase() and limit rows to the logged-in employee or company, read from SPUtil
 * preferences. Sync data arrives as org.json objects and arrays and is written through
 * check-then-insert-or-update pairs, usually inside one transaction that is rolled back whole on
 * any exception. Methods that return a Cursor leave it open, so the caller must close it.
 */
package com.cmcc.officeSuite.frame.util.privateUtil;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupMemberBean;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.chat.bean.ChatGroupBean;
import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; all state lives in the database and in the login preferences. A
 * method that opens a transaction calls row-existence helpers from inside it, and
 * findAnnounceCount takes the handle as a parameter so its check runs on the caller's handle.
 */
public class DbHandle {

    /**
     * 查询当前用户的所有会话,附带最新消息和未读数
     *
     * @return
     */
    public static Cursor queryAllSession(String employeeId, String companyId) {
        // Returns an open cursor of the owner's live sessions (isdel '1'; deleteSession writes
        // '0') in one company, each joined with its newest live message and its unread count. The
        // newest message is the row with the largest message_id per session, not the latest
        // send_date. A session with no messages gets msg_time from its crt_time and msgcount '0'
        // through ifnull. The four bind values fill, in order, the owner filters of the two
        // subqueries, then the outer owner and the company.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The ordering (s_type-1)/2 uses integer division, so s_type 1 and 2 give
        // 0, 3 and 4 give 1, and 11 gives 5. Higher groups come first, and within a group the
        // newest msg_time comes first.
        String sql = "select s.*,m.message_content,ifnull(m.send_date,s.crt_time) as msg_time, ifnull(mc.msgcount,'0') msgcount from chat_session s "
                + "left join (select m1.* from chat_message m1,(select session_id,max(message_id) as message_id from chat_message where isdel='1' and owner_user_id=?  group by session_id ) m2 where m1.message_id=m2.message_id) m "
                + "on m.session_id=s.session_id and m.owner_user_id=s.owner_user_id "
                + "left join(select session_id, count(*) as msgcount from chat_message where isread='0' and isdel='1' and owner_user_id=? group by session_id) mc "
                + "on s.session_id=mc.session_id where s.isdel = '1' and s.owner_user_id=? and company_id=? order by (s.s_type-1)/2 desc, msg_time desc";
        Cursor cursor = db.rawQuery(sql, new String[]{employeeId, employeeId, employeeId, companyId});
        return cursor;
    }

    /**
     * 查询会话是否存在
     *
     * @param session_id
     * @return
     */
    public static Cursor querySessionIsExist(String session_id, String employeeId) {
        // Returns the session id and isdel flag as an open cursor; an empty cursor means the owner
        // has no row for that id. Soft-deleted rows are included, so createSessionForPush treats
        // them as existing and sets isdel back to '1'.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select session_id,isdel from chat_session where session_id=? and owner_user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{session_id, employeeId});
        return cursor;
    }

    /**
     * 根据session的类型查询Session ID
     *
     * @param s_type
     * @return
     */
    public static String querySessionByType(String s_type, String employeeId) {
        // Returns the first matching session id, or an empty string when the owner has no session
        // of that type. With several rows of the same s_type the one returned depends on the
        // database's row order, since the query has no order by.
        String sessionId = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select session_id from chat_session where s_type=? and owner_user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{s_type, employeeId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            sessionId = cursor.getString(0);
        }
        cursor.close();
        return sessionId;
    }

    /**
     * 更新session表
     */
    public static void renewSession(String sessionId, String employeeId, String companyId) {
        // Revives a session (isdel back to 1) and stamps crt_time with the current local time in
        // yyyy-MM-dd HH:mm:ss form. Because queryAllSession falls back to crt_time for sessions
        // without messages, this also moves such a session up that list.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentSysTime = System.currentTimeMillis();
        String time = sdf.format(new Date(currentSysTime));
        String sql = "update chat_session set isdel=1,crt_time=? where session_id=? and owner_user_id=? and company_id=?";
        db.execSQL(sql, new String[]{time, sessionId, employeeId, companyId});
    }

    /**
     * 创建消息，并返回消息Id
     */
    public static long createMessage(ChatMsgEntity bean) {
        // Inserts a locally composed message and returns the rowid SQLite reports for it. isread
        // and isdel are both fixed to '1', so the sender's own message is visible at once and
        // never counts as unread; message_id is not in the column list.
        int mId = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "insert into chat_message(message_type,message_content,send_date,session_id,sender,"
                + "isread,isdel,owner_user_id,picpath,sendstatus) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{bean.messageType, bean.content, bean.sendDate, bean.sessionId, bean.sender,
                "1", "1", bean.ownerUserId, bean.picpath, bean.sendStatus});
        // LAST_INSERT_ROWID belongs to the connection, so it is read straight after the insert on
        // the same handle; another insert between the two calls would change the value. The int
        // that is read is widened to the long return type.
        Cursor c = db.rawQuery("select LAST_INSERT_ROWID()", null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // 插入数据库的ID记录
            mId = c.getInt(0);
        }
        c.close();
        return mId;
    }

    /**
     * Stores a pushed message unless a row with the same message_id already exists for the
     * logged-in owner, so a push delivered twice is written once. Unlike createMessage it supplies
     * message_id and SERVERPATH from the bean and marks the row unread (isread '0'), which feeds
     * msgcount in queryAllSession and queryAllUnreadChat.
     */
    public static void createMessageForPush(ChatMsgEntity bean) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select * from chat_message where message_id=? and owner_user_id=?",
                new String[]{bean.messageId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            // Both branches close the lookup cursor before anything else, so it is not held open
            // during the insert.
            cursor.close();
        } else {
            cursor.close();
            String sql = "insert into chat_message(message_type,message_content,send_date,session_id,sender,"
                    + "isread,isdel,owner_user_id,picpath,sendstatus,message_id,SERVERPATH) values(?,?,?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new String[]{bean.messageType, bean.content, bean.sendDate, bean.sessionId, bean.sender,
                    "0", "1", bean.ownerUserId, bean.picpath, bean.sendStatus, bean.messageId, bean.serverPath});
        }
    }

    /**
     * 创建session,并返回session_id
     */
    public static String createSession(String eId, String chatEid, String companyId, String eMobile, String sType,
                                       String chatName, String sName, String eName) {
        // Creates and returns a new session owned by its creator eId. Both timestamps come from
        // one currentTimeMillis reading, so crt_time and the id suffix agree. s_type '1' gets an
        // id built from the creator and the clock; any other type gets a pair id built from the
        // two employee ids, so both sides of a one-to-one chat derive the same id.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyMMddHHmmssSSS");
        long currentSysTime = System.currentTimeMillis();
        String time = sdf.format(new Date(currentSysTime));
        String times = sdf1.format(new Date(currentSysTime));
        String sessionId = "";
        // members and nicks each join two values with a comma. When chatEid is empty, members ends
        // with a comma and one trailing character is cut from both strings; for example eId "12"
        // with chatEid "" gives members "12".
        String members = eId + "," + chatEid;
        String nicks = eName + "," + chatName;
        if (members != null && members.endsWith(",")) {
            members = members.substring(0, members.length() - 1);
            nicks = nicks.substring(0, nicks.length() - 1);
        }
        // Example: eId "205" and a clock formatted by yyMMddHHmmssSSS as a 15-digit string give
        // "205-" followed by those digits. Two type '1' calls by the same user in the same
        // millisecond give the same id.
        if ("1".equals(sType)) {
            sessionId = eId + "-" + times;
        } else {
            // The ids are compared as numbers, so the smaller one comes first: eId "205" with
            // chatEid "37" gives "37_205" whichever side calls, whereas a text comparison would
            // put "205" first. An id that is not a parsable long makes Long.valueOf throw
            // NumberFormatException before anything is inserted.
            if (Long.valueOf(eId) < Long.valueOf(chatEid)) {
                sessionId = eId + "_" + chatEid;
            } else {
                sessionId = chatEid + "_" + eId;
            }
        }
        // The row is created live (isdel '1') with the creator as both crt_user_id and
        // owner_user_id; mod_time and s_name are not in the column list and so take the column
        // defaults.
        String sql = "insert into chat_session(session_id,company_id,crt_user_id,crt_user_mobile,owner_user_id,crt_time,"
                + "s_type,member,member_name,isdel) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{sessionId, companyId, eId, eMobile, eId, time, sType, members, nicks, "1"});
        return sessionId;
    }

    /**
     * 创建session,并返回session_id
     */
    public static String createSession(String companyId, String employeeId, String eMobile, String member, String memberName) {
        // Always creates a type '1' session whose id is the employee id, a hyphen and the
        // yyMMddHHmmssSSS timestamp, the same form the eight-argument overload builds for type
        // '1'. member and memberName are stored exactly as given, with no joining or trimming.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        long currentSysTime = System.currentTimeMillis();
        String times = new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date(currentSysTime));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentSysTime));
        String sessionId = employeeId + "-" + times;
        String sql = "insert into chat_session(session_id,company_id,crt_user_id,crt_user_mobile,owner_user_id,crt_time,"
                + "s_type,member,member_name,isdel) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{sessionId, companyId, employeeId, eMobile, employeeId, time, "1", member, memberName, "1"});
        return sessionId;
    }

    /**
     * 创建session,并返回session_id
     */
    public static String createSessionClient(String companyId, String employeeId, String eMobile, String member, String memberName, String clientId) {
        // Creates a type '2' session with a client, using the ordered pair id of the one-to-one
        // case so that queryClientExist can recompute it from the two ids. A non-numeric id makes
        // Long.valueOf throw NumberFormatException before the insert.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        long currentSysTime = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentSysTime));
        String sessionId = "";
        if (Long.valueOf(employeeId) < Long.valueOf(clientId)) {
            sessionId = employeeId + "_" + clientId;
        } else {
            sessionId = clientId + "_" + employeeId;
        }
        String sql = "insert into chat_session(session_id,company_id,crt_user_id,crt_user_mobile,owner_user_id,crt_time,"
                + "s_type,member,member_name,isdel) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{sessionId, companyId, employeeId, eMobile, employeeId, time, "2", member, memberName, "1"});
        return sessionId;
    }

    /**
     * 创建session,并返回session_id
     */
    public static String createSessionGunfire(String companyId, String employeeId, String eMobile, String member, String memberName, String clientId) {
        // Same as createSessionClient except that s_type is '11', which puts these sessions in the
        // top ordering group of queryAllSession ((11-1)/2 = 5). The pair id does not include the
        // type, so for the same two ids it equals the id createSessionClient builds.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        long currentSysTime = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentSysTime));
        String sessionId = "";

        if (Long.valueOf(employeeId) < Long.valueOf(clientId)) {
            sessionId = employeeId + "_" + clientId;
        } else {
            sessionId = clientId + "_" + employeeId;
        }
        String sql = "insert into chat_session(session_id,company_id,crt_user_id,crt_user_mobile,owner_user_id,crt_time,"
                + "s_type,member,member_name,isdel) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{sessionId, companyId, employeeId, eMobile, employeeId, time, "11", member, memberName, "1"});
        return sessionId;
    }

    /**
     * 跟据会话Id查所有消息
     *
     * @param sessionID
     * @return
     */
    public static List<ChatMsgEntity> queryMessageBySession(String ownerId, String sessionID) {
        // Builds the owner's live messages of one session, oldest first, each joined with the
        // sender's medium photo and name. A message_type '3' row can expand into several beans,
        // one per comma-separated path, all sharing the row's message id; every other type gives
        // exactly one bean. sendStatus is set to '0' on every bean whatever the stored value is.
        List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select m.*,ei.photo_m,e.employee_name from chat_message m LEFT JOIN EMPLOYEE_INFO ei "
                + "on  m.sender = ei.employee_id LEFT JOIN EMPLOYEE e ON m.sender=e.employee_id "
                + "WHERE m.session_id=? and owner_user_id=? and m.isdel='1' order by send_date asc";
        // A null session id is bound as an empty string instead of null, so the query runs and
        // matches only rows whose session_id is empty.
        Cursor c = db.rawQuery(sql, new String[]{sessionID == null ? "" : sessionID, ownerId});
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                String message_type = c.getString(c.getColumnIndex("MESSAGE_TYPE"));
                if ("3".equals(message_type)) {
                    String picPath = c.getString(c.getColumnIndex("PICPATH"));
                    String serverPath = c.getString(c.getColumnIndex("SERVERPATH"));
                    // Turning a null serverPath into an empty string lets split run below. An
                    // empty string splits into one empty element, so a type '3' row with neither
                    // path still yields one bean whose serverPath is "".
                    if (serverPath == null) {
                        serverPath = "";
                    }
                    // Local picture paths take precedence; server paths are used only when picpath
                    // is null or empty. Example: picpath "a.jpg,b.jpg" yields two beans with
                    // picpath a.jpg and b.jpg, both with an empty serverPath.
                    if (picPath == null || "".equals(picPath)) {
                        String[] serverPaths = serverPath.split(",");
                        for (int i = 0; i < serverPaths.length; i++) {
                            ChatMsgEntity bean = new ChatMsgEntity();
                            bean.sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
                            bean.sendDate = c.getString(c.getColumnIndex("SEND_DATE"));
                            bean.content = c.getString(c.getColumnIndex("MESSAGE_CONTENT"));
                            bean.sendStatus = "0";
                            bean.isDel = c.getString(c.getColumnIndex("ISDEL"));
                            bean.sender = c.getString(c.getColumnIndex("SENDER"));
                            bean.eName = c.getString(c.getColumnIndex("EMPLOYEE_NAME"));
                            bean.ownerUserId = c.getString(c.getColumnIndex("OWNER_USER_ID"));
                            bean.messageType = c.getString(c.getColumnIndex("MESSAGE_TYPE"));
                            bean.photo_m = c.getString(c.getColumnIndex("PHOTO_M"));
                            bean.messageId = c.getString(c.getColumnIndex("MESSAGE_ID"));
                            bean.picpath = "";
                            bean.serverPath = serverPaths[i];
                            // isComMsg marks messages from someone else: false when the sender
                            // equals the owning user, true otherwise. Each of the three branches
                            // applies the same test.
                            if (bean.sender.equals(bean.ownerUserId)) {
                                bean.isComMsg = false;
                            } else {
                                bean.isComMsg = true;
                            }
                            list.add(bean);
                        }
                    } else {
                        String[] pic = picPath.split(",");
                        for (int i = 0; i < pic.length; i++) {
                            ChatMsgEntity bean = new ChatMsgEntity();
                            bean.sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
                            bean.sendDate = c.getString(c.getColumnIndex("SEND_DATE"));
                            bean.content = c.getString(c.getColumnIndex("MESSAGE_CONTENT"));
                            bean.sendStatus = "0";
                            bean.isDel = c.getString(c.getColumnIndex("ISDEL"));
                            bean.sender = c.getString(c.getColumnIndex("SENDER"));
                            bean.eName = c.getString(c.getColumnIndex("EMPLOYEE_NAME"));
                            bean.ownerUserId = c.getString(c.getColumnIndex("OWNER_USER_ID"));
                            bean.messageType = c.getString(c.getColumnIndex("MESSAGE_TYPE"));
                            bean.photo_m = c.getString(c.getColumnIndex("PHOTO_M"));
                            bean.messageId = c.getString(c.getColumnIndex("MESSAGE_ID"));
                            bean.picpath = pic[i];
                            bean.serverPath = "";
                            if (bean.sender.equals(bean.ownerUserId)) {
                                bean.isComMsg = false;
                            } else {
                                bean.isComMsg = true;
                            }
                            list.add(bean);
                        }
                    }
                } else {
                    // Messages other than type '3' keep both stored path columns as they are,
                    // which may be null.
                    ChatMsgEntity bean = new ChatMsgEntity();
                    bean.sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
                    bean.sendDate = c.getString(c.getColumnIndex("SEND_DATE"));
                    bean.content = c.getString(c.getColumnIndex("MESSAGE_CONTENT"));
                    bean.sendStatus = "0";
                    bean.isDel = c.getString(c.getColumnIndex("ISDEL"));
                    bean.sender = c.getString(c.getColumnIndex("SENDER"));
                    bean.eName = c.getString(c.getColumnIndex("EMPLOYEE_NAME"));
                    bean.ownerUserId = c.getString(c.getColumnIndex("OWNER_USER_ID"));
                    bean.messageType = c.getString(c.getColumnIndex("MESSAGE_TYPE"));
                    bean.photo_m = c.getString(c.getColumnIndex("PHOTO_M"));
                    bean.messageId = c.getString(c.getColumnIndex("MESSAGE_ID"));
                    bean.picpath = c.getString(c.getColumnIndex("PICPATH"));
                    bean.serverPath = c.getString(c.getColumnIndex("SERVERPATH"));
                    bean.photo_m = c.getString(c.getColumnIndex("PHOTO_M"));
                    if (bean.sender.equals(bean.ownerUserId)) {
                        bean.isComMsg = false;
                    } else {
                        bean.isComMsg = true;
                    }
                    list.add(bean);
                }

            }
        }
        c.close();
        return list;
    }

    /**
     * 查询最大消息的时间S_time
     */
    public static String queryMaxMessgeeTime() {
        // Returns the largest s_time among the logged-in owner's messages. max() always yields one
        // row, so the count check passes even with no messages, and the result is then null rather
        // than the empty-string default.
        String result = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(s_time) from chat_message where owner_user_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // 最大的stime时间
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Same as the no-argument overload but limited to one session; with no messages in that
     * session it also returns null.
     */
    public static String queryMaxMessgeeTime(String sessionID) {
        String result = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(s_time) from chat_message where session_id=? and owner_user_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{sessionID, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // 最大的stime时间
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 查询会话最大的更新时间mod_time
     *
     * @return
     */
    public static String queryMaxSessionTime() {
        // Largest mod_time over the owner's sessions; null when the owner has none, for the same
        // reason as queryMaxMessgeeTime.
        String result = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(mod_time) from chat_session where owner_user_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 查询sessionId存在
     *
     * @param sessionId
     * @return
     */
    public static boolean querySessionIsExist(String sessionId) {
        // True when the logged-in owner has any row with this session id, soft-deleted or not. The
        // owner comes from preferences, so when saveSessionsAndMessages calls it the check does
        // not use that method's employeeId argument.
        boolean flag = true;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from chat_session where session_id=? and owner_user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sessionId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
            cursor.close();
        } else {
            cursor.close();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询消息是否存在
     *
     * @param messageId
     * @return
     */
    public static boolean queryMessageIsExist(String messageId) {
        // True when the logged-in owner has any row with this message_id, deleted or not;
        // saveSessionsAndMessages uses it to choose between update and insert.
        boolean flag = true;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from chat_message where message_id=? and owner_user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{messageId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
            cursor.close();
        } else {
            cursor.close();
            flag = false;
        }
        return flag;
    }

    /**
     * 保存session及message
     *
     * @param sessionArr
     * @param messageArr
     */
    public static void saveSessionsAndMessages(String employeeId, JSONArray sessionArr, JSONArray messageArr) {
        // Writes one server sync batch: sessions first, then messages, each upserted by id for the
        // given owner. Everything shares one transaction, so any exception discards the whole
        // batch after its stack trace is printed; a null array only skips its part. Fields missing
        // from the JSON are written as empty strings, since optString returns "" for them.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // 保存session表
            if (sessionArr != null) {
                for (int i = 0; i < sessionArr.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object, and the
                    // optString call on it then throws, which rolls back the batch.
                    JSONObject obj = sessionArr.optJSONObject(i);
                    // Every synced session gets an empty crt_user_mobile and istop. An inserted
                    // session takes its mod_time from crtTime, while an updated one takes modTime;
                    // that column is what queryMaxSessionTime reads.
                    if (querySessionIsExist(obj.optString("sessionId"))) {
                        // 更新
                        db.execSQL("update chat_session set company_id=?,crt_user_id=?,crt_user_mobile=?,owner_user_id=?,crt_time=?,s_type=?,"
                                        + "member=?,member_name=?,s_name=?,isdel=?,istop=?,mod_time=? where session_id=? and owner_user_id=?",
                                new String[]{obj.optString("companyId"), obj.optString("crtUserId"), "", employeeId,
                                        obj.optString("crtTime"), obj.optString("stype"), obj.optString("member"),
                                        obj.optString("memberName"), obj.optString("sname"), obj.optString("isdel"), "",
                                        obj.optString("modTime"), obj.optString("sessionId"), employeeId});
                    } else {
                        // 保存
                        db.execSQL("insert into chat_session(session_id,company_id,crt_user_id,crt_user_mobile,owner_user_id,crt_time,"
                                        + "s_type,member,member_name,isdel,istop,mod_time,s_name) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new String[]{obj.optString("sessionId"), obj.optString("companyId"), obj.optString("crtUserId"), "", employeeId,
                                        obj.optString("crtTime"), obj.optString("stype"), obj.optString("member"),
                                        obj.optString("memberName"), obj.optString("isdel"), "",
                                        obj.optString("crtTime"), obj.optString("sname")});
                    }
                }
            }
            // 保存message表中
            if (messageArr != null) {
                for (int i = 0; i < messageArr.length(); i++) {
                    JSONObject obj = messageArr.optJSONObject(i);
                    String content = obj.optString("messageContent");
                    String serverPath = "";
                    // Pictures ('3') and voice ('4') store a fixed bracketed label as
                    // message_content and move the server content into serverpath, so list
                    // previews show the label. For pictures, queryMessageBySession later splits
                    // that serverpath into one bean per comma-separated path.
                    if ("3".equals(obj.optString("messageType"))) {
                        content = "[图片]";
                        serverPath = obj.optString("messageContent");
                    } else if ("4".equals(obj.optString("messageType"))) {
                        content = "[语音]";
                        serverPath = obj.optString("messageContent");
                    }
                    // As with sessions, the update matches on message_id and owner.
                    if (queryMessageIsExist(obj.optString("messageId"))) {
                        // 更新
                        db.execSQL("update chat_message set message_type=?,message_content=?,send_date=?,session_id=?,sender=?,s_time=?,isread=?,"
                                        + "isdel=?,owner_user_id=?,serverpath=? where message_id=? and owner_user_id=?",
                                new String[]{obj.optString("messageType"), content, obj.optString("sendDate"),
                                        obj.optString("sessionId"), obj.optString("sender"), obj.optString("stime"),
                                        obj.optString("isread"), obj.optString("isdel"), employeeId, serverPath, obj.optString("messageId"), employeeId});
                    } else {
                        // 保存
                        db.execSQL("insert into chat_message(message_id,message_type,message_content,send_date,session_id,sender,s_time,isread,"
                                        + "isdel,owner_user_id,serverpath) values(?,?,?,?,?,?,?,?,?,?,?)",
                                new String[]{obj.optString("messageId"), obj.optString("messageType"), content,
                                        obj.optString("sendDate"), obj.optString("sessionId"), obj.optString("sender"),
                                        obj.optString("stime"), obj.optString("isread"), obj.optString("isdel"),
                                        employeeId, serverPath});
                    }
                }
            }
            // Reached only when both loops finish; endTransaction in finally then commits, or
            // rolls back when an exception skipped this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新对应的sessionId消息更新时间
     *
     * @param jObject
     */
    public static void updateSession(JSONObject jObject) {
        // Sets both crt_time and mod_time to the payload's crtTime on the logged-in owner's
        // session; mod_time is the value queryMaxSessionTime returns.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update chat_session set crt_time=?,mod_time=? where session_id=? and owner_user_id = ? ";
        db.execSQL(sql, new String[]{jObject.optString("crtTime"),
                jObject.optString("crtTime"), jObject.optString("sessionId"), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 删除会话
     *
     * @param sessionId
     * @param companyId
     * @param employeeId
     */
    public static void deleteSession(String sessionId, String companyId, String employeeId) {
        // Soft delete: the row stays, and isdel '0' hides it from queryAllSession until
        // renewSession or createSessionForPush sets it back to '1'. The session's messages are not
        // changed.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update chat_session set isdel='0' where session_id=? and company_id=? and owner_user_id=?";
        db.execSQL(sql, new String[]{sessionId, companyId, employeeId});
    }

    /**
     * 更新消息状态为已读
     *
     * @param sessionID
     */
    public static void updateSessionRead(String sessionID) {
        // Marks every message of the session read for the logged-in owner, so the session's unread
        // subquery in queryAllSession finds no rows and msgcount falls back to '0'.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update chat_message set isread='1' where session_id=? and owner_user_id=?";
        db.execSQL(sql, new String[]{sessionID, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 删除消息
     *
     * @param messageId
     */
    public static void delMessageById(String messageId) {
        // Soft-deletes one message; queryMessageBySession and the newest-message join in
        // queryAllSession both skip rows with isdel '0'.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update chat_message set isdel='0' where message_id=? and owner_user_id = ?";
        db.execSQL(sql, new String[]{messageId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 查询s_type为3的会话中的消息时间和内容,按发送时间倒序
     *
     * @return
     */
    public static Cursor queryMaxMessage(String companyId) {
        // Returns send_date and message_content of every message in the owner's s_type '3'
        // sessions of that company, newest first, so a caller that wants only the latest reads the
        // first row.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // company_id is not table-qualified. It resolves to chat_session because chat_message has
        // no such column in the inserts shown.
        String sql = "select send_date,message_content from chat_message m,chat_session s where company_id=? and m.session_id=s.session_id and m.owner_user_id = s.owner_user_id"
                + " and s.s_type='3' and s.owner_user_id=? order by send_date desc ";
        Cursor cursor = db.rawQuery(sql, new String[]{companyId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        return cursor;
    }

    /**
     * Returns the full session row scoped by company and the logged-in owner, soft-deleted rows
     * included.
     */
    public static Cursor querySessionById(String sessionId, String companyId) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from chat_session where session_id=? and company_id=? and owner_user_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{sessionId, companyId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        return cursor;
    }

    /**
     * chatCircle 和单对单
     */
    public static Cursor queryEmployeeByEid(String me_eid) {
        // One employee's name, id, mobile and medium photo. The left join keeps an employee with
        // no employee_info row, whose photo_m is then null.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select e.EMPLOYEE_NAME, e.EMPLOYEE_ID, e.mobile ,ei.photo_m from employee e LEFT JOIN employee_info ei  ON e.employee_id=ei.employee_id where e.employee_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(me_eid)});
        return cursor;
    }

    /**
     * chatCircle 和单对单
     */
    public static Cursor queryEmployeeByEids(String me_eid) {
        // Takes a comma-separated id list and expands it with bindList into one placeholder per
        // id, so each id is bound as a value: "1,'2'" gives in(?,?) bound to 1 and 2. The result
        // order is not specified.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<String> args = new ArrayList<String>();
        String sql = "select e.EMPLOYEE_NAME, e.EMPLOYEE_ID, e.mobile ,ei.photo_m from employee e LEFT JOIN employee_info ei  ON e.employee_id=ei.employee_id where e.employee_id in(" + bindList(me_eid, args) + ")";
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        return cursor;
    }

    /**
     * Turns a comma-separated list into a placeholder string and appends each value to args in the
     * same order, so a caller must add any earlier parameters to args first. Each item is trimmed
     * and loses one pair of surrounding single quotes. Example: " 'a', b" gives "?,?" and adds a
     * and b. A null list returns "" and adds nothing; an empty string gives one "?" with an empty
     * value.
     */
    private static String bindList(String list, List<String> args) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (String item : list.split(",")) {
            String v = item.trim();
            // The length check leaves a lone quote character untouched, since "'" is shorter than
            // two characters.
            if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
                v = v.substring(1, v.length() - 1);
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('?');
            args.add(v);
        }
        return sb.toString();
    }

    /**
     * 删除群员
     */
    public static void deleteMember(ChatGroupBean bean, String sessionID) {
        // Reads the session's comma-separated member names, mobiles and ids, passes each together
        // with the bean's matching value and a comma separator to UtilMethod.getThem, and stores
        // the three results back on the same row. If the session row is missing the lists start as
        // empty strings; a null column is passed on as null.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // 根据sessionID查询
        String memnberName = "";
        String memberMobile = "";
        String memberId = "";
        String sql1 = "select member_name,member_mobile,member from chat_session where session_id=? and owner_user_id= ?";
        Cursor cursor = db.rawQuery(sql1, new String[]{sessionID, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            memnberName = cursor.getString(0);
            memberMobile = cursor.getString(1);
            memberId = cursor.getString(2);
        }
        cursor.close();
        String nameMember = UtilMethod.getThem(bean.getName(), memnberName, ",");
        String mobileMember = UtilMethod.getThem(bean.getMobile(), memberMobile, ",");
        String memberEId = UtilMethod.getThem(bean.getMember_id(), memberId, ",");
        ContentValues values = new ContentValues();
        values.put("member_name", nameMember);
        values.put("member_mobile", mobileMember);
        values.put("member", memberEId);
        db.update("chat_session", values, "session_id=? and owner_user_id = ?", new String[]{sessionID, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 更新上传图片的完成状态
     */
    public static void updateSendStatusMessage(JSONObject jObject, String sid) {
        // After an upload finishes, finds the local message by its sid column and records the
        // server's messageId, its stime as both send_date and s_time, and messageContent as
        // serverpath, with sendstatus '0'. The match uses sid because message_id is one of the
        // values being set here.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        ContentValues allValue = new ContentValues();
        allValue.put("sendstatus", "0");
        allValue.put("message_id", jObject.optString("messageId"));
        allValue.put("send_date", jObject.optString("stime"));
        allValue.put("s_time", jObject.optString("stime"));
        allValue.put("serverpath", jObject.optString("messageContent"));
        String where = "sid=? and owner_user_id = ?";
        db.update("chat_message", allValue, where, new String[]{sid, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 得到最大的ann时间
     *
     * @return
     */
    public static String getAnnMaxTime(String ownerUserId, String companyId) {
        // Latest announcement mod_time for one owner and company; null when there are none, since
        // max() still returns a row.
        String result = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select MAX(mod_time) from announce where owner_user_id=? and company_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{ownerUserId, companyId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 公告表
     *
     * @param annArr
     */
    public static boolean saveAnnounce(JSONArray annArr, String empid, String companyId, String phone) {
        // annArr must be non-null, since length() is called on it directly.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Upserts a batch of announcements in one transaction and reports whether it committed:
        // true once every row is written, including for an empty array, and false when any
        // exception rolled the batch back.
        boolean flag = false;
        db.beginTransaction();
        try {
            if (annArr.length() > 0) {
                for (int i = 0; i < annArr.length(); i++) {
                    JSONObject obj = annArr.optJSONObject(i);
                    // The existence check uses the logged-in owner from preferences, and the
                    // update below matches sid together with owner_user_id empid.
                    if (!findAnnounceCount(obj.optString("sid"), db)) {
                        String sql3 = "INSERT INTO announce(company_id,ann_type,content,crt_time,crt_user_name,crt_user_id,"
                                + "mod_stat,mod_time,msg_type,sid,title,receiver,isread,login_phone,"
                                + "crt_user_phone,crt_user_dept_no,announce_img,owner_user_id,receiver_name,receiver_type,status) "
                                + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // The status column receives modStat, the same value as mod_stat, and
                        // login_phone receives the phone argument; the 21 values follow the column
                        // list one to one, so both must change together.
                        db.execSQL(sql3, new String[]{
                                companyId, obj.optString("annType"), obj.optString("content"),
                                obj.optString("crtTime"), obj.optString("crtUserName"),
                                obj.optString("crtUsersId"), obj.optString("modStat"),
                                obj.optString("modTime"), obj.optString("msgType"),
                                obj.optString("sid"), obj.optString("title"),
                                obj.optString("receiver"), obj.optString("isRead"), phone,
                                obj.optString("crtUPhone"), obj.optString("crtUDeptNo"),
                                obj.optString("announceImg"), empid, obj.optString("receiverName"), obj.optString("receiverType"), obj.optString("modStat")
                        });
                    } else {
                        // On update, sid is rewritten with its own value and owner_user_id with
                        // empid, and the where clause matches sid together with empid.
                        String sql4 = "update announce set company_id=?, ann_type=?,content=?,crt_time=?,crt_user_name=?,crt_user_id=?,mod_stat=?,"
                                + "mod_time=?,msg_type=?,sid=?,title=?,receiver=?,isread=?,login_phone=?,"
                                + "crt_user_phone=?,crt_user_dept_no=?,announce_img=?,owner_user_id=?,receiver_name=?,receiver_type=?,status=? WHERE sid = ? and owner_user_id = ?";
                        db.execSQL(sql4, new String[]{
                                companyId, obj.optString("annType"), obj.optString("content"),
                                obj.optString("crtTime"), obj.optString("crtUserName"),
                                obj.optString("crtUsersId"), obj.optString("modStat"),
                                obj.optString("modTime"), obj.optString("msgType"),
                                obj.optString("sid"), obj.optString("title"),
                                obj.optString("receiver"), obj.optString("isRead"), phone,
                                obj.optString("crtUPhone"), obj.optString("crtUDeptNo"),
                                obj.optString("announceImg"), empid, obj.optString("receiverName"), obj.optString("receiverType"), obj.optString("modStat"), obj.optString("sid"), empid
                        });
                    }
                }
            }
            flag = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag;
    }

    /**
     * 查询符合条件的id 个数
     *
     * @param sid
     * @return
     */
    public static boolean findAnnounceCount(String sid, SQLiteDatabase db) {
        // An existence test despite its name: true when any announce row has this sid for the
        // logged-in owner. The handle is passed in so the check runs on the caller's handle during
        // its transaction.
        boolean flag;
        String sql = "select * from announce WHERE sid=? and owner_user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sid, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
        } else {
            flag = false;
        }
        cursor.close();
        return flag;
    }

    public static Cursor queryMaxTimeAnn(String companyId, String employeeId) {
        // Titles and creation times of the owner's status 0 announcements in the company, newest
        // first; the first row is the latest.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select title,crt_time from announce where company_id=? and owner_user_id=? and status=0 order by crt_time desc";
        Cursor cursor = db.rawQuery(sql, new String[]{companyId, employeeId});
        return cursor;
    }

    /**
     * 查询所有公告,时间倒序
     *
     * @param companyId
     * @return
     */
    public static List<JSONObject> queryAllAnnData(String companyId, String employeeId,
                                                   String type, String title, String queryDate) {
        // Builds the announcement list query with optional filters. Each filter appends its clause
        // and its bind value together, so clause order and args order stay aligned; null or empty
        // filters are skipped. Rows become JSON objects through putToJson, which reads columns by
        // position, so the select list must keep its order.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<JSONObject> allList = new ArrayList<JSONObject>();
        List<String> args = new ArrayList<String>();
        args.add(companyId);
        args.add(employeeId);
        String sql = "select "
                + "receiver_type,content,crt_time,crt_user_name,crt_user_id,mod_time,msg_type,sid,title,receiver,"
                + "isread,login_phone,crt_user_phone,crt_user_dept_no,announce_img,owner_user_id,receiver_name "
                + "from announce "
                + "where company_id=? and owner_user_id=? and status=0 ";
        if (title != null && !"".equals(title)) {
            // The title is bound as a value and wrapped in % by SQL concatenation, giving a
            // substring match: "meet" matches a title such as "Team meeting".
            sql = sql + " and title like '%' || ? || '%' ";
            args.add(title);
        }
        if (type != null && !"".equals(type)) {
            sql = sql + " and msg_type = ?";
            args.add(type);
        }
        if (queryDate != null && !"".equals(queryDate)) {
            // strftime reduces crt_time to its yyyy-MM-dd date and the text comparison keeps rows
            // on or after queryDate, so queryDate must use the same yyyy-MM-dd form. A crt_time
            // that strftime cannot read gives null, and that row is dropped.
            sql = sql + " and strftime('%Y-%m-%d', crt_time)>= ? ";
            args.add(queryDate);
        }
        sql = sql + " order by crt_time desc";
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        LogUtil.e("log", sql);
        try {
            // Rows are read by position; a JSONException from putToJson ends the loop and the
            // objects collected so far are returned.
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    JSONObject obj = putToJson(cursor);
                    allList.add(obj);
                }
            }
            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allList;
    }

    /**
     * 放到json中
     *
     * @param cursor
     * @return
     * @throws JSONException
     */
    public static JSONObject putToJson(Cursor cursor) throws JSONException {
        // Maps the 17 columns of queryAllAnnData's select list by position to JSON keys. Index 4
        // (crt_user_id) goes under crtUsersId, the key saveAnnounce reads, so the objects
        // round-trip. A null column is put as null, which org.json treats as removing the key.
        JSONObject obj = new JSONObject();
        obj.put("receiverType", cursor.getString(0));
        obj.put("content", cursor.getString(1));
        obj.put("crtTime", cursor.getString(2));
        obj.put("crtUserName", cursor.getString(3));
        obj.put("crtUsersId", cursor.getString(4));
        obj.put("modTime", cursor.getString(5));
        obj.put("msgType", cursor.getString(6));
        obj.put("sid", cursor.getString(7));
        obj.put("title", cursor.getString(8));
        obj.put("receiver", cursor.getString(9));
        obj.put("isRead", cursor.getString(10));
        obj.put("loginPhone", cursor.getString(11));
        obj.put("crtUserPhone", cursor.getString(12));
        obj.put("crtUserDeptNo", cursor.getString(13));
        obj.put("announceImg", cursor.getString(14));
        obj.put("ownerUserId", cursor.getString(15));
        obj.put("receiverName", cursor.getString(16));
        return obj;
    }

    /**
     * Latest last_update_time among the company's announcement groups, or an empty string when
     * there is none, since the null from max() is checked here.
     */
    public static String queryGroupMaxDate() {
        String maxDate = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(last_update_time) from ANNOUNCE_GROUP where company_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getString(0) != null) {
                maxDate = cursor.getString(0);
            }
        }
        cursor.close();
        return maxDate;
    }

    /**
     * Latest member update time among members whose group belongs to the logged-in company, joined
     * through GROUP_ID to the group's SID; an empty string when nothing matches.
     */
    public static String queryMemberDMaxDate() {
        String maxDate = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(agm.last_update_time) from ANNOUNCE_GROUP_MEMBER agm, ANNOUNCE_GROUP ag where agm.GROUP_ID = ag.SID and ag.COMPANY_ID = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getString(0) != null) {
                maxDate = cursor.getString(0);
            }
        }
        cursor.close();
        return maxDate;
    }

    /**
     * True when any announcement group has this sid; the check is not limited to a company or
     * owner.
     */
    public static boolean getAnnGroupExist(String sid) {
        boolean flag;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from ANNOUNCE_GROUP where sid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sid});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
            cursor.close();
        } else {
            cursor.close();
            flag = false;
        }
        return flag;
    }

    /**
     * True when any announcement group member has this sid; like getAnnGroupExist it ignores
     * company and owner.
     */
    public static boolean getAnnMemExist(String sid) {
        boolean flag;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from ANNOUNCE_GROUP_MEMBER where sid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sid});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
            cursor.close();
        } else {
            cursor.close();
            flag = false;
        }
        return flag;
    }

    /**
     * 保存发送成功的公告
     *
     * @param jObject
     */
    public static void saveSendAnnounce(JSONObject jObject) {
        // Stores an announcement the current user just sent. mod_time is written empty and isread
        // is set to '1', so the sender's own announcement is not counted by queryAllUnreadAnn;
        // owner, phone and company all come from preferences.
        String empid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
        String phone = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        if (!findAnnounceCount(jObject.optString("sid"), db)) {
            String sql3 = "INSERT INTO announce(company_id,ann_type,content,crt_time,crt_user_name,crt_user_id,"
                    + "mod_stat,mod_time,msg_type,sid,title,receiver,isread,login_phone,"
                    + "crt_user_phone,crt_user_dept_no,announce_img,owner_user_id,receiver_name,receiver_type,status) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql3, new String[]{
                    companyId, jObject.optString("annType"), jObject.optString("content"),
                    jObject.optString("crtTime"), jObject.optString("crtUserName"),
                    jObject.optString("crtUsersId"), jObject.optString("modStat"),
                    "", jObject.optString("msgType"),
                    jObject.optString("sid"), jObject.optString("title"),
                    jObject.optString("receiver"), "1", phone,
                    jObject.optString("crtUPhone"), jObject.optString("crtUDeptNo"),
                    jObject.optString("announceImg"), empid, jObject.optString("receiverName"), jObject.optString("receiverType"), jObject.optString("modStat")
            });
        } else {
            // The update branch matches on sid alone, while findAnnounceCount above also filters
            // on the owner.
            String sql4 = "update announce set company_id=?, ann_type=?,content=?,crt_time=?,crt_user_name=?,crt_user_id=?,mod_stat=?,"
                    + "mod_time=?,msg_type=?,sid=?,title=?,receiver=?,isread=?,login_phone=?,"
                    + "crt_user_phone=?,crt_user_dept_no=?,announce_img=?,owner_user_id=?,receiver_name=?,receiver_type=?,status=? WHERE sid = ?";
            db.execSQL(sql4, new String[]{
                    companyId, jObject.optString("annType"), jObject.optString("content"),
                    jObject.optString("crtTime"), jObject.optString("crtUserName"),
                    jObject.optString("crtUsersId"), jObject.optString("modStat"),
                    "", jObject.optString("msgType"),
                    jObject.optString("sid"), jObject.optString("title"),
                    jObject.optString("receiver"), "1", phone,
                    jObject.optString("crtUPhone"), jObject.optString("crtUDeptNo"),
                    jObject.optString("announceImg"), empid, jObject.optString("receiverName"), jObject.optString("receiverType"), jObject.optString("modStat"), jObject.optString("sid")
            });
        }
    }

    public static void updateSessionInfo(JSONObject jObject) {
        // Applies a session change from the server to the logged-in owner's row: name, member id
        // list and type. member_name is not updated here.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql5 = "update chat_session set s_name=?,member=?,s_type=? "
                + "where session_id=? and owner_user_id = ?";
        db.execSQL(sql5, new String[]{jObject.optString("sname"), jObject.optString("member"),
                jObject.optString("stype"), jObject.optString("sessionId"), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 保存阅读轨迹
     *
     * @param jArr
     */
    public static void saveReadInfo(JSONArray jArr) {
        // Inserts read-trace rows without checking for existing ones; saveNewReadInfo is the
        // variant that updates rows whose sid is already stored. A null jArr throws inside the
        // try, so nothing is written.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject resultObject = jArr.optJSONObject(i);
                db.execSQL(
                        "insert into ANNOUNCE_READTRACE(sid,ann_Sid,department_name,department_no,department_path,department_path_name,employee_id,employee_mobile,employee_name,read_time) values(?,?,?,?,?,?,?,?,?,?)",
                        new String[]{
                                resultObject.optString("sid"), resultObject.optString("annSid"),
                                resultObject.optString("departmentName"), resultObject.optString("departmentNo"),
                                resultObject.optString("departmentPath"), resultObject.optString("departmentPathName"),
                                resultObject.optString("employeeId"), resultObject.optString("employeeMobile"),
                                resultObject.optString("employeeName"), resultObject.optString("readTime")
                        });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 阅读公告
     */
    public static void readAnnounce(JSONObject jObject) {
        // Sets the owner's announcement read flag to the payload's isRead; a missing key writes an
        // empty string.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.execSQL("update announce set isRead = ? where sid =? and owner_user_id = ? ",
                new String[]{
                        jObject.optString("isRead"), jObject.optString("sid"),
                        SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
    }

    /**
     * 得到阅读轨迹最大的时间
     *
     * @param annSid
     * @return
     */
    public static String getReadInfoLastTime(String annSid) {
        // Latest READ_TIME recorded for one announcement across all readers, or an empty string
        // when there is none.
        String maxDate = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(READ_TIME) from ANNOUNCE_READTRACE where ANN_SID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{annSid});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getString(0) != null) {
                maxDate = cursor.getString(0);
            }
        }
        cursor.close();
        return maxDate;
    }

    /**
     * 保存阅读轨迹,已存在则更新
     *
     * @param jArr
     */
    public static void saveNewReadInfo(JSONArray jArr) {
        // Upserts read traces by their sid in one transaction. The catch block is empty, so a
        // failure rolls the batch back without printing anything.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            if (jArr != null) {
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject resultObject = jArr.optJSONObject(i);
                    // getReadInfoExist runs its own query for each element, so a batch of n traces
                    // costs n lookups plus n writes.
                    boolean isExist = getReadInfoExist(resultObject.optString("sid"));
                    if (isExist) {
                        // 更新
                        String sql = "update ANNOUNCE_READTRACE set ann_Sid=?,department_name=?,department_no=?,department_path=?,department_path_name=?,"
                                + "employee_id=?,employee_mobile=?,employee_name=?,read_time=? where sid=?";
                        db.execSQL(sql, new String[]{
                                resultObject.optString("annSid"), resultObject.optString("departmentName"),
                                resultObject.optString("departmentNo"), resultObject.optString("departmentPath"),
                                resultObject.optString("departmentPathName"), resultObject.optString("employeeId"),
                                resultObject.optString("employeeMobile"), resultObject.optString("employeeName"),
                                resultObject.optString("readTime"), resultObject.optString("sid")
                        });
                    } else {
                        // 保存
                        db.execSQL(
                                "insert into ANNOUNCE_READTRACE(sid,ann_Sid,department_name,department_no,department_path,department_path_name,employee_id,employee_mobile,employee_name,read_time) values(?,?,?,?,?,?,?,?,?,?)",
                                new String[]{
                                        resultObject.optString("sid"), resultObject.optString("annSid"),
                                        resultObject.optString("departmentName"), resultObject.optString("departmentNo"),
                                        resultObject.optString("departmentPath"), resultObject.optString("departmentPathName"),
                                        resultObject.optString("employeeId"), resultObject.optString("employeeMobile"),
                                        resultObject.optString("employeeName"), resultObject.optString("readTime")
                                });
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when a read trace with this sid exists; not limited to an announcement or owner.
     */
    public static boolean getReadInfoExist(String sid) {
        boolean flag;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from ANNOUNCE_READTRACE where sid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sid});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
            cursor.close();
        } else {
            cursor.close();
            flag = false;
        }
        return flag;
    }

    /**
     * Counts distinct employees who have read the announcement, optionally limited to a
     * comma-separated list of department numbers. An empty dpetNo means all departments; distinct
     * keeps an employee with several traces from counting twice. annSid is added to args before
     * bindList so the placeholders line up.
     */
    public static int getReadInfoCount(String annSid, String dpetNo) {
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(distinct employee_id) from ANNOUNCE_READTRACE where ANN_SID=? ";
        List<String> args = new ArrayList<String>();
        args.add(annSid);
        if (!"".equals(dpetNo)) {
            sql += " and department_no in ( " + bindList(dpetNo, args) + " ) ";
        }
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Counts distinct employees with employee_status '1' in the company, optionally limited to
     * listed departments; it takes the same department list form as getReadInfoCount.
     */
    public static int getEmpCount(String companyId, String dpetNo) {
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(distinct employee_id) from employee where company_id=? and employee_status='1' ";
        List<String> args = new ArrayList<String>();
        args.add(companyId);
        if (!"".equals(dpetNo)) {
            sql += " and department_no in ( " + bindList(dpetNo, args) + " ) ";
        }
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;

    }

    /**
     * 查询各分组的总人数和已读人数
     *
     * @param annSid
     * @param dpetNo
     * @return
     */
    public static Cursor getReadInfoGroupData(String annSid, String dpetNo) {
        // For each listed group returns its sid, name, member count (totalc) and the number of
        // joined read traces for this announcement in that group (readc). The left joins keep
        // groups without members or readers, and count ignores their nulls: 3 members with 1
        // matching trace give totalc 3, readc 1. A member with two matching traces adds 2 to both
        // counts, since each trace is a joined row.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<String> args = new ArrayList<String>();
        // annSid has to be the first argument because its placeholder, in the join condition,
        // comes before the IN placeholders that bindList appends.
        args.add(String.valueOf(annSid));
        String sql = " select distinct ag.sid, ag.group_name , count(am.sid) as totalc, count(ar.sid) readc "
                + " from announce_group ag left join announce_group_member am on ag.sid = am.group_id "
                + " left join announce_readtrace ar on am.employee_id = ar.employee_id "
                + " and am.group_id = ar.department_no and ar.ann_sid = ?"
                + "  where ag.sid in ( " + bindList(dpetNo, args) + " ) group by ag.sid  ";

        Cursor cur = db.rawQuery(sql, args.toArray(new String[args.size()]));
        return cur;
    }

    /**
     * Every read trace for the announcement with reader id and name; an employee with several
     * traces appears several times.
     */
    public static Cursor queryAllReadID(String annSid) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select employee_id,employee_name from ANNOUNCE_READTRACE where ANN_SID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{annSid});
        return cursor;
    }

    public static Cursor queryGroupREadInfoDetail(
            String annSid, String groupId) {
        // Lists every member of one group with the sid of their read trace for this announcement.
        // The announcement filter sits in the join condition, so members who have not read it
        // still appear, with a null ar.sid.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select gm.employee_id, gm.employee_name, ar.sid from announce_group_member gm "
                + "  left join announce_readtrace ar on gm.employee_id = ar.employee_id "
                + "  and gm.group_id = ar.department_no and ar.ann_sid = ?"
                + " where gm.group_id = ? ";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(annSid), String.valueOf(groupId)});
        return cursor;
    }

    public static void saveGroupAndMember(JSONObject jObject, String msgType,
                                          String employeeId) {
        // Inserts one announcement group and its members in one transaction. The group sid is
        // bound as an int from optInt (0 when absent) and its status is fixed at 1, while members
        // keep their own status. A missing annGroup or annMember makes the code throw inside the
        // try, so nothing is written.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            JSONObject groupObj = jObject.optJSONObject("annGroup");
            JSONArray memberArr = jObject.optJSONArray("annMember");
            String sql = "insert into ANNOUNCE_GROUP(sid,msg_type,group_name,crt_userid,company_id,last_update_time,status) values(?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[]{
                    groupObj.optInt("sid"), msgType, groupObj.optString("groupName"),
                    groupObj.optString("crtUserId"), groupObj.optString("companyId"),
                    groupObj.optString("lastUpdateTime"), 1
            });

            for (int j = 0; j < memberArr.length(); j++) {
                JSONObject jsob = memberArr.optJSONObject(j);
                String sql2 = "insert into ANNOUNCE_GROUP_MEMBER(sid,GROUP_ID,EMPLOYEE_ID,EMPLOYEE_NAME,EMPLOYEE_MOBILE,EMPLOYEE_DEP,LAST_UPDATE_TIME,STATUS) values(?,?,?,?,?,?,?,?)";
                db.execSQL(sql2, new Object[]{
                        jsob.optString("sid"), jsob.optString("groupId"),
                        jsob.optString("employeeId"),
                        jsob.optString("employeeName"), jsob.optString("employeeMobile"),
                        jsob.optString("employeeDep"),
                        jsob.optString("lastUpdateTime"), jsob.optInt("status")
                });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts group members in one transaction. A non-object entry raises JSONException from
     * getJSONObject, which is caught per item so the other members are still inserted; any other
     * exception reaches the empty outer catch and rolls the batch back.
     */
    public static void saveGroupMember(JSONArray memberArr) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int j = 0; j < memberArr.length(); j++) {
                try {
                    JSONObject jsob = memberArr.getJSONObject(j);
                    String sql2 = "insert into ANNOUNCE_GROUP_MEMBER(sid,GROUP_ID,EMPLOYEE_ID,EMPLOYEE_NAME,EMPLOYEE_MOBILE,EMPLOYEE_DEP,LAST_UPDATE_TIME,STATUS) values(?,?,?,?,?,?,?,?)";
                    db.execSQL(sql2, new Object[]{
                            jsob.optString("sid"), jsob.optString("groupId"),
                            jsob.optString("employeeId"),
                            jsob.optString("employeeName"), jsob.optString("employeeMobile"),
                            jsob.optString("employeeDep"),
                            jsob.optString("lastUpdateTime"), jsob.optInt("status")
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static Cursor queryAnnExamList(String type,
                                          String employeeId) {
        // Chooses the exam page filter from type: "nouse" gives unanswered pages with mod_stat
        // '3', "noanswer" unanswered pages with mod_stat '1', and "answer" answered pages with
        // either mod_stat. Only these three values set a query.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "";
        if ("nouse".equals(type)) {
            sql = "select sid,company_id,user_id,page_title,page_content,page_user,valid_time,mod_time,mod_stat from exam_page where mod_stat='3' and answered='0' and user_id=?";
        } else if ("noanswer".equals(type)) {
            sql = "select sid,company_id,user_id,page_title,page_content,page_user,valid_time,mod_time,mod_stat from exam_page where mod_stat='1' and answered='0' and user_id=?";
        } else if ("answer".equals(type)) {
            sql = "select sid,company_id,user_id,page_title,page_content,page_user,valid_time,mod_time,mod_stat from exam_page where answered='1' and (mod_stat='1' or mod_stat='3') and user_id=?";
        }
        Cursor cursor = db.rawQuery(sql, new String[]{employeeId});
        return cursor;
    }

    public static void updateAnnExamStatus(String id) {
        // Marks an exam page answered, moving it from the unanswered lists of queryAnnExamList to
        // the "answer" list; it matches on sid only.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update exam_page set answered='1' where sid=?";
        db.execSQL(sql, new String[]{id});
    }

    public static Cursor queryOneExamInfo(String pageId) {
        // All stored answers for one page, across all users.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select sid,page_id,question_id,answer_id,company_id,user_id,mod_time,answer_result from exam_result_detail where page_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pageId});
        return cursor;
    }

    public static Cursor queryExamDetail(String userId,
                                         String pageId) {
        // Questions of a page in question_order, each with the user's chosen ANSWER_ID. The user
        // filter is in the join condition, not the where clause, so unanswered questions still
        // appear with a null ANSWER_ID; group by epq.sid keeps one row per question when several
        // result rows match.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select epq.sid,epq.question_title,epq.question_content,epq.answer_type,epq.answer_yes,epq.page_id,erd.ANSWER_ID,"
                + "epq.mod_time,epq.mod_stat,epq.question_order from EXAM_PAGE_QUESTION epq LEFT JOIN EXAM_RESULT_DETAIL erd "
                + "on  epq.sid=erd.QUESTION_ID and erd.user_id=? where epq.page_id=?  group by epq.sid order by question_order";
        Cursor cursor = db.rawQuery(sql, new String[]{userId, pageId});
        return cursor;
    }

    public static Cursor queryExamInfo(String pageId) {
        // All answer options of a page in answer_order; question_id ties each option to its
        // question.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select ANSWER_CONTENT,question_id,is_answer_yes,answer_order,sid from exam_page_question_answer where page_id=? order by answer_order";
        Cursor cursor = db.rawQuery(sql, new String[]{pageId});
        return cursor;
    }

    public static int queryTotalQuestion(String pageId) {
        // Number of questions on the page; count(*) returns 0 for an unknown page.
        int result = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(*) from exam_page_question where page_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pageId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public static String queryAnswerResultStr(String pageId, String employeeId) {
        // Builds a one-line summary from two counts for this user and page: how many questions
        // have a stored answer, then how many of those have answer_result '1'. count(*) always
        // returns one row, so both counts appear even when nothing was answered, and both are then
        // 0.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(*) from exam_result_detail where page_id=? and user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pageId, employeeId});
        StringBuffer sb = new StringBuffer();
        if (cursor != null) {
            cursor.moveToFirst();
            sb.append("已经答了" + cursor.getString(0) + "题,");
        }
        cursor.close();
        String sql1 = "select count(*) from exam_result_detail where page_id=? and answer_result='1' and user_id=?";
        Cursor cursor1 = db.rawQuery(sql1, new String[]{pageId, employeeId});
        if (cursor1 != null) {
            cursor1.moveToFirst();
            sb.append("答对了" + cursor1.getString(0) + "题");
        }
        cursor1.close();
        return sb.toString();
    }

    public static String queryAnswerIsExist(String pageId, String questionId) {
        // Returns the stored answer id for a question, or null when none is stored. The query has
        // no user filter, so it returns whichever user's row comes first.
        String result = null;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select ANSWER_ID from exam_result_detail where page_id=? and question_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pageId, questionId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    public static void updateQustion(String asnwer, String answerResult,
                                     String pageId, String questionId) {
        // Overwrites answer id and result on every stored row for this page and question; the
        // where clause has no user column.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update exam_result_detail set answer_id=?,answer_result=? where page_id=? and question_id=?";
        db.execSQL(sql, new String[]{asnwer, answerResult, pageId, questionId});
    }

    public static void insertQustion(String sid, String pageId, String questionId,
                                     String answerId, String companyId, String userId, String date, String result) {
        // Inserts one answer row with the caller's sid; existence is checked separately through
        // queryAnswerIsExist.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "insert into exam_result_detail(sid,page_id,question_id,answer_id,company_id,user_id,mod_time,answer_result) values(?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{sid, pageId, questionId, answerId, companyId, userId, date, result});
    }

    /**
     * Writes a full exam sync payload in one transaction: pages, then questions and answer
     * options, then user results. For each listed page its questions and options are deleted
     * first, so the questionList and answerList that follow replace them. Results are upserted by
     * sid. On any exception the batch is rolled back and a short Toast is shown.
     */
    public static void saveAllExam(JSONObject jObject) {
        Context context = OfficeSuiteApplication.getApplication()
                .getApplicationContext();
        // Login ids are read straight from the "SP_NAME" preferences file rather than through
        // SPUtil, defaulting to empty strings when nothing is stored.
        SharedPreferences sp = context.getSharedPreferences(
                "SP_NAME", Context.MODE_PRIVATE);
        JSONArray pageList = jObject.optJSONArray("pageList");
        JSONArray questionList = jObject.optJSONArray("questionList");
        JSONArray answerList = jObject.optJSONArray("answerList");
        JSONArray resultList = jObject.optJSONArray("resultList");
        String userId = sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");
        String companyId = sp.getString(Constants.SP_LOGIN_COMPANYID, "");
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // The deletes run for every listed page before the existence check, even for a page
            // new to this device, where they remove nothing.
            if (pageList != null && pageList.length() > 0) {
                for (int i = 0; i < pageList.length(); i++) {
                    JSONObject object = pageList.optJSONObject(i);
                    String delQuestion = "delete from EXAM_PAGE_QUESTION where page_id=?";
                    db.execSQL(delQuestion, new String[]{object.optString("sid")});
                    String delAns = "delete from EXAM_PAGE_QUESTION_ANSWER where page_id=?";
                    db.execSQL(delAns, new String[]{object.optString("sid")});
                    // queryExamExist matches the stored company id and page sid. Every stored page
                    // gets user_id from the logged-in user rather than from the payload, while
                    // company_id comes from the payload.
                    if (queryExamExist(companyId, object.optString("sid"))) {
                        String sql = "update EXAM_PAGE set sid=?,company_id=?,user_id=?,page_title=?,page_content=?,page_user=?,"
                                + "valid_time=?,mod_time=?,mod_stat=?,answered =? where sid=?";
                        db.execSQL(sql, new String[]{
                                object.optString("sid"), object.optString("companyId"),
                                userId, object.optString("pageTitle"),
                                object.optString("pageContent"), object.optString("pageUser"),
                                object.optString("validTime"), object.optString("modTime"),
                                object.optString("modStat"), object.optString("answered"),
                                object.optString("sid")
                        });
                    } else {
                        String sql = "insert into EXAM_PAGE(sid,company_id,user_id,page_title,page_content,page_user,"
                                + "valid_time,mod_time,mod_stat,answered) values(?,?,?,?,?,?,?,?,?,?)";
                        db.execSQL(sql, new String[]{
                                object.optString("sid"), object.optString("companyId"),
                                userId, object.optString("pageTitle"),
                                object.optString("pageContent"), object.optString("pageUser"),
                                object.optString("validTime"), object.optString("modTime"),
                                object.optString("modStat"), object.optString("answered")
                        });
                    }
                }
            }
            // Questions and options are inserted without existence checks; they depend on the
            // deletes above having removed the page's previous rows.
            if (questionList != null && questionList.length() > 0) {
                for (int i = 0; i < questionList.length(); i++) {
                    JSONObject object = questionList.optJSONObject(i);
                    String sql1 = "insert into EXAM_PAGE_QUESTION(sid,page_id,question_title,question_content,answer_type,answer_yes,"
                            + "mod_time,mod_stat,question_order) values(?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql1, new String[]{
                            object.optString("sid"), object.optString("pageId"),
                            object.optString("questionTitle"), object.optString("questionContent"),
                            object.optString("answerType"), object.optString("answerYes"),
                            object.optString("modTime"), object.optString("modStat"),
                            object.optString("questionOrder")
                    });
                }
            }
            if (answerList != null && answerList.length() > 0) {
                for (int i = 0; i < answerList.length(); i++) {
                    JSONObject object = answerList.optJSONObject(i);
                    String sql2 = "insert into EXAM_PAGE_QUESTION_ANSWER(sid,page_id,question_id,answer_content,is_answer_yes,answer_order) "
                            + "values(?,?,?,?,?,?)";
                    db.execSQL(sql2, new String[]{
                            object.optString("sid"), object.optString("pageId"),
                            object.optString("questionId"), object.optString("answerContent"),
                            object.optString("isAnswerYes"), object.optString("answerOrder")
                    });
                }
            }
            if (resultList != null && resultList.length() > 0) {
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject object = resultList.optJSONObject(i);
                    // Result rows keep the payload's userId and companyId, unlike pages, and are
                    // matched by sid alone.
                    if (queryExistResultExam(object.optString("sid"))) {
                        String sql3 = "update exam_result_detail set sid=?,page_id=?,question_id=?,answer_id=?,company_id=?,user_id=?,"
                                + "mod_time=?,answer_result=? where sid=?";
                        db.execSQL(sql3, new String[]{
                                object.optString("sid"), object.optString("pageId"),
                                object.optString("questionId"), object.optString("answerId"),
                                object.optString("companyId"), object.optString("userId"),
                                object.optString("modTime"), object.optString("answerResult"),
                                object.optString("sid")
                        });
                    } else {
                        String sql4 = "insert into exam_result_detail(sid,page_id,question_id,answer_id,company_id,user_id,mod_time,answer_result) "
                                + "values(?,?,?,?,?,?,?,?)";
                        db.execSQL(sql4, new String[]{
                                object.optString("sid"), object.optString("pageId"),
                                object.optString("questionId"), object.optString("answerId"),
                                object.optString("companyId"), object.optString("userId"),
                                object.optString("modTime"), object.optString("answerResult")
                        });
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(context, "本机更新数据发生异常", Toast.LENGTH_SHORT)
                    .show();
        } finally {
            db.endTransaction();
        }
    }

    public static boolean queryExistResultExam(String sid) {
        // True when a result row with this sid exists, for any user.
        boolean result = true;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from exam_result_detail where sid =?";
        Cursor cursor = db.rawQuery(sql, new String[]{sid});
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
            cursor.close();
        } else {
            cursor.close();
            result = false;
        }
        return result;
    }

    public static boolean queryExamExist(String companyId, String sid) {
        // True when a page with this sid exists under the given company.
        boolean result = true;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from EXAM_PAGE where company_id=? and sid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{companyId, sid});
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
            cursor.close();
        } else {
            cursor.close();
            result = false;
        }
        return result;
    }

    /**
     * 查询在线考试最大的时间
     */
    public static String queryMaxExamDate(String userId, String companyId) {
        // Latest MOD_TIME among the user's pages in the company; null when there are none, since
        // max() yields one null row.
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(MOD_TIME) from EXAM_PAGE where user_id=? and company_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userId, companyId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxTime = cursor.getString(0);
        }
        cursor.close();
        return maxTime;
    }

    /**
     * 根据session得到起昵称和成员昵称
     *
     * @param sessionId
     * @return
     */
    public static Cursor querySessionNick(String sessionId) {
        // Returns the session name and member names for the logged-in owner as an open cursor.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select s_name,member_name from chat_session where session_id=? and owner_user_id= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{sessionId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        return cursor;
    }

    /**
     * 根据推送的数据创建或更新session
     *
     * @throws ParseException
     */
    public static void createSessionForPush(JSONObject jObject, String ownerId, String companyId) throws ParseException {
        // Creates or revives a session from a push payload. An existing row, deleted or not, gets
        // the current local time as crt_time, the pushed members, member names and session name,
        // and isdel '1'. A new row uses the payload's crtTime, creator and type and is owned by
        // ownerId.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentSysTime = System.currentTimeMillis();
        String time = sdf.format(new Date(currentSysTime));
        boolean flag = false;

        // Only the row count of this cursor decides the branch; it is closed after the write.
        Cursor cursor = querySessionIsExist(jObject.optString("sessionId"), ownerId);
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
            cursor.moveToFirst();
        }

        if (flag) {
            String sql = "update chat_session set crt_time=?,member=?,member_name=?,isdel=?,s_name=? where session_id=? and owner_user_id = ?";
            db.execSQL(sql, new String[]{time, jObject.optString("member"), jObject.optString("memberName"), "1",
                    jObject.optString("sname"), jObject.optString("sessionId"), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        } else {

            String sql = "insert into chat_session(session_id,company_id,crt_user_id,owner_user_id,crt_time,"
                    + "s_type,member,member_name,isdel) values(?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new String[]{jObject.optString("sessionId"), companyId, jObject.optString("crtUserId"), ownerId, jObject.optString("crtTime"),
                    jObject.optString("stype"), jObject.optString("member"), jObject.optString("memberName"), "1"});
        }
        cursor.close();
    }

    /**
     * 保存推送的公告
     *
     * @param jObject
     */
    public static void saveSendAnnounceForPush(JSONObject jObject) {
        // Upserts a pushed announcement for the logged-in owner. Unlike saveSendAnnounce it keeps
        // the payload's isRead, so a pushed announcement can count as unread, and it leaves
        // mod_time out of both statements, so an update keeps the stored value and an insert
        // leaves it at the column default.
        String empid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
        String phone = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        if (!findAnnounceCount(jObject.optString("sid"), db)) {
            // The insert has 20 columns and 20 placeholders, one fewer than saveAnnounce because
            // mod_time is absent; the value array must stay in step with the column list.
            String sql3 = "INSERT INTO announce(company_id,ann_type,content,crt_time,crt_user_name,crt_user_id,"
                    + "mod_stat,msg_type,sid,title,receiver,isread,login_phone,"
                    + "crt_user_phone,crt_user_dept_no,announce_img,owner_user_id,receiver_name,receiver_type,status) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql3, new String[]{
                    companyId, jObject.optString("annType"), jObject.optString("content"),
                    jObject.optString("crtTime"), jObject.optString("crtUserName"),
                    jObject.optString("crtUsersId"), jObject.optString("modStat"),
                    jObject.optString("msgType"),
                    jObject.optString("sid"), jObject.optString("title"),
                    jObject.optString("receiver"), jObject.optString("isRead"), phone,
                    jObject.optString("crtUPhone"), jObject.optString("crtUDeptNo"),
                    jObject.optString("announceImg"), empid, jObject.optString("receiverName"),
                    jObject.optString("receiverType"), jObject.optString("modStat")
            });
        } else {
            String sql4 = "update announce set company_id=?, ann_type=?,content=?,crt_time=?,crt_user_name=?,"
                    + "crt_user_id=?,mod_stat=?,msg_type=?,sid=?,title=?,receiver=?,isread=?,login_phone=?,"
                    + "crt_user_phone=?,crt_user_dept_no=?,announce_img=?,owner_user_id=?,receiver_name=?,"
                    + "receiver_type=?,status=? WHERE sid = ?";
            db.execSQL(sql4, new String[]{
                    companyId, jObject.optString("annType"), jObject.optString("content"),
                    jObject.optString("crtTime"), jObject.optString("crtUserName"),
                    jObject.optString("crtUsersId"), jObject.optString("modStat"),
                    jObject.optString("msgType"),
                    jObject.optString("sid"), jObject.optString("title"),
                    jObject.optString("receiver"), jObject.optString("isRead"), phone,
                    jObject.optString("crtUPhone"), jObject.optString("crtUDeptNo"),
                    jObject.optString("announceImg"), empid, jObject.optString("receiverName"),
                    jObject.optString("receiverType"), jObject.optString("modStat"), jObject.optString("sid")
            });
        }
    }

    /**
     * 根据电话号码,得到电话的名字和所在的部门
     */
    public static JSONObject queryDeptNameByMobile(String number) {
        // Looks up the name and department of an active employee by full mobile number in the
        // logged-in company. Employees with status '-1' or '0' and departments whose status is not
        // '1' are excluded. Returns null when nothing matches; with several matches the row with
        // the lowest department_no is used.
        JSONObject jObject = null;
        try {
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            String sql = "select e.employee_name, d.department_name from department d ,employee e "
                    + "where d.department_no=e.department_no and e.mobile =? and e.employee_status not in('-1','0') and e.company_id=?"
                    + " and d.department_status='1' order by d.department_no asc";
            Cursor cursor = db.rawQuery(sql, new String[]{number, SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                jObject = new JSONObject();
                jObject.put("empName", cursor.getString(0));
                jObject.put("depName", cursor.getString(1));
            }
            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * 根据短号,得到电话的名字和所在的部门
     */
    public static JSONObject queryDeptNameByShortMobile(String number) {
        // Looks up an employee by short number, but only when the logged-in user's employee_info
        // has isVnet = 1 and its vnetMember text contains the employee's mobile. That containment
        // is a substring test through like, so a mobile found inside a longer stored value also
        // matches. Returns null when nothing qualifies.
        JSONObject jObject = null;
        try {
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            String sql = "select e.employee_name, d.DEPARTMENT_NAME from employee e,department d , employee_info i "
                    + "where e.company_id=d.company_id and e.department_no=d.department_no and e.short_mobile = ? and e.company_id = ? and e.employee_status not in('-1','0') "
                    + "and d.department_status='1'  and i.employee_id = ? and i.isVnet = 1 and i.vnetMember like '%'||e.mobile||'%' order by d.department_no asc";
            Cursor cursor = db.rawQuery(sql, new String[]{number, SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                jObject = new JSONObject();
                jObject.put("empName", cursor.getString(0));
                jObject.put("depName", cursor.getString(1));
            }
            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * 插入公告分组信息
     *
     * @param jsob
     */
    public static void insertAnnGroup(JSONObject jsob) {
        // Inserts one group row; sid is bound as an int from optInt, while status is taken with
        // optString, where saveGroupAndMember fixes it at 1.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "insert into ANNOUNCE_GROUP(sid,msg_type,group_name,crt_userid,company_id,last_update_time,status) values(?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{jsob.optInt("sid"),
                jsob.optString("msgType"),
                jsob.optString("groupName"), jsob.optString("crtUserId"),
                jsob.optString("companyId"),
                jsob.optString("lastUpdateTime"), jsob.optString("status")
        });
    }

    /**
     * 更新公告分组信息
     *
     * @param jsob
     */
    public static void updateAnnGroup(JSONObject jsob) {
        // Updates the group found by its integer sid, which is the last bind value.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql3 = "update ANNOUNCE_GROUP set msg_type=?, group_name=?,crt_userid=?,company_id=?,last_update_time=?,status=? where sid=?";
        db.execSQL(sql3, new Object[]{
                jsob.optString("msgType"),
                jsob.optString("groupName"),
                jsob.optString("crtUserId"),
                jsob.optString("companyId"),
                jsob.optString("lastUpdateTime"),
                jsob.optString("status"), jsob.optInt("sid")
        });
    }

    /**
     * 更新公告分组成员信息
     *
     * @param jsob
     */
    public static void updateAnnGroupMember(JSONObject jsob) {
        // Updates a member matched by sid, bound as a string here, while status is bound as an int
        // from optInt (0 when absent).
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql4 = "update ANNOUNCE_GROUP_MEMBER set GROUP_ID=?,EMPLOYEE_ID=?,EMPLOYEE_NAME=?,EMPLOYEE_MOBILE=?,EMPLOYEE_DEP=?,LAST_UPDATE_TIME=?,STATUS=? where sid=?";
        db.execSQL(sql4, new Object[]{
                jsob.optString("groupId"),
                jsob.optString("employeeId"),
                jsob.optString("employeeName"),
                jsob.optString("employeeMobile"),
                jsob.optString("employeeDep"),
                jsob.optString("lastUpdateTime"),
                jsob.optInt("status"), jsob.optString("sid")
        });
    }

    /**
     * 插入公告分组成员信息
     *
     * @param jsob
     */
    public static void insertAnnGroupMember(JSONObject jsob) {
        // Inserts one member row with the same columns and binding as saveGroupMember.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql2 = "insert into ANNOUNCE_GROUP_MEMBER(sid,GROUP_ID,EMPLOYEE_ID,EMPLOYEE_NAME,EMPLOYEE_MOBILE,EMPLOYEE_DEP,LAST_UPDATE_TIME,STATUS) values(?,?,?,?,?,?,?,?)";
        db.execSQL(sql2, new Object[]{jsob.optString("sid"), jsob.optString("groupId"),
                jsob.optString("employeeId"),
                jsob.optString("employeeName"), jsob.optString("employeeMobile"),
                jsob.optString("employeeDep"),
                jsob.optString("lastUpdateTime"), jsob.optInt("status")
        });
    }

    /**
     * 根据电话号码，查找呼叫的联系人
     */
    public static Cursor queryEmployeeForCall(String number) {
        // Finds caller details for a full mobile number: name, position, department path and
        // photo, for active employees in active departments, highest employee_id first. The where
        // condition on d.department_status drops employees with no matching department row, even
        // though the join is a left join.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select e.employee_name,ei.position_name,d.department_path_name, ei.photo_m from employee e "
                + "left join employee_info ei on e.employee_id=ei.employee_id left join department d on e.department_no=d.department_no "
                + "where e.mobile=? and e.employee_status not in('-1','0') and d.department_status='1' ";
        List<String> args = new ArrayList<String>();
        args.add(number);
        String companyIds = UtilMethod.getCompanyIds();
        // Company scope: when UtilMethod.getCompanyIds returns an empty string and a login company
        // is stored, only that company is searched; otherwise the id list is expanded by bindList
        // into one placeholder per company.
        if ("".equals(companyIds) && !"".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))) {
            sql += " and e.company_id = ?";
            args.add(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } else {
            sql += " and e.company_id in (" + bindList(companyIds, args) + ") ";
        }
        sql += " order by e.employee_id desc";
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        return cursor;
    }

    /**
     * 当前用户开启虚拟网时员工查询(通过短号)
     *
     * @param number:被呼号码
     * @return
     */
    public static Cursor queryEmployeeForCallByShortMobile(String number) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Resolves a short number through the vnet table to a full mobile and then to the
        // employee's details. empif is limited only to the logged-in user's employee_info row and
        // is not joined to the other tables, so without that row nothing is returned. Bind order
        // is the short number, the logged-in employee id, then the company values.
        String sql = "select e.employee_name, ei.position_name, d.department_path_name, ei.photo_m from employee e, employee_info ei, department d , employee_info empif ,vnet v "
                + "where e.employee_id=ei.employee_id and e.department_no=d.department_no "
                + "and e.mobile=v.mobile and v.short_mobile =? "
                + "and empif.employee_id = ?  and e.employee_status not in('-1','0') and d.department_status='1' ";
        List<String> args = new ArrayList<String>();
        args.add(number);
        args.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
        String companyIds = UtilMethod.getCompanyIds();
        if ("".equals(companyIds)) {
            sql += " and e.company_id = ?";
            args.add(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } else {
            sql += " and e.company_id in (" + bindList(companyIds, args) + ") ";
        }
        sql += " order by e.employee_id desc ";
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        return cursor;
    }

    /**
     * 根据客户id查找会话是否已经存在
     *
     * @param clientId
     * @return
     */
    public static Cursor queryClientExist(String clientId) {
        // Recomputes the ordered pair id that createSessionClient builds for the logged-in
        // employee and this client, so 205 and 37 give "37_205", and returns a cursor that is
        // empty when the owner has no such session in the company. Soft-deleted sessions are
        // included. A non-numeric id throws NumberFormatException.
        String empid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
        String sessionId = "";
        if (Long.valueOf(empid) < Long.valueOf(clientId)) {
            sessionId = empid + "_" + clientId;
        } else {
            sessionId = clientId + "_" + empid;
        }
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select session_id from chat_session where owner_user_id=? and company_id=? and session_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID), sessionId});
        return cursor;
    }

    /**
     * 根据sessionId得到sType
     *
     * @param sessionId
     * @return
     */
    public static Cursor querySTypeBySessionId(String sessionId) {
        // Returns type, name and member names of one session for the logged-in owner as an open
        // cursor.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select s_type,s_name,member_name from chat_session where session_id=? and owner_user_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sessionId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        return cursor;
    }

    /**
     * 保存当前用户的虚拟网信息,并更新员工短号
     *
     * @param isVnet  是否开通虚拟网
     * @param vnetMember 虚拟网成员
     * @throws JSONException
     */
    public static void saveUserVnetinfo(boolean isVnet, String vnetMember, JSONArray jArray) throws JSONException {
        // Records the user's virtual-network flag and member list on their employee_info row and
        // copies short numbers onto employees, all in one transaction. The empty catch rolls
        // everything back silently on failure.
        String sql = "update EMPLOYEE_INFO set isVnet = ? , vnetMember = ? where employee_id = ? ";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // The boolean isVnet is bound as an Object. Its stored form depends on how the SQLCipher
            // binding maps Boolean values.
            db.execSQL(sql, new Object[]{isVnet, vnetMember, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});

            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject mJSONObject = jArray.optJSONObject(i);
                    String sql1 = "update employee set SHORT_MOBILE=? where MOBILE=?";
                    // Each element is a one-key object from a full mobile to its short number:
                    // {"A":"B"} sets SHORT_MOBILE B on employees whose MOBILE is A. keys() is
                    // called twice, each time on a fresh iterator, so both calls return the same
                    // first key; an empty object throws NoSuchElementException and rolls back the
                    // batch.
                    db.execSQL(sql1, new String[]{mJSONObject.optString(mJSONObject.keys().next()), mJSONObject.keys().next()});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询某类未读的公告
     *
     * @param type
     * @return
     */
    public static int queryAllUnreadAnnForType(String type) {
        // Counts the owner's unread (isRead 0), status 0 announcements of one msg_type.
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(*) from announce where owner_user_id=? and isRead=0 and status=0 and msg_type=?";

        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), type});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 查询所有未读公告
     *
     * @return
     */
    public static int queryAllUnreadAnn() {
        // Counts the owner's unread, status 0 announcements of every type.
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(*) from announce where owner_user_id=? and isRead=0 and status=0";

        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 查询所有未读消息
     *
     * @return
     */
    public static int queryAllUnreadChat() {
        // Counts unread, undeleted messages over all of the owner's sessions. The session table is
        // not joined, so messages in sessions marked deleted are counted too.
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(*) from chat_message where owner_user_id=? and isRead=0 and isDel=1";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 查询每个未读分类的数目
     *
     * @return
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map queryAnnUnreadCount() {
        // Maps each msg_type to its unread count as a string. It does not filter on status, unlike
        // queryAllUnreadAnn, so the per-type figures can add up to more than that total. A type
        // with no unread rows is absent from the map rather than mapped to "0".
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(isRead),msg_type from ANNOUNCE where OWNER_USER_ID=? and isRead=0 group by MSG_TYPE ORDER BY msg_type ASC";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        Map mapData = new HashMap();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                mapData.put(cursor.getString(1), cursor.getString(0));
            }
        }
        cursor.close();
        return mapData;
    }

    /**
     * 通过id查询中等尺寸头像路径
     *
     * @param empid
     * @return
     */
    public static String getPhotoM(String empid) {
        // Returns the medium photo path, or an empty string when no employee_info row exists; a
        // row whose photo_m is null returns null.
        String photom = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select photo_m from employee_info where employee_id = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{empid});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            photom = cursor.getString(0);
        }
        cursor.close();
        return photom;
    }

    /**
     * 得到所有更新时间中最小的,然后向后台发起请求,让后台返回更新的数据
     *
     * @param companyId
     * @return maxTime
     */

    public static String getUpdateMaxTime(String companyId) {
        // Takes the latest update time of the company's departments and of its employees' joined
        // info rows, uses a fixed fallback date string for a side with no rows, and returns the
        // smaller of the two, so the request made from it starts at the older side. UNION drops
        // one value when both are equal, and min() compares the two as text.
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select min(time) from("
                + "select ifnull(max(last_update_time),'Mon Jan 06 09:19:09 CST 2000') time from DEPARTMENT where company_id=? "
                + "UNION select ifnull(max(last_update_time),'Mon Jan 06 09:19:09 CST 2000') time from EMPLOYEE e,EMPLOYEE_INFO ei "
                + "where e.EMPLOYEE_ID = ei.EMPLOYEE_ID and company_id=?"
                + ")";
        Cursor cursor = db.rawQuery(sql, new String[]{companyId, companyId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // departmentTime和employeeTime的最小值
            maxTime = cursor.getString(0);
        }
        cursor.close();
        return maxTime;

    }

    /**
     * 得到更新时间,返回日期型字符串
     */
    public static String getUpdateMaxTime() {
        // Reformats that value as yyyy-MM-dd HH:mm:ss for the logged-in company. new Date(String)
        // parses the legacy text form the fallback string uses; a value it cannot parse throws
        // IllegalArgumentException.
        String datemax;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String updateTime = getUpdateMaxTime(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        datemax = df.format(new Date(updateTime));
        return datemax;
    }

    /**
     * 判断此企业下有没有数据
     *
     * @param companyId
     * @return false/true,true表示此企业下存在数据
     */
    public static boolean empIsExistData(String companyId) {
        // True when the company has at least one employee row of any status; count(*) always
        // returns a row, so only its value decides.
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select count(*) from employee where company_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{companyId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * 保存护号的员工信息
     *
     * @param e_JsonArray
     * @param d_JsonArray
     */
    public static void saveLinkManProtect(JSONArray e_JsonArray,
                                          JSONArray d_JsonArray) {
        // Replaces the protected-number visibility data in one transaction. For a non-empty
        // employee array, VISIBLE2NORMAL and VISIBLE2NORMALDEP are first cleared for every
        // employee of the logged-in company, then each element's e and d values are written to the
        // employee named by id; the department array is handled the same way. An empty array
        // leaves its table unchanged, and both arrays must be non-null because length() is called
        // on each.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        try {
            db.beginTransaction();
            if (e_JsonArray.length() > 0) {
                // Clearing first means an employee absent from the array ends with empty values,
                // so the array is a full list, not a set of changes.
                String sql1 = "update employee set VISIBLE2NORMAL = '', VISIBLE2NORMALDEP = '' where company_id = ? ";
                db.execSQL(sql1, new Object[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
                String sql = "update employee set VISIBLE2NORMAL = ?, VISIBLE2NORMALDEP = ? where employee_id = ? ";
                for (int i = 0; i < e_JsonArray.length(); i++) {
                    JSONObject mJsonObject = e_JsonArray.optJSONObject(i);
                    // opt returns the raw JSON value, so numbers and strings keep their own types
                    // when bound, and a missing key passes null to the binding.
                    db.execSQL(sql, new Object[]{mJsonObject.opt("e"), mJsonObject.opt("d"), mJsonObject.opt("id")});
                }
            }
            if (d_JsonArray.length() > 0) {
                String sql1 = "update department set \u200dVISIBLE2NORMALEMP = '', VISIBLE2NORMALDEP = '' where company_id = ? ";
                db.execSQL(sql1, new Object[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
                String sql = "update department set \u200dVISIBLE2NORMALEMP = ?, VISIBLE2NORMALDEP = ? where department_no = ? ";
                for (int j = 0; j < d_JsonArray.length(); j++) {
                    JSONObject mJsonObject = d_JsonArray.optJSONObject(j);
                    db.execSQL(sql, new Object[]{mJsonObject.opt("e"), mJsonObject.opt("d"), mJsonObject.opt("id")});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 从EMPLOYEE表中得到最大更新时间
     *
     * @return
     */
    public static String queryEmpMaxTime() {
        // Latest employee last_update_time for the logged-in company; null when the company has no
        // employees.
        String maxtime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(last_update_time) from employee where company_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                SPUtil.getString(Constants.SP_LOGIN_COMPANYID)
        });
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // 根据companyId查出employee中last_update_time最大的值
            maxtime = cursor.getString(0);
        }
        cursor.close();
        return maxtime;
    }

    /**
     * 从DEPARTMENT表中得到最大更新时间
     *
     * @return
     */
    public static String queryDeptMaxTime() {
        // Latest department last_update_time for the logged-in company; null when the company has
        // no departments.
        String maxtime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(last_update_time) from department where company_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                SPUtil.getString(Constants.SP_LOGIN_COMPANYID)
        });
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // 根据companyId查出department中last_update_time最大的值
            maxtime = cursor.getString(0);
        }
        cursor.close();
        return maxtime;
    }


    /**
     * 根据部门id,找出部门名称
     */
    public static String queryDeptName(String departmentNo) {
        // Department name by number, or an empty string when absent. The lookup is not limited to
        // a company, so the first match is returned if numbers repeat across companies.
        String deptName = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select department_name  from department where department_no=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                departmentNo
        });
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            deptName = cursor.getString(0);
        }
        cursor.close();
        return deptName;
    }

    /**
     * 收到的护号信息
     *
     * @param jObject
     */
    public static void saveCmSafeQuestion(JSONObject jObject) {
        // Upserts one record keyed by its id; it starts no transaction itself and relies on its
        // caller for one.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from PROTECT_SECURITY_LOG where id =?";
        Cursor cursor = db.rawQuery(sql, new String[]{jObject.optString("id")});
        if (cursor != null && cursor.getCount() > 0) {
            // 更新
            String sql1 = "update PROTECT_SECURITY_LOG set emp_mobile=?,cm_mobile=?,time=?,status=?,company_id=? where id=?";
            db.execSQL(sql1, new String[]{
                    jObject.optString("employeeMobile"), jObject.optString("customerManagerMobile"),
                    jObject.optString("applyDate"), jObject.optString("status"),
                    jObject.optString("companyId"), jObject.optString("id")
            });
        } else {
            // 保存
            String sql2 = "insert into PROTECT_SECURITY_LOG(emp_mobile,cm_mobile,time,status,id,company_id) values(?,?,?,?,?,?)";
            db.execSQL(sql2, new String[]{
                    jObject.optString("employeeMobile"), jObject.optString("customerManagerMobile"),
                    jObject.optString("applyDate"), jObject.optString("status"),
                    jObject.optString("id"), jObject.optString("companyId")
            });
        }
        cursor.close();
    }

    /**
     * 保存护号信息
     *
     * @param jsonArray
     */
    public static void cmSaveSafeQuestion(JSONArray jsonArray) {
        // Applies saveCmSafeQuestion to each element inside one transaction; the empty catch rolls
        // the batch back without printing anything.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                saveCmSafeQuestion(jObject);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询安全信息
     */
    public static Cursor cmQuerySafeQuestion() {
        // Records where the logged-in user's mobile is the cm_mobile, in the logged-in company,
        // ordered by the time column as text.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from PROTECT_SECURITY_LOG where cm_mobile=? and company_id=? order by time";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        return cursor;
    }

    /**
     * 将指定号码的员工标记为未登录
     *
     * @param phones
     */
    public static void updateEmpInfoIslogin(String phones) {
        // Sets isLogin '0' on every employee whose mobile is in the comma-separated phones list,
        // in one statement. bindList turns each number into its own placeholder, and the String
        // args are passed as Object values for execSQL.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            List<String> args = new ArrayList<String>();
            String sql = "update employee set isLogin='0' where mobile in (" + bindList(phones, args) + ")";
            db.execSQL(sql, args.toArray(new Object[args.size()]));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 清空并重新保存虚拟网号码信息
     *
     * @param jArray
     * @throws JSONException
     */
    public static void saveUserVnetinfoNew(JSONArray jArray) throws JSONException {
        // Replaces the whole vnet table with the given list. The delete and all inserts share one
        // transaction, so a failure restores the old rows instead of leaving an empty or partial
        // table; a null or empty array commits an empty table.
        String sql = "delete from vnet";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            db.execSQL(sql);
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject mJSONObject = jArray.optJSONObject(i);
                    String sql1 = "insert into vnet(id,area_name,company_id,last_update_time,mobile,short_mobile,indate,vnetsate) values(?,?,?,?,?,?,?,?)";
                    db.execSQL(sql1, new String[]{mJSONObject.optString("id"), mJSONObject.optString("areaName"), mJSONObject.optString("companyId"),
                            mJSONObject.optString("lastUpdateTime"), mJSONObject.optString("mobile"), mJSONObject.optString("shortMobile"),
                            mJSONObject.optString("indate"), mJSONObject.optString("vnetstate")});

                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /*联系分组api分界线*/

    /**
     * 插入联系分组数据
     *
     * @param jsonArray
     */
    public static void insertContactGroupData(JSONArray jsonArray) {
        // Upserts contact groups by groupId in one transaction; isContactGroupExist ignores
        // creator and status, so a stored group is updated whoever created it.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                if (!isContactGroupExist(jObject.optString("groupId"))) {
                    //插入
                    String sql = "insert into CONTACT_GROUP(group_id,group_name,last_update_time,group_status,group_creator) values(?,?,?,?,?)";
                    db.execSQL(sql, new String[]{jObject.optString("groupId"),
                            jObject.optString("groupName"),jObject.optString("lastUpdateTime"),
                            jObject.optString("groupStatus"),jObject.optString("groupCreator")

                    });
                } else {
                    //更新
                    String sql = "update CONTACT_GROUP set group_name=?,last_update_time=?,group_status=?,group_creator=? where group_id=?";
                    db.execSQL(sql, new String[]{
                            jObject.optString("groupName"),jObject.optString("lastUpdateTime"),jObject.optString("groupStatus"),
                            jObject.optString("groupCreator"),jObject.optString("groupId")
                    });
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 判断组id是否存在
     * @param groupId
     * @return
     */
    public static boolean isContactGroupExist(String groupId){
        // True when any contact group has this id, whatever its creator or status.
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from CONTACT_GROUP where group_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{groupId});
        if(cursor != null && cursor.getCount()>0){
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * 查询联系组列表数据
     * @return
     */
    public static List<ContactGroupBean> queryContactGroupList(){
        // Lists only groups created by the logged-in employee with group_status 1; rows with other
        // statuses stay stored but are not returned.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ContactGroupBean> listBean = new ArrayList<ContactGroupBean>();
        String sql = "select group_id,group_name,last_update_time,group_status,group_creator from CONTACT_GROUP where group_creator=? and group_status=1";
        Cursor cursor = db.rawQuery(sql,new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if(cursor != null && cursor.getCount()>0){
            for(int i =0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
                ContactGroupBean bean = new ContactGroupBean();
                bean.setGroupId(cursor.getString(0));
                bean.setGroupName(cursor.getString(1));
                bean.setLastUpdateTime(cursor.getString(2));
                bean.setGroupStatus(cursor.getString(3));
                bean.setGroupCreator(cursor.getString(4));
                listBean.add(bean);
            }
        }
        cursor.close();
        return listBean;
    }

    /**
     * 获取联系组最大更新时间
     * @return
     */
    public static String queryContactGroupMaxTime(){
        // Latest update time of groups created by the logged-in employee, of any status; null when
        // there are none.
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(last_update_time) from CONTACT_GROUP where group_creator=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
               SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
        });
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxTime = cursor.getString(0);
        }
        cursor.close();
        return maxTime;
    }

    /**
     * 新增或更新联系组
     * @param jObject
     */
    public static void editContactGroup(JSONObject jObject){
        // Single-group upsert outside any transaction, with the same columns and key as
        // insertContactGroupData.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        if(!isContactGroupExist(jObject.optString("groupId"))){
            String sql = "insert into CONTACT_GROUP(group_id,group_name,last_update_time,group_status,group_creator) values(?,?,?,?,?)";
            db.execSQL(sql,new String[]{jObject.optString("groupId"),jObject.optString("groupName"),jObject.optString("lastUpdateTime"),
                    jObject.optString("groupStatus"),jObject.optString("groupCreator")
            });
        }else{
            String sql = "update CONTACT_GROUP set group_name=?,last_update_time=?,group_status=?,group_creator=? where group_id=?";
            db.execSQL(sql,new String[]{jObject.optString("groupName"),jObject.optString("lastUpdateTime"),jObject.optString("groupStatus"),
                    jObject.optString("groupCreator"),jObject.optString("groupId")
            });
        }
    }

    /*联系分组的成员api分界线*/

    /**
     * 插入联系分组成员数据
     *
     * @param jsonArray
     */
    public static void insertContactMemberData(JSONArray jsonArray) {
        // Upserts members by mid in one transaction; a null or empty array commits nothing.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            if(jsonArray != null && jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.optJSONObject(i);
                    if (!isContactGroupMemberExist(jObject.optString("mid"))) {
                        //插入
                        String sql = "insert into CONTACT_GROUP_MEMBER(m_id,group_id,last_update_time,member_status,user_id,user_name,user_mobile,contact_type) values(?,?,?,?,?,?,?,?)";
                        db.execSQL(sql, new String[]{
                                jObject.optString("mid"),jObject.optString("groupId"),jObject.optString("lastUpdateTime"),
                                jObject.optString("memberStatus"),jObject.optString("userId"),jObject.optString("userName"),
                                jObject.optString("userMobile"),jObject.optString("contactType")
                        });
                    } else {
                        //更新
                        String sql = "update CONTACT_GROUP_MEMBER set group_id=?,last_update_time=?,member_status=?,user_id=?,user_name=?,user_mobile=?,contact_type=? where m_id=?";
                        db.execSQL(sql, new String[]{
                                jObject.optString("groupId"),jObject.optString("lastUpdateTime"),jObject.optString("memberStatus"),jObject.optString("userId"),jObject.optString("userName"),
                                jObject.optString("userMobile"),jObject.optString("contactType"),jObject.optString("mid")
                        });
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 判断成员id是否存在
     * @param mId
     * @return
     */
    public static boolean isContactGroupMemberExist(String mId){
        // True when any contact group member has this m_id, in any group.
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from CONTACT_GROUP_MEMBER where m_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{mId});
        if(cursor != null && cursor.getCount()>0){
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * 根据组id查询联系组成员列表
     * @param groupId
     * @return
     */
    public static List<ContactGroupMemberBean> queryContactGroupMemberList(String groupId){
        // Lists only members with member_status 1 in the given group, in no stated order.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ContactGroupMemberBean> listBean = new ArrayList<ContactGroupMemberBean>();
        String sql = "select m_id,group_id,last_update_time,member_status,user_id,user_name,user_mobile,contact_type from CONTACT_GROUP_MEMBER where group_id=? and member_status=1";
        Cursor cursor = db.rawQuery(sql,new String[]{groupId});
        if(cursor != null && cursor.getCount()>0){
            for(int i =0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
                ContactGroupMemberBean bean = new ContactGroupMemberBean();
                bean.setmId(cursor.getString(0));
                bean.setGroupId(cursor.getString(1));
                bean.setLastUpdateTime(cursor.getString(2));
                bean.setMemberStatus(cursor.getString(3));
                bean.setUserId(cursor.getString(4));
                bean.setUserName(cursor.getString(5));
                bean.setUserMobile(cursor.getString(6));
                bean.setContactType(cursor.getString(7));
                listBean.add(bean);
            }
        }
        cursor.close();
        return listBean;
    }

    /**
     * 查询联系组成员最大的更新时间
     * @return
     */
    public static String queryContactGroupMemberMaxTime(String groupId){
        // Latest update time of a group's members of any status; null when the group has none.
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(last_update_time) from CONTACT_GROUP_MEMBER where group_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                groupId
        });
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxTime = cursor.getString(0);
        }
        cursor.close();
        return maxTime;
    }


    /**
     * 新增或更新联系组成员
     * @param jObject
     */
    public static void editContactGroupMember(JSONObject jObject){
        // Single-member upsert keyed by mid, outside any transaction, with the same columns as
        // insertContactMemberData.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        if(!isContactGroupMemberExist(jObject.optString("mid"))){
            String sql = "insert into CONTACT_GROUP_MEMBER(m_id,group_id,last_update_time,member_status,user_id,user_name,user_mobile,contact_type) values(?,?,?,?,?,?,?,?)";
            db.execSQL(sql,new String[]{jObject.optString("mid"),jObject.optString("groupId"),jObject.optString("lastUpdateTime"),
                    jObject.optString("memberStatus"),jObject.optString("userId"),jObject.optString("userName"),
                    jObject.optString("userMobile"),jObject.optString("contactType")
            });
        }else{
            String sql = "update CONTACT_GROUP_MEMBER set group_id=?,last_update_time=?,member_status=?,user_id=?,user_name=?,user_mobile=?,contact_type=? where m_id=?";
            db.execSQL(sql,new String[]{
                    jObject.optString("groupId"),jObject.optString("lastUpdateTime"),jObject.optString("memberStatus"),
                    jObject.optString("userId"),jObject.optString("userName"),jObject.optString("userMobile"),
                    jObject.optString("contactType"),jObject.optString("mid")
            });
        }
    }


    //////////////////这是部门保护模式
    public static void insertCMVisibleData(JSONArray jsonArray){
        // Replaces the CM_VISABLE table with the given list in one transaction, stamping each row
        // with the logged-in company. When the list is null or empty the table is left empty and
        // the SP_CM_VISIBLE preference is set to false; a non-empty list does not change that
        // flag.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try{
            db.execSQL("delete from CM_VISABLE");
            if(jsonArray != null && jsonArray.length()>0){
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jObject = jsonArray.optJSONObject(i);
                    String sql = "insert into CM_VISABLE(C_ID,CUSTOMER_MOBILE,VISABLE_USER,VISABLE_DPT,COMPANY_ID,C_STATUS,LAST_UPDATE_TIME) values(?,?,?,?,?,?,?)";
                    db.execSQL(sql,new String[]{
                            jObject.optString("cid"),jObject.optString("customerMobile"),jObject.optString("visableUser"),
                            jObject.optString("visableDpt"),SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
                            jObject.optString("cstatus"),jObject.optString("lastUpdateTime")
                    });
                }
            }else {
                //设置保护模式标记为false
                SPUtil.putBoolean(Constants.SP_CM_VISIBLE,false);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * 判断用户或部门是否在该号码的可见范围内
     *
     * @param visibleUser
     * @param visibleDpt
     * @param customerMobile
     * @return
     */
    public static boolean isCMVisible(String visibleUser,String visibleDpt,String customerMobile){
        // Reads the first visibility row for the customer's mobile and returns true when
        // visibleUser is in its comma-separated user list or visibleDpt in its department list.
        // Tokens are compared exactly without trimming, so "u1, u2" holds " u2" but not "u2". No
        // row for the mobile gives false.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select visable_user,VISABLE_DPT from cm_visable where CUSTOMER_MOBILE=?", new String[]{customerMobile});
        boolean flag;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String sVisUser = cursor.getString(0);
            List<String> lsVisUser = new ArrayList<String>();
            if(!StringUtil.isEmpty(sVisUser)){
                String[] arraystr = sVisUser.split(",");
                for(int i = 0;i<arraystr.length;i++){
                    lsVisUser.add(arraystr[i]);
                }
            }

            String sVisDpt = cursor.getString(1);
            List<String> lsVisDpt = new ArrayList<String>();
            if(!StringUtil.isEmpty(sVisDpt)){
                String[] arraystr = sVisDpt.split(",");
                for(int i = 0;i<arraystr.length;i++){
                    lsVisDpt.add(arraystr[i]);
                }
            }

            if ((sVisUser!= null && lsVisUser.contains(visibleUser)) || (sVisDpt != null && lsVisDpt.contains(visibleDpt))){
                flag = true;
            }else {
                flag = false;
            }
        }else {
            flag = false;
        }
        cursor.close();
        return flag;
    }

    /**
     * Returns the short number for a mobile only when isCMVisable is true, the SP_IS_INVNET
     * preference is true and the vnet table has a row for it; otherwise the mobile is returned
     * unchanged. A matching row with a null short_mobile returns null.
     */
    public static String queryShortMobile(String mobile,boolean isCMVisable){
        String resultStr = mobile;
        if(isCMVisable && SPUtil.getBoolean(Constants.SP_IS_INVNET,false)){
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            Cursor cursor = db.rawQuery("select short_mobile from vnet where mobile =?",new String[]{mobile});
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                resultStr = cursor.getString(0);
            }
            cursor.close();
        }
        return resultStr;
    }

    //////////////////随手记

    /**
     * 随手记相关插入数据库
     * @param jsonArray
     */
    public static void insertWorkNoteData(JSONArray jsonArray){
        // Upserts work notes in one transaction. Inserted rows take note_owner_user_id from the
        // logged-in employee rather than the payload, while company_id on insert comes from the
        // payload.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            if(jsonArray != null && jsonArray.length()>0){
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jObject = jsonArray.optJSONObject(i);
                    // The existence check and the update are both scoped to company and
                    // owner.
                    if(!isWorkNoteExist(jObject.optString("noteId"))){
                        //不存在插入
                        String sql = "insert into WORK_NOTE(note_id,company_id,note_creator,note_date,note_content,note_pic_path,"+
                                "note_voice_path,note_end_time,note_tip_way,note_objects,note_tip_push,note_create_time,note_status,note_owner_user_id)"+
                                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        db.execSQL(sql,new String[]{jObject.optString("noteId"),
                                jObject.optString("companyId"), jObject.optString("noteCreator"),
                                jObject.optString("noteDate"), jObject.optString("noteContent"),
                                jObject.optString("notePicPath"), jObject.optString("noteVoicePath"),
                                jObject.optString("noteEndTime"), jObject.optString("noteTipWay"),
                                jObject.optString("noteObjects"), jObject.optString("noteTipPush"),
                                jObject.optString("noteCreateTime"), jObject.optString("noteStatus"),
                                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
                        });
                    }else{
                        String sql = "update WORK_NOTE set company_id=?,note_creator=?,note_date=?,note_content=?,note_pic_path=?,"+
                                "note_voice_path=?,note_end_time=?,note_tip_way=? ,note_objects=?,note_tip_push=?,note_create_time=?,note_status=?,note_owner_user_id=? where note_id=? and company_id=? and note_owner_user_id=?";
                        db.execSQL(sql,new String[]{jObject.optString("companyId"), jObject.optString("noteCreator"),
                                jObject.optString("noteDate"), jObject.optString("noteContent"),
                                jObject.optString("notePicPath"), jObject.optString("noteVoicePath"),
                                jObject.optString("noteEndTime"), jObject.optString("noteTipWay"),
                                jObject.optString("noteObjects"), jObject.optString("noteTipPush"),
                                jObject.optString("noteCreateTime"), jObject.optString("noteStatus"),
                                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), jObject.optString("noteId"),
                                SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
                        });
                    }
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * True when the logged-in owner has a note with this id in the logged-in company.
     */
    public static boolean isWorkNoteExist(String noteId){
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select * from WORK_NOTE where note_id=? and company_id=? and note_owner_user_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{noteId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID),SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if(cursor != null && cursor.getCount()>0){
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * Latest note_create_time, compared as text, for the logged-in owner and company; null when
     * there are no notes.
     */
    public static String queryWorkNoteMaxTime(){
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select max(note_create_time) from WORK_NOTE where company_id=? and note_owner_user_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID),SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if(cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            maxTime = cursor.getString(0);
        }
        cursor.close();
        return maxTime;
    }

    /**
     * Maps each day in the range to a marker: 1 when a note ending that day has note_objects, 2
     * when it has none. The key is the first 10 characters of note_end_time, so a shorter value
     * throws StringIndexOutOfBoundsException. Several notes on one day overwrite each other, and
     * without an order by the value kept depends on row order. Both bounds compare as text and are
     * inclusive.
     */
    public static Map queryThisMonthNote(String startDate,String endDate){
        Map map = new HashMap();
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select note_end_time,note_objects from work_note where note_end_time>=? and note_end_time<=? and note_owner_user_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{startDate,endDate,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if(cursor != null && cursor.getCount()>0){
            for(int i =0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
                if(cursor.getString(1) != null &&!"".equals(cursor.getString(1))){
                    map.put(cursor.getString(0).substring(0,10),1);
                }else{
                    map.put(cursor.getString(0).substring(0,10),2);
                }
            }
        }
        cursor.close();
        return map;
    }

    /**
     * Name and department of one active employee in an active department, as an open cursor; empty
     * when either is inactive.
     */
    public static Cursor queryEmployeeForEmployeeID(String id){
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select e.employee_name, d.department_name from employee e,department d where e.department_no=d.department_no and e.employee_id = ? "+
                " and e.employee_status not in('-1','0') and d.department_status='1' ";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        return cursor;
    }

    /**
     * Notes whose note_date equals the given date exactly, for the logged-in owner; note_tip_way
     * is read as an int.
     */
    public static List<WorkNoteBean> queryWorkNoteInfo(String date){
        List<WorkNoteBean> listBean = new ArrayList<WorkNoteBean>();
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select note_id,note_creator,note_date,note_content,note_pic_path,note_voice_path,note_end_time,note_tip_way,note_objects"+
                " from WORK_NOTE where note_date=? and note_owner_user_id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{date,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
        if(cursor != null && cursor.getCount()>0){
            for(int i =0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
                WorkNoteBean workNoteBean = new WorkNoteBean();
                workNoteBean.setNoteId(cursor.getString(0));
                workNoteBean.setNoteCreator(cursor.getString(1));
                workNoteBean.setNoteDate(cursor.getString(2));
                workNoteBean.setNoteContent(cursor.getString(3));
                workNoteBean.setNotePicPath(cursor.getString(4));
                workNoteBean.setNoteVoicePath(cursor.getString(5));
                workNoteBean.setNoteEndTime(cursor.getString(6));
                workNoteBean.setNoteTipWay(cursor.getInt(7));
                workNoteBean.setNoteObject(cursor.getString(8));
                listBean.add(workNoteBean);
            }
        }
        cursor.close();
        return listBean;
    }

    /**
     * Never returns null: an unknown id gives a bean with no fields set. The lookup is not limited
     * to the owner.
     */
    public static WorkNoteBean queryNoteByID(String id){
        WorkNoteBean workNoteBean = new WorkNoteBean();
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "select note_id,note_creator,note_date,note_content,note_pic_path,note_voice_path,note_end_time,note_tip_way,note_objects"+
                " from WORK_NOTE where note_id=? ";
        Cursor cursor = db.rawQuery(sql,new String[]{id});
        if(cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            workNoteBean.setNoteId(cursor.getString(0));
            workNoteBean.setNoteCreator(cursor.getString(1));
            workNoteBean.setNoteDate(cursor.getString(2));
            workNoteBean.setNoteContent(cursor.getString(3));
            workNoteBean.setNotePicPath(cursor.getString(4));
            workNoteBean.setNoteVoicePath(cursor.getString(5));
            workNoteBean.setNoteEndTime(cursor.getString(6));
            workNoteBean.setNoteTipWay(cursor.getInt(7));
            workNoteBean.setNoteObject(cursor.getString(8));
        }
        cursor.close();
        return workNoteBean;
    }

    /**
     * Finds, for each note_tip_way, the earliest end time still in the future for the logged-in
     * owner. Keys "1", "2" and "3" are preset to empty strings so a tip way with no future note
     * still has an entry, but when there are no future notes at all the method returns null
     * instead of the preset map.
     */
    public static Map queryWorkNoteNextTime(){
        Map map = new HashMap();
        map.put("1","");
        map.put("2","");
        map.put("3","");
        // The current time is formatted as yyyy-MM-dd HH:mm:ss and compared as text, which follows
        // time order only when note_end_time uses the same format.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // With min() as the only aggregate, SQLite takes the bare note_content from the row that
        // holds the minimum, so it belongs to the selected time; that content is not put into the
        // map.
        String sql = "select min(note_end_time),note_content,note_tip_way from work_note where company_id=? and note_owner_user_id =? and note_end_time >? GROUP BY note_tip_way";
        Cursor cursor = db.rawQuery(sql,new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),currentTime
                });
        if(cursor != null && cursor.getCount()>0){
            for(int i =0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
               // Each row replaces the preset for its tip way; a tip way outside "1" to "3" adds a
               // new key.
               map.put(cursor.getString(2),cursor.getString(0));
            }
            cursor.close();
        }else{
            map = null;
        }
        return map;
    }
}
