package com.cmcc.officeSuite.frame.common;

import android.net.Uri;

public class CMContract {
	public static String DB_PREFIX = "im_";

	/**
	 * Authority of the provider; AUTHORITY_URI is built from it once, so reassigning it later
	 * changes neither that URI nor any table URI.
	 */
	public static String AUTHORITY = "com.selrilin.sdk.db.provider";

	/**
	 * Base for every table URI below; each nested class appends its own table name.
	 */
	public static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static void initUser(String userName) {
	}

	/**
	 * Column names and URI for the recipient table, plus chat-type codes 0 to 3 and a 1/0 notify
	 * flag.
	 */
	public static class Recipient {
		public static final int TYPE_SINGLE = 0;// 1-1聊天
		public static final int TYPE_GROUP = 1;// 群聊
		public static final int TYPE_MULTI = 2;// 多人聊天
		public static final int TYPE_PUBLIC_ACCOUNT = 3;// 公众号

		public static final int NOTIFY = 1; // 需要提醒
		public static final int NOT_NOTIFY = 0; // 不需要提醒

		public static final String _ID = "_id";

		/**
		 * Not final, but CONTENT_URI below is fixed from it at class initialisation, so
		 * reassigning it leaves the URI pointing at the old table name.
		 */
		public static String TABLE_NAME = "recipient";

		/**
		 * Resolves to the base URI followed by /recipient.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);

		public static final String _ADDRESS = "_address";
		public static final String _ADDRESS_TYPE = "_address_type";// 地址的类别
		public static final String _ADDRESS_EXTRA = "_address_extra";
		public static final String _NOTIFY = "_notify";
	}

	/**
	 * Conversation table columns; per their comments, _DATE and the _MSG_ columns describe only
	 * the conversation's latest message.
	 */
	public static class Conversation {
		public static final String _ID = "_id";

		/**
		 * 表明，这是群聊的会话，会话里面只有一个recipient
		 * */
		public static final String _TYPE = "_type";

		/**
		 * 如果是多人会话，则Recipient的id组合，以分号隔开
		 * */
		public static final String _RECIPIENT_ID = "_recipient_id";

		/**
		 * 如果是多人会话，则Recipient的address组合，以分号隔开
		 * */
		public static final String _RECIPIENT_ADDRESS = "_recipient_address";

		public static final String _DATE = "_date";// 最后一条消息的时间

		public static final String _MSG_CONTENT = "_msg_content";// 最后一条消息的内容

		public static final String _MSG_CONTENT_TYPE = "_msg_content_type";// 最后一条消息的类别

		public static final String _MSG_SEND_RECV = "_msg_send_recv";// 最后一条消息的发送方向

		public static final String _MSG_STATUS = "_msg_status";// 最后一条消息的状态

		public static final String _UNREAD_COUNT = "_unread_count";// 未读的条数

		public static final String _TOTAL_COUNT = "_total_count";// 这个会话的总的聊天记录数

		public static final String _HIDE = "_hide";// 是否隐藏这个会话

		public static final String _TOP = "_top";// 是否置顶这个会话

		public static String TABLE_NAME = "conversation";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
	}

	/**
	 * Message table columns and URI; TABLE_NAME is declared among the columns, and CONTENT_URI can
	 * still read it because static fields initialise in textual order and the URI comes later.
	 */
	public static class Message {
		public static final String _ID = "_id";

		public static final String _CONVERSATION_ID = "_conversation_id";

		public static final String _ADDRESS = "_address";

		/**
		 * 消息的内容，如果是文本类型，那么就是文本内容，如果是图片或者音频，那么就是本地的uri地址
		 * */
		public static final String _CONTENT = "_content";

		public static final String _TIME = "_time";

		public static final String _CONTENT_TYPE = "_content_type";

		public static final String _SEND_RECV = "_send_recv";

		public static final String _STATUS = "_status";

		public static final String _PACKET_ID = "_packet_id";

		public static final String _DURATION = "_duration";

		public static final String _FILENAME = "_filename";

		public static final String _FILELENGTH = "_filelength";

		public static final String _ORIGINAL_URL = "_original_url";

		public static final String _THUMBNAIL_URL = "_thumbnail_url";

		public static final String _SMALL_URL = "_small_url";

		public static String TABLE_NAME = "message";

		public static final String _READ = "_read";

		public static final String _HIDE = "_hide";

		public static final String _LATITUDE = "_latitude";// 纬度

		public static final String _LONGITUDE = "_longitude";// 经度

		public static final String _LOCATION_ADDRESS = "_location_address";// 地理位置

		public static final String _SYNC = "_sync";// 同步历史记录时间 null:默认同步 时间:表示该时间前的不要

		public static final String _RATIO = "_ratio";// 比例

		/**
		 * 表情的类型
		 * */
		public static final String _EMOTION = "_emotion";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);

	}

	/**
	 * Invite-message table; its names follow a COLUMN_NAME_ pattern, and its TABLE_NAME is final,
	 * unlike the other tables here.
	 */
	public static class InviteMessage {
		public static final String COLUMN_NAME_ID = "_id";
		/**
		 * The sender is stored under the column name _user_name.
		 */
		public static final String COLUMN_NAME_FROM = "_user_name";
		public static final String COLUMN_NAME_GROUP_ID = "_group_id";
		public static final String COLUMN_NAME_GROUP_Name = "_group_name";
		public static final String COLUMN_NAME_TIME = "_time";
		public static final String COLUMN_NAME_REASON = "_reason";
		public static final String COLUMN_NAME_STATUS = "_status";


		public static final String TABLE_NAME = "new_friends_msgs";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
	}
	/**
	 * User table columns and URI, with a 1/0 accept-message flag for group chats and user-type
	 * codes 0 to 4.
	 */
	public static class User {
		public static final String _ID = "_id";
		public static final String _USER_NAME = "_user_name";
		public static final String _NAME = "_name";
		public static final String _HEADER = "_header";
		public static final String _UNREAD_MSG_COUNT = "_unread_msg_count";
		public static final String _USER_TYPE = "_user_type";

		public static final String _WEATHER_ACCEPT_MESSAGE = "_weather_accept_message";

		public static String TABLE_NAME = "users";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);

		public static final int ACCEPT_MESSAGE = 1;// 群聊，接受消息
		public static final int NOT_ACCEPT_MESSAGE = 0;// 群聊，不接受消息

		/**
		 * 请求添加好友，或者群聊邀请
		 * */
		public static final int TYPE_APPLY_AND_NOTIFY = 0;
		/**
		 * 群聊
		 * */
		public static final int TYPE_GROUP_CHAT = 1;
		/**
		 * 普通用户
		 * */
		public static final int TYPE_NORMAL_USER = 2;
		/**
		 * 自己
		 * */
		public static final int TYPE_MYSELF = 3;
		/**
		 * 默认
		 * */
		public static final int TYPE_DEFAULT = 4;

	}

	/**
	 * Public-account conversation table; HIDE 1 and NOT_HIDE 0 are the values for its _HIDE
	 * column.
	 */
	public static class PConversation {
		public static final String _ID = "_id";
		public static final String _PA_UUID = "_pa_uuid";// 公共帐号
		public static final String _MSG_CONTENT = "_msg_content";// 最后一条消息的内容
		public static final String _DATE = "_date";// 最后一条消息的时间戳
		public static final String _HIDE = "_hide";// 是否隐藏
		public static final String _UNREAD_COUNT = "_unread_count";// 未读的条数
		public static String TABLE_NAME = "pconversation";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);

		/**
		 * 1代表当前列表隐藏
		 * */
		public static final int HIDE = 1;
		/**
		 * 0代表当前列表不隐藏
		 * */
		public static final int NOT_HIDE = 0;
	}

	/**
	 * Public-account message table: MSG_SEND and MSG_RECV are the values of _SEND_RECV, the STATUS
	 * codes 0 to 6 cover drafts, sending and receiving, and READ 0 and UNREAD 1 are the values of
	 * _READ.
	 */
	public static class PMessage {
		/**
		 * 发送
		 * */
		public static final int MSG_SEND = 0;
		/**
		 * 接收
		 * */
		public static final int MSG_RECV = 1;

		/**
		 * 草稿
		 * */
		public static final int STATUS_DRAFT = 0;
		/**
		 * 发送中
		 * */
		public static final int STATUS_SENDING = 1;
		/**
		 * 发送成功
		 * */
		public static final int STATUS_SENT = 2;
		/**
		 * 发送失败
		 * */
		public static final int STATUS_SEND_FAIL = 3;
		/**
		 * 接收中
		 * */
		public static final int STATUS_RECVING = 4;
		/**
		 * 已接收
		 * */
		public static final int STATUS_RECVED = 5;
		/**
		 * 接收失败
		 * */
		public static final int STATUS_RECV_FAIL = 6;

		public static final int READ = 0;
		public static final int UNREAD = 1;

		public static final String _ID = "_id";
		public static final String _PA_UUID = "_pa_uuid";// 公共帐号
		public static final String _CONVERSATION_ID = "_conversation_id";
		public static final String _MSG_UUID = "_msg_uuid";
		public static final String _TEXT = "_text";// 文本消息
		public static final String _SMS_DIGEST = "_sms_digest";// 文本摘要，图文消息有，其他的为null
		/**
		 * 0代表发送，1代表接收
		 * */
		public static final String _SEND_RECV = "_send_recv";
		/**
		 * 0代表已读，1代表未读
		 * */
		public static final String _READ = "_read";
		public static final String _MEDIA_TYPE = "_media_type";
		public static final String _PIC_URI = "_pic_uri";// 图片消息
		public static final String _AUDIO_PATH = "_audio_path";// 语音消息
		public static final String _STATUS = "_status";
		public static final String _CREATE_TIME = "_create_time";
		public static String TABLE_NAME = "pmessage";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
	}
	
	/**
	 * Only a table name and URI are defined for this table, with no column names.
	 */
	public static class PConversationContact {
		public static String TABLE_NAME = "pconversationpcontact";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
				TABLE_NAME);
	}
	/**
	 * Like the class above, this table has a name and URI but no column constants.
	 */
	public static class ApprovalConversationContact {
		public static String TABLE_NAME = "approvalconversationpcontact";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
				TABLE_NAME);
	}
	/**
	 * Public-account contact table; the subscription and menu columns follow CONTENT_URI, which
	 * does not depend on them.
	 */
	public static class PContact {
		public static final String _ID = "_id";
		public static final String _PA_UUID = "_pa_uuid";// 公共帐号
		public static final String _SIP_URI = "_sip_uri";// SIP帐号
		public static final String _LOGO = "_logo";// 图标url
		public static final String _NAME = "_name";// 公共帐号对应的用户名
		public static final String _COMPANY = "_company";// 所属公司
		public static final String _INTRO = "_intro";// 介绍
		public static final String _QRCODE = "_qrcode";// 二维码url
		public static final String _TYPE = "_type";// 公共帐号标记
		public static final String _UPDATE_TIME = "_update_time";// 更新时间
		public static String TABLE_NAME = "pcontact";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
		public static final String _SUBSCRIBE_STATUS = "_subscribe_status";// 公共账号的订阅状态
		public static final String _NOTIFY = "_notify";// 公共账号是否提醒
		/**
		 * The constant's name and its column value are spelled differently; the column is
		 * _recommend_level, so code should refer to it through the constant.
		 */
		public static final String _RECOMMAND_LEVEL = "_recommend_level";// 公共账号推荐级别
		public static final String _MENU_TYPE = "_menu_type";// 公共账号菜单类型
		public static final String _MENU_TIMESTAMP = "_menu_timestamp";// 公共账号菜单更新的时间戳
	}

	/**
	 * Top-level menu entries of a public account, ordered by _ORDER, with _TYPE taking 1, 2 or 3
	 * per its comment.
	 */
	public static class PMenu {
		public static final String _ID = "_id";
		public static final String _PA_UUID = "_pa_uuid";// 公共帐号
		public static final String _COMMAND_ID = "_command_id";// 命令id
		public static final String _TITLE = "_title";// 菜单标题
		public static final String _TYPE = "_type";// 菜单类型:1，2，3
		public static final String _TIME_STAMP = "_time_stamp";// 菜单对应的timestamp
		public static final String _ORDER = "_order";// 菜单顺序
		public static String TABLE_NAME = "pmenu";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
	}

	/**
	 * Second-level menu entries; per its comment, _MENU_ID identifies the public-account menu they
	 * belong to.
	 */
	public static class PSubMenuList {
		public static final String _ID = "_id";
		public static final String _MENU_ID = "_menu_id";// 公共帐号菜单id
		public static final String _COMMAND_ID = "_command_id";// 命令id
		public static final String _TITLE = "_title";// 次级菜单标题
		public static final String _TYPE = "_type";// 菜单类型:1,2,3
		public static final String _ORDER = "_order";// 次级菜单顺序
		public static String TABLE_NAME = "psubmenulist";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
	}

	/**
	 * Notification table for scheduled reminders tied to a public account.
	 */
	public static class Notification {
		public static final String _ID = "_id";
		public static final String _PA_UUID = "_pa_uuid";// 公共帐号ID

		/**
		 * This column value has no leading underscore, unlike every other column in this class, so
		 * queries should use the constant rather than build the name by pattern.
		 */
		public static final String _ALARM_UUID = "alarm_uuid";// 提醒id
		public static final String _TEXT = "_text";// 消息摘要
		public static final String _ALARM_DATE = "_alarm_date";// 计划的提醒日期
		public static final String _ALARM_TIME = "_alarm_time";// 计划的提醒时间
		public static final String _TYPE = "_type";// 提醒类型
		public static final String _AHEAD_TIME = "_ahead_time";// 提醒提前时间
		public static final String _READ = "_read";// 是否已读

		public static final String _HASNOTICE = "_hasnotice";// 是否已提醒
		/**
		 * Not final; as with the other tables, CONTENT_URI keeps the value this had at class
		 * initialisation.
		 */
		public static String TABLE_NAME = "notification";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, TABLE_NAME);
	}

}
