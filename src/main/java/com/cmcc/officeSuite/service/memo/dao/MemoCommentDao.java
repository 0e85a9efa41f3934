/*
 * Stores memo replies in the local MEMO_COMMENT table of the SQLCipher database from BaseDBHelper:
 * it creates and drops the table, reads rows into MemoComment objects, and writes them one at a
 * time or in batches. The sync methods split incoming comments by whether their comm_id already
 * exists, using queryTotalRows, then pass one group to bulkInsert and the other to bulkUpdate,
 * each running in its own transaction. Reads hold the static SYNC lock, so cursor work is
 * serialized across all instances; writes do not take that lock. A SQLException is printed and
 * turned into null, 0 or false rather than thrown.
 */
package com.cmcc.officeSuite.service.memo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.memo.domain.MemoComment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 
 * @see 备忘录回复本地数据库操作辅助类<br/>
 *       如果调用该类方法后无法确定插入或更新或操作是否成功，请根据实际业务流程和业务情况查询相关表以校验操作是否成功<br/>
 *
 */
public class MemoCommentDao {
	/** 表名常量 */
	public static final String TABLENAME = "MEMO_COMMENT";

	/**
	 * 
	 * @see 数据库字段映射常量类
	 * 
	 */
	public static final class COLUMNS {
		/** 字段：回复内容 */
		public static final String COMM_CONTENT = "comm_content";
		/** 字段：回复人 */
		public static final String COMM_CREATOR = "comm_creator";
		/** 字段：备忘录id */
		public static final String MEMO_ID = "memo_id";
		/** 字段：id */
		public static final String COMM_ID = "comm_id";
		/** 字段：回复时间 */
		public static final String COMM_DATE = "comm_date";
		/** 字段：是否点赞 */
		public static final String COMM_AGREE = "comm_agree";
	}

	/** 同步锁，可以对查询时进行加锁操作 */
	public static final Object SYNC = new Object();

	/** 数据库操作对象 */
	private final SQLiteDatabase mDb;

	/**
	 * Every instance uses the database handle returned by BaseDBHelper.getDatabase(), and the
	 * final field keeps that handle for the instance's whole life.
	 */
	public MemoCommentDao() {
		/* 创建辅助对象时初始化数据库操作对象 */
		mDb = BaseDBHelper.getDatabase();;
	}
	/**
	 * 
	 * @see 同步备忘录回复信息：本地不存在的插入，已存在的更新
	 *
	 * @param memoComments
	 */

	public void syncMemoComment(List<MemoComment> memoComments) {
		// Comments are routed by id. The first one whose id is not stored goes to insert, and any
		// later comment with the same id goes to update. For example, [A(id 5), A'(id 5)] with 5
		// not stored inserts A, then updates row 5 with A'.
		List<MemoComment> needInsert = new ArrayList<MemoComment>();
		List<MemoComment> needUpdate = new ArrayList<MemoComment>();
		Set<String> newIds = new HashSet<String>();
		for (int i = 0; i < memoComments.size(); i++) {
			MemoComment nt = memoComments.get(i);
			// Each element costs one COUNT query. newIds.add is evaluated only when the id is not
			// stored yet.
			if (!isMemoComment(nt.getComm_id()) && newIds.add(nt.getComm_id())) {
				needInsert.add(nt);
			} else {
				needUpdate.add(nt);
			}
		}
		// Inserts must run before updates so that duplicates within the batch find the row that
		// was just inserted.
		bulkInsert(needInsert);
		bulkUpdate(needUpdate);
	}
	/**
	 * Single-comment variant. It still goes through both bulk methods, and the empty list becomes
	 * a transaction that commits nothing.
	 */
	public void syncMemoComment(MemoComment comment) {
		List<MemoComment> needInsert = new ArrayList<MemoComment>();
		List<MemoComment> needUpdate = new ArrayList<MemoComment>();
		if (!isMemoComment(comment.getComm_id())) {
			needInsert.add(comment);
		} else {
			needUpdate.add(comment);
		}
		bulkInsert(needInsert);
		bulkUpdate(needUpdate);
	}
	/**
	 * 
	 * @see 根据id判断本地是否存在该条回复记录
	 *
	 *
	 * @return true if 存在，否则false。
	 */
	public boolean isMemoComment(String id) {
		// The id is bound as an argument, so it is never spliced into the SQL text.
		int num = queryTotalRows(MemoCommentDao.COLUMNS.COMM_ID + " = ?",
				new String[] { id });
		return num > 0;
	}
	public List<MemoComment> query(String memoId) {
		// The comma join with x.comm_creator = a.employee_id behaves as an inner join, so comments
		// whose creator has no employee row are dropped. The left join to employee_info lets a
		// missing photo come back as NULL. comm_id is the INTEGER PRIMARY KEY, so rows are sorted
		// numerically.
		String sql =  "SELECT x.* ,a.employee_name, b.photo_m as photo_m from MEMO_COMMENT x ,employee a left join employee_info b  on a.employee_id = b.employee_id  where x.comm_creator = a.employee_id  and x.memo_id = ?  order by x.comm_id ";
		Cursor cr = null;
		List<MemoComment> commentList = null;
		try {
			synchronized (SYNC) {
				cr = mDb.rawQuery(sql, new String[]{memoId});
				// When no rows match, commentList stays null, so callers receive null rather than
				// an empty list.
				if (cr != null && cr.getCount() >= 1) {
					commentList = new ArrayList<MemoComment>(cr.getCount());
					while (cr.moveToNext()) {
						MemoComment c = new MemoComment();
						// Every nullable column is mapped to "", so the MemoComment objects built
						// here never carry null fields.
						c.setComm_content(cr.isNull(cr.getColumnIndex("comm_content")) ? "" : cr.getString(cr.getColumnIndex("comm_content")));
						c.setComm_creator(cr.isNull(cr.getColumnIndex("comm_creator")) ? "" : cr.getString(cr.getColumnIndex("comm_creator")));
						c.setMemo_id(cr.isNull(cr.getColumnIndex("memo_id")) ? "" : cr.getString(cr.getColumnIndex("memo_id")));
						c.setComm_id(cr.isNull(cr.getColumnIndex("comm_id")) ? "" : cr.getString(cr.getColumnIndex("comm_id")));
						c.setComm_date(cr.isNull(cr.getColumnIndex("comm_date")) ? "" : cr.getString(cr.getColumnIndex("comm_date")));
						c.setComm_agree(cr.isNull(cr.getColumnIndex("comm_agree")) ? "" : cr.getString(cr.getColumnIndex("comm_agree")));
						c.setCreator_name(cr.isNull(cr.getColumnIndex("EMPLOYEE_NAME")) ? "" : cr.getString(cr.getColumnIndex("EMPLOYEE_NAME")));
						c.setCreator_head(cr.isNull(cr.getColumnIndex("photo_m")) ? "" : cr.getString(cr.getColumnIndex("photo_m")));
						commentList.add(c);
					}
					cr.close();
				}
			}
		} catch (SQLException e) {
			// Returning null here means callers cannot tell an SQL error apart from an empty
			// result.
			e.printStackTrace();
			return null;
		} finally {
			if (null != cr) {
				cr.close();
			}
		}
		return commentList;
	}
	/**
	 * 
	 * @see 通过条件查询备忘录回复表
	 *
	 * @param where
	 * @param args
	 * @return Cursor对象，使用者需自己close该对象
	 */
	public Cursor query(String where, String[] args) {
		// where is concatenated as raw SQL, and args fill its ? placeholders. A null or empty
		// where reads the whole table. This method takes no lock and does not close the cursor.
		String sql = "SELECT " + "comm_content" + "," + "comm_creator" + ","
				+ "memo_id" + "," + "comm_id" + "," + "comm_date" + ","
				+ "comm_agree" +

				" FROM "
				+ (TextUtils.isEmpty(where) ? TABLENAME
						: (TABLENAME + " WHERE " + where));
		return mDb.rawQuery(sql, args);
	}

	/**
	 * 
	 * @see 通过条件查询备忘录回复列表
	 *
	 * @param where
	 * @param args
	 * @return MemoComment列表对象，若没有查询到对象，则返回null；使用者需自己判断查询结果是否为null
	 */
	public List<MemoComment> queryToList(String where, String[] args) {
		Cursor cr = null;
		List<MemoComment> r = null;
		try {
			synchronized (SYNC) {
				// The cursor is created under SYNC so that it is built and read without other
				// reads interleaving.
				cr = query(where, args);
				if (cr != null && cr.getCount() >= 1) {
					r = new ArrayList<MemoComment>(cr.getCount());
					while (cr.moveToNext()) {
						MemoComment c = new MemoComment();
						c.setComm_content(cr.isNull(cr.getColumnIndex("comm_content")) ? "" : cr.getString(cr.getColumnIndex("comm_content")));
						c.setComm_creator(cr.isNull(cr.getColumnIndex("comm_creator")) ? "" : cr.getString(cr.getColumnIndex("comm_creator")));
						c.setMemo_id(cr.isNull(cr.getColumnIndex("memo_id")) ? "" : cr.getString(cr.getColumnIndex("memo_id")));
						c.setComm_id(cr.isNull(cr.getColumnIndex("comm_id")) ? "" : cr.getString(cr.getColumnIndex("comm_id")));
						c.setComm_date(cr.isNull(cr.getColumnIndex("comm_date")) ? "" : cr.getString(cr.getColumnIndex("comm_date")));
						c.setComm_agree(cr.isNull(cr.getColumnIndex("comm_agree")) ? "" : cr.getString(cr.getColumnIndex("comm_agree")));
						r.add(c);
					}
					cr.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != cr) {
				cr.close();
			}
		}
		return r;
	}

	/**
	 * 
	 * @see 通过条件查询第一条备忘录回复
	 *
	 * @param where
	 * @param args
	 * @return MemoComment对象，若没有查询到对象，则返回null；使用者需自己判断查询结果是否为null
	 */
	public MemoComment queryFirst(String where, String[] args) {
		// Every matching row is materialized and only the first is kept, because the SQL has no
		// LIMIT. Order is whatever SQLite returns, since there is no ORDER BY.
		List<MemoComment> r = queryToList(where, args);
		return r != null && r.size() > 0 ? r.get(0) : null;
	}

	/**
	 * 
	 * @see 查询备忘录回复表中符合条件的总行数
	 *
	 * @param where
	 * @param args
	 * @return 总行数，查询失败时返回0
	 */

	public int queryTotalRows(String where, String[] args) {
		// Uses the same rule for where as query(String, String[]). COUNT(*) yields exactly one
		// row, so moveToFirst normally succeeds.
		String sql = "SELECT COUNT(*) " + " FROM "
				+ (TextUtils.isEmpty(where) ? TABLENAME
						: (TABLENAME + " WHERE " + where));
		Cursor cr = null;
		try {
			synchronized (SYNC) {
				cr = mDb.rawQuery(sql, args);
				if (cr != null && cr.moveToFirst()) {
					// Returning from inside the try still runs the finally block, which closes the
					// cursor.
					return cr.getInt(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// A failed count reads as 0, which isMemoComment reports as "not stored", so sync
			// would try to insert the comment.
			return 0;
		} finally {
			if (null != cr) {
				cr.close();
			}
		}
		return 0;
	}

	/**
	 * 
	 * @see 向备忘录回复表插入一条数据
	 *
	 * @param memoComment
	 * @return true if 插入数据成功，否则false。
	 */
	public boolean insert(MemoComment memoComment) {
		try {
			// Goes through insert0, so success means the database returned a positive row id.
			return insert0(mDb, memoComment);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
		}
	}

	/**
	 * 
	 * @see 更新一条备忘录回复
	 *
	 * @param memoComment
	 * @return true if 更新数据成功，否则false。
	 */
	public boolean update(MemoComment memoComment) {
		try {
			// The update targets the row by comm_id and succeeds only if at least one row changed.
			// comm_id itself is not written, because tranEntity2CV is called with insert set to
			// false.
			return update0(mDb, memoComment, MemoCommentDao.COLUMNS.COMM_ID
					+ "=?", new String[] { String.valueOf(memoComment
					.getComm_id()) });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	/**
	 * 
	 * @see 删除功能，根据主键id删除备忘录回复
	 *
	 * @param entity
	 * @return true if 删除成功，否则false。
	 */
	public boolean delete(MemoComment entity) {
		try {
			// Returns false both when no row has that id and when an SQL error occurs.
			return delete0(mDb, MemoCommentDao.COLUMNS.COMM_ID + "=?",
					new String[] { String.valueOf(entity.getComm_id()) });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	/**
	 * 
	 * @see 插入数据实现函数
	 *
	 * @param db
	 * @param entity
	 * @return true if 插入数据成功，否则false。
	 */
	private static final boolean insert0(SQLiteDatabase db,
			MemoComment entity) {
		// Because comm_id is declared INTEGER PRIMARY KEY, the row id returned by insert is the
		// comment's own id.
		return db.insert(TABLENAME, null, tranEntity2CV(entity, true)) > 0;
	}

	/**
	 * 
	 * @see 更新数据实现函数
	 *
	 * @param db
	 * @param entity
	 * @param whereClause
	 * @param whereArgs
	 * @return true if 更新数据成功，否则false。
	 */
	private static final boolean update0(SQLiteDatabase db,
			MemoComment entity, String whereClause, String[] whereArgs) {
		return db.update(TABLENAME, tranEntity2CV(entity, false), whereClause,
				whereArgs) > 0;
	}

	/**
	 * 
	 * @see 删除数据实现函数
	 *
	 * @param db
	 * @param whereClause
	 * @param whereArgs
	 * @return true if 删除数据成功，否则false。
	 */
	private static final boolean delete0(SQLiteDatabase db,
			String whereClause, String[] whereArgs) {
		return db.delete(TABLENAME, whereClause, whereArgs) > 0;
	}

	/**
	 * 
	 * @see 对象实体转化为ContentValues
	 *
	 * @param entity
	 * @param insert
	 * @return
	 */
	private static final ContentValues tranEntity2CV(MemoComment entity,
			boolean insert) {
		// The capacity is only a sizing hint: 6 values on insert, which include comm_id, and 5 on
		// update.
		ContentValues cv = new ContentValues(insert ? 6 : 5);
		/* 对表中字段进行设置 */
		cv.put(MemoCommentDao.COLUMNS.COMM_CONTENT, entity.getComm_content());
		cv.put(MemoCommentDao.COLUMNS.COMM_CREATOR, entity.getComm_creator());
		cv.put(MemoCommentDao.COLUMNS.MEMO_ID, entity.getMemo_id());

		// comm_id is added only on insert, so an update never rewrites the key that its where
		// clause matches on.
		if (insert) {
			/*
			 * 插入对象时将回复的id置入ContentValues实例中
			 */
			cv.put(MemoCommentDao.COLUMNS.COMM_ID, entity.getComm_id());
		}
		cv.put(MemoCommentDao.COLUMNS.COMM_DATE, entity.getComm_date());
		cv.put(MemoCommentDao.COLUMNS.COMM_AGREE, entity.getComm_agree());

		return cv;
	}

	/**
	 * 事务批量插入
	 *
	 * @param memoComments
	 */
	public boolean bulkInsert(List<MemoComment> memoComments) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			// All inserts share one transaction. The first failure returns before
			// setTransactionSuccessful, so endTransaction in finally rolls back every row already
			// inserted in this batch. An empty list commits nothing and returns true.
			db.beginTransaction();
			int nlen = memoComments.size();
			for (int i = 0; i < nlen; i++) {
				if (insert0(db, memoComments.get(i))) {
					continue;
				} else {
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

	public boolean bulkUpdate(List<MemoComment> memoComments) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			MemoComment entity = null;
			// A single one-element argument array is reused for every row's bound id.
			String[] array1 = new String[1];
			int nlen = memoComments.size();
			for (int i = 0; i < nlen; i++) {
				entity = memoComments.get(i);
				array1[0] = String.valueOf(entity.getComm_id());
				// An update that matches no row counts as a failure and rolls back the whole
				// batch. If the preceding bulkInsert rolled back, updates for in-batch duplicates
				// match nothing and fail here too.
				if (update0(db, entity, MemoCommentDao.COLUMNS.COMM_ID + "=?",
						array1)) {
					continue;
				} else {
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
	 * Builds one placeholder per comment and deletes them all in a single statement. For example,
	 * 3 comments give "comm_id IN(?, ?, ? )". Returns true if at least one row was deleted.
	 */
	public boolean bulkDelete(List<MemoComment> memoComments) {
		try {
			StringBuffer sb = new StringBuffer();
			int nlen = memoComments.size();
			String[] args = new String[nlen];
			sb.append(MemoCommentDao.COLUMNS.COMM_ID).append(" IN(");
			for (int i = 0, l = nlen - 1; i <= l; i++) {
				args[i] = String.valueOf(memoComments.get(i).getComm_id());
				sb.append("?").append(
						(i == l ? " )" : ", "));
			}
			return delete0(mDb, sb.toString(), args);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		}
		return false;
	}

	/**
	 * 
	 * @see 删除表
	 *
	 * @param db
	 */
	static final void dropTable(SQLiteDatabase db) {
		// Takes the database as a parameter instead of mDb, so it can run on a handle supplied by
		// the caller.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME + ";");
	}

	/**
	 * 
	 * @see 创建备忘录回复表
	 *
	 * @param db
	 */
	static final void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS keeps the existing data on repeated calls. comm_id as INTEGER PRIMARY KEY
		// keeps ids unique, which is why inserting an id that already exists fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME
				+ "(comm_content TEXT,comm_creator TEXT,memo_id TEXT,"
				+ "comm_id INTEGER PRIMARY KEY,comm_date TEXT,comm_agree"
				+ " TEXT);");
	}
}
