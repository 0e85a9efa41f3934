/*
 * Stores task items in the TASK_ITEM table, where each row holds a user id, a title, its own id
 * and the id of the task it belongs to. It follows the same merge, CRUD and bulk pattern as the
 * task table: syncTaskItem splits incoming items by whether their id exists, then inserts or
 * updates them in separate transactions. query(TaskBean) goes further than the plain reads: it
 * joins the employee table for the user's name and ITEM_PROGRESS for each item's highest progress
 * number and latest progress time. Read methods lock the static SYNC object while their cursor is
 * open, while write methods do not.
 */
package com.cmcc.officeSuite.service.assigned.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Task item
 * 
 */
public class TaskItemDao {
	public static final String TABLENAME="TASK_ITEM";          
	/**
	 * item_task_id holds the id of the owning TASK_MAIN row, and query(TaskBean) matches it
	 * against that task's id.
	 */
	public static final class COLUMNS{                            
		public static final String ITEM_USER_ID = "item_user_id";
		public static final String ITEM_TITLE = "item_title";       
		public static final String ITEM_TASK_ID = "item_task_id";          
		public static final String ITEM_ID = "item_id";          
	}                                                           
	/**
	 * A separate lock from TaskDao.SYNC, so task reads and item reads never wait on each other.
	 */
	public static final Object SYNC = new Object();             
	private final SQLiteDatabase mDb = BaseDBHelper.getDatabase();
	/**
	 * Items already stored are updated and the rest inserted, in two independent transactions. A
	 * new id repeated within one list makes the second insert fail, which rolls back the whole
	 * insert batch.
	 */
	public void syncTaskItem(List<TaskItemBean> list){                   
		List<TaskItemBean> ins = new ArrayList<TaskItemBean>();                
		List<TaskItemBean> upd = new ArrayList<TaskItemBean>();                
		for (int i = 0; i < list.size(); i++) {                 
			TaskItemBean taskitem = list.get(i);                           
			if(!isTaskItem(taskitem.getId())){                          
				ins.add(taskitem);                                               
			}else {                                                 
				upd.add(taskitem);                                               
			}                                                       
		}                                                           
		bulkInsert(ins);                                            
		bulkUpdate(upd);                                            
	}                                                           
	/**
	 * True when at least one row has this item_id; this runs one COUNT query per call.
	 */
	public boolean isTaskItem(String uid){                               
		int count = queryTotalRows(COLUMNS.ITEM_ID+" = ?", new String[]{uid});   
		return count > 0;                                           
	}                                                           
	
	/**
	 * Returns the items of one task, one row per item, with the employee name and progress summary
	 * filled in. It returns null when nothing matches or the query throws.
	 */
	public List<TaskItemBean> query(TaskBean entity){                     
		Cursor c = null;                                            
		List<TaskItemBean> list = null;                                        
		// The comma join with employee is an inner join on item_user_id = employee_id, so items
		// whose user has no employee row are dropped. The left join keeps items that have no
		// progress rows, and their maxnum and updatetime come back NULL. Grouping by item id folds
		// an item's progress rows into one row, so progress numbers 20 and 60 yield maxnum 60.
		String querySql = "SELECT a.* ," +
				"b.employee_name, " +
				"max(c.progress_number) maxnum ," +
				"max(c.progress_update_time) updatetime " +
				"from TASK_ITEM a ," +
				"employee b left join ITEM_PROGRESS c " +
				"on a."+COLUMNS.ITEM_ID+" = c.progress_item_id " +
				"where a."+COLUMNS.ITEM_USER_ID+" = b.employee_id " +
        		" and a."+COLUMNS.ITEM_TASK_ID+" = ? " +
				" group by a."+COLUMNS.ITEM_ID+",c.progress_item_id " +
				"order by c.progress_number desc";
		try {                                                       
			synchronized (SYNC) {                                   
				// Only the task's id is read, and it is bound to item_task_id.
				c = mDb.rawQuery(querySql,new String[]{entity.getId()});                      
				if(c != null && c.getCount() >=1){                  
					list = new ArrayList<TaskItemBean>(c.getCount());                                       
					while(c.moveToNext()){                          
						TaskItemBean item = new TaskItemBean();               

						item.setUserId(c.isNull(c.getColumnIndex(
								COLUMNS.ITEM_USER_ID)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.ITEM_USER_ID)));
						item.setTitle(c.isNull(c.getColumnIndex(
								COLUMNS.ITEM_TITLE)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.ITEM_TITLE)));
						item.setTaskId(c.isNull(c.getColumnIndex(
								COLUMNS.ITEM_TASK_ID)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.ITEM_TASK_ID)));
								
						// item_id is the INTEGER PRIMARY KEY and so never NULL, which is why it is
						// read without the check.
						item.setId(c.getString(c
								.getColumnIndex(COLUMNS.ITEM_ID)));
						
						item.setUsername(c.isNull(c.getColumnIndex(
								"EMPLOYEE_NAME")) ? "" :c.getString(c
								.getColumnIndex("EMPLOYEE_NAME")));
						
						// NULL aggregates become empty strings, so an item with no progress rows
						// has an empty progress number and time rather than 0.
						item.setProgressnumber(c.isNull(c.getColumnIndex(
								"maxnum")) ? "" :c.getString(c
								.getColumnIndex("maxnum")));
						
						item.setProgresstime(c.isNull(c.getColumnIndex(
								"updatetime")) ? "" :c.getString(c
								.getColumnIndex("updatetime")));
								
						list.add(item);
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
	 * SELECT                                               
	 * @param selection                                         
	 * @param selectionArgs                                     
	 * @return                                                  
	 */                                                         
	public Cursor query(String selection,String[] selectionArgs){
		// Reads only the four item columns; the employee name and progress values come only from
		// query(TaskBean). An empty selection returns every item, and the caller must close the
		// cursor.
		String querySql = "SELECT "+                                 
				COLUMNS.ITEM_USER_ID+","+                               
				COLUMNS.ITEM_TITLE+","+                                 
				COLUMNS.ITEM_TASK_ID+","+                                 
				COLUMNS.ITEM_ID+                                 
				" FROM "+(TextUtils.isEmpty(selection) ?                
														 TABLENAME : " "+TABLENAME+" WHERE "+selection);
		return mDb.rawQuery(querySql,selectionArgs);                
	}                                                           
	/**
	 * 查询
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public List<TaskItemBean> queryToList(String selection,String[] selectionArgs){
		Cursor c = null;
		List<TaskItemBean> list = null;
		try {
			synchronized (SYNC) {
				c = query(selection, selectionArgs);
				// As in the task version, an empty result gives null rather than an empty list.
				if(c != null && c.getCount() >=1){
					list = new ArrayList<TaskItemBean>(c.getCount());
					while(c.moveToNext()){
						TaskItemBean entity = new TaskItemBean();

						entity.setUserId(c.isNull(c.getColumnIndex(
								COLUMNS.ITEM_USER_ID)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.ITEM_USER_ID)));
						
						entity.setTitle(c.isNull(c.getColumnIndex(
								COLUMNS.ITEM_TITLE)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.ITEM_TITLE)));
						
						entity.setTaskId(c.isNull(c.getColumnIndex(
								COLUMNS.ITEM_TASK_ID)) ? "" :c.getString(c
								.getColumnIndex(COLUMNS.ITEM_TASK_ID)));
						
						entity.setId(c.getString(c
								.getColumnIndex(COLUMNS.ITEM_ID)));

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
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public TaskItemBean queryFirst(String selection,String[] selectionArgs){
		// Loads and maps every matching row before taking the first, so a broad selection still
		// reads them all.
		List<TaskItemBean> list = queryToList(selection, selectionArgs);
		if(list != null && list.size() > 0){
			return list.get(0);
		}else
			return null;
	}
	
	/**
	 * 查询获取全部的总记录数
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public int queryTotalRows(String selection,String[] selectionArgs){
		// An empty selection counts the whole table; a failed query and an empty match both give
		// 0.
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
		return 0;
	}
	
	public boolean insert(TaskItemBean entity){
		boolean result = false;
		try {
			result = insert0(mDb, entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean update(TaskItemBean entity){
		boolean result = false;
		try {
			// Only the user id, title and task id are rewritten; the item id stays as the row key.
			result = update0(mDb, entity, COLUMNS.ITEM_ID+"=?", new String[]{String.valueOf(entity.getId())});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean delete(TaskItemBean entity){
		boolean result = false;
		try {
			result = delete0(mDb, COLUMNS.ITEM_ID+"=?", new String[]{String.valueOf(entity.getId())});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private final static boolean insert0(SQLiteDatabase db,TaskItemBean entity){
		// Because item_id is the INTEGER PRIMARY KEY, the returned row id equals the item id, and
		// -1 means the insert failed.
		long insert = db.insert(TABLENAME, null, tranEntity2CV(entity, true));
		return insert > 0;
	}
	
	private final static boolean update0(SQLiteDatabase db,TaskItemBean entity,String selection,String[] selectionArgs){
		int update = db.update(TABLENAME, tranEntity2CV(entity, false), selection,selectionArgs);
		return update > 0;
	}
	private final static boolean delete0(SQLiteDatabase db,String selection,String[] selectionArgs){
		int delete = db.delete(TABLENAME, selection, selectionArgs);
		return delete > 0;
	}
	
	private final static ContentValues tranEntity2CV(TaskItemBean entity,boolean isForInsert){
		// Four values for an insert, three for an update, which leaves out item_id.
		ContentValues cv = new ContentValues(isForInsert ? 4 : 3);
		cv.put(COLUMNS.ITEM_USER_ID, entity.getUserId());
		cv.put(COLUMNS.ITEM_TITLE, entity.getTitle());
		cv.put(COLUMNS.ITEM_TASK_ID, entity.getTaskId());
		if(isForInsert)
			cv.put(COLUMNS.ITEM_ID, entity.getId());
		return cv;
	}
	/**
	 * 批量添加事务
	 * @param list
	 * @return
	 */
	public boolean bulkInsert(List<TaskItemBean> list){
		SQLiteDatabase db = null;
		try {
			db = mDb;
			// The whole batch shares one transaction: a failed insert returns before
			// setTransactionSuccessful, so endTransaction in finally discards every insert made in
			// this call.
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				TaskItemBean entity = list.get(i);
				if(!insert0(db, entity))	{
					return false;
				}
			}
			// An empty list commits nothing and returns true.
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
	public boolean bulkUpdate(List<TaskItemBean> list){
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				TaskItemBean entity = list.get(i);
				String[] whereArgs = new String[1];
				whereArgs[0] = String.valueOf(entity.getId());
				// An item id with no stored row gives an update count of zero, which stops the
				// loop and rolls back the whole batch.
				if(!update0(db, entity, COLUMNS.ITEM_ID+"=?", whereArgs))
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
	 * 批量删除
	 * @param list
	 */
	public boolean bulkDelete(List<TaskItemBean> list){
		SQLiteDatabase db = null;
		boolean is = false;
		try {
			// Builds one DELETE with one placeholder per item and runs it outside any transaction;
			// for two items the clause is "item_id IN(?, ? )".
			StringBuffer whereCause = new StringBuffer()
											.append(COLUMNS.ITEM_ID).append(" IN(");
			int size = list.size();
			int s = size-1;
			String[] ids = new String[size];
			// one bound placeholder per id
			for (int i = 0; i < size; i++) {
				whereCause.append("?");
				whereCause.append(i == s ? " )" : ", ");
				ids[i] = String.valueOf(list.get(i).getId());
			}
			db = mDb;
			is = delete0(db, whereCause.toString(), ids);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// True if at least one listed item was removed; ids not present are simply skipped by the
		// IN match.
		return is;
	}
	/**
	 * 	删除表
	 * @param db
	 */
	final static void dropTable(SQLiteDatabase db){
		// Drops only the item table; TASK_MAIN and the progress table are left as they are.
		db.execSQL("DROP TABLE IF EXISTS TASK_ITEM;");
	}
	
	/**
	 * 创建表
	 * @param db
	 */
	final static void createTable(SQLiteDatabase db){
		// item_task_id and item_id have INTEGER affinity, so numeric ids bound as strings by the
		// query and write methods are compared as numbers against them.
		db.execSQL("CREATE TABLE IF NOT EXISTS TASK_ITEM("+
																	COLUMNS.ITEM_USER_ID+" TEXT,"+
																	COLUMNS.ITEM_TITLE+" TEXT,"+
																	COLUMNS.ITEM_TASK_ID+" INTEGER,"+
																	COLUMNS.ITEM_ID+" INTEGER PRIMARY KEY"+");");
	}
	
}
