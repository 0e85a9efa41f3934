/*
 * Stores progress records in the local ITEM_PROGRESS table, keyed by progress_id, and converts
 * rows to and from ProgressBean. queryToList turns the cursor from query into beans. The write
 * methods build ContentValues through tranEntity2CV and run the private insert0, update0 and
 * delete0 helpers on the database fetched once in the constructor. syncProgressItem merges a
 * downloaded list: it counts each progress id, then bulk-inserts new entries and bulk-updates
 * known ones in separate transactions. The read methods lock on the static SYNC object, and the
 * writes do not.
 */
package com.cmcc.officeSuite.service.assigned.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ProgressDao {
	private final SQLiteDatabase mDb;
	public ProgressDao(){
		mDb = BaseDBHelper.getDatabase();
	}

	/**
	 * Shared by all instances and held only by queryToList and queryTotalRows.
	 */
	public static final Object SYNC = new Object();
	public static final String TABLENAME = "ITEM_PROGRESS";

	public static final class COLUMNS{
		public static final String PROGRESS_UPDATE_TIME = "progress_update_time";
		public static final String PROGRESS_CREATOR = "progress_creator";
		public static final String PROGRESS_TITLE = "progress_title";
		public static final String PROGRESS_TASK_ID = "progress_task_id";
		public static final String PROGRESS_ITEM_ID = "progress_item_id";
		public static final String PROGRESS_NUMBER = "progress_number";
		public static final String PROGRESS_ID = "progress_id";
		public static final String ITEM_USER_ID = "item_user_id";
	}

	/**
	 * All ids are checked before any write, and the insert batch runs first. The boolean results
	 * of both batches are dropped, so a rolled-back batch goes unreported. Two new entries with
	 * the same progress id both go to the insert batch, where the second insert fails and rolls
	 * back all new entries.
	 */
	public void syncProgressItem(List<ProgressBean> response){
		List<ProgressBean> insertDates = new ArrayList<ProgressBean>();
		List<ProgressBean> updateDates = new ArrayList<ProgressBean>();
		for(int i=0;i<response.size();i++){
			ProgressBean progress = response.get(i);
			String progressId = progress.getProgressId();
			if(!isProgressItem(progressId)){
				insertDates.add(progress);
			}else{
				updateDates.add(progress);
			}
		}
		bulkInsert(insertDates);
		bulkUpdate(updateDates);
	}

	/**
	 * Counts rows with this progress_id; an SQLException counts as 0, so the entry is then treated
	 * as new.
	 */
	public boolean isProgressItem(String progressId){
		int total = queryTotalRows(COLUMNS.PROGRESS_ID+" = ?", new String[]{progressId});
		return total > 0;
	}
	/***
	 * 根据条件查询
 	 */
	public List<ProgressBean> customQueryToList(String taskId,String itemId) {
		// The ORDER BY travels inside the where clause because query appends it after WHERE. Rows
		// are sorted descending by the progress_update_time text.
		String whereClause = COLUMNS.PROGRESS_TASK_ID+" = ? and "+COLUMNS.PROGRESS_ITEM_ID+" = ? order by "+COLUMNS.PROGRESS_UPDATE_TIME+" desc";
		return queryToList(whereClause, new String[]{taskId,itemId});
	}

	public Cursor query(String whereClause,String[] whereArgs){
		String sql = "SELECT "+ProgressDao.COLUMNS.PROGRESS_UPDATE_TIME+","+ProgressDao.COLUMNS.PROGRESS_CREATOR+","+ProgressDao.COLUMNS.PROGRESS_TITLE
				+","+ProgressDao.COLUMNS.PROGRESS_TASK_ID
				+","+ProgressDao.COLUMNS.PROGRESS_ITEM_ID
				+","+ProgressDao.COLUMNS.PROGRESS_NUMBER
				+","+ProgressDao.COLUMNS.PROGRESS_ID
				+","+ProgressDao.COLUMNS.ITEM_USER_ID
				+" FROM "+(TextUtils.isEmpty(whereClause) ? TABLENAME : (TABLENAME + " WHERE "+whereClause));
		// Returns an open cursor owned by the caller, and takes no lock here; a null or empty
		// whereClause reads the whole table.
		return this.mDb.rawQuery(sql, whereArgs);
	}

	public List<ProgressBean> queryToList(String whereClause,String[] whereArgs){
		Cursor cursor = null;
		try{
			synchronized (SYNC) {
				cursor = query(whereClause,whereArgs);
				// Null both for no rows and, through the catch, for an SQLException.
				if(cursor == null || cursor.getCount() < 1) return null;
				List<ProgressBean> list = new ArrayList<ProgressBean>(cursor.getCount());
				ProgressBean entity = null;
				while(cursor.moveToNext()){
					entity = new ProgressBean();

					entity.setProgressTime(cursor.isNull(cursor.getColumnIndex(COLUMNS.PROGRESS_UPDATE_TIME)) 		? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_UPDATE_TIME)));
					entity.setProgressCreator(cursor.isNull(cursor.getColumnIndex(COLUMNS.PROGRESS_CREATOR)) 		? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_CREATOR)));
					entity.setProgressTitle(cursor.isNull(cursor.getColumnIndex(COLUMNS.PROGRESS_TITLE)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_TITLE)));
					entity.setProgressTaskId(cursor.isNull(cursor.getColumnIndex(COLUMNS.PROGRESS_TASK_ID)) 	? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_TASK_ID)));
					entity.setProgressItemId(cursor.isNull(cursor.getColumnIndex(COLUMNS.PROGRESS_ITEM_ID)) 	? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_ITEM_ID)));
					entity.setProgressNumber(cursor.isNull(cursor.getColumnIndex(COLUMNS.PROGRESS_NUMBER)) 	? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_NUMBER)));
					// progress_id is the INTEGER PRIMARY KEY and so is read without the null-to-""
					// mapping applied to the other columns.
					entity.setProgressId(cursor.getString(cursor.getColumnIndex(COLUMNS.PROGRESS_ID)));
					entity.setItemUserId(cursor.isNull(cursor.getColumnIndex(COLUMNS.ITEM_USER_ID)) 			? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.ITEM_USER_ID)));
					list.add(entity);
				}
				cursor.close();
				return list;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return null;
		}finally{
			// Closes the cursor on every exit path, including the early return and exceptions.
			if(cursor != null)cursor.close();
		}
	}

	/**
	 * Keeps only the first row in the order the clause gives, so with the clause built in
	 * customQueryToList it is the one with the greatest update-time text; null when none match.
	 */
	public ProgressBean queryFirst(String whereClause,String[] whereArgs){
		List<ProgressBean> list = queryToList(whereClause,whereArgs);
		if(list != null && list.size() > 0)return list.get(0);
		return null;
	}

	/**
	 * A return of 0 means no match, no cursor or an SQLException alike.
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

	public boolean insert(ProgressBean entity){
		try{
			return insert0(this.mDb,entity);
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean update(ProgressBean entity){

		try{
			// Matched on progress_id, which tranEntity2CV leaves out of update values, so the key
			// never changes; false when no row has that id.
			return update0(this.mDb,entity,COLUMNS.PROGRESS_ID+"=?",new String[]{String.valueOf(entity.getProgressId())});
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean delete(ProgressBean entity){
		try{
			return delete0(this.mDb,COLUMNS.PROGRESS_ID+"=?",new String[]{String.valueOf(entity.getProgressId())});
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	private static final boolean insert0(SQLiteDatabase mDB, ProgressBean entity){
		// insert returns the new rowid or -1, so a failure, such as a progress_id already stored,
		// gives false.
		return mDB.insert(TABLENAME, null, tranEntity2CV(entity,true)) > 0;
	}

	private static final boolean update0(SQLiteDatabase mDB, ProgressBean entity,String selection, String[] selectionArgs){
		return mDB.update(TABLENAME, tranEntity2CV(entity,false), selection, selectionArgs) > 0;
	}

	private static final boolean delete0(SQLiteDatabase mDB, String selection, String[] selectionArgs){
		return mDB.delete(TABLENAME, selection, selectionArgs) > 0;
	}

	private static final ContentValues tranEntity2CV(ProgressBean entity,boolean insert){
		// Eight values for an insert, seven for an update, which omits progress_id.
		ContentValues cv = new ContentValues(insert ? 8 : 7);

		cv.put(COLUMNS.PROGRESS_UPDATE_TIME, entity.getProgressTime());
		cv.put(COLUMNS.PROGRESS_CREATOR, entity.getProgressCreator());
		cv.put(COLUMNS.PROGRESS_TITLE, entity.getProgressTitle());
		cv.put(COLUMNS.PROGRESS_TASK_ID, entity.getProgressTaskId());
		cv.put(COLUMNS.PROGRESS_ITEM_ID, entity.getProgressItemId());
		cv.put(COLUMNS.PROGRESS_NUMBER, entity.getProgressNumber());
		if(insert)cv.put(COLUMNS.PROGRESS_ID, entity.getProgressId());
		cv.put(COLUMNS.ITEM_USER_ID, entity.getItemUserId());

		return cv;
	}

	public boolean bulkInsert(List<ProgressBean> list) {
		SQLiteDatabase mDB = null;
		try{
			mDB  = this.mDb ;
			// One transaction covers the batch. The first false insert returns before
			// setTransactionSuccessful, so endTransaction rolls the batch back. An empty list
			// returns true.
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

	public boolean bulkUpdate(List<ProgressBean> list) {
		SQLiteDatabase mDB = null;
		try{
			mDB  = this.mDb ;
			mDB.beginTransaction();
			boolean result = true;
			String[] whereArgs = new String[1];
			for (int i = 0, nlen = list.size(); i < nlen; i++) {
				ProgressBean entity = list.get(i);
				whereArgs[0] = String.valueOf(entity.getProgressId());
				result = update0(mDB, entity,COLUMNS.PROGRESS_ID+"=?", whereArgs);
				// An entity whose id is not stored makes update0 return false and discards every
				// update of the batch; the whereArgs array is reused across rows.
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

	public boolean bulkDelete(List<ProgressBean> list){
		try{
			StringBuffer sbSQL = new StringBuffer();
			// For two entities nlen is 1, giving progress_id IN(?, ? ) with both ids bound. The
			// single DELETE needs no transaction and returns true if any row was removed.
			sbSQL.append(COLUMNS.PROGRESS_ID).append(" IN(");
			String[] whereArgs = new String[list.size()];
			for(int i=0,nlen=list.size()-1;i<=nlen;i++){
				whereArgs[i] = String.valueOf(list.get(i).getProgressId());
				sbSQL.append("?").append((i==nlen) ? " )" : ", ");
			}
			return delete0(this.mDb,sbSQL.toString(),whereArgs);
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Static and package-private, and it works on a database passed in rather than mDb.
	 */
	static final void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS "+TABLENAME+";");
	}

	static final void createTable(SQLiteDatabase db){
		StringBuffer _sb = new StringBuffer();
		_sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLENAME);
		_sb.append("(");
		_sb.append(COLUMNS.PROGRESS_UPDATE_TIME).append(" TEXT,");
		_sb.append(COLUMNS.PROGRESS_CREATOR).append(" TEXT,");
		_sb.append(COLUMNS.PROGRESS_TITLE).append(" TEXT,");
		_sb.append(COLUMNS.PROGRESS_TASK_ID).append(" TEXT,");
		_sb.append(COLUMNS.PROGRESS_ITEM_ID).append(" TEXT,");
		_sb.append(COLUMNS.PROGRESS_NUMBER).append(" TEXT,");
		// progress_id is the INTEGER PRIMARY KEY, which keeps ids unique and makes insert0 fail
		// for an id already stored.
		_sb.append(COLUMNS.PROGRESS_ID).append(" INTEGER PRIMARY KEY,");
		_sb.append(COLUMNS.ITEM_USER_ID).append(" TEXT");
		_sb.append(");");

		db.execSQL(_sb.toString());
	}
}
