/*
 * Static helpers shared across the SDK fall into three groups: input validators, converters
 * between plain user names, names tagged with "#" plus the app key, and XMPP addresses built from
 * the service names in CMChatConfig, and a few Android and file helpers. Validators either return
 * a boolean or throw IllegalArgumentException or NullPointerException with a message meant for
 * display. The address helpers work in pairs: getJidFromUserName and getJidWithServiceName build
 * addresses that getUserNameFromUserId and getAddressFromString take apart again, so the "#" and
 * "@" separators must stay consistent across them. addListeners needs an existing XMPP connection
 * and throws otherwise.
 */
package com.selrilin.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.Register;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.manager.CMIMHelper;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

public class SdkUtils {

	public static final MyLogger sLogger = MyLogger.getLogger("SdkUtils");

	/**
	 * 本机jid
	 */
	public static String myJid;
	public static String myPhone;

	public static final String MTC_DATA_DIRECTORY = "mtc_data_directory";
	public static final String MTC_DATA_DIRECTORY_DATA = "data";
	public static final String MTC_DATA_DIRECTORY_EXTERNAL = "external";
	public static final String MTC_DATA_DIRECTORY_KEY = "mtc_data_directory_key";

	/**
	 * Check if a character is one of the allowed punctuation characters.
	 * 
	 * @param c -- IN the input character.
	 * @return true: if the character is in the (`~!@#$%^&*()-=_+[]{}|\;:'",./<>?) string; otherwise false.
	 */
	private static boolean isPunctuation(char c) {
		// Tested with contains on a one-character string, so any character in this set counts;
		// space is not in it, so a password containing a space is rejected.
		String sp = "(`~!@#$%^&*()-=_+[]{}|\\;:'\",./<>?)";
		if (sp.contains(Character.toString(c))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 手机端userName在XMPP上的映射userName,这个限制是我们自定义的
	 * 
	 * @param userName
	 * @return
	 */
	public static boolean checkUserName(String userName) {
		if (userName == null) {
			return false;
		}
		// matches() must match the whole string, so the trailing $ adds nothing; {1,50} rejects
		// the empty string, and "user_01" passes while "user-01" fails on the hyphen.
		String regex = "[0-9A-Za-z_]{1,50}$";
		return userName.matches(regex);
	}

	/**
	 * 验证用户名列表，列表为空或有不合法的用户名时返回false
	 * 
	 * @param list
	 * @return
	 */
	public static boolean checkUserNameList(List<String> list) {
		if (list == null) {
			return false;
		}
		// An empty list has no element to fail, so it returns true; only a null list returns
		// false.
		for (String userName : list) {
			if (!checkUserName(userName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 验证appkey：6位数字加2位字母
	 * 
	 * @param appKey
	 * @return
	 */
	public static boolean checkAppKey(String appKey) {
		// trim() lets " 123456ab " pass as "123456ab"; a null key throws NullPointerException here
		// instead of returning false.
		return appKey.trim().matches("^\\d{6}[a-zA-Z]{2}$");
	}

	public static String checkGroupId(String id) {
		// Checks run in order: null or empty first, then blank after trimming; the untrimmed id is
		// returned, so "  g1 " comes back with its spaces.
		if (id == null || id.isEmpty()) {
			throw new IllegalArgumentException("请先输入群ID");
		}
		if (id.trim().isEmpty()) {
			throw new IllegalArgumentException("群ID不能全为空");
		}
		return id;
	}

	public static String checkGroupName(String name) {
		if (name == null || name.isEmpty()) {
			// Missing names raise NullPointerException, while over-long ones raise
			// IllegalArgumentException; callers that catch only one type miss the other case.
			throw new NullPointerException("请先输入群名称");
		}
		if (name.length() > 50) {
			throw new IllegalArgumentException("群名称过长，不能超过50个字");
		}
		return name;
	}

	/**
	 * 密码只能使用字母、数字或可见ASCII字符，字符要求6-32位
	 * 
	 * @param passWord
	 * @return
	 */
	public static boolean checkPassWord(String passWord) {
		// Length is counted in UTF-16 chars, so 6 to 32 inclusive; "abc12!" (6) passes the length
		// test and the loop below.
		if (TextUtils.isEmpty(passWord) || passWord.length() < 6 || passWord.length() > 32) {
			return false;
		}
		try {
			char[] strArray = passWord.toCharArray();
			for (char ch : strArray) {
				// The three ranges are 'a'..'z', 'A'..'Z' and '0'..'9'; a character outside all of
				// them must be in the isPunctuation set or the password is rejected.
				if ((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57)
						&& !isPunctuation(ch)) {
					return false;
				}
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	/**
	 * 验证密碼只能使用字母、数字或可见ASCII字符
	 * 
	 * @param passWord
	 * @param checkLength true: 同时检查密碼位数，要求6-32位; false: 不检查位数
	 * 
	 * @return
	 */
	public static boolean checkPassWord(String passWord, boolean checkLength) {
		if (TextUtils.isEmpty(passWord)) {
			return false;
		}

		// With checkLength false only emptiness and the character rule apply, so a one-character
		// password such as "a" is accepted.
		if (checkLength == true && (passWord.length() < 6 || passWord.length() > 32)) {
			return false;
		}
		try {
			char[] strArray = passWord.toCharArray();
			for (char ch : strArray) {
				if ((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57)
						&& !isPunctuation(ch)) {
					return false;
				}
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	/**
	 * 验证昵称：最长50位，不能为空
	 * 
	 * @param nickName
	 * @return
	 */
	public static boolean checkNickName(String nickName) {
		// Length is in chars, so a 50-char nickname passes and 51 fails.
		if (TextUtils.isEmpty(nickName) || nickName.length() == 0 || nickName.length() > 50) {
			return false;
		}
		return true;
	}

	/**
	 * 验证手机:
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		// Exactly 11 digits starting with 1, e.g. "13800138000"; a leading "+86" or any separator
		// makes it fail.
		String telRegex = "[1]\\d{10}";// 第1位为数字1，后面是10位0～9的数字

		return mobiles.matches(telRegex);
	}

	/**
	 * 验证用户输入的注册信息：用户名、昵称、手机号、密码、确定密码
	 * 
	 * @param userInfoHashMap
	 * @param listener
	 */
	public static void checkRegisterDataWithPhone(HashMap<String, String> userInfoHashMap,
			CMChatListener.OnCMListener listener) {
		// With no listener the method returns silently, so no validation happens and no result is
		// reported.
		if (listener == null) {
			return;
		} else if (userInfoHashMap == null) {
			listener.onFailed("参数无效!");
		} else {
			String userName = userInfoHashMap.get("userName");
			String nickName = userInfoHashMap.get("nickName");
			String phone = userInfoHashMap.get("phone");
			String passWord = userInfoHashMap.get("passWord");
			String confirmPassWord = userInfoHashMap.get("confirmPassWord");

			if (!checkUserName(userName)) {
				listener.onFailed("用户名不合法，请重新输入");

			} else {
				if (TextUtils.isEmpty(nickName)) {
					// A blank nickname falls back to the user name before the remaining checks are
					// delegated to Register, which reports through the same listener.
					nickName = userName;
				}
				Register.getInstance().doRegisterDataValidation(userName, nickName, phone, passWord, confirmPassWord,
						listener);
			}
		}
	}

	/**
	 * 验证验证码：
	 * 
	 * @param code
	 * @return
	 */
	public static boolean checkVerificationCode(String code) {
		// Exactly four digits; leading zeros are kept, so "0123" passes and "123" fails.
		if (TextUtils.isEmpty(code) || code.matches("[0-9]{4}$") == false) {
			return false;
		}
		return true;
	}

	/**
	 * 获取本机第一个非回环IP地址
	 * 
	 * @param useIPv4 true: 返回IPv4地址; false: 返回IPv6地址
	 * @return 未找到时返回空字符串
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Interfaces and addresses are scanned in the order the system reports them, and the
			// first non-loopback match of the requested family wins; any exception ends the scan
			// and yields "".
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						// Upper-casing with the default locale makes the returned text uppercase,
						// e.g. "FE80::1%WLAN0", which the zone strip below turns into "FE80::1".
						String sAddr = addr.getHostAddress().toUpperCase(Locale.getDefault());
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4) {
							if (isIPv4) {
								return sAddr;
							}
						} else {
							if (!isIPv4) {
								// drop ipv6 zone suffix
								int delim = sAddr.indexOf('%');
								return delim < 0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 获取随机数的绝对值
	 * 
	 * @param number
	 * @return
	 */
	public static long getRandomAbs(long number) {
		// Long.MIN_VALUE取绝对值还是它本身，所以单独处理
		if (number != Long.MIN_VALUE) {
			// The result therefore always lies in 0..Long.MAX_VALUE.
			number = Math.abs(number);
		} else {
			number = Long.MAX_VALUE;
		}
		return number;
	}

	/**
	 * 得到xmpp中的地址
	 * 
	 * @param userName
	 * @return
	 */
	public static String getJidFromUserName(String userName) {
		if (userName == null || userName.isEmpty()) {
			return null;
		}
		// Input already carrying "@" plus the service name is returned unchanged; otherwise
		// "alice" becomes "alice#" + appKey + "@" + xmppServiceName.
		if (userName.contains("@" + CMChatConfig.ServerConfig.xmppServiceName)) {
			return userName;
		}
		return userName + "#" + CMChatConfig.appKey + "@" + CMChatConfig.ServerConfig.xmppServiceName;
	}

	/**
	 * 获取带appkey的字符串
	 * 
	 * @param string
	 * @return
	 */
	public static String getStringWithAppkey(String string) {
		if (string == null) {
			return null;
		}
		// Any "#" counts as already tagged, so "a#b" is returned as is even if b is not the
		// current app key.
		if (string.contains("#")) {
			return string;
		} else {
			return string = string + "#" + CMChatConfig.appKey;
		}
	}

	/**
	 * 获取去除appkey的字符串
	 * 
	 * @param string
	 * @return
	 */
	public static String getStringWithoutAppkey(String string) {
		if (string == null || !string.contains("#")) {
			return string;
		}
		// Cuts at the first "#", e.g. "alice#123456ab" becomes "alice".
		return string.substring(0, string.indexOf('#'));
	}

	/**
	 * 根据入参获取jid带服务的
	 * 
	 * @param name
	 * @param isGroup
	 * @return
	 */
	public static String getJidWithServiceName(String name, boolean isGroup) {
		String jidString = name;
		if (!jidString.contains("@" + CMChatConfig.ServerConfig.xmppServiceName)) {
			// A group name is built by hand against the conference service, e.g. "room" becomes
			// "room#" + appKey + "@" + xmppConferenceServiceName; a non-group name goes through
			// getJidFromUserName.
			if (isGroup) {
				jidString = jidString + "#" + CMChatConfig.appKey + "@"
						+ CMChatConfig.ServerConfig.xmppConferenceServiceName;
			} else {
				jidString = getJidFromUserName(jidString);
			}
		}
		return jidString;
	}

	/**
	 * 从jid中获取不带appkey的用户名
	 * 
	 * @param from
	 * @return
	 */
	public static String getUserNameFromUserId(String from) {
		// "alice#123456ab@svc/res" is cut at the first "@" to "alice#123456ab", then loses the tag
		// to give "alice"; input with no "@" is returned untouched, tag included.
		if (from.contains("@")) {
			from = from.substring(0, from.indexOf("@"));
			from = getStringWithoutAppkey(from);
		}
		return from;
	}

	/**
	 * 
	 * @param from
	 * @param isRemoveAppkey:是否去appkey
	 * @return
	 */
	public static String getAddressFromString(String from, boolean isRemoveAppkey) {
		if (from == null) {
			return null;
		}
		// Stays "unknown" only for a conference address when isRemoveAppkey is false and there is
		// no "/".
		String num = "unknown";
		if (from.contains(CMChatConfig.ServerConfig.xmppConferenceServiceName)) {
			if (isRemoveAppkey) {
				// For "room#key@conf/nick" with isRemoveAppkey true, the part before the first "@"
				// is "room#key", which becomes "room".
				String phoneNum = from.split("@")[0];
				num = getStringWithoutAppkey(phoneNum);
			} else if (from.contains("/")) {
				from.replace("@" + CMChatConfig.ServerConfig.xmppServiceName, "");
				from.replace("@" + CMChatConfig.ServerConfig.xmppServiceName + "/Smack", "");
				// Takes everything after the first "/", so "room#key@conf/alice" yields "alice".
				num = from.substring(from.indexOf("/") + 1, from.length());
			}
		} else {
			// For a non-conference address the text before "@" plus the service name is kept, e.g.
			// "alice#key@svc/Smack" gives "alice#key" and then "alice".
			String phoneNum = from.split("@" + CMChatConfig.ServerConfig.xmppServiceName)[0];
			num = getStringWithoutAppkey(phoneNum);
		}
		return num;
	}

	/**
	 * 获取id或者昵称
	 * 
	 * @param from
	 * @return
	 */
	public static String getId_NickFromString(String from) {
		int ind = from.indexOf("/");
		String id_nick = null;
		// Without a "/" the result is null, not an empty string; "room@conf/alice" gives "alice".
		if (ind != -1) {
			id_nick = from.substring(ind + 1, from.length());
		}
		return id_nick;
	}

	/**
	 * 获取显示名：优先昵称，昵称为空时使用id
	 * 
	 * @param object CMMessage或CMMember
	 * @return
	 */
	public static String getShowName(Object object) {
		String showName;
		if (object instanceof CMMessage) {
			CMMessage message = (CMMessage) object;
			// Both branches fall back to the id when the nickname is null or empty; any other
			// object type yields "".
			showName = TextUtils.isEmpty(message.getFromNick()) ? message.getFrom() : message.getFromNick();
		} else if (object instanceof CMMember) {
			CMMember member = (CMMember) object;
			showName = TextUtils.isEmpty(member.getMemberNick()) ? member.getMemberId() : member.getMemberNick();
		} else {
			showName = "";
		}
		return showName;
	}

	/**
	 * 检测当前应用是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only a process whose name equals the package name counts, so a secondary process
			// named with a ":" suffix never matches.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得文件后缀
	 * 
	 * @param filename
	 * @return
	 */
	public static String getSuffix(String filename) {
		// The result includes the dot, e.g. ".jpg"; a filename without "." has the empty suffix.
		String suffix = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."), filename.length());
		// lastIndexOf picks the final dot, so "a.tar.gz" gives ".gz".
		return suffix;
	}

	public static boolean isGifImage(String filePath) {
		byte[] b = new byte[10];
		int l = -1;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			l = fis.read(b);
			fis.close();
		} catch (Exception e) {
			return false;
		}
		// A file shorter than ten bytes is treated as not a GIF even if it starts with "GIF"; only
		// the first three bytes are compared.
		if (l == 10) {
			byte b0 = b[0];
			byte b1 = b[1];
			byte b2 = b[2];
			if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取数据目录：sd卡存在时为sd卡根目录，否则为应用files目录
	 */
	public static String getDataDir(Context context) {
		String dir = "";
		String state = Environment.getExternalStorageState();// 获取sd卡状态
		// The external storage root is used only when it is mounted; otherwise the app's private
		// files directory is returned.
		if (Environment.MEDIA_MOUNTED.equals(state)) { // 判断sd卡是否存在
			dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			dir = context.getFilesDir().getAbsolutePath();
		}

		return dir;
	}

	/**
	 * 设置Activity是否全屏
	 * 
	 * @param activity
	 * @param flag true为全屏，false为非全屏
	 */
	public static void setActivityFullScreen(Activity activity, boolean flag) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (flag) {
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			// The flag change on the attributes object takes effect only once it is passed back
			// through setAttributes.
			window.setAttributes(lp);
		} else {
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(lp);
		}

	}

	/**
	 * 移除重复的list数据
	 * 
	 * @param list
	 * @return
	 */

	public static <T> List<T> listUnique(List<T> list) {
		if (list != null) {
			// LinkedHashSet keeps the first occurrence of each element in its original order, e.g.
			// [a, b, a, c] becomes [a, b, c]; a new list is returned and the argument is left as
			// it was, while null is returned as null.
			Set<T> set = new LinkedHashSet<T>(list);
			list = new ArrayList<T>(set);
		}
		return list;
	}


	/**
	 * 检查appkey是不是在不同的环境间变动：dev/test/pre/official
	 * 
	 * @return
	 */
	public static boolean isAppkeyEnvironmentNeedChange() {
		String actualAppkey = SDKSharedPreferences.getString(
				"cmcc-appkey", "");
		if (!TextUtils.isEmpty(actualAppkey)) {
			if (actualAppkey.charAt(0) != CMChatConfig.appKey.charAt(0)) {
				return true;
			}
		}
		return true;
	}



	/**
	 * 添加监听，请在登录成功后再调用
	 * 
	 * @param cmContactListener
	 *            联系人变化回调
	 * @param cMMessageReceivedCallBack
	 *            消息接收回调
	 * @throws NullPointerException
	 *            未登录时抛出
	 */
	public static void addListeners(CMContactListener cmContactListener,
			CMChatListener.CMMessageReceivedCallBack cMMessageReceivedCallBack)
			throws NullPointerException {
		// Checked before any registration, so when there is no connection nothing is added and the
		// flags below stay unchanged.
		if (XMPPConnectionManager.getInstance().getConnection() == null) {
			throw new NullPointerException("请在登录成功后，再调用消息监听接口");
		}
		if (cMMessageReceivedCallBack != null) {
			CMIMHelper.getCmMessageManager().addMessageListener(
					cMMessageReceivedCallBack);
		}
		if (cmContactListener != null) {
			CMIMHelper.getCmContactManager().setContactListener(
					cmContactListener);
		}
		// Listeners are registered first, then the connection is marked as having listeners, and
		// only then is the online packet sent.
		XMPPConnectionManager.getInstance().setListenerAdded(true);
		XMPPConnectionManager.getInstance().sendOnlinePacket();
	}

}
