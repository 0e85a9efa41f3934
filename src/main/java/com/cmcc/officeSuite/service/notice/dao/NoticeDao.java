/*
 * Keeps notices in the ANNOUNCE_TO_ table of the sqlcipher database from BaseDBHelper and reads
 * them back in pages. Every query is scoped by the company id, and most also by the employee id,
 * both read from SPUtil at call time, so results follow whoever is logged in. saveNotice merges a
 * server JSON array into the table, and getNoticeMaxTime returns the newest at_lastupdatetime
 * stored. updateStatus sets the local status column that the three list queries filter on: 0 for
 * the inbox and created lists, -1 for the recycle list.
 */
package com.cmcc.officeSuite.service.notice.dao;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeDao {
	/**
	 * 插入通知清单
	 */
	public static boolean saveNotice(JSONArray noticeJSONArray) {
		// All items go through one transaction. Any exception, such as a non-object element
		// leaving item null, rolls back the whole batch and returns false; an empty array commits
		// nothing and returns true.
		SQLiteDatabase database=BaseDBHelper.getDatabase();
		database.beginTransaction(); // 事务开启
		try {
			if (noticeJSONArray.length() > 0) {
				for (int i = 0; i < noticeJSONArray.length(); i++) {
					JSONObject item = noticeJSONArray.optJSONObject(i);
					// The check runs inside the same transaction on the same handle, so an earlier
					// item in this batch with the same atId already counts as existing.
					boolean isExist = getNoticeExist(item.optString("atId"),
							database);
					if (!isExist) {
						// New rows take user_id and company_id from the login and start with local
						// status "0", which the inbox and created lists require. optString yields
						// "" for a missing key, so absent fields are stored as empty strings.
						database.execSQL(
								"INSERT INTO ANNOUNCE_TO_(at_id,at_title,at_content,at_voice,at_reciver,at_reciver_name,at_tipway,at_creator,at_createtime,at_lastupdatetime,at_sendtime,at_status,at_to_usernum,at_reciver_num,user_id,company_id,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new String[] { item.optString("atId"),
										item.optString("atTitle"),
										item.optString("atContent"),
										item.optString("atVoice"),
										item.optString("atReciver"),
										item.optString("atReciverName"),
										item.optString("atTipway"),
										item.optString("atCreator"),
										item.optString("atCreatetime"),
										item.optString("atLastupdatetime"),
										item.optString("atSendtime"),
										item.optString("atStatus"),
										item.optString("atToUsernum"),
										item.optString("reciverNum"),
										SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
										SPUtil.getString(Constants.SP_LOGIN_COMPANYID),"0" });
					} else {
						// The update rewrites every server field but leaves the local status
						// column alone, so a notice already moved by updateStatus keeps that state
						// after a resync.
						database.execSQL("update ANNOUNCE_TO_ set at_title=?,at_content=?,at_voice=?,at_reciver=?,at_reciver_name=? ,at_tipway=?,at_creator=?,at_createtime=?,at_lastupdatetime=?,at_sendtime=?,at_status=?,at_to_usernum=?,at_reciver_num=? WHERE at_id = ? and user_id=? and company_id=?",
								new String[] { item.optString("atTitle"),
										item.optString("atContent"),
										item.optString("atVoice"),
										item.optString("atReciver"),
										item.optString("atReciverName"),
										item.optString("atTipway"),
										item.optString("atCreator"),
										item.optString("atCreatetime"),
										item.optString("atLastupdatetime"),
										item.optString("atSendtime"),
										item.optString("atStatus"),
										item.optString("atToUsernum"),
										item.optString("reciverNum"),
										item.optString("atId"),
										SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
										SPUtil.getString(Constants.SP_LOGIN_COMPANYID) });
					}

				}

			}
			database.setTransactionSuccessful(); // 调用此方法会在执行到endTransaction()
													// 时提交当前事务，如果不调用此方法会回滚事务

		} catch (Exception e) {
			// The error is only printed; callers learn of it solely through the false return.
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction(); // 由事务的标志决定是提交事务，还是回滚事务
		}

		return true;
	}

	/**
	 * 更新消息状态
	 */
	public static boolean updateStatus(NoticeBean itemBean,String status) {
		SQLiteDatabase database=BaseDBHelper.getDatabase();
		database.beginTransaction(); // 事务开启
		try {
				// Only the local status column changes. For example, status "-1" drops the notice
				// from notiseGetList and noticeSetList and lets recycleList return it when the
				// current employee created it.
				database.execSQL("update ANNOUNCE_TO_ set status=? WHERE at_id = ? and user_id=? and company_id=?",
						new String[] {status,itemBean.atId,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),SPUtil.getString(Constants.SP_LOGIN_COMPANYID) });
			database.setTransactionSuccessful(); // 调用此方法会在执行到endTransaction()
			// 时提交当前事务，如果不调用此方法会回滚事务

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction(); // 由事务的标志决定是提交事务，还是回滚事务
		}

		return true;
	}

	/**
	 * 查询该通知是否存在
	 */
	public static boolean getNoticeExist(String sid, SQLiteDatabase db) {
		boolean b = false;

		// Matches on at_id and company_id only; user_id is not part of this check.
		String sql = "select * from ANNOUNCE_TO_ WHERE at_id=? and company_id=?";

		Cursor cursor = db.rawQuery(sql, new String[]{sid,
				SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
		// Any matching row counts, however many there are.
		if (cursor != null && cursor.getCount() > 0) {
			b = true;
		}
		cursor.close();
		return b;
	}

	/**
	 * 查询通知的最后修改时间
	 */
	public static String getNoticeMaxTime() {
		String maxTime = "";
		SQLiteDatabase db=BaseDBHelper.getDatabase();
		// MAX over no rows still returns one row holding NULL, so when the company has no notices
		// the result is null rather than the initial empty string.
		Cursor cursor = db.rawQuery(
				"select MAX(at_lastupdatetime) from ANNOUNCE_TO_ where company_id=?",
				new String[] { SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxTime = cursor.getString(0);
		}
		cursor.close();
		return maxTime;
	}
	/**
	 * 消息盒子 收到的消息
	 * 筛选 status=0 and (at_status=1 or at_status=2)，且接收人中包含自己
	 * @param currentPage 当前页码，从1开始
	 * @param pageSize 每页条数
	 */
	public static List<NoticeBean> notiseGetList(int currentPage,int pageSize) {
		// Pages start at 1: page 3 with pageSize 10 gives offset 20, so rows 21 to 30 of the
		// newest-first order come back.
		int firstResult=(currentPage-1)*pageSize;
		SQLiteDatabase db=BaseDBHelper.getDatabase();
		List<NoticeBean> listBean = new ArrayList<>();
		String employId=SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		String comanyId=SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		try {
			// at_reciver holds comma-separated employee ids; the four patterns catch the id in the
			// middle, at the end, at the start, or alone. For id 7, "3,7,9", "3,7", "7,9" and "7"
			// match, while "17,9" does not.
			Cursor cursor = db.rawQuery("select * from ANNOUNCE_TO_ where company_id=? and status=0 and (at_status= 1 or at_status= 2) and (at_reciver like ? or at_reciver like ? or at_reciver like ? or at_reciver = ? ) order by at_lastupdatetime desc limit ?,? ",
					new String[] {comanyId,"%,"+employId+",%","%,"+employId,employId+",%",employId,String.valueOf(firstResult),String.valueOf(pageSize)});
			// Each row is copied into a new NoticeBean. Column at_reciver_num fills reciverNum;
			// every other column fills the bean field made of the same words in camel case.
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					NoticeBean bean = new NoticeBean();
					bean.atId=cursor.getString(cursor.getColumnIndex("at_id"));
					bean.atCreatetime=cursor.getString(cursor.getColumnIndex("at_createtime"));
					bean.atSendtime=cursor.getString(cursor.getColumnIndex("at_sendtime"));
					bean.atCreator=cursor.getString(cursor.getColumnIndex("at_creator"));
					bean.atVoice=cursor.getString(cursor.getColumnIndex("at_voice"));
					bean.atToUsernum=cursor.getString(cursor.getColumnIndex("at_to_usernum"));
					bean.atReciverName=cursor.getString(cursor.getColumnIndex("at_reciver_name"));
					bean.atContent=cursor.getString(cursor.getColumnIndex("at_content"));
					bean.atTitle=cursor.getString(cursor.getColumnIndex("at_title"));
					bean.atTipway=cursor.getString(cursor.getColumnIndex("at_tipway"));
					bean.atReciver=cursor.getString(cursor.getColumnIndex("at_reciver"));
					bean.atStatus=cursor.getString(cursor.getColumnIndex("at_status"));
					bean.atLastupdatetime=cursor.getString(cursor.getColumnIndex("at_lastupdatetime"));
					bean.reciverNum=cursor.getString(cursor.getColumnIndex("at_reciver_num"));
					listBean.add(bean);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	/**
	 * 筛选 status=0 and at_status !=-1 and at_creator=？   "创建的通知"
	 */
	public static List<NoticeBean> noticeSetList(int currentPage,int pageSize){
		// Same paging rule as notiseGetList.
		int firstResult=(currentPage-1)*pageSize;
		SQLiteDatabase db=BaseDBHelper.getDatabase();
		List<NoticeBean> listBean = new ArrayList<>();
		try {
			// Created list: notices whose at_creator is the current employee, still at local
			// status 0 and not at at_status -1, newest update first.
			Cursor cursor = db.rawQuery("select * from ANNOUNCE_TO_ where company_id=? and status=0 and at_creator=? and at_status !=-1  order by at_lastupdatetime desc limit ?,? ",
					new String[] {SPUtil.getString(Constants.SP_LOGIN_COMPANYID),SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),String.valueOf(firstResult),String.valueOf(pageSize)});
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					NoticeBean bean = new NoticeBean();
					bean.atId=cursor.getString(cursor.getColumnIndex("at_id"));
					bean.atCreatetime=cursor.getString(cursor.getColumnIndex("at_createtime"));
					bean.atSendtime=cursor.getString(cursor.getColumnIndex("at_sendtime"));
					bean.atCreator=cursor.getString(cursor.getColumnIndex("at_creator"));
					bean.atVoice=cursor.getString(cursor.getColumnIndex("at_voice"));
					bean.atToUsernum=cursor.getString(cursor.getColumnIndex("at_to_usernum"));
					bean.atReciverName=cursor.getString(cursor.getColumnIndex("at_reciver_name"));
					bean.atContent=cursor.getString(cursor.getColumnIndex("at_content"));
					bean.atTitle=cursor.getString(cursor.getColumnIndex("at_title"));
					bean.atTipway=cursor.getString(cursor.getColumnIndex("at_tipway"));
					bean.atReciver=cursor.getString(cursor.getColumnIndex("at_reciver"));
					bean.atStatus=cursor.getString(cursor.getColumnIndex("at_status"));
					bean.atLastupdatetime=cursor.getString(cursor.getColumnIndex("at_lastupdatetime"));
					bean.reciverNum=cursor.getString(cursor.getColumnIndex("at_reciver_num"));
					listBean.add(bean);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	/**
	 *  废件箱
	 *  筛选    (at_status= -1 或 status=-1) and at_creator=？
	 */
	public static List<NoticeBean> recycleList(int currentPage,int pageSize){
		int firstResult=(currentPage-1)*pageSize;
		SQLiteDatabase db=BaseDBHelper.getDatabase();
		List<NoticeBean> listBean = new ArrayList<>();
		try {
			// Recycle list: the current employee's own notices that either the server marked
			// at_status -1 or updateStatus marked -1 locally.
			Cursor cursor = db.rawQuery("select * from ANNOUNCE_TO_ where company_id=? and (at_status= -1 or status=-1) and at_creator=? order by at_lastupdatetime desc limit ?,? ",
					new String[] {SPUtil.getString(Constants.SP_LOGIN_COMPANYID),SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),String.valueOf(firstResult),String.valueOf(pageSize)});
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					NoticeBean bean = new NoticeBean();
					bean.atId=cursor.getString(cursor.getColumnIndex("at_id"));
					bean.atCreatetime=cursor.getString(cursor.getColumnIndex("at_createtime"));
					bean.atSendtime=cursor.getString(cursor.getColumnIndex("at_sendtime"));
					bean.atCreator=cursor.getString(cursor.getColumnIndex("at_creator"));
					bean.atVoice=cursor.getString(cursor.getColumnIndex("at_voice"));
					bean.atToUsernum=cursor.getString(cursor.getColumnIndex("at_to_usernum"));
					bean.atReciverName=cursor.getString(cursor.getColumnIndex("at_reciver_name"));
					bean.atContent=cursor.getString(cursor.getColumnIndex("at_content"));
					bean.atTitle=cursor.getString(cursor.getColumnIndex("at_title"));
					bean.atTipway=cursor.getString(cursor.getColumnIndex("at_tipway"));
					bean.atReciver=cursor.getString(cursor.getColumnIndex("at_reciver"));
					bean.atStatus=cursor.getString(cursor.getColumnIndex("at_status"));
					bean.atLastupdatetime=cursor.getString(cursor.getColumnIndex("at_lastupdatetime"));
					bean.reciverNum=cursor.getString(cursor.getColumnIndex("at_reciver_num"));
					listBean.add(bean);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}

}
