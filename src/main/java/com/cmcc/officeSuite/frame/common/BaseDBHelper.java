/*
 * Gives the app's local encrypted SQLCipher database: it creates and migrates every table and
 * offers static query helpers for departments, employees and chat messages. getDatabase keeps one
 * shared static connection and opens it through this helper on first use or after removeDB, which
 * is when onCreate or onUpgrade runs. Every static helper reaches the database only through
 * getDatabase, so they all share that handle. onCreate builds the full current schema directly,
 * and onUpgrade replays the per-version methods, which onCreate also reuses. Methods that return a
 * Cursor hand it to the caller to close; the others read their cursor and turn it into strings,
 * booleans or beans.
 */
package com.cmcc.officeSuite.frame.common;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.chat.bean.MessageListBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLite数据库操作
 * 
 * 数据表列表： 
 * 部门信息表 <br>
 * 员工信息表 部门信息表 为1对多的关系 通过部门编号关联 <br>
 * 员工扩展信息表 员工信息表 为0或1对1的关系 通过员工编号关联 <br>
 * 员工好友表 <br>
 * <br>
 * 
 * <br>
 * SQLite的数据类型有： 
 * Text     文本 <br>
 * Integer  整型 <br>
 * Real     实数 <br>
 */
public class BaseDBHelper extends SQLiteOpenHelper {
    
    /**
     * File name passed to SQLiteOpenHelper. It is a different file from the one named at the end
     * of DB_PATH, so the delete in getDatabase never touches the database opened here.
     */
    public static final String DATABASE_NAME  = "cmhb.db";
    /**
     * Schema version reported to SQLiteOpenHelper. When it is higher than the version stored in
     * the file, onUpgrade runs with the stored value as oldVersion. A new step added here needs a
     * matching case in onUpgrade and a call in onCreate, so that new and upgraded installs end up
     * with the same tables.
     */
    private static final int   DATABASE_VERSION = 10;
    private static final String TABLE_ANNOUNCE_READTRACE = "ANNOUNCE_READTRACE";
    public static final String TABLE_CMMESSAGE = "CMMESSAGE";
    public static final String TABLE_CMMESSAGE_SESSION = "CMMESSAGE_SESSION";
    public static final String TABLE_CM_VISABLE = "CM_VISABLE";
    public static final String TABLE_CONTACT_GROUP = "CONTACT_GROUP";
    public static final String TABLE_CONTACT_GROUP_MEMBER = "CONTACT_GROUP_MEMBER";
    public static final String TABLE_EXAM_PAGE = "EXAM_PAGE";
    public static final String TABLE_EXAM_PAGE_QUESTION = "EXAM_PAGE_QUESTION";
    public static final String TABLE_EXAM_PAGE_QUESTION_ANSWER = "EXAM_PAGE_QUESTION_ANSWER";
    public static final String TABLE_EXAM_RESULT_DETAIL = "EXAM_RESULT_DETAIL";
    private static final String TABLE_NAME_ANNOUNCE = "ANNOUNCE";
    private static final String TABLE_NAME_ANNOUNCE_GROUP = "ANNOUNCE_GROUP";
    private static final String TABLE_NAME_ANNOUNCE_GROUP_MEMBER = "ANNOUNCE_GROUP_MEMBER";
    private static final String TABLE_NAME_DEPARTMENT = "DEPARTMENT";
    private static final String TABLE_NAME_EMPLOYEE = "EMPLOYEE";
    /**
     * SQLite table names are case-insensitive, so this upper-case constant names the lower-case
     * employee_friend table that onCreate creates. The same holds for the other EMPLOYEE_*
     * constants that point at lower-case tables.
     */
    public static final String TABLE_NAME_EMPLOYEE_FRIEND = "EMPLOYEE_FRIEND";
    public static final String TABLE_NAME_EMPLOYEE_FRIEND_REQUEST = "EMPLOYEE_FRIEND_REQUEST";
    private static final String TABLE_NAME_EMPLOYEE_INFO = "EMPLOYEE_INFO";
    public static final String TABLE_NAME_EMPLOYEE_SEND_MESSAGE = "EMPLOYEE_SEND_MESSAGE";
    public static final String TABLE_NAME_EMPLOYEE_SEND_MESSAGE_DETAIL = "EMPLOYEE_SEND_MESSAGE_DETAIL";
    public static final String TABLE_NAME_MEMO_COMMENT = "MEMO_COMMENT";
    public static final String TABLE_NAME_MEMO_MAIN = "MEMO_INFO";
    public static final String TABLE_NAME_MEMO_TEMP = "MEMO_TEMP";
    public static final String TABLE_NAME_MEMO_TRACE = "MEMO_TRACE";
    private static final String TABLE_NAME_MESSAGE = "CHAT_MESSAGE";
    public static final String TABLE_NAME_PROTECT_SECURITY_LOG = "PROTECT_SECURITY_LOG";
    private static final String TABLE_NAME_SESSION = "CHAT_SESSION";
    public static final String TABLE_NAME_TASK_ITEM = "TASK_ITEM";
    public static final String TABLE_NAME_TASK_ITEM_PROGRESS = "ITEM_PROGRESS";
    public static final String TABLE_NAME_TASK_ITEM_PROGRESS_COMMON = "PROGRESS_COMMON";
    public static final String TABLE_NAME_TASK_MAIN = "TASK_MAIN";
    public static final String TABLE_NAME_VNET = "VNET";
    public static final String TABLE_WORK_NOTE = "WORK_NOTE";
    /**
     * Matches the lower-case table created in versionMessage. That table is separate from
     * CMMESSAGE, which the chat helpers below use.
     */
    public static final String TABLE_XIAOXI = "xiaoxi_message";
    
    /**
     * Builds the path by putting "/data" in front of the data directory path. With the usual
     * "/data" directory this gives /data/data/com.cmcc.officeSuite/databases/cmcc.db. getDatabase
     * deletes this file whenever it opens a new connection.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.cmcc.officeSuite/databases/cmcc.db";

    /**
     * Only name and version go to the superclass; the cursor factory is null. The encryption
     * passphrase is supplied later, when getDatabase asks for the writable database.
     */
    public BaseDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Single shared connection for the whole process. getDatabase fills it lazily and removeDB
     * clears it, and every static helper in this class reads through it.
     */
    private static SQLiteDatabase db;
    /**
     * 关闭连接
     */
    public static void removeDB() {
        // Does nothing when no connection has been opened yet, so it can be called more than once
        // in a row.
        if(db != null) {
            if(db.isOpen()) {
                db.close();
            }
            // Clearing the field even after closing makes the next getDatabase call build a new
            // helper instead of handing back a closed handle.
            db = null;
        }
    }
    /**
     * 获取数据库操作对象,判断已经打开就不再打开
     */
    public static SQLiteDatabase getDatabase() {
        // Fast path: an open cached handle is returned unchanged, so repeated calls cost nothing
        // and share one connection.
        if (db != null && db.isOpen()) {
            return db;
        } else {
            // A handle that exists but has been closed is dropped first, so the reopen below
            // always begins from a null field.
            removeDB();
            // Uses the application context instead of a caller's context, so the helper does not
            // depend on any Activity's lifetime.
            Context context=OfficeSuiteApplication.getApplication().getApplicationContext();
            // The SQLCipher helper opens the database with a fixed passphrase; the same passphrase
            // is required for every later open of this file. This call is also the point where
            // onCreate runs on a new file, or onUpgrade runs when the stored version is lower than
            // DATABASE_VERSION.
            db=new BaseDBHelper(context).getWritableDatabase("Cmhb_2015");
            // After each fresh open, the file at DB_PATH (cmcc.db, not cmhb.db) is removed if it
            // is present.
            File f=new File(DB_PATH);
            if(f.exists())f.delete();
            return db;
        }
    }

    /**
     * 新创建数据表
     * 
     * 备注以下设置的表主键不影响 id 的自增
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 部门信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS DEPARTMENT("
                + "DEPARTMENT_NO TEXT PRIMARY KEY,"
                + "DEPARTMENT_NAME TEXT," + "DEPARTMENT_PARENT_NO TEXT,"
                + "DEPARTMENT_LEVEL INTEGER," + "DEPARTMENT_ORDER INTEGER,"
                + "DEPARTMENT_STATUS INTEGER,"
                + "LAST_UPDATE_TIME TEXT,"
                + "DEPARTMENT_PATH TEXT," + "DEPARTMENT_PATH_NAME TEXT,"
                + "DEPARTMENT_TYPE INTEGER DEFAULT 0,"
                + "KEYDEPT INTEGER  DEFAULT 0,"
                + " \u200dVISIBLE2NORMALEMP TEXT,"
                + "VISIBLE2NORMALDEP TEXT,"// 部门可见范围
                + "COMPANY_ID\tTEXT," + "TEMP1 TEXT," + "TEMP2 TEXT," + "TEMP3 TEXT,"
                + "TEMP4 TEXT," + "TEMP5 TEXT)");

        // 员工信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS EMPLOYEE("
                + "EMPLOYEE_ID INTEGER PRIMARY KEY," 
                + "EMPLOYEE_NAME TEXT,"
                + "MOBILE TEXT," 
                + "EMPLOYEE_ORDER TEXT,"
                + "EMPLOYEE_STATUS INTEGER,"
                + "LAST_UPDATE_TIME TEXT,"
                + "DEPARTMENT_NO TEXT," + "SHORT_MOBILE TEXT," + "PINYIN TEXT,"
                + "VISIBLE2NORMAL TEXT,"
                + "VISIBLE2NORMALDEP TEXT,"// 员工可见范围
                + "COMPANY_ID\tTEXT,"
                + "isLogin Text,"
                +"FIRST_LETTER TEXT"
                + ")");

        // 员工扩展信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS EMPLOYEE_INFO("
                + "EMPLOYEE_ID INTEGER PRIMARY KEY,"
                + "MAIL TEXT," + "EMPLOYEE_QQ TEXT," + "EMPLOYEE_FEITION TEXT,"
                + "EMPLOYEE_SEX TEXT," + "OFFICE_PHONE TEXT," 
                + "HOME_PHONE TEXT," + "FAX TEXT," 
                + "OTHER_PHONE_ONE TEXT,"
                + "OTHER_PHONE_TWO TEXT," + "OTHER_PHONE_THREE TEXT," 
                + "ADDRESS TEXT,"
                + "PHOTO_S TEXT," + "PHOTO_M TEXT," + "PHOTO_L TEXT,"
                + "MOOD_PHRASE TEXT," 
                + "VISIBLEINFO INTEGER DEFAULT 0,"
                + "POSITION_NAME TEXT,"
                +"isVnet TEXT,"//是否vnet用户  0,非vnet用户  1,vnet用户
                +"vnetMember TEXT"//VNET号码
                + ")");

        // 聊天会话表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_SESSION("
                + "SID INTEGER PRIMARY KEY ,"
                + "SESSION_ID TEXT," + "COMPANY_ID TEXT,"
                + "CRT_USER_ID TEXT," + "CRT_USER_MOBILE TEXT,"
                + "OWNER_USER_ID TEXT,"+ "CRT_TIME TEXT,"
                + "S_TYPE INTEGER," + "MEMBER TEXT,"
                + "MEMBER_NAME TEXT," + "MEMBER_MOBILE TEXT,"
                + "S_NAME TEXT," + "ISDEL TEXT,"
                + "ISTOP TEXT," 
                +"MOD_TIME TEXT"//修改时间
                + ")");

        // 聊天消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_MESSAGE("
                + "SID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "MESSAGE_ID TEXT," + "MESSAGE_TYPE INTEGER,"
                + "MESSAGE_CONTENT TEXT,"
                + "SEND_DATE TEXT," + "SESSION_ID TEXT,"
                + "SENDER TEXT," + "S_TIME TEXT,"
                + "ISREAD TEXT," + "ISDEL TEXT,"
                +"OWNER_USER_ID,"//当前登录用户ID
                +"PICPATH TEXT,"//图片路径
                +"SERVERPATH TEXT,"
                +"SENDSTATUS TEXT,"//发送状态 成功或者失败
                +"STATUS TEXT"//已读未读状态
                + ")");
        
        // 好友表
        db.execSQL("create table IF NOT EXISTS employee_friend (sid TEXT , user_id varchar(50),employee_id varchar(50),employee_status int, mod_time timestamp,employee_name varchar(100),company_id varchar(50),last_update_time timestamp,ext1 varchar(50),ext2 varchar(50),ext3 varchar(50),ext4 varchar(50),owner varchar(50),id INTEGER PRIMARY KEY AUTOINCREMENT)");	
        //好友请求表	
        db.execSQL("create table IF NOT EXISTS employee_friend_request (sid TEXT ,sender varchar(50),reciver varchar(50),send_time timestamp,reciver_time timestamp,send_content text,sender_name varchar(100),reciver_name varchar(100),compay_id varchar(50),request_state varchar(5),last_update_time timestamp,ext1 varchar(50),ext2 varchar(50),ext3 varchar(50),ext4 varchar(50),owner varchar(50),id INTEGER PRIMARY KEY AUTOINCREMENT )");		
        //员工询问记录
        db.execSQL("create table IF NOT EXISTS employee_send_message (  sid TEXT,usr_id varchar(50),send_content text,send_img varchar(200),send_url varchar(200),send_time timestamp,usr_name varchar(200),company_id varchar(50),datastatus varchar(20),last_update_time timestamp,ext1 varchar(50),ext2 varchar(50),ext3 varchar(50),ext4 varchar(50),owner varchar(50),id INTEGER PRIMARY KEY AUTOINCREMENT )");
        //员工询问详细
        db.execSQL("create table IF NOT EXISTS employee_send_message_detail (  sid TEXT ,info_id int,reciver varchar(50),recive_content varchar(200),recive_img varchar(200),recive_type int,recive_time timestamp,reciver_name varchar(100),company_id varchar(50),datastatus varchar(20),last_update_time timestamp,ext1 varchar(50),ext2 varchar(50),ext3 varchar(50),ext4 varchar(50),owner varchar(50),id INTEGER PRIMARY KEY AUTOINCREMENT )");
        
        
        // 通知
        db.execSQL("CREATE TABLE IF NOT EXISTS ANNOUNCE(" 
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "ANN_TYPE TEXT,"
            + "CONTENT TEXT,"
            + "CRT_TIME TEXT," 
            + "CRT_USER_NAME TEXT,"
            + "CRT_USER_PHONE TEXT,"
            + "CRT_USER_ID TEXT,"
            + "MOD_STAT TEXT," 
            + "MOD_TIME TEXT,"
            + "MSG_TYPE TEXT,"
            + "SID TEXT,"
            + "TITLE TEXT," 
            + "ISREAD TEXT," // 表示是否未读
            + "LOGIN_PHONE TEXT," 
            + "CRT_USER_DEPT_NO TEXT," 
            + "CRT_USER_DEPT_NAME TEXT,"
            + "RECEIVER TEXT," 
            + "ANNOUNCE_IMG TEXT," 
            + "OWNER_USER_ID TEXT,"
            + "COMPANY_ID TEXT,"
            + "RECEIVER_NAME TEXT,"
            + "RECEIVER_TYPE TEXT,"
            + "STATUS TEXT"
            + ")");
        
        // 通知组
        db.execSQL("create table if not exists ANNOUNCE_GROUP("
                + "SID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "MSG_TYPE TEXT,"
                + "GROUP_NAME TEXT," 
                + "CRT_USERID TEXT,"
                + "COMPANY_ID TEXT," 
                + "LAST_UPDATE_TIME TEXT,"
                + "STATUS INTEGER" 
                + ")");
        // 通知组成员
        db.execSQL("create table if not exists ANNOUNCE_GROUP_MEMBER("
                + "SID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "GROUP_ID TEXT," 
                + "EMPLOYEE_ID TEXT," 
                + "EMPLOYEE_NAME TEXT,"
                + "EMPLOYEE_MOBILE TEXT," 
                + "EMPLOYEE_DEP TEXT," 
                + "LAST_UPDATE_TIME TEXT,"
                + "STATUS INTEGER" 
                + ")");
        
        // 通知已读追踪
        db.execSQL("create table if not exists ANNOUNCE_READTRACE("
                + "SID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ANN_SID INTEGER,"
                + "EMPLOYEE_ID TEXT," 
                + "EMPLOYEE_NAME TEXT,"
                + "READ_TIME TEXT," 
                + "EMPLOYEE_MOBILE TEXT," 
                + "DEPARTMENT_NO TEXT,"
                + "DEPARTMENT_NAME TEXT," 
                + "DEPARTMENT_PATH TEXT," 
                + "DEPARTMENT_PATH_NAME TEXT" 
                + ")");
        
        // 考试主表
        db.execSQL("create table if not exists EXAM_PAGE("
        + "sid integer primary key autoincrement,"
        + "COMPANY_ID TEXT," 
        + "USER_ID TEXT," 
        + "PAGE_TITLE TEXT,"
        + "PAGE_CONTENT TEXT," 
        + "PAGE_USER TEXT," 
        + "VALID_TIME TEXT,"
        + "MOD_TIME TEXT," 
        + "MOD_STAT INTEGER,"
        + "ANSWERED INTEGER" + ")");
        
        //考试题目描述
        db.execSQL("create table if not exists EXAM_PAGE_QUESTION("
            + "sid integer primary key autoincrement,"
            + "PAGE_ID INTEGER,"//主表ID 
            + "QUESTION_TITLE TEXT,"
            + "QUESTION_CONTENT TEXT," 
            + "ANSWER_TYPE TEXT,"
            + "ANSWER_YES TEXT,"
            + "MOD_TIME TEXT,"
            + "MOD_STAT INTEGER," 
            + "QUESTION_ORDER INTEGER" 
            + ")");

        //考试题目答案	
        db.execSQL("create table if not exists EXAM_PAGE_QUESTION_ANSWER("
            +"sid integer primary key autoincrement,"
            + "PAGE_ID INTEGER,"
            + "QUESTION_ID INTEGER,"
            + "ANSWER_CONTENT TEXT,"
            + "IS_ANSWER_YES TEXT,"
            + "ANSWER_ORDER INTEGER" 
            + ")");
        
        //考试结果明细表
        db.execSQL("create table if not exists EXAM_RESULT_DETAIL("
            + "sid TEXT ,"
            + "PAGE_ID INTEGER,"
            + "QUESTION_ID INTEGER,"
            + "ANSWER_ID TEXT,"
            + "COMPANY_ID TEXT," 
            + "USER_ID TEXT," 
            + "MOD_TIME TEXT,"
            + "ANSWER_RESULT INTEGER" + ")");
        
        //个人安全日志表
        db.execSQL("create table if not exists PROTECT_SECURITY_LOG("
        + "id TEXT ,"
        + "company_id text,"
        + "emp_name TEXT," 
        + "emp_mobile TEXT," 
        + "cm_mobile TEXT," 
        + "time TEXT," 
        + "status TEXT"
        + ")");
        
        //vnet表
        db.execSQL("create table if not exists VNET("
                + "id TEXT ,"
                + "area_name text,"
                + "company_id TEXT," 
                + "last_update_time TEXT," 
                + "mobile TEXT," 
                + "short_mobile TEXT," 
                + "indate TEXT," 
                + "vnetsate TEXT"
                + ")");
        
        //新增4张表
        version4to5(db);

        //任务表
        versionTask(db);
        
        //备忘录表
        versionMEMO(db);
        
        //小喜聊天表
        versionXIAOXI(db);
        //同事聊天
        versionMessage(db);
        //工单表
        versionWorkOrder(db);
        //通知模板
        versionNotice(db);
        //业务通知
        versionAnnNounce(db);
    }

    /**
     * 数据库升级
     * param db        数据库操作对象
     * param oldVersion 老版本号
     * param newVersion 新版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Walks every version from the stored one up to the target, so a device several versions
        // behind gets each step in order. For example, oldVersion 7 and newVersion 10 run cases 7,
        // 8, 9 and 10. The case equal to oldVersion runs again, which is harmless because every
        // statement in those steps uses IF NOT EXISTS, and the ALTER in version2to3 catches its
        // own failure.
        for (int i=oldVersion; i<=newVersion; i++){
            switch (i){
                // There is no case for 1, because version 1 is the starting schema. A loop value
                // with no case, such as 1, is skipped by the switch.
                case 2:
                    version1to2(db);
                    break;
                case 3:
                    version2to3(db);
                    break;
                case 4:
                    version3to4(db);
                    break;
                case 5:
                    version4to5(db);
                    break;
                // Version 6 added two features in one step, so both the task tables and the memo
                // tables are created here.
                case 6:
                    versionTask(db);
                    versionMEMO(db);
                    break;
                case 7:
                    versionXIAOXI(db);
                    break;
                case 8:
                    versionMessage(db);
                    break;
                // Version 9 likewise adds two groups of tables: work orders and notice templates.
                case 9:
                    versionWorkOrder(db);
                    versionNotice(db);
                    break;
                case 10:
                    versionAnnNounce(db);
                    break;
            }
        }
    }
    
    /**
     * 业务通知
     * version 10
     */
    public void versionAnnNounce(SQLiteDatabase db){
        // The table name ANNOUNCE_TO_ ends in an underscore and is not one of the constants above.
        // Code that reads or writes this table has to spell the name exactly like this.
        db.execSQL("create table if not exists ANNOUNCE_TO_ ("
                + "id integer primary key autoincrement,"
                + "at_id TEXT,"//ID
                + "at_title TEXT," //通知主题
                + "at_content TEXT,"//通知内容
                + "at_voice TEXT,"//语音路径
                + "at_reciver TEXT," //接收人ID
                + "at_reciver_name TEXT," //接收人
                + "at_tipway TEXT," //提醒方式
                + "at_creator TEXT," //创建人
                + "at_createtime TEXT," //创建时间
                + "at_lastupdatetime TEXT,"//最后修改时间
                + "at_sendtime TEXT," //定时时间
                + "at_status TEXT," //通知状态
                + "at_to_usernum TEXT," //接收人总数量
                + "at_reciver_num TEXT," //客户端已接收和否
                + "user_id TEXT,"
                + "company_id TEXT," 
                + "status TEXT,"
                + "ext1 TEXT,"
                + "ext2 TEXT," 
                + "ext3 TEXT," 
                + "ext4 TEXT" 
                + ")");
    }
    
    /**
     * 通知模板
     * version 9
     */
    public void versionNotice(SQLiteDatabase db){
        // Holds reusable notice templates. The at_title and at_content columns have the same names
        // as in ANNOUNCE_TO_, so a template's subject and body can be copied field for field into
        // a notice.
        db.execSQL("create table if not exists ANNOUNCE_TO_TEMPLATE ("
                + "id integer primary key autoincrement,"
                + "att_id TEXT,"//ID
                + "att_name TEXT," //模板名称
                + "at_title TEXT," //通知主题
                + "at_content TEXT,"//通知内容
                + "att_lastupdatetime TEXT," //最后修改时间
                + "att_creator TEXT," //创建人
                + "att_createtime TEXT" //创建时间
                + ")");
    }
    /**
     * 工单table
     * version 9
     */
    public void versionWorkOrder(SQLiteDatabase db){
        // Work order table keyed by a local autoincrement id; serial_no carries the order's own
        // identifier. All columns except the key are TEXT, so times and codes are stored as
        // strings.
        db.execSQL("create table if not exists  customer_order ("
                + "id integer primary key autoincrement,"
                + "serial_no TEXT,"//单子id
                + "accept_mode TEXT," //受理渠道
                + "subs_name TEXT,"   //客户名称
                + "subs_number TEXT," //联系电话
                + "subs_brand TEXT," //客户品牌
                + "subs_level TEXT," //客户级别	
                + "service_city TEXT," //服务城市
                + "accept_city TEXT,"  //受理地市
                + "contact_mode TEXT," //联系人 
                + "contact_channel TEXT,"  //联系方式
                +	"service_title TEXT,"// 服务标题
                +	"service_content TEXT,"//服务内容
                +	"sr_type_id TEXT," //服务类型
                +	"submit_time TEXT,"//dtcreate
                +	"process_type TEXT,"//处理方式 
                +	"urgent_id TEXT,"   //紧急程度
                +	"target_dept TEXT,"  //目标部门
                +	"handle_suggest TEXT," //处理人备注
                +	"check_in_flag TEXT," //是否签到
                +	"handle_comment TEXT," //回访评价
                + "last_update_time TEXT," //最后修改时间
                + "user_id TEXT," //创建人
                + "company_id TEXT"
        + ")");
    }
    /**
     * 消息table
     * version 8
     */
    public void versionMessage(SQLiteDatabase db){
        // Message index table keyed by a local autoincrement id. send_recv and is_read are INTEGER
        // flags. It is created only by this method, which both onCreate and the version 8 upgrade
        // call.
        db.execSQL("create table if not exists xiaoxi_message("
                + "id integer primary key autoincrement,"
                + "_from TEXT," 
                + "_to TEXT," 
                + "send_recv INTEGER,"  //发送或者接收 
                + "guid TEXT,"  //其他信息或服务器生成的id
                + "is_read INTEGER" //是否已读 
        + ")");
    }
   
    /* 版本1转2数据库变更操作  <br>
     * 更新 部门信息表 和 员工信息表 中的 last_update_time 字段格式 **/
    private void version1to2(SQLiteDatabase db) {
        // Writes the progress line to standard output instead of the app's LogUtil.
        System.out.println("db版本2 更新last_update_time");
        // Runs the whole rewrite of both tables in one transaction. Either every successful row
        // update is committed together, or none is when an exception escapes the outer try.
        db.beginTransaction();
        try {
            // 时间格式： Fri Oct 24 17:38:52 GMT+08:00 2014
            // 转换后格式：20141024173852
            SimpleDateFormat fromFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            // No time zone is set, so the parsed instant is written out in the device's default
            // zone. A stored "GMT+08:00" value keeps its clock digits only when the device is also
            // on GMT+08:00.
            SimpleDateFormat toFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            // 员工信息表处理
            Cursor cursor = db.rawQuery(
                    "select " +
                            "employee_id, " +
                            " last_update_time " +
                            "from employee ", new String[]{}
            );
            // Each row is handled in its own inner try. A row whose value is null or does not
            // match the old pattern, for example one already in the new form, throws, is logged,
            // and keeps its old value while the loop carries on.
            while(cursor.moveToNext()){
                try {
                    String employee_id = cursor.getString(0);
                    String last_update_time = cursor.getString(1);
                    String new_last_update_time = toFormat.format(fromFormat.parse(last_update_time));

                    // Parameters are bound, and the row is matched by its primary key employee_id,
                    // so each parsed row updates only its own record.
                    db.execSQL("update employee set last_update_time = ? where employee_id = ? ", new String[] {
                            new_last_update_time,
                            employee_id
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed before the same variable is reused for the department query.
            cursor.close();

            // 部门信息表处理
            cursor = db.rawQuery(
                    "select " +
                            "department_no, " +
                            " last_update_time " +
                            "from department ", new String[]{}
            );
            // Same per-row conversion as for employees, applied to departments and keyed by
            // department_no.
            while(cursor.moveToNext()){
                try {
                    String department_no = cursor.getString(0);
                    String last_update_time = cursor.getString(1);
                    String new_last_update_time = toFormat.format(fromFormat.parse(last_update_time));

                    db.execSQL("update department set last_update_time = ? where department_no = ? ", new String[] {
                            new_last_update_time,
                            department_no
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            
            // Marks the transaction for commit. Rows skipped by the inner catches do not stop this
            // commit.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction always runs. Without the successful flag above, for example after an
            // outer exception, it rolls back every row update made in this step.
            db.endTransaction();
        }

    }
  /**
   * 更新至v3的操作
   * @param db
   */
    public void version2to3(SQLiteDatabase db){
        // 个人安全日志表
        db.execSQL("create table if not exists PROTECT_SECURITY_LOG("
        + "id TEXT ,"
        + "company_id text,"
        + "emp_name TEXT," 
        + "emp_mobile TEXT," 
        + "cm_mobile TEXT," 
        + "time TEXT," 
        + "status TEXT"
        + ")");
        // The ALTER sits in its own try because ALTER TABLE fails when the column already exists.
        // That happens when the database was built by onCreate, whose EMPLOYEE schema already has
        // isLogin, or when this step runs a second time.
        try{
            // 员工信息表
            db.execSQL("alter table EMPLOYEE add column isLogin text");
        }catch(Exception e){
            // The failure is only logged, so onUpgrade carries on with the later version steps.
            e.printStackTrace();
        }
    }
    /**
     * 将数据库更新至第四版
     * @param db
     */
    public void version3to4(SQLiteDatabase db){
        //vnet表
        db.execSQL("create table if not exists VNET("
                + "id TEXT ,"
                + "area_name text,"
                + "company_id TEXT," 
                + "last_update_time TEXT," 
                + "mobile TEXT," 
                + "short_mobile TEXT," 
                + "indate TEXT," 
                + "vnetsate TEXT"
                + ")");
    }
    /**
     * Creates the contact group, group member, visibility and work note tables. onCreate also
     * calls it, so new installs get these tables without running the upgrade path. None of the
     * four tables declares a primary key, so duplicate rows are not rejected.
     */
    public void version4to5(SQLiteDatabase db){
        //联系组表
        db.execSQL("create table if not exists CONTACT_GROUP("
                + "group_id TEXT ,"
                + "group_name text,"
                + "last_update_time TEXT," 
                + "group_status TEXT," 
                + "group_creator TEXT"
                + ")");
        //联系组成员表
        db.execSQL("create table if not exists CONTACT_GROUP_MEMBER("
                + "m_id TEXT ,"
                + "group_id text,"
                + "last_update_time TEXT," 
                + "member_status TEXT," 
                + "user_id TEXT,"
                + "user_name TEXT," 
                + "user_mobile TEXT," 
                + "contact_type TEXT"
                + ")");
        //个人背景表
        db.execSQL("create table if not exists CM_VISABLE("
                + "C_ID TEXT,"
                + "CUSTOMER_MOBILE text,"
                + "VISABLE_USER TEXT," 
                + "VISABLE_DPT TEXT,"
                + "COMPANY_ID TEXT," 
                + "C_STATUS TEXT," 
                + "LAST_UPDATE_TIME TEXT"
                + ")");
        //工作记录表
        db.execSQL("create table if not exists WORK_NOTE("
                + "sid TEXT ,"
                + "note_id INTEGER,"
                + "company_id TEXT," 
                + "note_creator TEXT,"
                + "note_date TEXT," 
                + "note_content TEXT," 
                + "note_pic_path TEXT,"
                + "note_voice_path TEXT," 
                + "note_end_time TEXT," 
                + "note_tip_way TEXT,"
                + "note_objects TEXT," 
                + "note_tip_push TEXT," 
                + "note_create_time TEXT,"
                + "note_status TEXT," 
                + "note_owner_user_id TEXT" 
                + ")");
    }
    /**
     * 任务table
     * version 6
     */
    public void versionTask(SQLiteDatabase db){
        // task_id is an INTEGER PRIMARY KEY, so it aliases the rowid and a row inserted without a
        // value gets one assigned.
        db.execSQL("create table if not exists TASK_MAIN("
                + "task_id INTEGER PRIMARY KEY ,"
                + "company_id TEXT," 
                + "task_title TEXT,"
                + "task_abstract TEXT," 
                + "task_status TEXT," 
                + "task_creator TEXT," 
                + "task_focus TEXT," 
                + "task_is_push TEXT," 
                + "task_time TEXT"
                + ")");

            // The link to the parent task, item_task_id, is stored as TEXT while TASK_MAIN.task_id
            // is INTEGER. No foreign key is declared, so the database does not check that the link
            // matches a task.
            db.execSQL("create table if not exists TASK_ITEM("
                + "item_id INTEGER PRIMARY KEY ,"
                + "item_task_id TEXT,"
                + "item_title TEXT,"
                + "item_user_id TEXT"  
                + ")");

            // Each progress row stores both its item id and its task id. This lets progress be
            // looked up by task without joining through TASK_ITEM.
            db.execSQL("create table if not exists ITEM_PROGRESS("
                + "progress_id INTEGER PRIMARY KEY ,"
                + "progress_item_id TEXT,"
                + "progress_task_id TEXT,"
                + "progress_title TEXT," 
                + "progress_creator TEXT," 
                + "progress_update_time TEXT," 
                + "progress_number TEXT," 
                + "item_user_id TEXT" 
                + ")");

            // A comment row points to its progress entry through common_progress_id, which is TEXT
            // and not enforced by the database.
            db.execSQL("create table if not exists PROGRESS_COMMON("
                + "common_id INTEGER PRIMARY KEY ,"
                + "common_progress_id TEXT,"
                + "common_type TEXT,"
                + "common_content TEXT," 
                + "common_creator TEXT," 
                + "common_update_time TEXT," 
                + "common_status TEXT" 
                + ")");
    }
    
    /**
     * 工作备忘录备忘录
     * version 6
     */
    public void versionMEMO(SQLiteDatabase db){
        // Main memo table. memo_comm_count is kept as a TEXT column here instead of being worked
        // out from MEMO_COMMENT.
        db.execSQL("create table if not exists MEMO_INFO("
        + "memo_id INTEGER PRIMARY KEY ,"
        + "company_id TEXT," 
        + "memo_creator TEXT,"
        + "memo_date TEXT," 
        + "memo_content TEXT," 
        + "memo_pic_path TEXT," 
        + "memo_voice_path TEXT," 
        + "memo_subject TEXT,"
        + "memo_type TEXT," 
        + "memo_recipient TEXT," 
        + "memo_anonymous TEXT,"
        + "memo_status TEXT," 
        + "memo_annex_path TEXT," 
        + "memo_send_date TEXT," 
        + "memo_update_date TEXT,"
        + "memo_comm_count TEXT" 
        + ")");

      // memo_id is TEXT here while MEMO_INFO.memo_id is INTEGER. No foreign key links them, so
      // comments can outlive their memo.
      db.execSQL("create table if not exists MEMO_COMMENT("
        + "comm_id INTEGER PRIMARY KEY ,"
        + "memo_id TEXT,"
        + "comm_creator TEXT,"
        + "comm_content TEXT," 
        + "comm_date TEXT," 
        + "comm_agree TEXT" 
        + ")");

      // Has the same content columns as MEMO_INFO but uses its own temp_id key, so temporary memos
      // stay apart from saved ones.
      db.execSQL("create table if not exists MEMO_TEMP("
        + "temp_id INTEGER PRIMARY KEY ,"
        + "company_id TEXT," 
        + "memo_creator TEXT,"
        + "memo_date TEXT," 
        + "memo_content TEXT," 
        + "memo_subject TEXT," 
        + "memo_type TEXT," 
        + "memo_recipient TEXT,"
        + "memo_send_date TEXT," 
        + "memo_update_date TEXT" 
        + ")");

      // Trace rows refer to both a memo and a comment by TEXT ids. trace_step and trace_status are
      // stored as strings.
      db.execSQL("create table if not exists MEMO_TRACE("
        + "trace_id INTEGER PRIMARY KEY ,"
        + "memo_id TEXT,"
        + "comm_creator TEXT,"
        + "comm_id TEXT," 
        + "trace_date TEXT," 
        + "trace_status TEXT," 
        + "trace_step TEXT" 
        + ")");
    }
    
    /**
     * 小喜聊天
     * version 7
     */
    public void versionXIAOXI(SQLiteDatabase db){
         // CMMESSAGE has no primary key or unique constraint. The helpers below treat _time as the
         // identity of a message: isExist checks for it, updatCMMessage matches on it and
         // getLastCMMessage takes its maximum.
         db.execSQL("create table if not exists CMMESSAGE("
            +"id TEXT,"
            +"packetId TEXT,"
            +"_from TEXT,"
            +"fromNick TEXT,"
            +"_to TEXT," 
            +"sendOrRecv INTEGER,"
            +"contentType INTEGER," 
            +"chatType INTEGER,"
            +"status INTEGER,"
            + "_time TEXT," 
            + "guid TEXT," 
            + "messageType INTEGER," 
            + "address TEXT," 
            + "latitude REAL," 
            + "longitude REAL," 
            + "messageContent TEXT," 
            + "duration INTEGER," 
            + "thumbnailUrl TEXT," 
            + "middleUri TEXT," 
            + "smallUri TEXT," 
            + "width INTEGER," 
            + "height INTEGER," 
            + "fileName TEXT," 
            + "fileLength TEXT," 
            + "localPath TEXT," 
            + "originalUri TEXT"
            +")");
           
        // One row per conversation. unReadCount defaults to 0, so an insert that leaves it out
        // starts the count at zero.
        db.execSQL("create table if not exists CMMESSAGE_SESSION("
            +"id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +"_from TEXT,"
            +"fromNick TEXT,"
            +"_to TEXT," 
            +"message TEXT,"
            +"_time TEXT," 
            +"messageType INTEGER," 
            +"unReadCount INTEGER DEFAULT 0"
            +")");
    }
    
    /***
     * 根据部门级别获取部门信息
     *
     * SELECT
     *     DEPARTMENT_NO,
     *     DEPARTMENT_NAME
     * FROM
     *     DEPARTMENT
     * WHERE
     *     DEPARTMENT_LEVEL = ? 
     * 
     * param level
     *            部门级别：0代表一级部门
     * 
     * return Cursor 返回的结果集
     */
    public static Cursor getDepartmentsByLevel(String level) {
        // No status filter is applied here, unlike getDepartmentsByParentNumber, so departments of
        // every status at the given level are returned. The caller must close the returned cursor.
        String table = "DEPARTMENT";
        // 返回的字段
        String[] columns = {
            "DEPARTMENT_NO",
            "DEPARTMENT_NAME"
        };

        // where语句
        String selection = "DEPARTMENT_LEVEL = ?";
        String orderBy = "DEPARTMENT_ORDER";

        String[] selectionArgs = new String[] { level };

        // Rows come back sorted by DEPARTMENT_ORDER, so the caller can show them in that order as
        // read.
        Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);

        return cursor;
    }

    /**
     * 根据父级部门编号获取部门
     * 
     * 
     * 参考 SQL： 
     * SELECT 
     *     DEPARTMENT_NO, 
     *     DEPARTMENT_NAME 
     * FROM 
     *     DEPARTMENT 
     * WHERE 
     *     DEPARTMENT_PARENT_NO = ? 
     * 
     * param parentNumber
     *            父级部门编号
     */
    public static Cursor getDepartmentsByParentNumber(String parentNumber) {
        String table = "DEPARTMENT";
        // 返回的字段
        String[] columns = {
                "DEPARTMENT_NO",
                "DEPARTMENT_NAME"
        };
        // where语句
        String selection = "DEPARTMENT_PARENT_NO = ? and DEPARTMENT_STATUS = ?";
        String orderBy = "DEPARTMENT_ORDER";
    
        // The parent number is bound as a parameter together with the fixed status value, in the
        // same order as the placeholders in the selection.
        String[] selectionArgs = new String[] { parentNumber, "1" };

        Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);

        return cursor;
    }
    

    /**
     * 根据部门编号获取部门下的所有员工
     * 
     * 
     * 参考 SQL： 
     * SELECT 
     *     EMPLOYEE_NAME, 
     *     MOBILE
     * FROM 
     *     EMPLOYEE 
     * WHERE 
     *     DEPARTMENT_NO = ? 
     * 
     * param departmentNumber
     *            部门编号
     * return Cursor <br>
     *         返回EMPLOYEE_NAME 员工姓名字段 <br>
     *         返回MOBILE 员工手机号字段 <br>
     */
    public static Cursor getEmployeesByDepartmentNumber(String departmentNumber) {
        // Returns five columns in a fixed order: name, mobile, pinyin, first letter and id.
        // Callers that read by index depend on that order.
        String table = "EMPLOYEE";
        // 返回的字段
        String[] columns = {
            "EMPLOYEE_NAME",
            "MOBILE",
            "PINYIN",
            "FIRST_LETTER",
            "EMPLOYEE_ID"
        };

        // where语句 在职
        String selection = "DEPARTMENT_NO = ? and EMPLOYEE_STATUS=?";
        String orderBy = "EMPLOYEE_ORDER";
        // The "1" bound to EMPLOYEE_STATUS limits the result to employees with that status.
        String[] selectionArgs = new String[] { departmentNumber ,"1" };

        Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);

        return cursor;
        
    }
    
    /**
     * 根据员工编号获取名字
     * 
     * 
     * 参考 SQL： 
     * SELECT 
     *     EMPLOYEE_NAME 
     * FROM 
     *     EMPLOYEE 
     * WHERE 
     *     EMPLOYEE_ID = ? 
     * 
     * param employeeId
     *            员工编号
     */
    public static Cursor getEmployeeNameByEmployeeId(String employeeId) {
        String table = "EMPLOYEE";
        // 返回的字段
        String[] columns = {
            "EMPLOYEE_NAME"
        };

        // EMPLOYEE_ID is the primary key, so the cursor holds at most one row. The caller must
        // close it.
        String selection = "EMPLOYEE_ID = ?";
        String[] selectionArgs = new String[] { employeeId };
        
        Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, null);
        
        return cursor;
    }
    
    /**
     * 获取员工信息
     * @param employeeId actually is EMPLOYEE_ID
     * @return
     */
    public static Cursor getEmployeeById(String employeeId){
        // Passing null as the column list returns every EMPLOYEE column, so callers have to look
        // columns up by name.
        Cursor cursor=BaseDBHelper.getDatabase().query("EMPLOYEE", null, "EMPLOYEE_ID = ?", new String[] { employeeId }, null, null, null);
        return cursor;
    }
    
    /**
     * 根据手机号码获取当前员工信息
     * @param telephone 手机号码
     * @return
     */
    public static Cursor getEmployeeByTelephone(String telephone) {
        // MOBILE has no unique constraint, so more than one row can match. The caller decides
        // which row to use and must close the cursor.
        Cursor cursor = BaseDBHelper.getDatabase().query("EMPLOYEE", null, "MOBILE = ?", 
                new String[] { telephone }, null, null, null);
        return cursor;
    }

    /**
     * 通过部门ID获得部门名字
     * param departmentNo 
     * @return
     */
    public static Cursor getDeartmentNameById(String departmentNo) {
        // DEPARTMENT_NO is the primary key, so there is at most one row, and the ORDER BY does not
        // change the result.
        Cursor cursor = BaseDBHelper.getDatabase().query("DEPARTMENT", 
                new String[]{"DEPARTMENT_NAME"}, 
                "DEPARTMENT_NO = ?", new String[] { departmentNo }, null, null, "DEPARTMENT_ORDER");
        return cursor;
    }
    
    /**
     * 通过部门ID获得部门集路名字
     * param departmentNo 
     * @return
     */
    public static Cursor getDepartmentPathNameById(String departmentNo) {
        // Returns only the stored DEPARTMENT_PATH_NAME text for the department.
        Cursor cursor = BaseDBHelper.getDatabase().query("DEPARTMENT", 
                new String[]{"DEPARTMENT_PATH_NAME"}, 
                "DEPARTMENT_NO = ?", new String[] { departmentNo }, null, null, "DEPARTMENT_ORDER");
        return cursor;
    }
    
    /** 通过员工Id获取员工Email*/
    public static Cursor getEmployeeEmailById(String employeeId){
        // Reads from EMPLOYEE_INFO, which may have no row for an employee, so an empty cursor is a
        // normal result.
        Cursor cursor = BaseDBHelper.getDatabase().query("EMPLOYEE_INFO", 
                new String[]{"MAIL"}, 
                "EMPLOYEE_ID = ?", new String[] { employeeId }, null, null, null);
        return cursor;
    }
    
    /** 通过员工Id获取员工信息 */
    public static Cursor getEmployeeInfoById(String employeeId){
        // All EMPLOYEE_INFO columns for one employee. The caller reads them by name and closes the
        // cursor.
        Cursor cursor = BaseDBHelper.getDatabase().query("EMPLOYEE_INFO", 
                null, 
                "EMPLOYEE_ID = ?", new String[] { employeeId }, null, null, null);
        return cursor;
    }
    
    /** 通过员工id更新员工信息 */
    public static void updateEmployeeById(String employeeId, ContentValues 
            employee){
        // Writes to EMPLOYEE_INFO, not EMPLOYEE, and only the columns present in the given values
        // change. If there is no EMPLOYEE_INFO row for the id, nothing is written, because update
        // never inserts.
        BaseDBHelper.getDatabase().update("EMPLOYEE_INFO", employee,
                   "EMPLOYEE_ID = ?", new String[] { employeeId });
    }

    /**
     * 根据部门ID获取部门路径信息
     */
    public static Cursor getDeartmentById(String departmentNo) {
        // Returns both the code path and the name path of one department, read together from the
        // same row.
        String table = "DEPARTMENT";
        // 返回的字段
        String[] columns = {
            "DEPARTMENT_PATH",
            "DEPARTMENT_PATH_NAME"
        };

        // where语句
        String selection = "DEPARTMENT_NO = ?";
        String orderBy = "DEPARTMENT_ORDER";
        String[] selectionArgs = new String[] { departmentNo };
        
        Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
        
        return cursor;
    }




    /**
     * 根据员工姓名过滤获取员工
     */
    public static Cursor getEmployeesByQueryString(String filterStr) {
        // Uses the same five columns and the same status rule as getEmployeesByDepartmentNumber,
        // so one list adapter can show both results.
        String table = "EMPLOYEE";
        // 返回的字段
        String[] columns = {
            "EMPLOYEE_NAME",
            "MOBILE",
            "PINYIN",
            "FIRST_LETTER",
            "EMPLOYEE_ID"
        };

        // where语句 在职
        String selection = "EMPLOYEE_NAME LIKE ? and EMPLOYEE_STATUS=?";
        String orderBy = "EMPLOYEE_ORDER";
        // The filter is wrapped in % on both sides, so it matches anywhere in the name: "li"
        // becomes "%li%". A % or _ typed inside the filter also acts as a wildcard.
        String[] selectionArgs = new String[] { "%" + filterStr + "%" ,"1"};

        Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);

        return cursor;
    }


    /**
     * 根据手机号获取小喜聊天
     * @param mobile
     * @return
     */
    public static Cursor getAllCMMessage(String mobile) {
         // Reads the full message history with one contact. The caller must close the cursor.
         String table = "CMMESSAGE";
            // 返回的字段
            String[] columns = {
                    "id",
                    "packetId",
                    "_from",
                    "fromNick",
                    "_to",
                    "sendOrRecv",
                    "contentType",
                    "chatType",
                    "status",
                    "_time",
                    "guid",
                    "messageType",
                    "address",
                    "latitude",
                    "longitude",
                    "messageContent",
                    "duration",
                    "thumbnailUrl",
                    "middleUri",
                    "smallUri",
                    "width",
                    "height",
                    "fileName",
                    "fileLength",
                    "localPath",
                    "originalUri"
            };

            // Matches both directions of the conversation, so sent and received messages come back
            // in one list.
            String selection = "(_from=? AND _to=?) OR (_from=? AND _to=?)";
            // The logged-in user's mobile, read from preferences, fills the first and fourth slots
            // and the contact's mobile fills the middle two. This lines up with the (me to them)
            // OR (them to me) pattern.
            String[] selectionArgs = new String[] { SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),mobile,mobile,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE) };
            // Sorted oldest first by _time, which is a TEXT column, ready for a chat view.
            Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, selectionArgs, null, null, "_time ASC");
            
            return cursor;
    }
    
    /**
     * Returns the mobile from the first matching row, or "" when the id is unknown.
     */
    public static String getMobileById(String employeeId){
        String sql = "select MOBILE from EMPLOYEE where EMPLOYEE_ID = ?";
        Cursor cursor = BaseDBHelper.getDatabase().rawQuery(sql, new String[] { employeeId });
        String mobile = "";
        if(cursor != null && cursor.moveToNext()){
            mobile = cursor.getString(0);
            cursor.close();
        }
        return mobile;
    }
    
    /**
     * Returns the first matching name, or "" when no employee has that mobile.
     */
    public static String getNameByMobile(String mobile){
        String sql = "select EMPLOYEE_NAME from EMPLOYEE where MOBILE = ?";
        Cursor cursor = BaseDBHelper.getDatabase().rawQuery(sql, new String[] { mobile });
        String mobileName = "";
        if(cursor != null && cursor.moveToNext()){
            mobileName = cursor.getString(0);
            cursor.close();
        }
        return mobileName;
    }
    
    /**
     * Turns a comma-separated list of mobiles into contacts. Each value is trimmed, has one
     * matching pair of quotes removed by unquote, and empty values are dropped. For example
     * "'138', 139,," gives the arguments "138" and "139" with placeholders "?,?".
     */
    public static List<LinkManBean> getNamesByMobile(String mobiles){
        List<LinkManBean> datas = new ArrayList<LinkManBean>();
        List<String> args = new ArrayList<String>();
        StringBuilder marks = new StringBuilder();
        if (mobiles != null) {
            for (String part : mobiles.split(",")) {
                String m = unquote(part.trim());
                if (m.length() == 0) {
                    continue;
                }
                // A comma goes in only between placeholders, so the list never starts or ends with
                // one.
                if (marks.length() > 0) {
                    marks.append(',');
                }
                marks.append('?');
                // Mobiles are bound as parameters, not pasted into the SQL. Only the "?" marks are
                // built into the statement text.
                args.add(m);
            }
        }
        // The left join keeps employees whose department row is missing, with a null path name.
        // GROUP BY e.EMPLOYEE_NAME folds rows that share a name into a single result.
        String sql = "select e.EMPLOYEE_NAME,e.MOBILE,d.DEPARTMENT_PATH_NAME,e.EMPLOYEE_ID from EMPLOYEE e left join DEPARTMENT d on e.DEPARTMENT_NO=d.DEPARTMENT_NO where e.MOBILE in ("+marks+") group by e.EMPLOYEE_NAME";
        Cursor cursor = BaseDBHelper.getDatabase().rawQuery(sql, args.toArray(new String[args.size()]));
        // moveToNext only confirms there is at least one row. The loop then jumps back to position
        // 0 with moveToPosition, so the first row is not skipped.
        if(cursor != null && cursor.moveToNext()){
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                LinkManBean linkman = new LinkManBean();
                linkman.setId(cursor.getString(3));
                linkman.setMobile(cursor.getString(1));
                linkman.setName(cursor.getString(0));
                // Every contact built here gets bean type 1. The department path name is selected
                // by the query but not copied into the bean.
                linkman.setBeanType(1);
                datas.add(linkman);
            }
        }
        cursor.close();
        return datas;
    }
    
    /**
     * Removes one pair of matching outer quotes, single or double. "'138'" becomes "138". A value
     * with mismatched quotes such as "'138\"", or one shorter than two characters, is returned
     * unchanged.
     */
    private static String unquote(String value) {
        if (value.length() >= 2) {
            char c = value.charAt(0);
            if ((c == '\'' || c == '"') && value.charAt(value.length() - 1) == c) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }
    
    /**
     * Returns the first EMPLOYEE_ID with this mobile, or "" when there is none.
     */
    public static String getEmployeeIdByMobile(String mobile){
        String sql = "select EMPLOYEE_ID from EMPLOYEE where MOBILE = ?";
        Cursor cursor = BaseDBHelper.getDatabase().rawQuery(sql, new String[] { mobile });
        String employeeID = "";
        if(cursor != null && cursor.moveToNext()){
            employeeID = cursor.getString(0);
            cursor.close();
        }
        return employeeID;
    }
    
    /**
     * 保存小喜消息
     * @param values
     */
    public static void saveCMMessage(ContentValues values,long time) {
        // Inserts the values as a new row with no duplicate check. Callers use isExist beforehand
        // to avoid a second row with the same _time.
        BaseDBHelper.getDatabase().insert("CMMESSAGE", null, values);
        
    }
    
    /**
     * 保存聊天Session
     * @param values
     */
    public static void saveOrUpdateCMSession(ContentValues values){
        // Finds an existing session between the two parties in either direction, so A to B and B
        // to A share one row.
        String selection = "(_from=? AND _to=?) OR (_from=? AND _to=?)";
        String[] args = new String[] { values.getAsString("_from"), values.getAsString("_to"), values.getAsString("_to"), values.getAsString("_from") };
        Cursor cursor = BaseDBHelper.getDatabase().query("CMMESSAGE_SESSION", new String[] { "id" }, selection, args, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("_from", values.getAsString("_from"));
        cv.put("fromNick", values.getAsString("fromNick"));
        cv.put("_to", values.getAsString("_to"));
        cv.put("_time", values.getAsString("_time"));
        cv.put("messageType", values.getAsString("messageType"));
        // Builds the preview text from messageType. "2" copies the actual text content, and "1"
        // and "3" to "6" store fixed labels. For any other type the message column is left out, so
        // an update keeps the old preview and an insert leaves it null.
        String type = values.getAsString("messageType");
        if("1".equals(type)){
            cv.put("message", "位置消息");
        }else if("2".equals(type)){
            cv.put("message", values.getAsString("messageContent"));
        }else if("3".equals(type)){
            cv.put("message", "视屏消息");
        }else if("4".equals(type)){
            cv.put("message", "音频消息");
        }else if("5".equals(type)){
            cv.put("message", "图片消息");
        }else if("6".equals(type)){
            cv.put("message", "文件消息");
        }
        // Only the first matching session is updated. _from and _to are overwritten with the
        // current message's direction, so the stored direction follows the latest message.
        if (cursor != null && cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // On update, unReadCount is taken from the caller's values, or set to 0 when they do
            // not supply it. The count is not incremented here.
            cv.put("unReadCount", values.getAsInteger("unReadCount")==null?0:values.getAsInteger("unReadCount"));
            BaseDBHelper.getDatabase().update("CMMESSAGE_SESSION", cv, "id=?", new String[] { "" + id });
        } else {
            // A newly inserted session always starts with zero unread messages, whatever the
            // caller passed.
            cv.put("unReadCount", 0);
            BaseDBHelper.getDatabase().insert("CMMESSAGE_SESSION", null, cv);
        }
        if(cursor!=null)cursor.close();
    }
    
    /**
     * 获取本账号的Session，并按最新消息时间排序
     * @param name
     * @return
     */
    public static List<MessageListBean> getSessionMessage(String name){
        // Lists only session rows whose stored _from equals the given name, newest first.
        Cursor cursor = BaseDBHelper.getDatabase().query("CMMESSAGE_SESSION", null, "_from=?", new String[]{name}, null, null, "_time DESC");
        List<MessageListBean> datas = new ArrayList<MessageListBean>();
        while(cursor!=null&&cursor.moveToNext()){
             String _from = cursor.getString(cursor.getColumnIndex("_from"));
             String fromNick = cursor.getString(cursor.getColumnIndex("fromNick"));
             String _to = cursor.getString(cursor.getColumnIndex("_to"));
             String message = cursor.getString(cursor.getColumnIndex("message"));
             // _time is read as a long, so the stored text is expected to be a numeric timestamp.
             // messageType and unReadCount are read but not copied into the bean.
             long _time = cursor.getLong(cursor.getColumnIndex("_time"));
             int messageType = cursor.getInt(cursor.getColumnIndex("messageType"));
             int unReadCount = cursor.getInt(cursor.getColumnIndex("unReadCount"));
             String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
             MessageListBean mb = new MessageListBean();
             // The display name and mobile are set to whichever party is not the logged-in user.
             // When the row was last written by a message from the other party, _from is that
             // party.
             if(mobile.equals(_from)){
                 mb.setName(_to);
                 mb.setMobile(_to);
             }else {
                 mb.setName(_from);
                 mb.setMobile(_from);
            }
             mb.setData(_time);
             mb.setContent(message);
             datas.add(mb);
        }
        if(cursor!=null)cursor.close();
        return datas;
    }
    
    /**
     * 判断数据是否已经存在
     * @param time
     * @return
     */
    public static boolean isExist(long time) {
        boolean flag = false;
        String table = "CMMESSAGE";
            // 返回的字段
            String[] columns = {
                    "id",
                    "packetId",
                    "_from",
                    "fromNick",
                    "_to",
                    "sendOrRecv",
                    "contentType",
                    "chatType",
                    "status",
                    "_time",
                    "guid",
                    "messageType",
                    "address",
                    "latitude",
                    "longitude",
                    "messageContent",
                    "duration",
                    "thumbnailUrl",
                    "middleUri",
                    "smallUri",
                    "width",
                    "height",
                    "fileName",
                    "fileLength",
                    "localPath",
                    "originalUri"
            };

            // Message identity is taken to be its _time value. Any row with the same timestamp
            // counts as existing, whatever its sender or content.
            String selection = "_time=?";
            LogUtil.e("test", ""+time);
            // The long is turned into a string to match the TEXT _time column. For example
            // 1414143532000 is bound as "1414143532000".
            Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, new String[]{""+time}, null, null, null);
            if(cursor!=null&&cursor.getCount()>0){
                flag = true;
            }
            if(cursor!=null)cursor.close();
            return flag;
    }

    /**
     * 修改message的内容
     * @param time
     * @param value
     */
    public static void updatCMMessage(long time, ContentValues value) {
        // Updates every CMMESSAGE row whose _time equals the given value, so messages that share a
        // timestamp all change.
        BaseDBHelper.getDatabase().update("CMMESSAGE", value, "_time=?", new String[]{""+time});
    }
    
    /**
     * 获取最后一条信息
     * @return
     */
    public static CMMessage getLastCMMessage(){
        // A message object is always returned. When CMMESSAGE is empty it keeps its default time
        // and has no body set, so callers cannot tell "no message" from null.
        CMMessage message = new CMMessage("");
        String table = "CMMESSAGE";
            // 返回的字段
            String[] columns = {
                    "_time",
                    "messageContent"
            };

            // The subquery picks the largest _time. If several rows share it, only the first row
            // the cursor returns is used.
            String selection = "_time=(select max(_time) from CMMESSAGE)";
            Cursor cursor = BaseDBHelper.getDatabase().query(table, columns, selection, null, null, null, null);
            if(cursor!=null&&cursor.moveToNext()){
                message.setTime(cursor.getLong(0));
                TextMessageBody body = new TextMessageBody("");
                body.setMessageContent(cursor.getString(1));
                message.setMessageBody(body);
            }
            if(cursor!=null)cursor.close();
        return message;
    }
    
    /**
     * 根据获取职位信息
     * @param mobile	手机号
     * @return
     */
    public static String getPositionByMobile(String mobile){
        String position = "";
        // A null or empty mobile returns "" without touching the database.
        if(TextUtils.isEmpty(mobile)){
            return position;
        }
        // Joins EMPLOYEE_INFO to EMPLOYEE on the id so that a mobile can be turned into position
        // names. One mobile can match several employees.
        Cursor cursor = BaseDBHelper.getDatabase().rawQuery("select a.POSITION_NAME from EMPLOYEE_INFO a,EMPLOYEE b where a.EMPLOYEE_ID = b.EMPLOYEE_ID and b.MOBILE = ?", new String[]{mobile});
        while(cursor!=null&&cursor.moveToNext()){
            // Each position is followed by "/". With two rows, "Manager" and "Lead", this builds
            // "Manager/Lead/" before the trim below.
            position += cursor.getString(0)+"/";
        }
        if(cursor!=null)cursor.close();
        if(!TextUtils.isEmpty(position)){
            // Cuts the last "/" so that the joined positions have no trailing separator.
            position = position.substring(0, position.length()-1);
        }
        return position;
    }
    /**
     * 获取人员信息头像路径
     * @param employeeID
     * @return
     */
    public static String getEmpInfImgPath(String employeeID){
        // Reads the medium-size photo column, PHOTO_M, for one employee.
        Cursor cursor = BaseDBHelper.getDatabase().
                rawQuery("select PHOTO_M from EMPLOYEE_INFO where EMPLOYEE_ID=?",
                new String[]{employeeID});
        String imgPath = "";
        // Returns "" when the employee has no EMPLOYEE_INFO row. If the row exists but PHOTO_M is
        // null, the result is null.
        if(cursor != null && cursor.moveToNext()){
            imgPath = cursor.getString(0);
        }
        cursor.close();
        return imgPath;
    }
    
    /**
     * Returns true only when at least one DEPARTMENT row has this number.
     */
    public static boolean isDepartmentNoExist(String deptNo){
        Cursor cursor=BaseDBHelper.getDatabase().rawQuery("select DEPARTMENT_NO from DEPARTMENT where DEPARTMENT_NO=?", new String[]{deptNo});
        boolean flag = true;
        if(cursor!=null&&cursor.getCount()>0){
            cursor.close();
        }else{
            cursor.close();
            flag = false;
        }
        return flag;
        
    }
    
}
