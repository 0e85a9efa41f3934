/*
 * Lets the user pick contacts from one of two sources and returns the choice to the caller. The
 * company mode walks the department tree from the local DAOs: each level's adapter is cached in
 * `adapterMap`, and a breadcrumb view is tagged with its level so tapping it restores that level.
 * The phone mode queries the system contacts provider asynchronously. It keeps one row per contact
 * and builds pinyin initials and full pinyin for each row, either from the sort key or in a
 * background task. `confirm` returns the selection from whichever adapter is current, with the
 * contact-type constant as the result code.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.DepartmentAdapter;
import com.cmcc.officeSuite.adapter.EmployeeAdapter;
import com.cmcc.officeSuite.adapter.ListAdapter;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SelectContactsActivity   
 * @Description: 选择联系人
 *
 */
public class SelectContactsActivity extends BaseActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener {


	private ListView mLvContacts;

	private final static String PHONEBOOK = "phonebook_label";
	private final static String CONTACT_ID = "contact_id";
	private final static String SORT_KEY = "sort_key";
	private final static String NUMBER = "number";
	private final static String NAME = "name";
	/**
	 * 第一个拼音
	 */
	private final static String FIRST_PINYIN = "first_pinyin";
	/**
	 * 全部拼音
	 */
	private final static String AllPinYin = "AllPinYin";
	/**
	 * These two values double as the CONTACTS_TYPE extra and as the result code passed to
	 * setResult; any type other than 0 selects the phone mode.
	 */
	public static int COMPANY_CONTACTS = 0;
	public static int PERSONER_CONTACTS = 1001;
	private int mContactsType;

	private MyAsyncQueryHandler asyncQuery;
	// 存放联系人
	private ArrayList<ContentValues> mPersonerContancts;
	private LinearLayout mNavication;
	private LayoutInflater mInflater;
	/**
	 * Maps a navigation depth to the adapter shown at that depth; breadcrumb taps restore entries
	 * from here and drop deeper ones.
	 */
	private SparseArray<BaseAdapter> adapterMap = new SparseArray<BaseAdapter>();
	/**
	 * Depth of the list now shown; matches the tag of the breadcrumb that refers to it.
	 */
	private int currentLevel = 0;

	public static void actionStart(Context context, int contactType) {
		Intent intent = new Intent(context, SelectContactsActivity.class);
		// The context must be an Activity, since it is cast in order to start this screen for a
		// result with request code 1.
		intent.putExtra("CONTACTS_TYPE", contactType);
		((Activity)context).startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);

		mLvContacts = (ListView) findViewById(R.id.lv_contacts);
		mLvContacts.setOnItemClickListener(this);
		
		mNavication = (LinearLayout) findViewById(R.id.navigation);
		mInflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		mContactsType = intent.getIntExtra("CONTACTS_TYPE", COMPANY_CONTACTS);
		// 公司通讯录
		if (mContactsType == COMPANY_CONTACTS) {
			mNavication.setVisibility(View.VISIBLE);
			List<BaseBean> mData = DepartmentDao.getDepartmentByLevel("1");
			TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
			if(!TextUtils.isEmpty(SPUtil.getString("selectedCompany", ""))){
				currentPostion.setText(SPUtil.getString("selectedCompany", ""));
			}
			// The root breadcrumb is tagged 0, matching the `adapterMap` key of the top-level
			// department adapter.
			currentPostion.setTag(0);
			currentPostion.setOnClickListener(this);
			mNavication.addView(currentPostion);
			DepartmentAdapter mTopLevelAdapter = new DepartmentAdapter(this, mData, 0);
			adapterMap.put(0, mTopLevelAdapter);
			mLvContacts.setAdapter(mTopLevelAdapter);
		} else {
			mNavication.setVisibility(View.GONE);
			asyncQuery = new MyAsyncQueryHandler(getContentResolver());

			Uri uri = Uri
					.parse("content://com.android.contacts/data/phones");
			// Above API 17 the projection adds phonebook_label at column index 5 and sorts by it
			// first. Either way, rows of one contact share a sort key and are ordered by
			// contact_id, so they arrive next to each other.
			if (Build.VERSION.SDK_INT > 17) {
				String[] projection = {
						Phone._ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						Phone.NUMBER, "sort_key", Phone.CONTACT_ID, PHONEBOOK,
						Phone.LOOKUP_KEY };
				asyncQuery.startQuery(0, null, uri, projection, null, null,
						PHONEBOOK + " asc, sort_key COLLATE LOCALIZED asc, contact_id asc");
			} else {
				String[] projection = {
						Phone._ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						Phone.NUMBER, "sort_key", Phone.CONTACT_ID,
						Phone.LOOKUP_KEY };
				asyncQuery.startQuery(0, null, uri, projection, null, null,
						" sort_key COLLATE LOCALIZED asc, contact_id asc");
			}
		}
	}

	/**
	 * 取消
	 * @param view
	 */
	public void concel(View view) {
		finish();
	}

	/**
	 * 确认
	 * @param view
	 */
	public void confirm(View view) {
		// The cast assumes no header wrapper around the current adapter. If the adapter isn't the
		// type that matches the mode, finish is reached with no result set.
		BaseAdapter adapter = (BaseAdapter) mLvContacts.getAdapter();
		//返回企业通讯录
		if(mContactsType == COMPANY_CONTACTS) {
			if(adapter instanceof EmployeeAdapter) {
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) ((EmployeeAdapter) adapter).getSelectedEmployees();
				Intent intent = new Intent();
				intent.putExtra("EMPLOYEES", employees);
				setResult(COMPANY_CONTACTS, intent);
			}
		} 
		//手机通讯录
		else {
			if(adapter instanceof ListAdapter) {
				ArrayList<ContentValues> personerContacts = (ArrayList<ContentValues>) ((ListAdapter) adapter)
						.getSelectedContacts();
				Intent intent = new Intent();
				intent.putExtra("PERSONER_CONTACTS", personerContacts);
				setResult(PERSONER_CONTACTS, intent);
			}
		}
		finish();
	}

	/**
	 * 异步查询
	 * @ClassName: MyAsyncQueryHandler   
	 * @Description: 异步查询联系人信息
	 */
	@SuppressLint("HandlerLeak")
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		private ListAdapter personerContactsAdapter;

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves the list untouched. Columns are read by position: 0
			// id, 1 name, 2 number, 3 sort key, 4 contact id, 5 phonebook label; the lookup key is
			// read by name because its position shifts between API levels.
			if (cursor != null && cursor.getCount() > 0) {
				String old_contact_id = "";
				mPersonerContancts = new ArrayList<>();
				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues(); 
					cursor.moveToPosition(i);
					String contact_id = cursor.getString(4);
					long _id = cursor.getLong(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);  //获取排序key
		            String lookupKey = cursor.getString(cursor.getColumnIndex(Phone.LOOKUP_KEY));
					String phonebook ;
					if (Build.VERSION.SDK_INT > 17) {
						phonebook = cursor.getString(5);
						// An empty label is replaced by "#" so the contact still falls into a
						// section.
						if(phonebook.length()<1){
							phonebook = "#";
						}
					} else {
						phonebook = sortKey;
					}
					// Initials come from the letter runs of the sort key. For "ZHANG 张 SAN 三",
					// removing spaces and splitting on non-letters gives ZHANG and SAN, and the
					// buffer ends as "ZS".
					String[] numberOfPinYin = sortKey.replace(" ", "").split("([^a-zA-Z]+)");
					StringBuffer firstPYBuffer = new StringBuffer();
					
	                for (int k = 0; k < numberOfPinYin.length; k++) {
	                    try {
	                        if (numberOfPinYin[k].length() > 0) {
	                        	firstPYBuffer.append(numberOfPinYin[k].charAt(0));
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }

					// 对于重复的电话只取一个
					if (!old_contact_id.equals(contact_id)) {
						old_contact_id = contact_id;
						cv.put(Phone._ID, _id);
						cv.put(NAME, name);
						cv.put(NUMBER, number);
						cv.put(SORT_KEY, sortKey);
						cv.put(CONTACT_ID, contact_id);
						cv.put(PHONEBOOK, phonebook);
						cv.put(Phone.LOOKUP_KEY, lookupKey);
						// API 17 以上版本
						if (Build.VERSION.SDK_INT > 17) {
							cv.put(FIRST_PINYIN, ""); // 拼音在后台线程中获取
							cv.put(AllPinYin, ""); // 拼音在后台线程中获取
						} else {
							cv.put(FIRST_PINYIN, firstPYBuffer.toString());
							// The regex removes each run of CJK characters together with a space
							// next to it, so "ZHANG 张 SAN 三" becomes "ZHANG SAN".
							cv.put(AllPinYin, sortKey.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+\\s)", ""));
						}
						mPersonerContancts.add(cv);
					}
				}
				if (Build.VERSION.SDK_INT > 17) {// API 17 以上版本 获取拼音放入线程中
					// The adapter below is built at once over the same ContentValues objects. This
					// task fills their pinyin fields in place afterwards, and onPostExecute does
					// nothing to refresh the list.
					AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
						}
						@Override
						protected Integer doInBackground(Integer... params) {
							for (int i = 0; i < mPersonerContancts.size(); i++) {
								String name = mPersonerContancts.get(i).getAsString(NAME);
								mPersonerContancts.get(i).put(FIRST_PINYIN,HanziToPinyin.getFirstPinYin(name));
								mPersonerContancts.get(i).put(AllPinYin,HanziToPinyin.getFullPinYin(name));
							}
							return 0;
						}

						@Override
						protected void onPostExecute(Integer result) {
							super.onPostExecute(result);
						}
					};
					task.execute(0);
				}
				if(mPersonerContancts.size() > 0){
					personerContactsAdapter = new ListAdapter(SelectContactsActivity.this,mPersonerContancts);
					personerContactsAdapter.setSelectMode(true);
					mLvContacts.setAdapter(personerContactsAdapter);
					mLvContacts.setSelection(1);
				} else {
					mLvContacts.removeAllViews();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		android.widget.ListAdapter adapter = (android.widget.ListAdapter) parent.getAdapter();
		// Headers wrap the real adapter, so it is unwrapped before the type checks.
		if(adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
		}
		
		if(adapter instanceof DepartmentAdapter) {
			DepartmentAdapter lastAdapter = (DepartmentAdapter) adapter;
			BaseBean bean = lastAdapter.getItem(position);
			if(bean instanceof DepartmentBean) {
				DepartmentBean department = (DepartmentBean) bean;
				int level = lastAdapter.getLevel();
				// A child list of null means a leaf department, shown with employees only.
				// Otherwise employees are appended after the sub-departments in one
				// DepartmentAdapter. Either way a breadcrumb tagged level+1 is added and the new
				// adapter is cached at level+1.
				List<BaseBean> departments = DepartmentDao.getDepartmentByParentNumber(department.getDepartmentNumber());
				TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
				currentPostion.setText(department.getDepartmentName());
				currentPostion.setTag(level+1);
				currentPostion.setOnClickListener(this);
				mNavication.addView(currentPostion);
				List<BaseBean> employees = EmployeeDao.getEmployeesByDepartmentNumber(department.getDepartmentNumber());
				if(departments == null) {
					EmployeeAdapter employeeAdapter = new EmployeeAdapter(this,employees);
					adapterMap.put(level+1, employeeAdapter);
					currentLevel = level+1;
					mLvContacts.setAdapter(employeeAdapter);
				} else {
					if(employees != null && !employees.isEmpty()) {
						departments.addAll(employees);
					}
					DepartmentAdapter currentAdapter = new DepartmentAdapter(this,departments,level+1);
					adapterMap.put(level+1, currentAdapter);
					currentLevel = level+1;
					mLvContacts.setAdapter(currentAdapter);
				}
			} else {
				// Non-department items in a department list are taken to be employees and open
				// their detail screen.
				ContactDetailActivity.actionStart(this,((EmployeeBean)adapter.getItem(position)).getEmployeeId(), true);
			}
		} else if(adapter instanceof EmployeeAdapter) {
			ContactDetailActivity.actionStart(this,((EmployeeBean)adapter.getItem(position)).getEmployeeId(), true);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the breadcrumb's depth. From depth 3 (breadcrumbs 0–3), tapping tag 1 removes
		// breadcrumbs 2 and 3 and their cached adapters, then shows adapter 1 again.
		int level = (Integer) v.getTag();
		if(currentLevel != level){
			// currentLevel is updated before the cache lookup, so it changes even when no adapter
			// is cached for that level.
			currentLevel = level;
			if(adapterMap.get(level) != null){
				int total = mNavication.getChildCount();
				List<View> deleteViews = new ArrayList<View>();
				for (int i = level+1; i < total; i++) {
					if(mNavication.getChildAt(i) != null){
						deleteViews.add(mNavication.getChildAt(i));
					}
					if(adapterMap.get(i) != null){
						adapterMap.remove(i);
					}
				}
				// Views are collected first and removed afterwards, because removing them inside
				// the index loop would shift the child indexes being read.
				for(int j = 0 ; deleteViews.size() > 0 && j < deleteViews.size() ; j ++){
					mNavication.removeView(deleteViews.get(j));
				}
				mLvContacts.setAdapter(adapterMap.get(level));
			}
		}
	}

	/**
	 * 设置联系人列表监听
	 */
	public void initListener(){
		// Replaces the item-click listener set in onCreate with one that opens the system contact
		// view. It reads each item as a ContentValues, so it only fits the phone-contacts adapter.
		mLvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentValues cv = (ContentValues) parent.getAdapter().getItem(position);
                long _id = cv.getAsLong(Phone._ID);
                String lookupKey = cv.getAsString(Phone.LOOKUP_KEY);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Contacts.getLookupUri(_id,lookupKey));
                startActivity(intent);
            }
        });
	}
}
