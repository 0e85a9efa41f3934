/*
 * Shows the phone's contacts in an alphabetically indexed list. The root view is inflated once and
 * cached. On that first inflation, initPerson starts an asynchronous query of the contacts
 * provider's phone rows. onQueryComplete turns the cursor into one ContentValues per contact,
 * stores them in the shared list field and installs a ListAdapter. The side bar jumps the list to
 * the adapter's section for the touched letter, and tapping a row opens ContactsInfoActivity with
 * that row's normalized number. Above API 17 the phonebook label is also queried and the pinyin
 * fields are filled later in a background task; on older levels they are derived from the sort
 * key.
 */
package com.cmcc.officeSuite.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.ListAdapter;
import com.cmcc.officeSuite.frame.ui.ContactSideBar;
import com.cmcc.officeSuite.frame.util.HanziToPinyin;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.activity.ContactsInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录部分个人通讯录fragment
 * 
 * @ClassName ContactFragment
 */
public class ContactFragment extends BaseFragment {

	private ContactSideBar sideBarPerson;
	private TextView dialogPerson;
	private ListView mLvPersoner;
	private ListAdapter personerContactsAdapter;

	private MyAsyncPersonalQueryHandler asyncQueryPersonal;
	/**
	 * Written by the letter listener and read later by the posted Runnable, so it must be a field
	 * rather than a local.
	 */
	private int position;// 字母索引的位置

	private static final String CONTACT_ID = "contact_id";
	private static final String PHONEBOOK = "phonebook_label";

	private static final String NAME = "name";
	private static final String NUMBER = "number";
	// 排序key
	private static final String SORT_KEY = "sort_key";
	private View view;
	private static final String FIRST_PINYIN = "first_pinyin";
	private static final String AllPinYin = "AllPinYin";

	/**
	 * Rebuilt by each completed query with one entry per contact, and the same instance is handed
	 * to the adapter.
	 */
	private List<ContentValues> list;

	/**
	 * Set in onViewCreated; lazyLoad checks it together with visibility before marking the first
	 * load.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view means initPerson, and with it the query and listener setup, runs only
		// once per fragment instance even when onCreateView is called again.
		if (view == null) {
			view = inflater.inflate(R.layout.linkman_personnal_fragment, null);
			initPerson(view);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isPrepared = true;
		lazyLoad();
	}

	private void initPerson(View view) {
		sideBarPerson = (ContactSideBar) view.findViewById(R.id.contact_sidrbar_person);
		dialogPerson = (TextView) view.findViewById(R.id.person_dialog);
		sideBarPerson.setTextView(dialogPerson);
		mLvPersoner = (ListView) view.findViewById(R.id.lv_personer);

		asyncQueryPersonal = new MyAsyncPersonalQueryHandler(getActivity()
				.getContentResolver());

		// The phones data URI returns one row per phone number, so a contact with several numbers
		// yields several rows. onQueryComplete keeps only the first of them, which relies on
		// contact_id being part of the sort order.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		// 查询的字段
		if (android.os.Build.VERSION.SDK_INT > 17) {
			String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.SORT_KEY_PRIMARY, CONTACT_ID, PHONEBOOK, ContactsContract.Contacts.LOOKUP_KEY };
			asyncQueryPersonal.startQuery(0, null, uri, projection, null, null,
					"phonebook_label asc, sort_key COLLATE LOCALIZED asc, contact_id asc");
		} else {
			String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.SORT_KEY_PRIMARY, CONTACT_ID, ContactsContract.Contacts.LOOKUP_KEY };
			asyncQueryPersonal.startQuery(0, null, uri, projection, null, null,
					" sort_key COLLATE LOCALIZED asc, contact_id asc");
		}
		initPersonListener();
	}

	// 第一次懒加载
	@Override
	protected void lazyLoad() {

		// Only records that the first visible load happened; the data itself comes from the query
		// started in initPerson.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mHasLoadedOnce = true;
		}
	}

	public void initPersonListener() {

		sideBarPerson.setOnTouchingLetterChangedListener(new ContactSideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters touched before the query completes are ignored.
				if (personerContactsAdapter == null) {
					return;
				}
				// The adapter maps the first character of the touched letter to a list position,
				// or -1 if no section starts with it. The star entry always jumps to the top.
				position = personerContactsAdapter.getPositionForSection(s.charAt(0));
				if (s.equals("★")) {
					position = 0;
				}
				if (position != -1) {
					mLvPersoner.clearFocus();
					// Posting runs setSelection on a later pass of the UI thread, after clearFocus
					// has been handled.
					mLvPersoner.post(new Runnable() {
						@Override
						public void run() {
							mLvPersoner.setSelection(position);
						}
					});
				}
			}
		});

		mLvPersoner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ContentValues cv = (ContentValues) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), ContactsInfoActivity.class);
				// The stored number is normalized by UtilMethod.getResultNumber before it is
				// passed as the "mobile" extra.
				String mobile = UtilMethod.getResultNumber(cv.getAsString(NUMBER));
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取所有的个人联系人列表
	 */

	@SuppressLint("HandlerLeak")
	private class MyAsyncPersonalQueryHandler extends AsyncQueryHandler {

		public MyAsyncPersonalQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			// A null or empty cursor leaves the previous list and adapter untouched.
			if (cursor != null && cursor.getCount() > 0) {

				list = new ArrayList<ContentValues>();
				// Holds the contact id of the last kept row. A row is kept only when its id
				// differs from the previous one, so adjacent rows of the same contact collapse to
				// the first.
				String old_contact_id = "";

				for (int i = 0; i < cursor.getCount(); i++) {

					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					// Indexes 0 to 4 follow the projection order. The lookup key is found by name
					// because its index differs between the two projections (6 versus 5).
					String contact_id = cursor.getString(4);
					long _id = cursor.getLong(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);// 排序的获取方式，获取sortKey的时候会发现汉字前有空格
					String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					String phonebook;

					if (android.os.Build.VERSION.SDK_INT > 17) {
						phonebook = cursor.getString(5);
						// An empty label is replaced with "#", so the row is filed under "#".
						if (phonebook.length() < 1) {
							phonebook = "#";
						}
					} else {
						// Older levels have no label column, so the whole sort key stands in as
						// the phonebook value.
						phonebook = sortKey;
					}

					// Spaces are removed and the key is split on runs of non-letters. For example,
					// "ZHANG 张 SAN 三" becomes "ZHANG张SAN三", which splits to ZHANG and SAN, giving
					// first letters "ZS". Leading non-letters produce an empty first element,
					// which the length check skips.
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
					if (!old_contact_id.equals(contact_id)) {
						old_contact_id = contact_id;
						cv.put("_id", _id);
						cv.put(NAME, name);
						cv.put(NUMBER, number);
						cv.put(SORT_KEY, sortKey);
						cv.put(CONTACT_ID, contact_id);
						cv.put(PHONEBOOK, phonebook);
						cv.put(ContactsContract.Contacts.LOOKUP_KEY, lookupKey);

						if (android.os.Build.VERSION.SDK_INT > 17) {
							// Placeholders only; the AsyncTask below overwrites both from the
							// display name.
							cv.put(FIRST_PINYIN, "");
							cv.put(AllPinYin, "");
						} else {
							cv.put(FIRST_PINYIN, firstPYBuffer.toString());
							// Removes each Han run together with one adjacent whitespace
							// character. For example, "ZHANG 张 SAN 三" becomes "ZHANG SAN".
							cv.put(AllPinYin, sortKey.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+\\s)", ""));
						}
						list.add(cv);
					}

				}

				if (android.os.Build.VERSION.SDK_INT > 17) {
					// Fills the first-letter and full pinyin fields in place on the same
					// ContentValues objects that the adapter receives just below, so the adapter
					// is created before this work finishes.
					new AsyncTask<Integer, Integer, Integer>() {
						@Override
						protected Integer doInBackground(Integer... params) {
							for (int i = 0; i < list.size(); i++) {
								String name = list.get(i).getAsString(NAME);
								list.get(i).put(FIRST_PINYIN, HanziToPinyin.getFirstPinYin(name));
								list.get(i).put(AllPinYin, HanziToPinyin.getFullPinYin(name));
							}
							return 0;
						}
					}.execute(0);
				}

				if (list.size() > 0) {
					personerContactsAdapter = new ListAdapter(getActivity(), list);
					personerContactsAdapter.type = 1;
					// When there are no header views and an adapter is already set, the old
					// adapter is detached before the new one is attached.
					if (mLvPersoner.getHeaderViewsCount() == 0
							&& mLvPersoner.getAdapter() != null) {
						mLvPersoner.setAdapter(null);
					}

					mLvPersoner.setAdapter(personerContactsAdapter);
				} else {
					mLvPersoner.removeAllViews();
				}
			}

		}
	}
}
