/*
 * Stores and reads memo trace rows, keyed by trace_id, in the MEMO_TRACE table of the database
 * handle taken from BaseDBHelper at construction. syncMemoTrace checks each trace_id with
 * isMemoTrace, a COUNT query, then runs bulkInsert before bulkUpdate, each in its own transaction.
 * There are two read paths. query(String) joins employee and DEPARTMENT to list every trace of one
 * memo with its creator's name and department. query(String, String[]) → queryToList → queryFirst
 * read only this table's own columns. Only the read methods lock on the static SYNC object.
 */
package com.cmcc.officeSuite.service.memo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.memo.domain.MemoTrace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class MemoTraceDao {
	/**
	 * Must match the literal table name used in createTable, dropTable and the join in
	 * query(String).
	 */
	public static final String TABLENAME = "MEMO_TRACE";

	private final SQLiteDatabase mDb;

	public MemoTraceDao() {

		// Every read, write and transaction of this instance uses this single handle.
		mDb = BaseDBHelper.getDatabase();

	}

	/**
	 * 同步数据，update,insert
	 */
	public void syncMemoTrace(List<MemoTrace> beans) {

		List<MemoTrace> insertBeans = new ArrayList<MemoTrace>();
		List<MemoTrace> updateBeans = new ArrayList<MemoTrace>();
		Set<String> newIds = new HashSet<String>();

		for (int i = 0; i < beans.size(); i++) {
			MemoTrace bean = beans.get(i);
			// The isMemoTrace check comes first, so only absent ids are added to newIds. A second
			// bean with the same new trace_id, say 7, lands in updateBeans and overwrites the row
			// its predecessor inserted.
			if (!isMemoTrace(bean.getTrace_id()) && newIds.add(bean.getTrace_id())) {
				insertBeans.add(bean);
			} else {
				updateBeans.add(bean);
			}
		}

		// The order matters: updates aimed at ids inserted in this same batch need bulkInsert to
		// have committed first. Failures in either batch are not reported to the caller.
		bulkInsert(insertBeans);
		bulkUpdate(updateBeans);

	}

	/**
	 * 查询本地数据库是否有此消息，boolean型返回
	 */
	public boolean isMemoTrace(String id) {

		// A COUNT error also yields 0, making the id look absent.
		int i = queryTotalRows(COLUMNS.TRACE_ID + " = ?",
				new String[] { id });
		if (i > 0)
			return true;
		else
			return false;

	}

	/**
	 * 获取一封备忘详情信息
	 */
	public List<MemoTrace> query(String id) {

		// The comma join keeps only traces whose comm_creator equals some employee_id, so traces
		// with no matching employee are left out. The left join keeps a trace whose employee has
		// no DEPARTMENT row, with a NULL department name. trace_date is TEXT, so rows are ordered
		// by string comparison.
		final String sql = "SELECT x.* ,a.employee_name, b.DEPARTMENT_NAME"
				+ " from " + TABLENAME + " x ,employee a"
				+ " left join DEPARTMENT b  on a.DEPARTMENT_NO = b.DEPARTMENT_NO "
				+ " where x." + COLUMNS.COMM_CREATOR + " = a.employee_id "
				+ " and x." + COLUMNS.MEMO_ID + " = ? "
				+ " order by x." + COLUMNS.TRACE_DATE;
		
		List<MemoTrace> beans = null;
		Cursor cursor = null;
		
		synchronized (SYNC) {
			
			try {
				
				// The memo id is bound to the single ? placeholder, so it is never pasted into the
				// SQL.
				cursor = mDb.rawQuery(sql, new String[] { id });
				// A memo with no traces, or none whose creator is a known employee, yields null,
				// not an empty list.
				if (cursor == null || cursor.getCount() < 1){
					return null;
				}
				
				beans = new ArrayList<MemoTrace>(cursor.getCount());
				MemoTrace bean;
				
				while (cursor.moveToNext()) {
					
					bean = new MemoTrace();
					
					bean.setTrace_date(cursor.isNull(cursor.getColumnIndex(COLUMNS.TRACE_DATE)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.TRACE_DATE)));
					bean.setComm_id(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMM_ID)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.COMM_ID)));
					bean.setComm_creator(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMM_CREATOR)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.COMM_CREATOR)));
					bean.setMemo_id(cursor.isNull(cursor.getColumnIndex(COLUMNS.MEMO_ID)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.MEMO_ID)));
					bean.setTrace_id(cursor.isNull(cursor.getColumnIndex(COLUMNS.TRACE_ID)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.TRACE_ID)));
					bean.setTrace_status(cursor.isNull(cursor.getColumnIndex(COLUMNS.TRACE_STATUS)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.TRACE_STATUS)));
					bean.setTrace_step(cursor.isNull(cursor.getColumnIndex(COLUMNS.TRACE_STEP)) ? ""
							: cursor.getString(cursor.getColumnIndex(COLUMNS.TRACE_STEP)));
					// These two columns come from the joined tables, not from COLUMNS. A NULL name
					// or department, as when no DEPARTMENT row matched, is stored as an empty
					// string.
					bean.setCreator_name(cursor.isNull(cursor.getColumnIndex("EMPLOYEE_NAME")) ? ""
							: cursor.getString(cursor.getColumnIndex("EMPLOYEE_NAME")));
					bean.setCreator_dep(cursor.isNull(cursor.getColumnIndex("DEPARTMENT_NAME")) ? "" 
							: cursor.getString(cursor.getColumnIndex("DEPARTMENT_NAME")));
					beans.add(bean);
				}
				
				cursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
	
			return beans;
		}
	}

	public Cursor query(String selection, String[] selectionArgs) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(COLUMNS.TRACE_DATE);
		sql.append(",");
		sql.append(COLUMNS.COMM_ID);
		sql.append(",");
		sql.append(COLUMNS.COMM_CREATOR);
		sql.append(",");
		sql.append(COLUMNS.MEMO_ID);
		sql.append(",");
		sql.append(COLUMNS.TRACE_ID);
		sql.append(",");
		sql.append(COLUMNS.TRACE_STEP);
		sql.append(",");
		sql.append(COLUMNS.TRACE_STATUS);
		sql.append(" FROM ");
		// selection is raw SQL appended after WHERE, with only its ? placeholders bound; an empty
		// or null selection returns every row.
		sql.append(TextUtils.isEmpty(selection) ? TABLENAME : TABLENAME
				+ " WHERE " + selection);
		// The returned cursor lacks the joined name and department columns, and the caller must
		// close it.
		return mDb.rawQuery(sql.toString(), selectionArgs);
	}

	public List<MemoTrace> queryToList(String selection, String[] selectionArgs) {

		List<MemoTrace> entitys = null;
		Cursor cursor = null;
		synchronized (SYNC) {

			try {
				cursor = query(selection, selectionArgs);

				// Empty results and caught SQLExceptions both return null.
				if (cursor == null || cursor.getCount() < 1) {
					return null;
				}

				entitys = new ArrayList<MemoTrace>(cursor.getCount());
				MemoTrace entity;

				while (cursor.moveToNext()) {

					entity = new MemoTrace();

					// This path never sets creator_name or creator_dep, since the cursor from
					// query(String, String[]) holds no joined columns.
					entity.setTrace_date(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.TRACE_DATE)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.TRACE_DATE)));
					entity.setComm_id(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.COMM_ID)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.COMM_ID)));
					entity.setComm_creator(cursor
							.isNull(cursor
									.getColumnIndex(COLUMNS.COMM_CREATOR)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.COMM_CREATOR)));
					entity.setMemo_id(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_ID)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_ID)));
					entity.setTrace_id(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.TRACE_ID)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.TRACE_ID)));
					entity.setTrace_status(cursor
							.isNull(cursor
									.getColumnIndex(COLUMNS.TRACE_STATUS)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.TRACE_STATUS)));
					entity.setTrace_step(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.TRACE_STEP)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.TRACE_STEP)));
					entitys.add(entity);
				}

				cursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return entitys;
		}
	}

	public MemoTrace queryFirst(String selection, String[] selectionArgs) {

		List<MemoTrace> entitys = queryToList(selection, selectionArgs);

		// With no ORDER BY, the entity returned is whichever matching row comes back first.
		return (entitys == null || entitys.size() <= 0 ? null : entitys.get(0));
	}

	public int queryTotalRows(String selection, String[] selectionArgs) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*) FROM ");
		sql.append(TextUtils.isEmpty(selection) ? TABLENAME : TABLENAME
				+ " WHERE " + selection);
		Cursor cursor = null;
		synchronized (SYNC) {
			try {
				cursor = mDb.rawQuery(sql.toString(), selectionArgs);

				// COUNT(*) always returns one row, so the trailing 0 applies only to a null or
				// empty cursor.
				if (cursor != null && cursor.moveToFirst()) {

					return cursor.getInt(0);

				}
			} catch (SQLException e) {
				e.printStackTrace();
				return 0;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return 0;
		}
	}

	// 增删改方法*********************start******************//

	/**
	 * 插入方法
	 * 
	 * @return 是否插入成功
	 */
	public boolean insert(MemoTrace item) {

		boolean result = false;
		try {

			result = insert0(mDb, item);

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 更新方法
	 * 
	 * @return 是否更新成功
	 */
	public boolean update(MemoTrace item) {

		boolean result = false;
		try {
			// trace_id is left out of the update values and used only in the WHERE clause; false
			// means no row matched or an SQLException was caught.
			result = update0(mDb,
					item,
					COLUMNS.TRACE_ID + "=?",
					new String[] { String.valueOf(item.getTrace_id()) });

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 删除方法
	 * 
	 * @return 是否删除成功
	 */
	public boolean delete(MemoTrace item) {

		boolean result = false;
		try {

			// getTrace_id returns a String, so String.valueOf turns a null id into the text
			// "null", which is then bound as the argument.
			result = delete0(mDb,
					COLUMNS.TRACE_ID + "=?",
					new String[] { String.valueOf(item.getTrace_id()) });
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return result;
	}

	private final static boolean insert0(SQLiteDatabase db, MemoTrace item) {

		// Because trace_id is INTEGER PRIMARY KEY, the row id that insert returns is the trace_id;
		// -1 signals failure.
		return (db.insert(TABLENAME, null, tranEntity2CV(item, true)) > 0);

	}

	private final static boolean update0(SQLiteDatabase db, MemoTrace item,
			String whereClause, String[] whereArgs) {

		return (db.update(TABLENAME, tranEntity2CV(item, false), whereClause,
				whereArgs) > 0);

	}

	private final static boolean delete0(SQLiteDatabase db, String whereClause,
			String[] whereArgs) {

		return (db.delete(TABLENAME, whereClause, whereArgs) > 0);

	}

	private final static ContentValues tranEntity2CV(MemoTrace item,
			boolean insertFlag) {

		// Six values for an insert and five for an update, which leaves out TRACE_ID.
		ContentValues cv = new ContentValues(insertFlag ? 6 : 5);

		cv.put(COLUMNS.TRACE_DATE, item.getTrace_date());
		cv.put(COLUMNS.COMM_ID, item.getComm_id());
		cv.put(COLUMNS.COMM_CREATOR, item.getComm_creator());
		cv.put(COLUMNS.MEMO_ID, item.getMemo_id());
		if (insertFlag) {
			cv.put(COLUMNS.TRACE_ID, item.getTrace_id());
		}
		cv.put(COLUMNS.TRACE_STATUS, item.getTrace_status());
		cv.put(COLUMNS.TRACE_STEP, item.getTrace_step());
		return cv;

	}

	// 增删改方法*********************end******************//

	// 批量增删改方法*********************start******************//

	public boolean bulkInsert(List<MemoTrace> items) {

		SQLiteDatabase db = null;

		try {

			db = mDb;
			// One transaction covers the batch. An early false skips setTransactionSuccessful, so
			// endTransaction rolls back the inserts already made; an empty list returns true.
			db.beginTransaction();

			for (int i = 0, nlen = items.size(); i < nlen; i++) {
				if (!insert0(db, items.get(i))) {
					return false;
				}
			}

			db.setTransactionSuccessful();

			return true;

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	public boolean bulkUpdate(List<MemoTrace> items) {

		SQLiteDatabase db = null;
		MemoTrace item;

		try {

			db = mDb;
			db.beginTransaction();

			for (int i = 0, nlen = items.size(); i < nlen; i++) {

				item = items.get(i);

				// A trace_id with no stored row counts as a failure and undoes the whole batch.
				if (!update0(db,
						item,
						COLUMNS.TRACE_ID + "=?",
						new String[] { String.valueOf(item.getTrace_id()) })) {
					return false;
				}
			}

			db.setTransactionSuccessful();

			return true;

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	public boolean bulkDelete(List<MemoTrace> items) {

		StringBuffer whereClause;
		try {

			whereClause = new StringBuffer();
			whereClause.append(COLUMNS.TRACE_ID);
			whereClause.append(" IN(");

			// ids are bound as arguments, one placeholder each
			String[] whereArgs = new String[items.size()];
			// For two items nlen is 1, giving "trace_id IN(?, ? )". An empty list skips the loop
			// and leaves "trace_id IN(" with no arguments.
			for (int i = 0, nlen = items.size() - 1; i <= nlen; i++) {
				whereArgs[i] = String.valueOf(items.get(i).getTrace_id());
				whereClause.append("?").append(
						(i == nlen) ? " )" : ", ");
			}

			// A single DELETE outside any transaction. It returns true if it removed any row, even
			// when some of the listed ids were not stored.
			return delete0(mDb, whereClause.toString(), whereArgs);

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

	}

	// 批量增删改方法*********************end******************//

	// 创建表，删除表方法*********************start******************//

	static final void dropTable(SQLiteDatabase db) {

		// Drops the table and its rows; createTable must run before this DAO is used again.
		db.execSQL("DROP TABLE IF EXISTS MEMO_TRACE;");

	}

	static final void createTable(SQLiteDatabase db) {

		// trace_id INTEGER PRIMARY KEY is the row id, so a stored id cannot be inserted twice.
		// memo_id is the TEXT column that query(String) filters on.
		db.execSQL("CREATE TABLE IF NOT EXISTS MEMO_TRACE(trace_date TEXT,comm_id TEXT,comm_creator TEXT,memo_id TEXT,trace_id INTEGER PRIMARY KEY,trace_step TEXT,trace_status TEXT);");

	}

	// 创建表，删除表方法*********************end******************//

	public static final Object SYNC = new Object();

	/**
	 * Names of this table's own columns, used in all SQL and ContentValues here; the joined
	 * EMPLOYEE_NAME and DEPARTMENT_NAME are not listed.
	 */
	public static final class COLUMNS {
		
		public static final String TRACE_DATE = "trace_date";
		public static final String COMM_ID = "comm_id";
		public static final String COMM_CREATOR = "comm_creator";
		public static final String MEMO_ID = "memo_id";
		public static final String TRACE_ID = "trace_id";
		public static final String TRACE_STEP = "trace_step";
		public static final String TRACE_STATUS = "trace_status";
	}

}
