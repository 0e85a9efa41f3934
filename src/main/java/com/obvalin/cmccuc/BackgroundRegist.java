/*
 * Performs a login in the background from saved profile data. regist looks up the remembered id,
 * which also issues a user-change command, then reads the stored password and records the id. It
 * then sends an encoded Register command through the Efetion interface. The single instance is
 * created lazily by get_inst(true); get_inst(false) returns null until then.
 */
package com.obvalin.cmccuc;

import android.util.Log;

import com.obvalin.cmccuc.tools.LogTools;

import dalrevo.ndk_interface.Efetion;

public class BackgroundRegist {
	private static String TAG = "BackgroundRegist";

	BackgroundRegist() {
	}

	static BackgroundRegist g_reg = null;

	public static BackgroundRegist get_inst(boolean create) {
		if (g_reg == null && create) {
			g_reg = new BackgroundRegist();
		}

		return g_reg;
	}

	/**
	 * True means only that the Register command was issued, not that the login succeeded.
	 */
	public boolean back_regist() {
		return regist();
	}

	public void back_regist_with_query() {
		regist();
	}

	boolean regist() {
		boolean reg = false;

		boolean fast_reg = StateManager.get_inst().getFullRegisted();

		int times = StateManager.get_inst().getM_reconnet_times();
		LogTools.d(TAG, "当前为后台第" + times + "次登录");

		String id = read_last_id_and_set();

		if (id == null) {
			Log.e("", "id null for background reg");
		} else {
			Efetion efetion = Efetion.get_Efetion();

			String pw = efetion.ReadProfile(
					4, "setting",
					"password", "");

			if (pw == null || pw.length() <= 0) {
				Log.e("", "pw null for background reg");
			} else {
				Log.d("", "background regist " + fast_reg);

				// 把id设置到配置文件中
				efetion.WriteProfile(5,
						"reg_infor", "reg_id", id);

				// All ten slots are filled in order. The fast_login slot is "1" only when
				// StateManager reports a full registration.
				String[] params = new String[10];
				int param_i = 0;

				params[param_i++] = "Register"; // 0 type
				params[param_i++] = ""; // 1 msg id
				params[param_i++] = id; // 2 id
				params[param_i++] = pw; // 3 pw
				params[param_i++] = ""; // 4 flag

				params[param_i++] = "1"; // 5 support_http_route 1
				params[param_i++] = "1"; // 6 display_in offline
				params[param_i++] = "1"; // 7 notify_status

				params[param_i++] = ""; // 8 domain_name
				params[param_i++] = fast_reg ? "1" : "0"; // 9 fast_login

				String cmd_line = efetion.EncodeCmdLine(params);

				efetion.ExecuteCmd(cmd_line);

				reg = true;
			}
		}

		return reg;
	}

	String read_last_id_and_set() {
		// use the cached id for background login, honoring the remember-id setting
		Efetion efetion = Efetion.get_Efetion();

		// 读取是否要记住id
		String str_remem_id = efetion.ReadProfile(
				3, "ui_runtime",
				"CK_REG_SAVE_INFOR", "1");
		// A missing setting defaults to "1", so the id is remembered unless the stored value
		// parses to 0. A non-numeric value makes parseInt throw NumberFormatException.
		boolean b_remem_id = (Integer.parseInt(str_remem_id) != 0) ? true
				: false;

		if (!b_remem_id) {
			return null;
		}

		String id = efetion.ReadProfile(
				2, "last_reg_id", "id",
				"");

		if (id.length() <= 0) {
			id = null;

			return id;
		}

		// The user-change command is sent before the id is returned, so each background login
		// switches to that user first.
		String[] params = new String[4];

		params[0] = "DF_UserChange";
		params[1] = "";
		params[2] = id;
		params[3] = "0";

		String cmd_line = efetion.EncodeCmdLine(params);

		efetion.ExecuteCmd(cmd_line);

		return id;
	}
}
