/*
 * Stores and reads memo template rows in the MEMO_TEMP table, through the SQLCipher database
 * handle taken from BaseDBHelper when the DAO is built. syncMemoTemp handles a batch. It asks
 * isMemoTemp, a COUNT query, whether each temp_id is already stored, then sends new ids to
 * bulkInsert and the rest to bulkUpdate, each in its own transaction. Reads go query → queryToList
 * → queryFirst, with SQL NULLs turned into empty strings. Only queryToList and queryTotalRows lock
 * on the static SYNC object; the write methods do not take it.
 */
package com.cmcc.officeSuite.service.memo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class MemoTempDao {
	/**
	 * Must match the table name hard-coded in createTable and dropTable, which build their SQL
	 * from literals, not from this constant.
	 */
	public static final String TABLENAME = "MEMO_TEMP";

	private final SQLiteDatabase mDb;

	public MemoTempDao() {

		// All reads, writes and transactions of this instance go through this one handle, fetched
		// once here.
		mDb = BaseDBHelper.getDatabase();

	}

	/**
	 * 同步数据，update,insert
	 */
	public void syncMemoTemp(List<MemoTemp> beans) {

		List<MemoTemp> insertBeans = new ArrayList<MemoTemp>();
		List<MemoTemp> updateBeans = new ArrayList<MemoTemp>();
		Set<String> newIds = new HashSet<String>();

		for (int i = 0; i < beans.size(); i++) {
			MemoTemp bean = beans.get(i);
			// The stored-row check runs first, so newIds only records ids that are absent from the
			// table. If the batch holds A then B, both with temp_id 5 and 5 not stored, A is
			// inserted and B goes to the update list, so the row ends with B's fields.
			if (!isMemoTemp(bean.getTemp_id()) && newIds.add(bean.getTemp_id())) {
				insertBeans.add(bean);
			} else {
				updateBeans.add(bean);
			}
		}

		// Inserts must run before updates so that a later duplicate of a newly inserted id finds
		// its row. Each batch commits or rolls back on its own, and both boolean results are
		// dropped here.
		bulkInsert(insertBeans);
		bulkUpdate(updateBeans);

	}

	/**
	 * 查询本地数据库是否有此消息，boolean型返回
	 */
	public boolean isMemoTemp(String id) {

		// queryTotalRows also returns 0 when the COUNT query throws, so an error makes the id look
		// new.
		int i = queryTotalRows(
				COLUMNS.TEMP_ID + " = ?",
				new String[] { id });
		if (i > 0)
			return true;
		else
			return false;

	}

	public Cursor query(String selection, String[] selectionArgs) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(COLUMNS.MEMO_TYPE);
		sql.append(",");
		sql.append(COLUMNS.MEMO_DATE);
		sql.append(",");
		sql.append(COLUMNS.MEMO_CREATOR);
		sql.append(",");
		sql.append(COLUMNS.TEMP_ID);
		sql.append(",");
		sql.append(COLUMNS.MEMO_SEND_DATE);
		sql.append(",");
		sql.append(COLUMNS.MEMO_RECIPIENT);
		sql.append(",");
		sql.append(COLUMNS.COMPANY_ID);
		sql.append(",");
		sql.append(COLUMNS.MEMO_UPDATE_DATE);
		sql.append(",");
		sql.append(COLUMNS.MEMO_CONTENT);
		sql.append(",");
		sql.append(COLUMNS.MEMO_SUBJECT);
		sql.append(" FROM ");
		// selection is pasted in as raw SQL after WHERE, and only its ? placeholders are bound
		// from selectionArgs. An empty or null selection reads the whole table, in no set order.
		sql.append(TextUtils.isEmpty(selection) ? TABLENAME : TABLENAME
				+ " WHERE " + selection);
		// The caller owns the returned cursor and must close it; queryToList does so in its
		// finally block.
		return mDb.rawQuery(sql.toString(), selectionArgs);
	}

	public List<MemoTemp> queryToList(String selection, String[] selectionArgs) {

		List<MemoTemp> entitys = null;
		Cursor cursor = null;
		// Reads are serialized on the class-wide SYNC lock, which queryTotalRows also takes.
		synchronized (SYNC) {

			try {
				cursor = query(selection, selectionArgs);

				// No matching rows gives null, not an empty list, and so does a caught
				// SQLException, so callers must null-check.
				if (cursor == null || cursor.getCount() < 1) {
					return null;
				}

				entitys = new ArrayList<MemoTemp>(cursor.getCount());
				MemoTemp entity;

				while (cursor.moveToNext()) {

					entity = new MemoTemp();

					// Each column is looked up by name, and a SQL NULL becomes an empty string, so
					// no field gets null from a stored NULL.
					entity.setMemo_type(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_TYPE)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_TYPE)));
					entity.setMemo_date(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_DATE)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_DATE)));
					entity.setMemo_creator(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_CREATOR)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_CREATOR)));
					entity.setTemp_id(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.TEMP_ID)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.TEMP_ID)));
					entity.setMemo_send_date(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_SEND_DATE)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_SEND_DATE)));
					entity.setMemo_recipient(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_RECIPIENT)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_RECIPIENT)));
					entity.setCompany_id(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.COMPANY_ID)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.COMPANY_ID)));
					entity.setMemo_update_date(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_UPDATE_DATE)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_UPDATE_DATE)));
					entity.setMemo_content(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_CONTENT)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_CONTENT)));
					entity.setMemo_subject(cursor
							.isNull(cursor.getColumnIndex(COLUMNS.MEMO_SUBJECT)) ? ""
							: cursor.getString(cursor
									.getColumnIndex(COLUMNS.MEMO_SUBJECT)));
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

	public MemoTemp queryFirst(String selection, String[] selectionArgs) {

		List<MemoTemp> entitys = queryToList(selection, selectionArgs);

		// query has no ORDER BY, so "first" is whichever matching row SQLite returns first.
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

				// COUNT(*) yields exactly one row, so the fallback 0 below is reached only when
				// the cursor is null or empty.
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
	public boolean insert(MemoTemp item) {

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
	public boolean update(MemoTemp item) {

		boolean result = false;
		try {
			// The ContentValues built with insertFlag false leave temp_id out, so the key used in
			// the WHERE clause is never rewritten. False means no row had that id or an
			// SQLException was caught.
			result = update0(mDb, item, COLUMNS.TEMP_ID + "=?", new String[] { String.valueOf(item.getTemp_id()) });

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
	public boolean delete(MemoTemp item) {

		boolean result = false;
		try {

			// Matches by temp_id only; the other fields of item are ignored.
			result = delete0(mDb, COLUMNS.TEMP_ID + "=?", new String[] { String.valueOf(item.getTemp_id()) });
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return result;
	}

	private final static boolean insert0(SQLiteDatabase db, MemoTemp item) {

		// insert returns the new row id, or -1 on failure. Because temp_id is INTEGER PRIMARY KEY,
		// that row id is the temp_id itself.
		return (db.insert(TABLENAME, null, tranEntity2CV(item, true)) > 0);

	}

	private final static boolean update0(SQLiteDatabase db, MemoTemp item,
			String whereClause, String[] whereArgs) {

		return (db.update(TABLENAME, tranEntity2CV(item, false), whereClause,
				whereArgs) > 0);

	}

	private final static boolean delete0(SQLiteDatabase db,
			String whereClause, String[] whereArgs) {

		return (db.delete(TABLENAME, whereClause, whereArgs) > 0);

	}

	private final static ContentValues tranEntity2CV(MemoTemp item,
			boolean insertFlag) {

		// The capacity equals the number of puts: ten for an insert, and nine for an update, which
		// omits TEMP_ID.
		ContentValues cv = new ContentValues(insertFlag ? 10 : 9);

		cv.put(COLUMNS.MEMO_TYPE, item.getMemo_type());
		cv.put(COLUMNS.MEMO_DATE, item.getMemo_date());
		cv.put(COLUMNS.MEMO_CREATOR, item.getMemo_creator());
		if (insertFlag) {
			cv.put(COLUMNS.TEMP_ID, item.getTemp_id());
		}
		cv.put(COLUMNS.MEMO_SEND_DATE, item.getMemo_send_date());
		cv.put(COLUMNS.MEMO_RECIPIENT, item.getMemo_recipient());
		cv.put(COLUMNS.COMPANY_ID, item.getCompany_id());
		cv.put(COLUMNS.MEMO_UPDATE_DATE, item.getMemo_update_date());
		cv.put(COLUMNS.MEMO_CONTENT, item.getMemo_content());
		cv.put(COLUMNS.MEMO_SUBJECT, item.getMemo_subject());
		return cv;

	}

	// 增删改方法*********************end******************//

	// 批量增删改方法*********************start******************//

	public boolean bulkInsert(List<MemoTemp> items) {

		SQLiteDatabase db = null;

		try {

			db = mDb;
			// All inserts share one transaction. Returning false before setTransactionSuccessful
			// makes endTransaction in finally roll back every insert already done in this batch.
			// An empty list commits nothing and returns true.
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

	public boolean bulkUpdate(List<MemoTemp> items) {

		SQLiteDatabase db = null;
		MemoTemp item;

		try {

			db = mDb;
			db.beginTransaction();

			for (int i = 0, nlen = items.size(); i < nlen; i++) {

				item = items.get(i);

				// An item whose temp_id matches no row makes update0 return false, and that rolls
				// back every update in the batch.
				if (!update0(db, item, COLUMNS.TEMP_ID + "=?", new String[] { String.valueOf(item.getTemp_id()) })) {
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

	public boolean bulkDelete(List<MemoTemp> items) {

		StringBuffer whereClause;
		try {

			whereClause = new StringBuffer();
			whereClause.append(COLUMNS.TEMP_ID);
			whereClause.append(" IN(");

			// ids are bound as arguments, one placeholder each
			String[] whereArgs = new String[items.size()];
			// With three items nlen is 2, so the loop appends "?, ", "?, ", "? )" and gives
			// "temp_id IN(?, ?, ? )". With an empty list the loop never runs, and the clause stays
			// "temp_id IN(" with no arguments.
			for (int i = 0, nlen = items.size() - 1; i <= nlen; i++) {
				whereArgs[i] = String.valueOf(items.get(i).getTemp_id());
				whereClause.append("?").append((i == nlen) ? " )" : ", ");
			}

			// This is one DELETE with no transaction. True means at least one row was removed,
			// even when some ids were absent.
			return delete0(mDb, whereClause.toString(), whereArgs);

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

	}

	// 批量增删改方法*********************end******************//

	// 创建表，删除表方法*********************start******************//

	static final void dropTable(SQLiteDatabase db) {

		// Removes the table with all its rows; createTable must run again before any other method
		// here is used.
		db.execSQL("DROP TABLE IF EXISTS MEMO_TEMP;");

	}

	static final void createTable(SQLiteDatabase db) {

		// temp_id INTEGER PRIMARY KEY makes it the row id, so two rows cannot share an id. That is
		// why syncMemoTemp routes stored ids to update, not insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS MEMO_TEMP(memo_type TEXT,memo_date TEXT,memo_creator TEXT,temp_id INTEGER PRIMARY KEY,memo_send_date TEXT,memo_recipient TEXT,company_id TEXT,memo_update_date TEXT,memo_content TEXT,memo_subject TEXT);");

	}

	// 创建表，删除表方法*********************end******************//

	public static final Object SYNC = new Object();

	/**
	 * Column names used in every query, where clause and ContentValues here; keep them equal to
	 * the names in createTable.
	 */
	public static final class COLUMNS {
		
		public static final String MEMO_TYPE = "memo_type";
		public static final String MEMO_DATE = "memo_date";
		public static final String MEMO_CREATOR = "memo_creator";
		public static final String TEMP_ID = "temp_id";
		public static final String MEMO_SEND_DATE = "memo_send_date";
		public static final String MEMO_RECIPIENT = "memo_recipient";
		public static final String COMPANY_ID = "company_id";
		public static final String MEMO_UPDATE_DATE = "memo_update_date";
		public static final String MEMO_CONTENT = "memo_content";
		public static final String MEMO_SUBJECT = "memo_subject";
	}

}
