/*
 * Keeps a local encrypted SQLite copy of the social data (colleague links, posted messages,
 * per-receiver message details and colleague requests) and serves it back to the screens. Every
 * method uses one shared database handle, and almost every row is scoped by an owner column
 * holding the logged-in employee id, read from SPUtil on each call. Syncing runs in three steps: a
 * last-update-time lookup gives the newest stored timestamp, the server rows arrive as a
 * JSONArray, and a sync method upserts them by SID and owner inside one transaction. Query methods
 * return open Cursors, which the caller must close.
 */
package com.cmcc.officeSuite.service.sns.common;

import android.content.ContentValues;
import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.sns.model.CollFriendReq;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsDBHandler {

	/**
	 * Obtained once, when the class is first loaded, and shared by every static method; nothing
	 * here opens or closes it.
	 */
	private static SQLiteDatabase db = BaseDBHelper.getDatabase();
	
	/**
	 * Returns "" when the employee has no employee_info row; a row whose photo_m is NULL yields
	 * whatever the cursor returns for NULL instead.
	 */
	public static String getEmployeePhotoM(String usrId) {
		
		String photoM = "";
		String sql = "select photo_m from employee_info where employee_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String [] {usrId});
		cursor.moveToFirst();
		
		if (cursor.getCount() > 0) {
			photoM = cursor.getString(0);
		}
		
		cursor.close();
		
		return photoM;
	}
	
	/**
	 * Same lookup as getEmployeePhotoM, but for the photo_l column.
	 */
	public static String getEmployeePhotoL(String usrId) {
		
		String photoL = "";
		String sql = "select photo_l from employee_info where employee_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String [] {usrId});
		cursor.moveToFirst();
		
		if (cursor.getCount() > 0) {
			photoL = cursor.getString(0);
		}
		
		cursor.close();
		
		return photoL;
	}
	
	/**
	 * photos must hold at least three entries: index 0, 1 and 2 go to the small, medium and large
	 * photo columns. Returns true when at least one employee_info row was changed, so an employee
	 * with no row yields false and nothing is inserted.
	 */
	public static boolean uplateEmployeePhotoAddress(String [] photos, String usrId){
		
		//更新上传的照片信息到employee_info
		ContentValues cv = new ContentValues();
		cv.put("PHOTO_S", photos[0]);
		cv.put("PHOTO_M", photos[1]);
		cv.put("PHOTO_L", photos[2]);
		int rst = db.update("employee_info", cv, "employee_id=?", new String[] {usrId});
		return rst > 0;
	}
	
	/**
	 * Descending order with limit 1 returns the largest stored timestamp for this owner, compared
	 * as text, so the stored format must sort the same way as time does. With no rows it falls
	 * back to 1900-01-01 00:00:00, which is older than any real row.
	 */
	public static String getColleaguesLastUpdateTime(String owner) {
		
		String sql = "SELECT last_update_time FROM EMPLOYEE_FRIEND where owner = ? order by last_update_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String [] {owner});
		cursor.moveToFirst();
		
		String date = "1900-01-01 00:00:00";
		if (cursor.getCount() > 0) {
			date = cursor.getString(0);
		}
		
		cursor.close();
		
		return date;
		
	}
	
	/**
	 * Same newest-timestamp lookup as getColleaguesLastUpdateTime, over EMPLOYEE_SEND_MESSAGE.
	 */
	public static String getMessageLastUpdateTime(String owner) {
		
		String sql = "SELECT last_update_time FROM EMPLOYEE_SEND_MESSAGE where owner = ?  order by last_update_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String [] {owner});
		cursor.moveToFirst();
		
		String date = "1900-01-01 00:00:00";
		if (cursor.getCount() > 0) {
			date = cursor.getString(0);
		}
		
		cursor.close();
		
		return date;
		
	}
	
	/**
	 * Same newest-timestamp lookup, over EMPLOYEE_SEND_MESSAGE_DETAIL.
	 */
	public static String getMessageDetailLastUpdateTime(String owner) {
		
		String sql = "SELECT last_update_time FROM EMPLOYEE_SEND_MESSAGE_DETAIL where owner = ? order by last_update_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String [] {owner});
		cursor.moveToFirst();
		
		String date = "1900-01-01 00:00:00";
		if (cursor.getCount() > 0) {
			date = cursor.getString(0);
		}
		
		cursor.close();
		
		return date;
		
	}
	
	/**
	 * Same newest-timestamp lookup, over EMPLOYEE_FRIEND_REQUEST.
	 */
	public static String getLastUpdateTimeReq(String owner) {
		
		String sql = "SELECT last_update_time FROM EMPLOYEE_FRIEND_REQUEST  where owner = ? order by last_update_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String [] {owner});
		cursor.moveToFirst();
		
		String date = "1900-01-01 00:00:00";
		if (cursor.getCount() > 0) {
			date = cursor.getString(0);
		}
		
		cursor.close();
		
		return date;
		
	}

	/**
	 * optString turns any missing JSON key into "", so absent fields are stored as empty strings,
	 * not NULL. The owner comes from the logged-in id, not from the JSON.
	 */
	public static void insertColleagues(JSONObject obj) {
		
		String sql = "insert into EMPLOYEE_FRIEND (SID,USER_ID, EMPLOYEE_ID, EMPLOYEE_STATUS, MOD_TIME, EMPLOYEE_NAME, COMPANY_ID, LAST_UPDATE_TIME, owner ) values" +
				"(?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, 
			new Object[]{
				obj.optString("sid")           ,
				obj.optString("usrId")         ,
				obj.optString("employeeId")    ,
				obj.optString("employeeStatus"),
				obj.optString("modTime")       ,
				obj.optString("employeeName")  ,
				obj.optString("companyId")     ,
				obj.optString("lastUpdateTime") ,
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
	}
	
	/**
	 * Matches on SID plus the logged-in owner, the same key checkColleagues tests, so the update
	 * hits exactly the row that check found.
	 */
	public static void updateColleagues(JSONObject obj) {
		
		String sql = "UPDATE EMPLOYEE_FRIEND SET " +
				"USER_ID = ?, EMPLOYEE_ID = ?, EMPLOYEE_STATUS = ?, MOD_TIME = ?, " +
				"EMPLOYEE_NAME = ?, COMPANY_ID = ?, LAST_UPDATE_TIME = ? " +
				"where SID = ? and owner = ? ";
		db.execSQL(sql, 
			new Object[]{
				obj.optString("usrId")         ,
				obj.optString("employeeId")    ,
				obj.optString("employeeStatus"),
				obj.optString("modTime")       ,
				obj.optString("employeeName")  ,
				obj.optString("companyId")     ,
				obj.optString("lastUpdateTime"),
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
	}
	
	/**
	 * Only row existence is used; the selected columns are never read.
	 */
	public static boolean checkColleagues(JSONObject obj) {
		
		String sql = "SELECT * FROM EMPLOYEE_FRIEND WHERE SID = ? and owner = ?  ";
		
		Cursor cursor = db.rawQuery(sql, new String[]{obj.optString("sid"), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
		cursor.moveToFirst();
		
		boolean contains = cursor.getCount() > 0;
		cursor.close();
		return contains;
		
	}
	
	/**
	 * Upserts each row: an existing SID and owner pair is updated, otherwise the row is inserted.
	 * If any row throws, for example when an entry is not a JSON object so optJSONObject gives
	 * null, endTransaction runs without setTransactionSuccessful and the whole batch rolls back.
	 * Returns false for a null or empty array and on failure, true only after all rows were
	 * written.
	 */
	public static boolean syncColleagues(JSONArray biz) {
		
		boolean rst = false;
		
		if (biz != null && biz.length() > 0) {
			db.beginTransaction();
			try {
				for (int i = 0 ; i < biz.length(); i++) {
					JSONObject row = biz.optJSONObject(i);
					if (checkColleagues(row)) {
						updateColleagues(row);
					} else {
						insertColleagues(row);
					}
				}
				rst = true;
				db.setTransactionSuccessful();
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return rst;
		
	}
	
	/**
	 * Existence test keyed on SID and the logged-in owner, used by syncMessage to choose update or
	 * insert.
	 */
	public static boolean checkMessage(JSONObject obj) {
		
		String sql = "SELECT * FROM EMPLOYEE_SEND_MESSAGE WHERE SID = ? and owner = ?";
		
		Cursor cursor = db.rawQuery(sql, 
			new String[]{
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		cursor.moveToFirst();
		
		boolean contains = cursor.getCount() > 0;
		cursor.close();
		
		return contains;
		
	}
	
	/**
	 * JSON field names map to columns one by one, for example dataStatus goes to datastatus. The
	 * owner comes from the login.
	 */
	public static boolean insertMessage(JSONObject obj) {
		
		String sql = "INSERT INTO EMPLOYEE_SEND_MESSAGE (sid,usr_id,send_content,send_img,send_url,send_time,usr_name,company_id,datastatus,last_update_time, owner) values" +
				"(?,?,?,?,?,?,?,?,?,?,?)";
		
		db.execSQL(sql, 
			new Object[]{
				obj.optString("sid"),
				obj.optString("usrId"),
				obj.optString("sendContent"),
				obj.optString("sendImg"),
				obj.optString("sendUrl"),
				obj.optString("sendTime"),
				obj.optString("usrName"),
				obj.optString("companyId"),
				obj.optString("dataStatus"),
				obj.optString("lastUpdateTime"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
		return false;
		
	}
	
	/**
	 * Rewrites every column except the key; the last two bind values, sid and owner, fill the
	 * WHERE clause.
	 */
	public static boolean updateMessage(JSONObject obj) {
		
		String sql = "UPDATE EMPLOYEE_SEND_MESSAGE SET usr_id=?, send_content = ?,send_img=?,send_url=?,send_time=?,usr_name=?,company_id=?,datastatus=?,last_update_time=? WHERE SID = ? and owner = ? ";
		
		db.execSQL(sql, 
			new Object[]{
				obj.optString("usrId"),
				obj.optString("sendContent"),
				obj.optString("sendImg"),
				obj.optString("sendUrl"),
				obj.optString("sendTime"),
				obj.optString("usrName"),
				obj.optString("companyId"),
				obj.optString("dataStatus"),
				obj.optString("lastUpdateTime"),
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
		return false;
		
	}
	
	/**
	 * Same transactional upsert as syncColleagues, applied to messages; a failure on any row rolls
	 * back all of them.
	 */
	public static boolean syncMessage(JSONArray biz) {
		
		boolean rst = false;
		
		if (biz != null && biz.length() > 0) {
			db.beginTransaction();
			try {
				for (int i = 0 ; i < biz.length(); i++) {
					JSONObject row = biz.optJSONObject(i);
					if (checkMessage(row)) {
						updateMessage(row);
					} else {
						insertMessage(row);
					}
				}
				rst = true;
				db.setTransactionSuccessful();
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		return rst;
		
	}
	
	/**
	 * Existence test for a detail row, keyed on SID and the logged-in owner.
	 */
	public static boolean checkDetail(JSONObject obj) {

		String sql = "SELECT * FROM EMPLOYEE_SEND_MESSAGE_DETAIL WHERE SID = ? and owner = ?";
		
		Cursor cursor = db.rawQuery(sql, 
			new String[]{
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		cursor.moveToFirst();
		
		boolean contains = cursor.getCount() > 0;
		cursor.close();
		
		return contains;
	}

	/**
	 * Twelve placeholders match twelve values; info_id ties the detail to its parent message's
	 * sid, which queryMessageDetail filters on.
	 */
	public static boolean insertDetail(JSONObject obj) {
		
		String sql = "INSERT INTO EMPLOYEE_SEND_MESSAGE_DETAIL (sid,info_id,reciver,recive_content,recive_img,recive_type,recive_time,reciver_name,company_id,datastatus,last_update_time, owner ) values" +
				"(?,?,?,?,?,?,?,?,?,?,?,?)";
		
		db.execSQL(sql, 
			new Object[]{
				obj.optString("sid"),
				obj.optString("infoId"),
				obj.optString("reciver"),
				obj.optString("reciveContent"),
				obj.optString("reciveImg"),
				obj.optString("reciveType"),
				obj.optString("reciveTime"),
				obj.optString("reciverName"),
				obj.optString("companyId"),
				obj.optString("dataStatus"),
				obj.optString("lastUpdateTime"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
		return false;
		
	}
	/**
	 * Keyed on SID and owner like the other updates; the parent link info_id is overwritten too.
	 */
	public static boolean updateDetail(JSONObject obj) {
		
		String sql = "UPDATE EMPLOYEE_SEND_MESSAGE_DETAIL SET info_id=?, reciver = ?,recive_content=?,recive_img=?,recive_type=?,recive_time=?,reciver_name=?,company_id=?,datastatus=?,last_update_time=? WHERE SID = ? and owner = ? ";
		
		db.execSQL(sql, 
			new Object[]{
				obj.optString("infoId"),
				obj.optString("reciver"),
				obj.optString("reciveContent"),
				obj.optString("reciveImg"),
				obj.optString("reciveType"),
				obj.optString("reciveTime"),
				obj.optString("reciverName"),
				obj.optString("companyId"),
				obj.optString("dataStatus"),
				obj.optString("lastUpdateTime"),
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
		return false;
		
	}
	
	/**
	 * Same transactional upsert, applied to message details.
	 */
	public static boolean syncMessageDetail(JSONArray biz) {
		
		boolean rst = false;
		
		if (biz != null && biz.length() > 0) {
			db.beginTransaction();
			try {
				for (int i = 0 ; i < biz.length(); i++) {
					JSONObject row = biz.optJSONObject(i);
					if (checkDetail(row)) {
						updateDetail(row);
					} else {
						insertDetail(row);
					}
				}
				rst = true;
				db.setTransactionSuccessful();
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		return rst;
		
	}
	
	/**
	 * The first SELECT takes messages by active colleagues (employee_status '1' where the link's
	 * user_id is the owner); the second takes the owner's own posts. UNION merges them and drops
	 * identical rows. SQLite reads LIMIT a,b as offset a and count b, so begin "20" with end "10"
	 * returns rows 21 to 30 by newest send_time. Mobile and photo come from left joins and may be
	 * NULL.
	 */
	public static Cursor queryMessage(String begin, String end) {
		
		String findSql = 
		"select a.*, b.mobile mobile , c.photo_m photo_m " +
		"from employee_send_message a " +
		"inner join employee_friend ef on a.usr_id = ef.employee_id and a.owner = ef.user_id and ef.employee_status = '1' " +
		"left join employee b on a.usr_id = b.employee_id " +
		"left join employee_info c on b.employee_id = c.employee_id " +
		"where a.datastatus='1' and a.owner = ? " +
		"union " +
		"select a.*, b.mobile mobile , c.photo_m photo_m " +
		"from employee_send_message a " +
		"left join employee b on a.usr_id = b.employee_id " +
		"left join employee_info c on b.employee_id = c.employee_id " +
		"where a.datastatus='1' and a.owner = ? and a.usr_id = ? " +
		"order by a.send_time desc limit ?,? ";

		// The logged-in id is bound three times: once for the first owner check and twice for the
		// second SELECT's owner and usr_id.
		Cursor cursor = db.rawQuery(findSql, 
			new String[]{
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), 
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), 
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), 
				begin,	
				end
			});
		
		return cursor;
		
	}
	
	/**
	 * Returns the active details of one message: those whose receiver is an active colleague of
	 * the owner, plus those received by the owner. Rows come oldest first by recive_time.
	 */
	public static Cursor queryMessageDetail(String msgId) {
		
		String findSql = 
			"select a.* from employee_send_message_detail a "+
			"inner join employee_friend f on a.reciver = f.employee_id and a.owner = f.user_id and f.employee_status = '1' "+
			"where a.datastatus='1' and a.info_id= ? and a.owner = ? "+
			"union "+
			"select a.* from employee_send_message_detail a "+
			"where a.datastatus='1' and a.info_id= ? and a.owner = ? and a.reciver = ? "+
			"order by a.recive_time ";
		// Bind order follows the placeholders: msgId and owner for the first SELECT, then msgId,
		// owner and owner again as receiver for the second.
		Cursor cursor = db.rawQuery(findSql, 
			new String[]{
				msgId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
				msgId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			});
		
		return cursor;
		
	}
	
	/**
	 * Lists the owner's active colleagues ordered by department and then employee order. The inner
	 * join to department drops any colleague whose department_no has no department row; photo_m
	 * may be NULL because employee_info is left-joined.
	 */
	public static Cursor queryEmployeeFriend() {
		
		String sql = "select ef.sid, ef.employee_id, emp.employee_name, ei.photo_m, dep.department_no, dep.department_name ,dep.department_path_name " +
				"from employee_friend ef inner join employee emp on ef.employee_id = emp.employee_id " +
				"inner join department dep on emp.department_no = dep.department_no " +
				"left join employee_info ei on emp.employee_id = ei.employee_id " +
				"where ef.user_id = ? and  ef.owner = ? and ef.employee_status = '1' " +
				"order by dep.department_order, dep.department_no, emp.employee_order ";
		
		Cursor cursor = db.rawQuery(sql, 
				new String [] {
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
				});
		
		return cursor;
		
	}
	
	/**
	 * An empty REQUEST_STATE marks a pending request; doAccept sets "1" and doRefuse sets "0".
	 * COUNT(*) always returns one row, so reading column 0 is valid even when nothing matches.
	 */
	public static int getNewColleaguesCount(String userId){
		String sql = "SELECT COUNT(*) FROM EMPLOYEE_FRIEND_REQUEST WHERE REQUEST_STATE = '' AND reciver = ? and owner = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{userId,userId});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	/**
	 * Joins each request's sender to employee within the same company, then adds the department
	 * path. Result columns are: 0 path, 1 SID, 2 REQUEST_STATE, 3 EMPLOYEE_NAME, 4 EMPLOYEE_ID, 5
	 * DEPARTMENT_NO, 6 EMPLOYEE_ORDER, 7 COMPANY_ID, 8 RECIVER.
	 */
	public static Cursor queryColleaguesRequest(String userid, String state, String size){
		
		String sql = "SELECT g.DEPARTMENT_PATH_NAME, f.* FROM  " + 
				"(SELECT e.SID ,e.REQUEST_STATE , d.EMPLOYEE_NAME,d.EMPLOYEE_ID,d.DEPARTMENT_NO,d.EMPLOYEE_ORDER ,d.COMPANY_ID,e.RECIVER " +
				"FROM EMPLOYEE_FRIEND_REQUEST e " + 
				" INNER JOIN employee d " + 
				" ON e.SENDER = d.EMPLOYEE_ID AND e.COMPAY_ID = d.COMPANY_ID " +
				" WHERE e.REQUEST_STATE = ? " +
				"AND e.RECIVER = ? and e.owner = ? ) f" + 
				"  LEFT JOIN department g " + 
				" ON f.DEPARTMENT_NO = g.DEPARTMENT_NO " + 
				"  ORDER BY f.EMPLOYEE_ORDER ";
		// A size of null, "" or "1" caps the result at the first row by employee order; any other
		// value returns every match. The trailing space after EMPLOYEE_ORDER keeps the appended
		// LIMIT a separate token.
		if(size==null || size.equals("") || size.equals("1")){
			sql += "LIMIT 0,1";
		}
		Cursor cursor = db.rawQuery(sql, new String [] {state,userid,userid});
		return cursor;
		
	}
	/**
	 * Reads the first pending request using the fixed column positions listed on
	 * queryColleaguesRequest, where 4 is the sender's employee id and 7 the company. At least one
	 * pending request must exist (see getNewColleaguesCount), because column reads fail on an
	 * empty cursor.
	 */
	public static CollFriendReq getFirstNewColleagues(String userId){
		Cursor companyP = queryColleaguesRequest(userId,"","1");
		companyP.moveToFirst();
		CollFriendReq colleagues = new CollFriendReq();
		colleagues.setCompany_id(companyP.getString(7));
		colleagues.setSender_id(companyP.getString(4));
		colleagues.setSender_name(companyP.getString(3));
		colleagues.setRequest_status(companyP.getString(2));
		colleagues.setDepartment_path(companyP.getString(0));
		companyP.close();
		return colleagues;
	}
	
/**
 * The request state is taken from the JSON key reciverState and stored in REQUEST_STATE; the
 * company id goes to the column spelled COMPAY_ID.
 */
public static boolean insertRespColleagues(JSONObject obj) {
		
		String sql = "INSERT INTO EMPLOYEE_FRIEND_REQUEST (SID,SENDER, RECIVER, SEND_TIME, RECIVER_TIME, SEND_CONTENT, SENDER_NAME, RECIVER_NAME,COMPAY_ID,REQUEST_STATE,LAST_UPDATE_TIME, owner ) values" +
				"(?,?,?,?,?,?,?,?,?,?,?,?)";
		
		db.execSQL(sql, 
			new Object[]{
				obj.optString("sid"),
				obj.optString("sender"),
				obj.optString("reciver"),
				obj.optString("sendTime"),
				obj.optString("reciverTime"),
				obj.optString("sendContent"),
				obj.optString("senderName"),
				obj.optString("reciverName"),
				obj.optString("companyId"),
				obj.optString("reciverState"),
				obj.optString("lastUpdateTime"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
		return false;
		
	}
	
	/**
	 * Overwrites every column of the request, including its state, with the server's values; rows
	 * are matched on SID and owner.
	 */
	public static boolean updateRespColleagues(JSONObject obj) {
		
		String sql = "UPDATE EMPLOYEE_FRIEND_REQUEST SET SENDER=?, RECIVER = ?,SEND_TIME=?,RECIVER_TIME=?,SEND_CONTENT=?,SENDER_NAME=?,RECIVER_NAME=?,COMPAY_ID=?,REQUEST_STATE=?,LAST_UPDATE_TIME=? WHERE SID = ? and owner = ? ";
		
		db.execSQL(sql, 
			new Object[]{
				obj.optString("sender"),
				obj.optString("reciver"),
				obj.optString("sendTime"),
				obj.optString("reciverTime"),
				obj.optString("sendContent"),
				obj.optString("senderName"),
				obj.optString("reciverName"),
				obj.optString("companyId"),
				obj.optString("reciverState"),
				obj.optString("lastUpdateTime"),
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		
		return false;
		
	}
	
	/**
	 * Existence test for a request row, keyed on SID and the logged-in owner.
	 */
	public static boolean checkRespColleagues(JSONObject obj) {
		
		String sql = "SELECT * FROM EMPLOYEE_FRIEND_REQUEST WHERE SID = ? and owner = ?";
		
		Cursor cursor = db.rawQuery(sql, 
			new String[]{
				obj.optString("sid"),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
			}
		);
		cursor.moveToFirst();
		
		boolean contains = cursor.getCount() > 0;
		cursor.close();
		
		return contains;
		
	}
	
	/**
	 * Same transactional upsert, applied to colleague requests; a failure on any row rolls back
	 * all of them.
	 */
	public static boolean syncRespColleagues(JSONArray biz) {
		
		boolean rst = false;
		
		if (biz != null && biz.length() > 0) {
			db.beginTransaction();
			try {
				for (int i = 0 ; i < biz.length(); i++) {
					JSONObject row = biz.optJSONObject(i);
					if (checkRespColleagues(row)) {
						updateRespColleagues(row);
					} else {
						insertRespColleagues(row);
					}
				}
				rst = true;
				db.setTransactionSuccessful();
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		return rst;
		
	}

	/**
	 * Changes only the state of the request with this SID; the owner clause limits it to the
	 * logged-in user's copy.
	 */
	public static void updateColleaguesRequest(String sid, String state) {
		
		String sql = "UPDATE EMPLOYEE_FRIEND_REQUEST SET REQUEST_STATE = ? WHERE SID = ? and owner = ?";
		db.execSQL(sql, new Object[]{
			state,
			sid,
			SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
		});
		
	}
	
	/**
	 * obj must be a colleague record in the sync JSON shape, including sid, because it is upserted
	 * into EMPLOYEE_FRIEND before request reqId is marked "1". The two writes run outside a
	 * transaction, so an error in the second leaves the first applied.
	 */
	public static void doAccept(String reqId, JSONObject obj) {
		
		if (checkColleagues(obj)) {
			updateColleagues(obj);
		} else {
			insertColleagues(obj);
		}
		
		updateColleaguesRequest(reqId, "1");
		
	}
	
	/**
	 * Only marks the request "0"; no colleague row is touched.
	 */
	public static void doRefuse(String reqId) {
		
		updateColleaguesRequest(reqId, "0");
		
	}
	
	/**
	 * True only when an active link (employee_status '1') to empId exists where both user_id and
	 * owner are the logged-in id.
	 */
	public static boolean isMyFriend(String empId) {
		
		String countSql = "SELECT * FROM EMPLOYEE_FRIEND WHERE user_id = ? and owner = ? and employee_id = ? and employee_status = '1' ";
		
		Cursor cursor = db.rawQuery(countSql, 
			new String[]{
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
				empId
			}
		);
		cursor.moveToFirst();
		boolean isFriend = false;
		if (cursor.getCount() > 0) {
			isFriend = true;
		}
		
		cursor.close();
		
		return isFriend;
		
	}

}
