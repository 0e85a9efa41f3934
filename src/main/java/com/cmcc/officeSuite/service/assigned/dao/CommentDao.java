/*
 * Keeps comment records in the local PROGRESS_COMMON table of the database handed out by
 * BaseDBHelper, and converts rows to and from CommentBean. Reads go through query or queryToList,
 * which build a SELECT from an optional where clause and copy each row into a bean. Writes go
 * through the private insert0, update0 and delete0 helpers, which take their ContentValues from
 * tranEntity2CV. syncComment merges a downloaded list: it checks each id with a COUNT query, then
 * inserts new comments and updates known ones, each batch in its own transaction. The read methods
 * serialize on the static SYNC lock, and the write methods do not take it.
 */
package com.cmcc.officeSuite.service.assigned.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CommentDao {
	/**
	 * Database handle fetched once at construction; every instance method, the bulk transactions
	 * included, runs on it.
	 */
	private final SQLiteDatabase mDb;
	public CommentDao(){
		mDb = BaseDBHelper.getDatabase();
	}

	/**
	 * Class-wide lock shared by all instances; only the reading methods (query by id, queryToList,
	 * queryTotalRows) synchronize on it, so writes can interleave with reads.
	 */
	public static final Object SYNC = new Object();
	public static final String TABLENAME = "PROGRESS_COMMON";

	/**
	 * Column names used both by the CREATE TABLE in createTable and by every query and
	 * ContentValues built here, so a rename must keep them all in step.
	 */
	public static final class COLUMNS{
		public static final String COMMON_CREATOR = "common_creator";
		public static final String COMMON_CONTENT = "common_content";
		public static final String COMMON_TYPE = "common_type";
		public static final String COMMON_PROGRESS_ID = "common_progress_id";
		public static final String COMMON_ID = "common_id";
		public static final String COMMON_UPDATE_TIME = "common_update_time";
		public static final String COMMON_STATUS = "common_status";
	}

	/**
	 * Every id is checked before any write, and then the inserts run before the updates. Two new
	 * entries in response with the same id both land in the insert batch, where the second insert
	 * fails on the primary key and bulkInsert rolls back the whole batch. The boolean results of
	 * both batches are dropped, so a rolled-back batch is not reported to the caller.
	 */
	public void syncComment(List<CommentBean> response){
		List<CommentBean> insertDates = new ArrayList<CommentBean>();
		List<CommentBean> updateDates = new ArrayList<CommentBean>();
		for(int i=0;i<response.size();i++){
			CommentBean comment = response.get(i);
			String id = comment.getId();
			if(!isComment(id)){
				insertDates.add(comment);
			}else{
				updateDates.add(comment);
			}
		}
		bulkInsert(insertDates);
		bulkUpdate(updateDates);
	}

	/**
	 * True when at least one stored row has this common_id; because queryTotalRows yields 0 on an
	 * SQLException, a failed lookup reads as absent and sends the comment to the insert batch.
	 */
	public boolean isComment(String id){
		int total = queryTotalRows(COLUMNS.COMMON_ID+" = ?", new String[]{id});
		return total > 0;
	}
	/***
	 * 根据条件查询
 	 */
	public List<CommentBean> customQueryToList(String id){
		// Filters on one progress id and a common_type of "1", both bound as arguments, so rows of
		// other types are not returned; null rather than an empty list when nothing matches.
		String whereClause = COLUMNS.COMMON_PROGRESS_ID+" = ?"+" "+" and "+COLUMNS.COMMON_TYPE+" = ? ";
		return queryToList(whereClause, new String[]{id,"1"});
	}

	/****
	 * 根据进度id查询评论及创建人信息
	 */
	public List<CommentBean> query(String id){
		Cursor cursor = null;
		// The comment table joins employee through the where condition, so a comment whose creator
		// has no employee row is dropped. employee_info is left-joined, so a missing photo only
		// leaves photo_m null, which becomes "" below. The progress id is the only bound argument,
		// and the type filter '1' is written into the SQL.
		String sql="SELECT x.* ,a.employee_name, b.photo_m from "+CommentDao.TABLENAME+" x ,employee a"+" left join employee_info b "
		+" on a.employee_id = b.employee_id "+" where"+" x."+ CommentDao.COLUMNS.COMMON_CREATOR+" = a.employee_id"
		+" "+" and x."+ CommentDao.COLUMNS.COMMON_PROGRESS_ID+" = ? "+" and x."+ CommentDao.COLUMNS.COMMON_TYPE+" = '1'"
		;
		try{
			synchronized (SYNC) {
				cursor = this.mDb.rawQuery(sql,new String[]{id});
				// No rows gives null, not an empty list, so callers must test for null.
				if(cursor == null || cursor.getCount() < 1) return null;

				List<CommentBean> list = new ArrayList<CommentBean>(cursor.getCount());
				CommentBean entity = null;

				while(cursor.moveToNext()){
					entity = new CommentBean();


					entity.setCommentCreator(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_CREATOR)) 		? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_CREATOR)));
					entity.setCommentContent(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_CONTENT)) 		? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_CONTENT)));
					entity.setCommentType(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_TYPE)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_TYPE)));
					entity.setProgressId(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_PROGRESS_ID)) 	? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_PROGRESS_ID)));
					// common_id is read without the null check used for the other columns; as the
					// INTEGER PRIMARY KEY it is the table's rowid and so cannot be null.
					entity.setId(cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_ID)));
					entity.setCommentUpdateTime(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_UPDATE_TIME)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_UPDATE_TIME)));
					entity.setCommentStatus(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_STATUS)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_STATUS)));

					entity.setUsername(cursor.isNull(cursor.getColumnIndex("EMPLOYEE_NAME")) 			? "" : cursor.getString(cursor.getColumnIndex("EMPLOYEE_NAME")));
					entity.setPicpath(cursor.isNull(cursor.getColumnIndex("photo_m")) 			? "" : cursor.getString(cursor.getColumnIndex("photo_m")));

					list.add(entity);
				}
				cursor.close();
				return list;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return null;
		}finally{
			// Closes the cursor on every exit path, including the early null return and an
			// SQLException.
			if(cursor != null)cursor.close();
		}
	}


	/**
	 * Returns an open cursor that the caller must close, and takes no lock itself; queryToList
	 * wraps it in SYNC. A null or empty whereClause selects the whole table, and any text after
	 * WHERE, such as an ORDER BY, is passed through unchanged.
	 */
	public Cursor query(String whereClause,String[] whereArgs){
		String sql = "SELECT "+CommentDao.COLUMNS.COMMON_CREATOR+","+CommentDao.COLUMNS.COMMON_CONTENT+","+CommentDao.COLUMNS.COMMON_TYPE
				+","+CommentDao.COLUMNS.COMMON_PROGRESS_ID
				+","+CommentDao.COLUMNS.COMMON_ID
				+","+CommentDao.COLUMNS.COMMON_UPDATE_TIME
				+","+CommentDao.COLUMNS.COMMON_STATUS
				+" FROM "+(TextUtils.isEmpty(whereClause) ? TABLENAME : (TABLENAME + " WHERE "+whereClause));
		return this.mDb.rawQuery(sql, whereArgs);
	}

	/**
	 * Null columns other than common_id become "" in the bean. The result is null both when
	 * nothing matches and when an SQLException is thrown, so callers cannot tell the two apart.
	 */
	public List<CommentBean> queryToList(String whereClause,String[] whereArgs){
		Cursor cursor = null;
		try{
			synchronized (SYNC) {
				cursor = query(whereClause,whereArgs);
				if(cursor == null || cursor.getCount() < 1) return null;

				List<CommentBean> list = new ArrayList<CommentBean>(cursor.getCount());
				CommentBean entity = null;

				while(cursor.moveToNext()){
					entity = new CommentBean();


					entity.setCommentCreator(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_CREATOR)) 		? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_CREATOR)));
					entity.setCommentContent(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_CONTENT)) 		? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_CONTENT)));
					entity.setCommentType(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_TYPE)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_TYPE)));
					entity.setProgressId(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_PROGRESS_ID)) 	? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_PROGRESS_ID)));
					entity.setId(cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_ID)));
					entity.setCommentUpdateTime(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_UPDATE_TIME)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_UPDATE_TIME)));
					entity.setCommentStatus(cursor.isNull(cursor.getColumnIndex(COLUMNS.COMMON_STATUS)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.COMMON_STATUS)));

					list.add(entity);
				}
				cursor.close();
				return list;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return null;
		}finally{
			if(cursor != null)cursor.close();
		}
	}

	/**
	 * Loads every matching row and keeps the first, in whatever order the where clause yields;
	 * null when none match.
	 */
	public CommentBean queryFirst(String whereClause,String[] whereArgs){
		List<CommentBean> list = queryToList(whereClause,whereArgs);
		if(list != null && list.size() > 0)return list.get(0);
		return null;
	}

	/**
	 * Uses the same where syntax as query; returns 0 for no cursor, an empty result or an
	 * SQLException alike.
	 */
	public  int queryTotalRows(String whereClause,String[] whereArgs){
		String sql = "SELECT COUNT(*)"+" FROM "+(TextUtils.isEmpty(whereClause) ? TABLENAME : (TABLENAME + " WHERE "+whereClause));
		Cursor cursor = null;
		try{
			synchronized (SYNC) {
				cursor = this.mDb.rawQuery(sql, whereArgs);
				if(cursor != null && cursor.moveToFirst())
					return cursor.getInt(0);
				else return 0;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return 0;
		}finally{
			if(cursor != null)cursor.close();
		}
	}

	/**
	 * False when the row could not be added, for example when its id is already stored as the
	 * primary key.
	 */
	public boolean insert(CommentBean entity){
		try{
			return insert0(this.mDb,entity);
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean update(CommentBean entity){

		try{
			// Matches by the bean's id; tranEntity2CV leaves common_id out of update values, so
			// the key itself is never rewritten. False when no row has that id.
			return update0(this.mDb,entity,COLUMNS.COMMON_ID+"=?",new String[]{String.valueOf(entity.getId())});
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean delete(CommentBean entity){
		try{
			// Deletes by id only, ignoring the other bean fields; false when no row matched.
			return delete0(this.mDb,COLUMNS.COMMON_ID+"=?",new String[]{String.valueOf(entity.getId())});
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	private static final boolean insert0(SQLiteDatabase mDB, CommentBean entity){
		// The library insert returns the new rowid, or -1 on failure, so the > 0 test turns
		// failure into false.
		return mDB.insert(TABLENAME, null, tranEntity2CV(entity,true)) > 0;
	}

	private static final boolean update0(SQLiteDatabase mDB, CommentBean entity,String selection, String[] selectionArgs){
		return mDB.update(TABLENAME, tranEntity2CV(entity,false), selection, selectionArgs) > 0;
	}

	private static final boolean delete0(SQLiteDatabase mDB, String selection, String[] selectionArgs){
		return mDB.delete(TABLENAME, selection, selectionArgs) > 0;
	}

	private static final ContentValues tranEntity2CV(CommentBean entity,boolean insert){
		// The capacity matches the puts below: seven values for an insert, six for an update,
		// which omits common_id.
		ContentValues cv = new ContentValues(insert ? 7 : 6);

		cv.put(COLUMNS.COMMON_CREATOR, entity.getCommentCreator());
		cv.put(COLUMNS.COMMON_CONTENT, entity.getCommentContent());
		cv.put(COLUMNS.COMMON_TYPE, entity.getCommentType());
		cv.put(COLUMNS.COMMON_PROGRESS_ID, entity.getProgressId());
		if(insert)cv.put(COLUMNS.COMMON_ID, entity.getId());
		cv.put(COLUMNS.COMMON_UPDATE_TIME, entity.getCommentUpdateTime());
		cv.put(COLUMNS.COMMON_STATUS, entity.getCommentStatus());


		return cv;
	}

	public boolean bulkInsert(List<CommentBean> list) {
		SQLiteDatabase mDB = null;
		try{
			mDB  = this.mDb ;
			// All inserts share one transaction. The first insert that returns false exits before
			// setTransactionSuccessful, so endTransaction in finally rolls back every insert of
			// the batch. An empty list commits nothing and returns true.
			mDB.beginTransaction();
			boolean result = true;
			for (int i = 0, nlen = list.size(); i < nlen; i++) {
				result = insert0(mDB, list.get(i));
				if(!result)return false;
			}
			mDB.setTransactionSuccessful();
			return true;
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}finally{
			if(mDB != null){mDB.endTransaction();}
		}
	}

	public boolean bulkUpdate(List<CommentBean> list) {
		SQLiteDatabase mDB = null;
		try{
			mDB  = this.mDb ;
			mDB.beginTransaction();
			boolean result = true;
			// One argument array is reused, overwritten with the current id before each update.
			String[] whereArgs = new String[1];
			for (int i = 0, nlen = list.size(); i < nlen; i++) {
				CommentBean entity = list.get(i);
				whereArgs[0] = String.valueOf(entity.getId());
				result = update0(mDB, entity,COLUMNS.COMMON_ID+"=?", whereArgs);
				// An id with no stored row makes update0 return false, which abandons and rolls
				// back the whole batch, not just that entity.
				if(!result)return false;
			}
			mDB.setTransactionSuccessful();
			return true;
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}finally{
			if(mDB != null){mDB.endTransaction();}
		}
	}

	public boolean bulkDelete(List<CommentBean> list){
		try{
			StringBuffer sbSQL = new StringBuffer();
			// Builds one IN clause with a placeholder per entity. For three entities nlen is 2,
			// and the loop appends "?, ", "?, ", "? )", giving common_id IN(?, ?, ? ) with the
			// three ids bound in order.
			sbSQL.append(COLUMNS.COMMON_ID).append(" IN(");
			String[] whereArgs = new String[list.size()];
			for(int i=0,nlen=list.size()-1;i<=nlen;i++){
				whereArgs[i] = String.valueOf(list.get(i).getId());
				sbSQL.append("?").append((i==nlen) ? " )" : ", ");
			}
			// A single DELETE statement, so it is atomic without an explicit transaction; true
			// when at least one row was removed.
			return delete0(this.mDb,sbSQL.toString(),whereArgs);
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Static and package-private, and it works on the database passed in rather than mDb.
	 */
	static final void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS "+TABLENAME+";");
	}

	static final void createTable(SQLiteDatabase db){
		StringBuffer _sb = new StringBuffer();
		_sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLENAME);
		_sb.append("(");
		_sb.append(COLUMNS.COMMON_CREATOR).append(" TEXT,");
		_sb.append(COLUMNS.COMMON_CONTENT).append(" TEXT,");
		_sb.append(COLUMNS.COMMON_TYPE).append(" TEXT,");
		_sb.append(COLUMNS.COMMON_PROGRESS_ID).append(" TEXT,");
		// common_id is the INTEGER PRIMARY KEY, so ids are unique and insert0 fails for an id
		// already stored.
		_sb.append(COLUMNS.COMMON_ID).append(" INTEGER PRIMARY KEY,");
		_sb.append(COLUMNS.COMMON_UPDATE_TIME).append(" TEXT,");
		_sb.append(COLUMNS.COMMON_STATUS).append(" TEXT");
		_sb.append(");");

		db.execSQL(_sb.toString());
	}
}
