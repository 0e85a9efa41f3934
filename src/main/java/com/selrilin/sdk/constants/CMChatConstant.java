/*
 * Holds the SDK's error codes and error texts as compile-time constants in two nested static
 * classes: ErrorCode with int codes grouped by leading digit, and ErrorDesc with strings grouped
 * by area (user input, login, message sending, group, chat type, file). Nothing here has state or
 * behaviour; callers read the fields directly. Because each field is a static final int or String
 * literal, the compiler copies the value into calling classes, so changing one means recompiling
 * those callers.
 */
package com.selrilin.sdk.constants;

/**
 * 常量
 */
public class CMChatConstant {
    /**
     * ErrorCode
     */
    public static class ErrorCode {
        // 1XXX 错误码
        public static final int ERROR_COMMON_USERNAME_ILLEGAL = 1000;

        // 3XXX 消息历史同步错误错误码
        public static final int ERROR_MSG_HISTORY_COUNT_ILLEGAL = 3000;
        /**
         * Codes beginning with 3 form the message history sync block; 3000 and 3001 are taken, so
         * the next free value in it is 3002.
         */
        public static final int ERROR_MSG_HISTORY_RESPONSECODE_NOT_OK = 3001;

    }

    /**
     * ErrorDesc
     */
    public static class ErrorDesc {
        /**
         * The texts from here down to the group id entry are Chinese sentences about user name,
         * password, phone, nickname, location and verification input.
         */
        public static final String ERROR_USERNAME_EMPTY = "用户名不能为空！";
        public static final String ERROR_USER_EXIST = "该用户已存在！";
        public static final String ERROR_REGISTER_FAILED = "用户注册失败！";
        public static final String ERROR_REGISTER_FAILED_SIMPLEDESC = "用户名或密码不合法，请重新输入";
        public static final String ERROR_PASSWORD_EMPTY = "密码不能为空！";
        public static final String ERROR_PASSWORD_NOTSAME = "两次输入的密码不一致，请重新输入";
        public static final String ERROR_PHONE_EMPTY = "手机号不能为空";
        public static final String ERROR_PHONE_UNREQUIRED = "手机号输入不合法, 请重新输入";
        public static final String ERROR_PHONE_EXIST = "该手机号已被注册！";
        public static final String ERROR_CODE_EMPTY = "请先获取验证码";
        public static final String ERROR_NICKNAME_EMPTY = "昵称不能为空！";
        public static final String ERROR_NICKNAME_UNREQUIRED = "昵称不合法，请重新输入";
        public static final String ERROR_LOCATION_ADDRESS_EMPTY = "位置地址描述不能为空";
        /**
         * The text states the accepted ranges: latitude from -90 to 90 and longitude from -180 to
         * 180.
         */
        public static final String ERROR_LOCATION_WRONG = "经纬度输入错误，纬度介于-90~90，经度介于-180~180";
        /**
         * The text states the password rule: 6 to 16 characters with no spaces.
         */
        public static final String ERROR_PASSWORD_UNREQUIRED = "长度为6到16位的字符；不能包含空格";
        public static final String ERROR_PASSWORD_OLD_INCORRECT = "原密码错误，请重新输入";
        public static final String ERROR_PASSWORD_NEW_ILLEGAL = "新密码输入不合法";
        public static final String ERROR_MSG_TO_USERNAME_ILLEGAL = "用户名不合法，请重新输入";
        public static final String ERROR_MSG_TO_PASSWORD_ILLEGAL = "密码不合法，请重新输入";
        public static final String ERROR_VERIFICATION_CODE_FAILED = "验证码不正确，请重新输入！";
        public static final String ERROR_UPDATE_PHONENUM = "修改手机号失败";
        public static final String ERROR_USER_UNVALID = "该用户名无效！";
        public static final String ERROR_NOT_ADD_MYSELF = "不能添加自己为好友";
        public static final String ERROR_MSG_USERNAME_ILLEGAL = "含有不合法的用户名";
        public static final String ERROR_MSG_TO_GROUPID_ILLEGAL = "群ID不能为空";

        // 登录错误描述
        public static final String ERROR_LOGIN_FAILED_SIMPLEDESC = "用户名或密码错误，请重新填写";
        public static final String ERROR_LOGIN_FAILED_TIMEOUT = "登录超时";
        public static final String ERROR_LOGIN_FAILED_CONNECT_ERROR = "无法连接到服务器，请检查你的网络或稍后重试";
        public static final String ERROR_LOGIN_FAILED_ONNETWORKDISCONNECTED = "连接服务器失败，请检查你的网络或稍后重试";

        // 消息发送服务器的错误描述
        public static final String ERROR_MSG_NOT_CONNECTED = "not connected";
        /**
         * Unlike the other descriptions, this entry and its three neighbours are lowercase English
         * phrases, not Chinese sentences, so their exact spelling and case matter.
         */
        public static final String ERROR_MSG_RECIPIENT_UNAVAILABLE = "recipient-unavailable";
        public static final String ERROR_MSG_NOT_ACTIVE = "group not active";
        public static final String ERROR_MSG_FORBIDDEN = "forbidden";

        public static final String ERROR_MSG_SENT_FAILED = "消息报文发送失败";

        // 群组错误描述
        public static final String ERROR_GROUP_OWNERNICK_ILLEGAL = "群主昵称不合法";
        public static final String ERROR_GROUP_MEMBER_ILLEGAL = "成员用户名或昵称不合法";
        /**
         * These two texts state the member count limits for a group: at least 1 member and at most
         * 100.
         */
        public static final String ERROR_GROUP_ATLEAST_ONE_MEMBER = "请至少选择1个群成员";
        public static final String ERROR_GROUP_ATMOST_ONE_HUNDRED = "群成员个数超过最大个数100";

        // 聊天错误描述
        public static final String ERROR_CHAT_TYPE_WRONG = "传入会话类型参数错误，不支持的会话类型";
        /**
         * One text covers any unsupported chat type, one the case where only group chat is
         * allowed, and a shorter one the SMS case.
         */
        public static final String ERROR_CHAT_TYPE_ONLY_GROUP = "传入会话类型参数错误，仅能为群聊";
        public static final String ERROR_CHAT_TYPE_SMS_WRONG = "传入会话类型参数错误";

        // 文件类错误描述
        public static final String ERROR_FILE_TOO_SMALL = "文件内容不能为空";
        public static final String ERROR_FILE_TOO_LARGE = "文件大小过大";
        public static final String ERROR_FILE_NOT_EXIT = "文件不存在";
        public static final String ERROR_FILE_PATH_EMPTY = "传入文件路径不能为空";
        public static final String ERROR_FILE_UPLOAD_FAILED = "文件上传失败";
        public static final String ERROR_FILE_DOWNLOAD_FAILED = "文件下载失败";
        /**
         * The resolution limit in this text is 8K, written out as 7680 by 4320 pixels.
         */
        public static final String ERROR_FILE_RESOLUTION_TOO_LARGE = "分辨率超过8K（7680*4320）";
        public static final String ERROR_FILE_TYPE_WRONG = "传入文件格式错误，不支持的文件格式";
        public static final String ERROR_FILE_PIC_TYPE_WRONG = "传入图片文件格式错误，不支持的图片格式";
        public static final String ERROR_FILE_PIC_ILLEGAL = "传入图片不合法，非图片内容";
        public static final String ERROR_FILE_AUDIO_TYPE_WRONG = "传入语音文件格式错误，不支持的语音格式";
        public static final String ERROR_FILE_VIDEO_TYPE_WRONG = "传入视频文件格式错误，不支持的视频格式";
    }
}
