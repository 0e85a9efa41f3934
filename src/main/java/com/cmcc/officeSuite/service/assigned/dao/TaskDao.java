/*
 * Stores tasks in the TASK_MAIN table of a SQLCipher database and reads them back as TaskBean
 * objects. syncTask is the merge entry point: it checks each incoming id with a COUNT query, then
 * writes new tasks through bulkInsert and known ones through bulkUpdate, each batch in its own
 * transaction. Reads build SQL from a caller-supplied WHERE fragment plus bound arguments, and map
 * each column to a bean field, turning NULLs into empty strings. Each instance uses the database
 * handle it fetched at construction, and all instances share the static SYNC lock.
 */
package com.cmcc.officeSuite.service.assigned.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * task-COMMON-DAO
 * 
 */
public class TaskDao{
	/**
	 * Every query and write uses this name, but dropTable and createTable spell it literally, so
	 * renaming the table means changing those statements too.
	 */
	public static final String TABLENAME = "TASK_MAIN";
	public static final class COLUMNS{
		public static final String TASK_CREATOR = "task_creator";
		public static final String TASK_ABSTRACT = "task_abstract";
		public static final String TASK_TIME = "task_time";
		public static final String TASK_FOCUS = "task_focus";
		public static final String TASK_TITLE = "task_title";
		public static final String TASK_ID = "task_id";
		public static final String TASK_IS_PUSH = "task_is_push";
		public static final String COMPANY_ID = "company_id";
		
		public static final String TASK_STATUS = "task_status";
	}
	/**
	 * Class-wide lock shared by all instances: queryToList and queryTotalRows hold it while their
	 * cursor is open, but query and the insert, update and delete methods run without it.
	 */
	public static final Object SYNC = new Object();
	/**
	 * Fetched once per instance at construction and used by every instance method.
	 */
	private final SQLiteDatabase mDb = BaseDBHelper.getDatabase();
	/**
	 * Costs one COUNT query per task. If a list holds the same new id twice, both copies go to
	 * ins, so the second insert fails and bulkInsert rolls back that whole batch.
	 */
	public void syncTask(List<TaskBean> list){
		List<TaskBean> ins = new ArrayList<TaskBean>();
		List<TaskBean> upd = new ArrayList<TaskBean>();
		for (int i = 0; i < list.size(); i++) {
			TaskBean task = list.get(i);
			if(!isTask(task.getId())){
				ins.add(task);
			}else {
				upd.add(task);
			}
		}
		// Inserts run before updates in two separate transactions, so a failed insert batch does
		// not undo the updates, and a failed update batch does not undo the inserts.
		bulkInsert(ins);
		bulkUpdate(upd);
	}
	public boolean isTask(String uid){
		int count = queryTotalRows(COLUMNS.TASK_ID+" = ?", new String[]{uid});
		return count > 0;
	}
	
	/**
	 * 查询
	 * @param selection 条件
	 * @param selectionArgs 值
	 * @return
	 */
	public Cursor query(String selection,String[] selectionArgs){
		// An empty or null selection reads the whole table; otherwise the fragment follows WHERE.
		// For example, "task_status = ?" with args {"1"} gives "SELECT ... FROM  TASK_MAIN WHERE
		// task_status = ?". Values belong in selectionArgs, because the fragment is inserted
		// verbatim.
		String querySql = "SELECT "+
				COLUMNS.TASK_CREATOR+","+  
				COLUMNS.TASK_ABSTRACT+","+  
				COLUMNS.TASK_TIME+","+
				COLUMNS.TASK_FOCUS+","+
				COLUMNS.TASK_TITLE+","+
				COLUMNS.TASK_ID+","+
				COLUMNS.TASK_IS_PUSH+","+
				COLUMNS.COMPANY_ID+","+
				COLUMNS.TASK_STATUS+
				" FROM "+(TextUtils.isEmpty(selection) ?
														 TABLENAME : " "+TABLENAME+" WHERE "+selection);
		// The caller owns the returned cursor and must close it.
		return mDb.rawQuery(querySql,selectionArgs);
	}
	/**
	 * 查询
	 * @param selection 条件
	 * @param selectionArgs 值
	 * @return
	 */
	public List<TaskBean> queryToList(String selection,String[] selectionArgs){
		Cursor c = null;
		List<TaskBean> list = null;
		try {
			synchronized (SYNC) {
				c = query(selection, selectionArgs);
				// With no rows the method returns null rather than an empty list, and the finally
				// block still closes the cursor on that early return.
				if(c != null && c.getCount() >=1){
					list = new ArrayList<TaskBean>(c.getCount());
					while(c.moveToNext()){
						TaskBean entity = new TaskBean();
					
						entity.setCreator(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_CREATOR)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_CREATOR)));
						
						entity.setDesc(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_ABSTRACT)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_ABSTRACT)));
						
						entity.setUpdateTime(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_TIME)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_TIME)));
						
						entity.setFocus(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_FOCUS)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_FOCUS)));
						
						entity.setTitle(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_TITLE)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_TITLE)));
						
						// The id is read without a NULL check because task_id is the INTEGER
						// PRIMARY KEY, which SQLite never stores as NULL.
						entity.setId(c.getString(c
								.getColumnIndex(COLUMNS.TASK_ID)));
						
						entity.setIsPush(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_IS_PUSH)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_IS_PUSH)));
						
						entity.setCompanyId(c.isNull(c.getColumnIndex(
								COLUMNS.COMPANY_ID)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.COMPANY_ID)));
						
						entity.setStatus(c.isNull(c.getColumnIndex(
								COLUMNS.TASK_STATUS)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.TASK_STATUS)));
						
						list.add(entity);
					}
				}else
					return null;
				
				c.close();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}finally{
			if(c != null)
				c.close();
		}
		return list;
	}
	
	/**
	 * 查询
	 * @param selection 条件
	 * @param selectionArgs 值
	 * @return
	 */
	public TaskBean queryFirst(String selection,String[] selectionArgs){
		List<TaskBean> list = queryToList(selection, selectionArgs);
		if(list != null && list.size() > 0){
			return list.get(0);
		}else
			return null;
	}
	
	/**
	 * Number_rows
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public int queryTotalRows(String selection,String[] selectionArgs){
		String querySql = "SELECT COUNT(*) FROM "+
																								(TextUtils.isEmpty(selection) ? 
																										TABLENAME : " "+TABLENAME+" WHERE "+selection);
		Cursor c = null;
		try {
			synchronized (SYNC) {
				c = mDb.rawQuery(querySql,selectionArgs);
				if(c != null && c.moveToFirst()){
					return c.getInt(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(c != null)
				c.close();
		}
		// Reached when the query throws or yields no row, so a failed count reads as 0.
		return 0;
	}
	
	public boolean insert(TaskBean entity){
		boolean result = false;
		try {
			result = insert0(mDb, entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean update(TaskBean entity){
		boolean result = false;
		try {
			// The id is bound as a string against task_id. tranEntity2CV leaves the key out for
			// updates, so only the other columns change.
			result = update0(mDb, entity, COLUMNS.TASK_ID+"=?", new String[]{String.valueOf(entity.getId())});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean delete(TaskBean entity){
		boolean result = false;
		try {
			result = delete0(mDb, COLUMNS.TASK_ID+"=?", new String[]{String.valueOf(entity.getId())});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private final static boolean insert0(SQLiteDatabase db,TaskBean entity){
		// db.insert returns the new row id, or -1 on failure; because task_id is the INTEGER
		// PRIMARY KEY, that row id is the task id.
		long insert = db.insert(TABLENAME, null, tranEntity2CV(entity, true));
		return insert > 0;
	}
	
	private final static boolean update0(SQLiteDatabase db,TaskBean entity,String selection,String[] selectionArgs){
		int update = db.update(TABLENAME, tranEntity2CV(entity, false), selection,selectionArgs);
		return update > 0;
	}
	private final static boolean delete0(SQLiteDatabase db,String selection,String[] selectionArgs){
		int delete = db.delete(TABLENAME, selection, selectionArgs);
		return delete > 0;
	}
	
	private final static ContentValues tranEntity2CV(TaskBean entity,boolean isForInsert){
		// The capacity only sizes the map: nine values for an insert, eight for an update.
		ContentValues cv = new ContentValues(isForInsert ? 9 : 8);
		cv.put(COLUMNS.TASK_CREATOR, entity.getCreator());
		cv.put(COLUMNS.TASK_ABSTRACT, entity.getDesc());
		cv.put(COLUMNS.TASK_TIME, entity.getUpdateTime());
		cv.put(COLUMNS.TASK_FOCUS, entity.getFocus());
		cv.put(COLUMNS.TASK_TITLE, entity.getTitle());
		// Keeping the key out of update values stops an update from moving a row to a different
		// id.
		if(isForInsert)
			cv.put(COLUMNS.TASK_ID, entity.getId());
		cv.put(COLUMNS.TASK_IS_PUSH, entity.getIsPush());
		cv.put(COLUMNS.COMPANY_ID, entity.getCompanyId());
		cv.put(COLUMNS.TASK_STATUS, entity.getStatus());
		return cv;
	}
	/**
	 * 批量添加事务
	 * @param list
	 * @return
	 */
	public boolean bulkInsert(List<TaskBean> list){
		SQLiteDatabase db = null;
		try {
			db = mDb;
			// All inserts share one transaction. If any insert fails or throws, control leaves
			// before setTransactionSuccessful, and endTransaction in finally rolls back every row
			// inserted so far.
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				TaskBean entity = list.get(i);
				if(!insert0(db, entity))	{
					return false;
				}
			}
			// An empty list reaches this line at once, commits nothing and returns true.
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return false;
	}
	/**
	 * 批量更新事务
	 * @param list
	 * @return
	 */
	public boolean bulkUpdate(List<TaskBean> list){
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				TaskBean entity = list.get(i);
				String[] whereArgs = new String[1];
				whereArgs[0] = String.valueOf(entity.getId());
				// An id that matches no stored row makes update0 return false, which aborts the
				// loop and rolls back the updates already made in this call.
				if(!update0(db, entity, COLUMNS.TASK_ID+"=?", whereArgs))
					return false;
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return false;
	}
	
	/** 
	 * Delete_bulk
	 * @param list
	 */
	public boolean bulkDelete(List<TaskBean> list){
		// Removes all listed tasks with one DELETE outside any transaction, and returns true if at
		// least one row went.
		SQLiteDatabase db = null;
		boolean is = false;
		try {
			StringBuffer whereCause = new StringBuffer()
											.append(COLUMNS.TASK_ID).append(" IN(");
			int size = list.size();
			int s = size-1;
			String[] ids = new String[size];
			// one bound placeholder per id
			for (int i = 0; i < size; i++) {
				whereCause.append("?");
				// For three tasks s is 2: i=0 and i=1 append "?, " and i=2 appends "? )", giving
				// "task_id IN(?, ?, ? )".
				whereCause.append(i == s ? " )" : ", ");
				ids[i] = String.valueOf(list.get(i).getId());
			}
			db = mDb;
			is = delete0(db, whereCause.toString(), ids);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * 	删除表
	 * @param db
	 */
	final static void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS TASK_MAIN;");
	}
	
	/**
	 * 创建表
	 * @param db
	 */
	final static void createTable(SQLiteDatabase db){
		// Because of IF NOT EXISTS, a repeated call leaves an existing table, its rows and its
		// column layout untouched.
		db.execSQL("CREATE TABLE IF NOT EXISTS TASK_MAIN("+
																	COLUMNS.TASK_CREATOR+" TEXT,"+
																	COLUMNS.TASK_ABSTRACT+" TEXT,"+
																	COLUMNS.TASK_TIME+" TEXT,"+
																	COLUMNS.TASK_FOCUS+" TEXT,"+
																	COLUMNS.TASK_TITLE+" TEXT,"+
																	COLUMNS.TASK_ID+" INTEGER PRIMARY KEY,"+
																	COLUMNS.TASK_IS_PUSH+" TEXT,"+
																	COLUMNS.COMPANY_ID+" TEXT,"+
																	COLUMNS.TASK_STATUS+" TEXT"+");");
	}
}
