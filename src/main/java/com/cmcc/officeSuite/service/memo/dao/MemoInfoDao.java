/*
 * Stores memo records in the MEMO_INFO table of a SQLCipher database and reads them back as
 * MemoInfo objects. Reads turn a caller-supplied WHERE fragment plus bound arguments into SQL, map
 * every NULL column to an empty string, and the list reads return null rather than an empty list
 * when nothing matches; queryWithName also joins the employee table to attach the creator's name.
 * Writes go through the private insert0, update0 and delete0 helpers, fed by tranEntity2CV, and
 * the two bulk write methods wrap those helpers in one transaction each. syncMemoInfo splits
 * incoming memos into new and existing ones and sends them to bulkInsert and then bulkUpdate.
 */
package com.cmcc.officeSuite.service.memo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 成员变量、表名和表结构对应
 * 业务数据表: MEMO_INFO 业务数据访问类
 * 
 */
public class MemoInfoDao {
	
	/** 表名 **/
	public static final String TABLENAME = "MEMO_INFO";
	
	/** 表字段 **/
	public static final class COLUMNS{
		public static final String COMPANY_ID="company_id";//单位ID
		public static final String MEMO_STATUS="memo_status";//备忘录状态
		public static final String MEMO_TYPE="memo_type";//备忘录类型
		public static final String MEMO_CREATOR="memo_creator";//记录创建者
		public static final String MEMO_ANONYMOUS="memo_anonymous";//是否匿名
		public static final String MEMO_PIC_PATH="memo_pic_path";//图片路径
		public static final String MEMO_UPDATE_DATE="memo_update_date";//修改日期
		public static final String MEMO_SUBJECT="memo_subject";//备忘录主题
		public static final String MEMO_DATE="memo_date";//备忘录日期
		public static final String MEMO_CONTENT="memo_content";//备忘录内容
		public static final String MEMO_ANNEX_PATH="memo_annex_path";//附件路径
		public static final String MEMO_ID="memo_id";//备忘录ID
		public static final String MEMO_RECIPIENT="memo_recipient";//备忘录接收者
		public static final String MEMO_SEND_DATE="memo_send_date";//发送时间
		/**
		 * Like every column except memo_id this is created as TEXT, and it maps to MemoInfo's
		 * commentCount rather than a memo_-prefixed property.
		 */
		public static final String MEMO_COMM_COUNT = "memo_comm_count";
		public static final String MEMO_VOICE_PATH = "memo_voice_path";
	}
	
	/**
	 * Taken once from BaseDBHelper in the constructor; every read, write and transaction in this
	 * class runs on this handle.
	 */
	private final SQLiteDatabase mDb;
	
	/**
	 * Static, so one lock covers all instances; queryRecipientName, queryWithName, queryToList and
	 * queryTotalRows hold it while their cursor is open, while query and the write methods do not
	 * take it.
	 */
	public static final Object SYNC = new Object();
	
	public MemoInfoDao() {
		this.mDb = BaseDBHelper.getDatabase();
	}
	
	/**
	 * Each memo is sorted by whether its memo_id already exists, using one count query per memo,
	 * then inserts and updates run as two separate transactions. If the list holds the same new
	 * memo_id twice, only the first copy goes to the insert list and later copies go to the
	 * update list. The update batch still runs afterwards.
	 */
	public void syncMemoInfo(List<MemoInfo> list) {
		List<MemoInfo> listInsert = new ArrayList<MemoInfo>();
		List<MemoInfo> listUpdate = new ArrayList<MemoInfo>();
		// Needed because isMemo only sees rows already stored, not ids queued earlier in this
		// call; thanks to && the id is added only when isMemo is false. Example: [A, A, B] with
		// only B stored gives insert [A] and update [A, B].
		Set<String> newIds = new HashSet<String>();
		for (int i = 0; i < list.size(); i++) {
			MemoInfo memo = list.get(i);
			if (!this.isMemo(memo.getMemo_id()) && newIds.add(memo.getMemo_id())) {
				listInsert.add(memo);
			} else {
				listUpdate.add(memo);
			}
		}
		// Inserts run before updates, so a repeated new id sitting in listUpdate finds the row its
		// first copy just inserted.
		this.bulkInsert(listInsert);
		this.bulkUpdate(listUpdate);
	}
	
	
	
	/**
	 * Existence test by row count; because queryTotalRows yields 0 when the query fails, a failed
	 * lookup also reads as "not stored" and sends the memo to the insert list.
	 */
	public boolean isMemo(String memo_id){
		String selection = COLUMNS.MEMO_ID+" = ?";
		String[] selectionArgs = { memo_id };
		int count = queryTotalRows(selection, selectionArgs);
		if(count>0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Looks up one employee by id: null when no employee row matches, "" when the name column is
	 * NULL or the query throws SQLException, otherwise the stored name.
	 */
	public String queryRecipientName(String recipient){
		String em_name = "";
		Cursor cursor = null;
		
		String strSql =
					"SELECT employee_name  "
					+ "from employee "
					+ "where employee_id = ? ";
		try {
			
			synchronized (SYNC) {
				cursor = mDb.rawQuery(strSql, new String[]{recipient});
				if (cursor == null || (cursor.getCount() < 1)) {
					return null;
				}
				if (cursor.getCount() > 0) {
					{
						cursor.moveToFirst();
						em_name = cursor.isNull(cursor.getColumnIndex("EMPLOYEE_NAME")) ? ""
								: cursor.getString(cursor
										.getColumnIndex("EMPLOYEE_NAME"));
					}
				}
				// The finally block closes the cursor as well, which covers the early return of
				// null and the exception path.
				cursor.close();
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return em_name;
	}
	
	/**
	 * Returns memos matching the selection together with their creator's employee name, newest
	 * memo_date first, or null when no row matches or an SQLException is caught.
	 */
	public List<MemoInfo>  queryWithName(String selection, String[] selectionArgs){


		Cursor cursor = null;
		
		// The WHERE keyword is always appended, so selection must be a non-empty condition; the
		// inner join drops any memo whose memo_creator has no matching employee_id row. memo_date
		// is a TEXT column, so the descending sort compares strings, not dates.
		String strSql = "SELECT x.* ,a.employee_name"
				+ " from " + TABLENAME + " x  join employee"
				+ " a  on a.employee_id = x."
				+ MemoInfoDao.COLUMNS.MEMO_CREATOR + " where " + selection
				+ " order by " + COLUMNS.MEMO_DATE + " desc";
		try {
			List<MemoInfo> items;
			synchronized (SYNC) {
				cursor = mDb.rawQuery(strSql, selectionArgs);
				if (cursor == null || (cursor.getCount() < 1)) {
					return null;
				}

				// The row count is known up front, so the list is sized to hold exactly that many
				// entities.
				items = new ArrayList<MemoInfo>(cursor.getCount());

				while (cursor.moveToNext()) {
					MemoInfo entity = new MemoInfo();
					{
						entity.setCompany_id(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.COMPANY_ID)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.COMPANY_ID)));
						entity.setMemo_status(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_STATUS)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_STATUS)));
						entity.setMemo_type(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_TYPE)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_TYPE)));
						entity.setMemo_creator(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_CREATOR)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_CREATOR)));
						entity.setMemo_anonymous(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_ANONYMOUS)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_ANONYMOUS)));
						entity.setMemo_pic_path(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_PIC_PATH)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_PIC_PATH)));
						entity.setMemo_update_date(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_UPDATE_DATE)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_UPDATE_DATE)));
						entity.setMemo_subject(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_SUBJECT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_SUBJECT)));
						entity.setMemo_date(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_DATE)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_DATE)));
						entity.setMemo_content(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_CONTENT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_CONTENT)));
						entity.setMemo_annex_path(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_ANNEX_PATH)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_ANNEX_PATH)));
						entity.setMemo_id(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_ID)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_ID)));
						entity.setMemo_recipient(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_RECIPIENT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_RECIPIENT)));
						entity.setMemo_send_date(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_SEND_DATE)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_SEND_DATE)));
						entity.setMemo_voice_path(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_VOICE_PATH)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_VOICE_PATH)));
						entity.setCommentCount(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_COMM_COUNT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_COMM_COUNT)));
						// Only this method fills creator_name, since only its query carries the
						// joined employee column; queryToList leaves it unset.
						entity.setCreator_name(cursor.isNull(cursor
								.getColumnIndex("EMPLOYEE_NAME")) ? ""
								: cursor.getString(cursor
										.getColumnIndex("EMPLOYEE_NAME")));
					}
					items.add(entity);
				}

				cursor.close();
			}
			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * Returns the live cursor without closing it or taking SYNC; the caller owns it and must close
	 * it. All sixteen columns are listed explicitly so the row layout matches what queryToList
	 * reads back.
	 */
	public Cursor query(String selection, String[] selectionArgs) {
		final StringBuilder buf = new StringBuilder();
		buf.append("SELECT ").append(COLUMNS.COMPANY_ID).append(",")
				.append(COLUMNS.MEMO_STATUS).append(",")
				.append(COLUMNS.MEMO_TYPE).append(",")
				.append(COLUMNS.MEMO_CREATOR).append(",")
				.append(COLUMNS.MEMO_ANONYMOUS).append(",")
				.append(COLUMNS.MEMO_PIC_PATH).append(",")
				.append(COLUMNS.MEMO_UPDATE_DATE).append(",")
				.append(COLUMNS.MEMO_SUBJECT).append(",")
				.append(COLUMNS.MEMO_DATE).append(",")
				.append(COLUMNS.MEMO_CONTENT).append(",")
				.append(COLUMNS.MEMO_ANNEX_PATH).append(",")
				.append(COLUMNS.MEMO_ID).append(",")
				.append(COLUMNS.MEMO_RECIPIENT).append(",")
				.append(COLUMNS.MEMO_SEND_DATE).append(",")
				.append(COLUMNS.MEMO_COMM_COUNT).append(",")
				.append(COLUMNS.MEMO_VOICE_PATH).append(" FROM ");
		// A null or empty selection reads the whole table, which lets queryToList and queryFirst
		// fetch every memo.
		if (TextUtils.isEmpty(selection)) {
			buf.append(TABLENAME);
		} else {
			buf.append(TABLENAME).append(" WHERE ").append(selection);
		}

		final Cursor result = mDb.rawQuery(buf.toString(), selectionArgs);
		return result;
	}
	
	/**
	 * Same NULL-to-empty mapping as queryWithName, without the creator name and without ordering;
	 * returns null both for zero rows and on a caught SQLException, so callers must null-check
	 * before iterating.
	 */
	public List<MemoInfo> queryToList(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			List<MemoInfo> items;
			synchronized (SYNC) {
				// query does not lock on its own, so it is called inside SYNC here to hold the
				// lock for the whole cursor walk.
				cursor = query(selection, selectionArgs);
				if (cursor == null || (cursor.getCount() < 1)) {
					return null;
				}

				items = new ArrayList<MemoInfo>(cursor.getCount());

				while (cursor.moveToNext()) {
					MemoInfo entity = new MemoInfo();
					{
						entity.setCompany_id(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.COMPANY_ID)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.COMPANY_ID)));
						entity.setMemo_status(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_STATUS)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_STATUS)));
						entity.setMemo_type(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_TYPE)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_TYPE)));
						entity.setMemo_creator(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_CREATOR)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_CREATOR)));
						entity.setMemo_anonymous(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_ANONYMOUS)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_ANONYMOUS)));
						entity.setMemo_pic_path(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_PIC_PATH)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_PIC_PATH)));
						entity.setMemo_update_date(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_UPDATE_DATE)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_UPDATE_DATE)));
						entity.setMemo_subject(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_SUBJECT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_SUBJECT)));
						entity.setMemo_date(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_DATE)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_DATE)));
						entity.setMemo_content(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_CONTENT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_CONTENT)));
						entity.setMemo_annex_path(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_ANNEX_PATH)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_ANNEX_PATH)));
						entity.setMemo_id(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_ID)) ? "" : cursor
								.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_ID)));
						entity.setMemo_recipient(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_RECIPIENT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_RECIPIENT)));
						entity.setMemo_send_date(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_SEND_DATE)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_SEND_DATE)));
						entity.setMemo_voice_path(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_VOICE_PATH)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_VOICE_PATH)));
						entity.setCommentCount(cursor.isNull(cursor
								.getColumnIndex(COLUMNS.MEMO_COMM_COUNT)) ? ""
								: cursor.getString(cursor
										.getColumnIndex(COLUMNS.MEMO_COMM_COUNT)));
					}
					items.add(entity);
				}

				cursor.close();
			}
			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Builds the full list and keeps its first element; with no ORDER BY, which row comes first is
	 * whatever order SQLite returns.
	 */
	public MemoInfo queryFirst(String selection, String[] selectionArgs) {
		final List<MemoInfo> result = queryToList(selection, selectionArgs);
		return (result != null && result.size() > 0) ? result.get(0) : null;
	}
	   /**
	    * Counts rows matching the selection, with the same empty-selection rule as query; the
	    * result is an int read from the single COUNT(*) row.
	    */
	   public int queryTotalRows(String selection, String[] selectionArgs) {
	        final StringBuilder buf = new StringBuilder();
	        buf.append("SELECT COUNT(*) FROM ");
	        if (TextUtils.isEmpty(selection)) {
	            buf.append(TABLENAME);
	        } else {
	            buf.append(TABLENAME).append(" WHERE ").append(selection);
	        }

	        Cursor cursor = null;
	        try {
	            synchronized (SYNC) {
	                cursor = mDb.rawQuery(buf.toString(), selectionArgs);
	                if (cursor != null) {
	                    // COUNT(*) always produces exactly one row, so moveToFirst succeeds
	                    // whenever the query itself ran.
	                    if (cursor.moveToFirst()) {
	                        return cursor.getInt(0);
	                    }
	                }
	            }
	        } catch (SQLException e) {
	            e.printStackTrace();
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        // Reached when the cursor is null or an SQLException was caught, so 0 means either no
	        // matching rows or a failed query.
	        return 0;
	    }
    
	/**
	 * Single insert outside any transaction; a caught SQLException turns into false, the same
	 * result as a rejected row.
	 */
	public boolean insert(MemoInfo entity) {
		try {
			boolean result = false;
			try {
				result = insert0(mDb, entity);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		} finally {
		}
	}

	public boolean update(MemoInfo entity) {
		try {
			boolean result = false;
			try {
				// String.valueOf turns a null id into the text "null", which cannot equal any
				// value in the INTEGER PRIMARY KEY column, so such an update changes no rows and
				// returns false.
				result = update0(mDb, entity, COLUMNS.MEMO_ID + "=?",
						new String[] { String.valueOf(entity.getMemo_id()) });
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		} finally {
		}
	}

	/**
	 * Deletes by memo_id only, ignoring the entity's other fields; true only when at least one row
	 * was removed.
	 */
	public boolean delete(MemoInfo entity) {
		try {
			boolean result = false;
			try {
				result = delete0(mDb, COLUMNS.MEMO_ID + "=?",
						new String[] { String.valueOf(entity.getMemo_id()) });
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		} finally {
		}
	}

	private static final boolean insert0(SQLiteDatabase db, MemoInfo entity) {
		final ContentValues cv = tranEntity2CV(entity, true);
		// Android's insert returns -1 on failure; because memo_id is declared INTEGER PRIMARY KEY
		// it aliases the rowid, so on success the returned rowId is the stored memo_id.
		final long rowId = db.insert(MemoInfoDao.TABLENAME, null, cv);
		return (rowId > 0);
	}

	private static final boolean update0(SQLiteDatabase db, MemoInfo entity,
			String whereClause, String[] selectionArgs) {
		// The key is left out of the values, so an update can never move a row to another memo_id;
		// the row is chosen purely by whereClause.
		final ContentValues cv = tranEntity2CV(entity, false);
		final int updatedRows = db.update(MemoInfoDao.TABLENAME, cv,
				whereClause, selectionArgs);
		return (updatedRows > 0);
	}

	private static final boolean delete0(SQLiteDatabase db,
			String whereClause, String[] selectionArgs) {
		final int deletedRows = db.delete(MemoInfoDao.TABLENAME, whereClause,
				selectionArgs);
		return (deletedRows > 0);
	}

	/**
	 * Copies every MemoInfo field into its column; ins decides whether memo_id is included, which
	 * is why insert0 passes true and update0 passes false.
	 */
	private static final ContentValues tranEntity2CV(MemoInfo entity,
			boolean ins) {
		ContentValues cv = new ContentValues(ins ? 15 : 14);
		{
			cv.put(COLUMNS.COMPANY_ID, entity.getCompany_id());
			cv.put(COLUMNS.MEMO_STATUS, entity.getMemo_status());
			cv.put(COLUMNS.MEMO_TYPE, entity.getMemo_type());
			cv.put(COLUMNS.MEMO_CREATOR, entity.getMemo_creator());
			cv.put(COLUMNS.MEMO_ANONYMOUS, entity.getMemo_anonymous());
			cv.put(COLUMNS.MEMO_PIC_PATH, entity.getMemo_pic_path());
			cv.put(COLUMNS.MEMO_UPDATE_DATE, entity.getMemo_update_date());
			cv.put(COLUMNS.MEMO_SUBJECT, entity.getMemo_subject());
			cv.put(COLUMNS.MEMO_DATE, entity.getMemo_date());
			cv.put(COLUMNS.MEMO_CONTENT, entity.getMemo_content());
			cv.put(COLUMNS.MEMO_ANNEX_PATH, entity.getMemo_annex_path());
			// 主键只在插入时写入
			if (ins) {
				cv.put(COLUMNS.MEMO_ID, entity.getMemo_id());
			}
			cv.put(COLUMNS.MEMO_RECIPIENT, entity.getMemo_recipient());
			cv.put(COLUMNS.MEMO_SEND_DATE, entity.getMemo_send_date());
			cv.put(COLUMNS.MEMO_VOICE_PATH, entity.getMemo_voice_path());
			cv.put(COLUMNS.MEMO_COMM_COUNT, entity.getCommentCount());
		}
		return cv;
	}

	/**
	 * All inserts share one transaction: either every memo is stored or, on the first failure,
	 * none of them are. An empty list commits nothing and returns true.
	 */
	public boolean bulkInsert(List<MemoInfo> items) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();

			final int nlen = items.size();
			for (int idx = 0; idx < nlen; idx++) {
				// Returning here skips setTransactionSuccessful, so the finally block's
				// endTransaction rolls back the inserts already made in this batch.
				if (!insert0(db, items.get(idx))) {
					return false;
				}
			}

			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// endTransaction commits only if setTransactionSuccessful was reached; every other
				// exit, early return or caught exception, discards the batch.
				db.endTransaction();
			}
		}
		return false;
	}

	/**
	 * Same all-or-nothing rule as bulkInsert, and a memo whose id matches no row also counts as
	 * failure. Example: [A stored, C missing] updates A, then C changes 0 rows, so the method
	 * returns false and A's change is rolled back.
	 */
	public boolean bulkUpdate(List<MemoInfo> items) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();

			// One argument array is reused for every row; update0 consumes it before the next
			// iteration overwrites it.
			final String[] whereArgs = new String[1];
			final int nlen = items.size();
			for (int idx = 0; idx < nlen; idx++) {
				final MemoInfo entity = items.get(idx);
				whereArgs[0] = String.valueOf(entity.getMemo_id());
				if (!update0(db, entity, COLUMNS.MEMO_ID + "=?", whereArgs)) {
					return false;
				}
			}

			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return false;
	}

	/**
	 * Removes all listed memos with one DELETE and no explicit transaction; true if at least one
	 * row was deleted, false if none matched or an SQLException was caught.
	 */
	public boolean bulkDelete(List<MemoInfo> items) {
		try {
			boolean result = false;
			try {
				{
					StringBuffer stringbuffer = new StringBuffer();
					stringbuffer.append(COLUMNS.MEMO_ID).append(" IN(");
					String[] whereArgs = new String[items.size()];
					for (int i = 0, len = items.size(); i < len; i++) {
						stringbuffer.append("?");
						whereArgs[i] = String.valueOf(items.get(i).getMemo_id());
						// Closes the list after the last placeholder. Example: three items build
						// "memo_id IN(?, ?, ? )" with three bound ids. The closing parenthesis is
						// written only inside the loop, so callers must pass at least one item.
						stringbuffer.append(i == len - 1 ? " )" : ", ");
					}
					result = delete0(mDb, stringbuffer.toString(), whereArgs);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		} finally {
		}
	}

	/**
	 * Removes MEMO_INFO and all stored memos; IF EXISTS makes it harmless when the table is
	 * absent.
	 */
	final static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME + ";");
	}

	final static void createTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		// memo_id is the only non-TEXT column and, as INTEGER PRIMARY KEY, aliases the rowid, so
		// duplicate ids are rejected at insert. Dates and counts are stored as TEXT, so sorting on
		// them is by string.
		buf.append("CREATE TABLE IF NOT EXISTS ").append(TABLENAME)
				.append("(").append(COLUMNS.COMPANY_ID).append(" TEXT,")
				.append(COLUMNS.MEMO_STATUS).append(" TEXT,")
				.append(COLUMNS.MEMO_TYPE).append(" TEXT,")
				.append(COLUMNS.MEMO_CREATOR).append(" TEXT,")
				.append(COLUMNS.MEMO_ANONYMOUS).append(" TEXT,")
				.append(COLUMNS.MEMO_PIC_PATH).append(" TEXT,")
				.append(COLUMNS.MEMO_UPDATE_DATE).append(" TEXT,")
				.append(COLUMNS.MEMO_SUBJECT).append(" TEXT,")
				.append(COLUMNS.MEMO_DATE).append(" TEXT,")
				.append(COLUMNS.MEMO_CONTENT).append(" TEXT,")
				.append(COLUMNS.MEMO_ANNEX_PATH).append(" TEXT,")
				.append(COLUMNS.MEMO_ID).append(" INTEGER PRIMARY KEY,")
				.append(COLUMNS.MEMO_RECIPIENT).append(" TEXT,")
				.append(COLUMNS.MEMO_SEND_DATE).append(" TEXT,")
				.append(COLUMNS.MEMO_COMM_COUNT).append(" TEXT,")
				.append(COLUMNS.MEMO_VOICE_PATH).append(" TEXT")
				.append(");");
		// IF NOT EXISTS makes this a no-op on an existing table, so column changes here reach
		// existing databases only after dropTable runs first.
		db.execSQL(buf.toString());
	}
}
