/*
 * Keeps a local SQLite database of five tables (favourite contacts, capabilities, presence, own
 * profile and CAB contacts) through Android's SQLiteOpenHelper, shared as one process-wide
 * instance. A fresh database gets every table from onCreate at the current schema. An older one is
 * either rebuilt from empty (versions 1 and 2) or brought forward by adding columns step by step
 * from the stored version. getInstance creates the helper lazily, and clearInstance drops the
 * cached reference so the next getInstance builds a new one.
 */
package com.huawei.rcs.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;

public class PrivateHelper extends SQLiteOpenHelper {

	private final static String CREATE_FAVOURITE_CONTACT_TBL = 
		"CREATE TABLE FavouriteContact" +
		" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		"ContactId INTEGER" + 
		"); ";
	
	private final static String CREATE_CAPABILITY_TBL = 
		"CREATE TABLE Capability" + 
		" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
		"only_number TEXT, " +
		"sip_number TEXT, " + 
		"iActiveStatus INTEGER, " +
		"iRCSType INTEGER, " +
		"iLastCheckTime LONG, " +
		"bIsSuptIm INTEGER, " + 
		"bIsSuptFt INTEGER, " + 
		"bIsSuptIs INTEGER, " + 
		"bIsSuptVs INTEGER, " + 
		"bIsSuptSp INTEGER, " +
		"bIsSuptDp INTEGER, " +
		"bIsSuptMt INTEGER, " +
		"bIsSuptCs INTEGER, " +
		"bIsSuptAc INTEGER, " +
		"bIsSuptVc INTEGER, " + 
		"bIsSuptSms INTEGER, " +
		"bIsSuptLs INTEGER, " +
		"bIsSuptNab INTEGER, " +
		"bIsSuptPs INTEGER, " + 
		"bIsSuptFTvHTTP INTEGER, " + 
		"bIsSuptBarCycle INTEGER" + 
		"); ";

	private final static String CREATE_PRESENCE_TBL = 
			"CREATE TABLE Presence" + 
			" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			"only_number TEXT, " +
			"sip_number TEXT, " + 
			"relation INTEGER, " +
			"userType INTEGER, " +
			"sGroup TEXT, " +
			"ideviceType INTEGER, " +
			"autoDiscoveryFlag INTEGER, " +
			"iconPath TEXT, " + 
			" iconEtag TEXT, " + 
			" iconMD5 TEXT, " +
			" HDIconPath TEXT, " + 
			" HDIconEtag TEXT, " +
			" nickName TEXT, " +
			" noteName TEXT, " +
			" homePage TEXT, " + 
			" socialNetwork TEXT, " + 
			" note TEXT, " + 
			" bRead INTEGER" +
			"); ";

	private final static String CREATE_MYINFO_TBL = 
		"CREATE TABLE MyInfo" + 
		" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		"sip_number TEXT, " +
		"iconPath TEXT, " + 
		" iconEtag TEXT, " + 
		" HDIconPath TEXT, " + 
		" HDIconEtag TEXT, " +
		" nickName TEXT, " + 
		" homePage TEXT, " +
		" socialNetwork TEXT, " + 
		" note TEXT, " +
		" status INTEGER" +
		"); ";
	
	private final static String CREATE_CAB_TBL = 
			"CREATE TABLE CABContact" + 
			" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +  
			"version INTEGER, " +
			"name TEXT, " + 
			"contact_id LONG," +
			"raw_contact_id LONG," +
			"phones TEXT" + 
			"); ";

	private static PrivateHelper instance = null;
	/**
	 * Raising this makes Android call onUpgrade on existing databases, so each raise needs a new
	 * step in onUpgrade and the matching column in the CREATE string, because onCreate runs only
	 * for new databases.
	 */
	private static final int DATABASE_VERSION = 7;

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_FAVOURITE_CONTACT_TBL);
		db.execSQL(CREATE_CAPABILITY_TBL);
		db.execSQL(CREATE_PRESENCE_TBL);
		db.execSQL(CREATE_MYINFO_TBL);
		db.execSQL(CREATE_CAB_TBL);
	}
	
	private void dropAll(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS FavouriteContact");
		db.execSQL("DROP TABLE IF EXISTS Capability");
		db.execSQL("DROP TABLE IF EXISTS Presence");
		db.execSQL("DROP TABLE IF EXISTS MyInfo");
		db.execSQL("DROP TABLE IF EXISTS CABContact");
		
	}
	
	/**
	 * Adds only_number to Capability and Presence, then fills it in by reading every sip_number
	 * and writing getOnlyUri of it to all rows with that sip_number. Rows that share a sip_number
	 * are rewritten once per match, so iCount counts rows read, not distinct rows changed. Rows
	 * whose sip_number is NULL keep a NULL only_number, because "= ?" never matches NULL in SQL.
	 */
	private void upgradeFromVersion3(SQLiteDatabase db){
		db.execSQL("Alter TABLE Capability add only_number TEXT");
		db.execSQL("Alter TABLE Presence add only_number TEXT");
		long begin = System.currentTimeMillis();
		Cursor cursor = null;
		int iCount = 0;
		
		cursor = db.rawQuery("select sip_number from Capability", null);
		try{
			if(cursor != null && cursor.moveToFirst()){
				String sip_number;
				int iSip_number = cursor.getColumnIndex("sip_number");
				do{
					sip_number = cursor.getString(iSip_number);
					String only_number = SysApi.PhoneUtils.getOnlyUri(sip_number);
					String sql = "update Capability set only_number = ? where sip_number = ?";
					db.execSQL(sql, new Object[] { only_number, sip_number });
					iCount ++;
				}while(cursor.moveToNext());
			}
		}finally{
			// Runs even if an update throws, so the cursor is closed before the second query opens
			// a new one.
			if(cursor != null){
				cursor.close();
			}
		}
		
		cursor = db.rawQuery("select sip_number from Presence", null);
		try{
			if(cursor != null && cursor.moveToFirst()){
				String sip_number;
				int iSip_number = cursor.getColumnIndex("sip_number");
				do{
					sip_number = cursor.getString(iSip_number);
					String only_number = SysApi.PhoneUtils.getOnlyUri(sip_number);
					String sql = "update Presence set only_number = ? where sip_number = ?";
					db.execSQL(sql, new Object[] { only_number, sip_number });
					iCount ++;
				}while(cursor.moveToNext());
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		LogApi.d("db", "upgradeFromVersion3 spent: " + (System.currentTimeMillis() - begin) + ", iCount = " + iCount);
	}
	
	private void upgradeFromVersion4(SQLiteDatabase db){
		// The default of 0 makes existing rows read as not supporting the feature rather than
		// NULL.
		db.execSQL("Alter TABLE Capability add bIsSuptFTvHTTP INTEGER default 0");
		LogApi.d("db", "upgradeFromVersion4 finish.");
	}
	
	private void upgradeFromVersion5(SQLiteDatabase db){
		db.execSQL("Alter TABLE Presence add noteName TEXT");
		LogApi.d("db", "upgradeFromVersion5 finish.");
	}
	
	private void upgradeFromVersion6(SQLiteDatabase db){
		db.execSQL("Alter TABLE Capability add bIsSuptBarCycle INTEGER default 0");
		LogApi.d("db", "upgradeFromVersion6 finish.");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// from version 3 on, each case falls through to apply every later step
		switch (oldVersion) {
		// Versions 1 and 2 lose all stored data: every table is dropped and rebuilt at the current
		// schema. The break skips the later steps because onCreate already has their columns.
		case 1:
		case 2:
			dropAll(db);
			onCreate(db);
			break;
			
		case 3:
			// Example: from version 4, execution enters at case 4 and runs steps 4, 5 and 6,
			// ending with the version 7 columns. From version 3 it runs all four steps.
			upgradeFromVersion3(db);
		case 4:
			upgradeFromVersion4(db);
		case 5:
			upgradeFromVersion5(db);
		case 6:
			upgradeFromVersion6(db);
		default:
			break;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper. The name matters only on
	 * the first call, and later calls get the existing helper even if they pass a different name.
	 */
	public static synchronized PrivateHelper getInstance(Context context, String name) {
		if (instance == null) {
			instance = new PrivateHelper(context, name);
		}

		return instance;
	}
	
	/**
	 * Only drops the cached reference and does not close the helper, and it is not synchronized
	 * with getInstance.
	 */
	public static void clearInstance(){
		instance = null;
	}

	private PrivateHelper(Context context, String name) {
		// A null factory means default cursors. The version passed here decides whether Android
		// calls onCreate or onUpgrade when the database is first opened.
		super(context, name, null, DATABASE_VERSION);
	}

}
