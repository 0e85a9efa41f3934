/*
 * Shows the user's customer managers one at a time, each as a pull-to-refresh list of sale
 * activities that pages in from the server. On start, LoadManagerInfoTask fetches the manager list
 * and hands it to CMVisibleDataTask. CMVisibleDataTask fetches visibility data, fills the parallel
 * per-manager arrays with the user's own entry first, and starts LoadSaleListTask for the shown
 * manager. Each LoadSaleListTask appends one page to the shown list and caches it by manager id in
 * mapsalelist. Horizontal flings swap the ViewFlipper's single child for the neighbouring
 * manager's page. The tasks and views share currentManager, the arrays and the refresh flags, and
 * each post-execute step finds the visible list as viewFlipper.getChildAt(0).
 */
package com.cmcc.officeSuite.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.AddOrEdit_SaleActivity_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.ClientActivity_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.CustomerManagerInfoAdapter_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.RefreshSupportListView_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.SaleActivityElement_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.SaleActivityInfo_whut;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-manager data lives in parallel arrays indexed by manager position. The same index selects
 * the name, mobile, page counter and so on for one manager, and index 0 is the user's own entry
 * when the server marks one as myself.
 */
public class ClientFragment extends Fragment {
	private static final CharSequence TAG = "ClientFragment";
	/**
	 * Holds one list view at a time: setViewFlipper adds the first one, and each fling adds the
	 * next page and then removes index 0, so child 0 is always the visible list.
	 */
	private ViewFlipper viewFlipper;
	private LinearLayout infoLayout;
	private LinearLayout infoShade;
	private Context context;
	private GestureDetector gestureDetector;
	/**
	 * Index of the shown manager into the per-manager arrays; LoadSaleListTask reads it at
	 * construction to pick whose page to load.
	 */
	private int currentManager;
	/**
	 * Manager count passed to each adapter; it stays 0 until CMVisibleDataTask sets it from the
	 * server list.
	 */
	private int managerNum;
	private CustomerManagerInfoAdapter_whut mListAdapter;
	private ImageButton top_more;
	private LinearLayout mFunctionsLL;
	private RelativeLayout mSendDynamicRL;

	/**
	 * Backing list of the current adapter. It is replaced each time a page is built, and the same
	 * object is stored in mapsalelist and captured by LoadSaleListTask, so appended items show in
	 * the adapter.
	 */
	private ArrayList<SaleActivityElement_whut> saleActivityListData;
	/**
	 * Request code used when opening an activity's detail screen.
	 */
	private int seeInfoCode = 2;
	/**
	 * All per-manager arrays start empty and are reallocated together by CMVisibleDataTask; a zero
	 * length is how the code tells that no managers have arrived yet.
	 */
	private String[] managerName = new String[0];
	private String[] managerMobile = new String[0];
	private String[] managerPhotoUri = new String[0];
	private String[] managerCompany = new String[0];
	private String[] moodPhrase = new String[0];
	private String[] managerid = new String[0];
	private String[] managerCompanyId = new String[0];
	private boolean[] cmVisibleArray = new boolean[0];
	/**
	 * Last page number requested per manager; LoadSaleListTask increments it before each request,
	 * so 0 means the next request asks for page 1.
	 */
	private int[] currentPage = new int[0];
	/**
	 * Set once a manager's paging has ended, so a page rebuilt for that manager after a fling
	 * starts with load-more switched off.
	 */
	private boolean[] noloadMore = new boolean[0];
	/**
	 * Holds the server's "yes"/"no" myself string per manager; "yes" enables the reload checks in
	 * onResume and the isCustomerManager extra.
	 */
	private String[] isMyself = new String[0];

	/**
	 * Scratch object rebuilt for each manager and saved to preferences under the login employee id
	 * followed by the manager index.
	 */
	private JSONObject jmangernew;
	/**
	 * Maps manager id to its loaded activities. A null value, stored for every manager by
	 * CMVisibleDataTask, makes getContentView start a load instead of reusing a list.
	 */
	private HashMap<String, ArrayList<SaleActivityElement_whut>> mapsalelist;
	/**
	 * Only one of the two touch listeners is created, depending on which activity hosts the
	 * fragment.
	 */
	private MainActivity.MyOnTouchListener myOnTouchListener;
	private ClientActivity_whut.MyOnTouchListener mywhOnTouchListener;
	/**
	 * Items per page. A page shorter than this ends paging: with 3 requested and 2 returned, no
	 * further load is offered.
	 */
	private int pageSize = 3;
	private View mainView;
	private boolean isMore = false;
	private boolean isRefresh = false;// 判断是否是下拉刷新
	/**
	 * Cleared when a pull starts and set back to true when the manager request finishes, either in
	 * LoadManagerInfoTask's failure branches or in CMVisibleDataTask, so pulls made meanwhile
	 * start no second query.
	 */
	private boolean isNotRefreshing = true;// 判断是否可以下拉刷新
	/**
	 * Stays empty until the first manager response, so a sale request or add screen opened earlier
	 * gets an empty department number.
	 */
	private String departmentNoForManager = "";// 记录服务器返回的departmentNo

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment attaches the returned view itself.
		mainView = inflater.inflate(R.layout.frgmt_client_whut, container,
				false);
		return mainView;
	}

	/**
	 * Views are looked up here because mainView already exists. The flipper and gesture detector
	 * are made before the top bar and the first page, which the later tasks rely on.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The isMore extra marks the fragment as hosted by ClientActivity_whut (back button shown)
		// rather than MainActivity; the casts below and in the back button depend on it.
		if (getActivity().getIntent().getBooleanExtra("isMore", false)) {
			isMore = true;
		} else {
			isMore = false;
		}

		infoLayout = (LinearLayout) mainView.findViewById(R.id.info);
		infoShade = (LinearLayout) mainView.findViewById(R.id.info_shade);
		// The flipper is created in code and placed inside the info layout.
		viewFlipper = new ViewFlipper(context);
		infoLayout.addView(viewFlipper);
		gestureDetector = new GestureDetector(context, new MyGestureListener(
				context));
		if (isMore) {
			// The host activity forwards its touch events through this listener to the gesture
			// detector, so a fling anywhere on screen can switch managers.
			mywhOnTouchListener = new ClientActivity_whut.MyOnTouchListener() {

				@Override
				public boolean onTouchEvent(MotionEvent ev) {
					return gestureDetector.onTouchEvent(ev);
				}
			};
			((ClientActivity_whut) context)
					.registerMyOnTouchListener(mywhOnTouchListener);
		} else {
			myOnTouchListener = new MainActivity.MyOnTouchListener() {

				@Override
				public boolean onTouchEvent(MotionEvent ev) {
					return gestureDetector.onTouchEvent(ev);
				}
			};
			((MainActivity) context).registerMyOnTouchListener(myOnTouchListener);
		}

		// Created before any task runs, because CMVisibleDataTask and LoadSaleListTask both write
		// to it.
		mapsalelist = new HashMap<String, ArrayList<SaleActivityElement_whut>>();
		initTopBar();
		// The first page must exist before the query starts, since every post-execute step casts
		// viewFlipper.getChildAt(0) to the list view.
		setViewFlipper();
		doQueryCustomerManager();
	}

	/**
	 * Sets the title and wires the back button, the overflow menu, the send-activity entry and the
	 * e-service entry.
	 */
	public void initTopBar() {

		((TextView) mainView.findViewById(R.id.frame_title)).setText("客户经理");
		LinearLayout top_back = (LinearLayout) mainView
				.findViewById(R.id.top_back);
		if (isMore) {
			top_back.setVisibility(View.VISIBLE);// 显示返回
		} else {
			top_back.setVisibility(View.GONE);// 隐藏返回
		}
		// The listener is attached in both hosting modes, but a GONE button gets no clicks, so the
		// cast to ClientActivity_whut is only reached when isMore is true.
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ClientActivity_whut) context).finish();
			}
		});
		top_more = (ImageButton) mainView.findViewById(R.id.top_more);
		// The overflow button shows the function overlay; tapping the overlay itself hides it
		// again.
		top_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFunctionsLL.setVisibility(View.VISIBLE);
			}
		});

		mFunctionsLL = (LinearLayout) mainView
				.findViewById(R.id.client_functions_ll);
		mFunctionsLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFunctionsLL.setVisibility(View.GONE);
			}
		});
		mSendDynamicRL = (RelativeLayout) mainView
				.findViewById(R.id.client_send_dynamic_rl);
		// Opens the activity editor in add mode, passing the department number from the last
		// manager response.
		mSendDynamicRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AddOrEdit_SaleActivity_whut.class);
				intent.putExtra("ifAdd", true);
				intent.putExtra("departmentNo", departmentNoForManager);
				startActivity(intent);
			}
		});

		mainView.findViewById(R.id.client_e_service_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								BusinessHallFragment.class);
						intent.putExtra("isToSmallE", true);
						startActivity(intent);
					}
				});

	}

	/**
	 * Starts the load chain of manager list, then visibility data, then the first activity page;
	 * called at start-up and on pull-to-refresh.
	 */
	public void doQueryCustomerManager() {
		LoadManagerInfoTask myTask = new LoadManagerInfoTask(context);
		myTask.execute();
	}

	/**
	 * Resets to the first manager with a zero count and adds one page; with no managers loaded
	 * yet, that page is an empty placeholder.
	 */
	public void setViewFlipper() {
		currentManager = 0;
		managerNum = 0;
		viewFlipper.addView(getContentView(currentManager, managerNum));

	}

	/**
	 * Builds the list page for one manager index. It reuses a cached list, starts a load for an
	 * uncached manager, or shows an empty placeholder when no managers are known.
	 */
	public View getContentView(final int currentManager, int managerNum) {
		RefreshSupportListView_whut mListView = new RefreshSupportListView_whut(
				context);
		// A fresh list is assigned to the field on every call; the cached branch then replaces it,
		// so later pages append to the cached object itself.
		saleActivityListData = new ArrayList<SaleActivityElement_whut>();
		if (managerName.length > 0) {
			// A null entry means this manager's activities have not been loaded yet.
			if (mapsalelist.get(managerid[currentManager]) != null) {
				LogUtil.i("msg", "mapsalelist is not null");
				saleActivityListData = mapsalelist
						.get(managerid[currentManager]);
				mListAdapter = new CustomerManagerInfoAdapter_whut(context,
						saleActivityListData, managerName[currentManager],
						managerCompany[currentManager],
						managerMobile[currentManager], moodPhrase[currentManager],
						managerPhotoUri[currentManager], currentManager,
						managerNum, cmVisibleArray[currentManager],
						managerid[currentManager]);
			} else {
				LogUtil.i("msg", "mapsalelist is null");
				mListAdapter = new CustomerManagerInfoAdapter_whut(context,
						saleActivityListData, managerName[currentManager],
						managerCompany[currentManager],
						managerMobile[currentManager], moodPhrase[currentManager],
						managerPhotoUri[currentManager], currentManager,
						managerNum, cmVisibleArray[currentManager],
						managerid[currentManager]);

				// Built after the field saleActivityListData and currentManager are set, so the
				// task captures this page's list and index.
				LoadSaleListTask myTask = new LoadSaleListTask(context);
				myTask.execute();
			}
		} else if (managerName.length == 0) {

			// Before managers load, every array is empty, so the photo falls back to an empty
			// string along with the other fields.
			String s = managerPhotoUri.length == 0 ? ""
					: managerPhotoUri[currentManager];
			mListAdapter = new CustomerManagerInfoAdapter_whut(context,
					saleActivityListData, "", "", "", "", s, currentManager,
					0, false, "");
		}
		// The list view wraps this adapter in a HeaderViewListAdapter, which is why other methods
		// unwrap it before calling notifyDataSetChanged.
		mListView.setAdapter(mListAdapter);
		// isRefresh tells the next successful LoadSaleListTask to end the pull animation;
		// isNotRefreshing keeps a second pull from restarting the query.
		mListView
				.setonRefreshListener(new RefreshSupportListView_whut.OnRefreshListener() {

					@Override
					public void onRefresh() {
						LogUtil.i(TAG.toString(), "下拉刷新");
						isRefresh = true;
						if (isNotRefreshing) {
							isNotRefreshing = false;
							doQueryCustomerManager();
						}

					}
				});

		// Each load-more request fetches the next page for the shown manager into the shown list.
		mListView
				.setonLoadListener(new RefreshSupportListView_whut.OnLoadListener() {

					@Override
					public void onLoad() {
						LoadSaleListTask myTask = new LoadSaleListTask(context);
						myTask.execute();
					}
				});
		// Load-more is switched off at build time for a manager whose last page was already
		// reached.
		if (managerName.length > 0) {
			if (noloadMore[currentManager]) {
				mListView.LoadMoreNodata();
				mListView.setonLoadListener(null);
			}
		}

		// Final copy so the click listener keeps the index this page was built for.
		final int currentM = currentManager;
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("on item click!");
						Intent intent = new Intent(context,
								SaleActivityInfo_whut.class);

						// With no managers loaded, the detail screen is opened as not the user's
						// own.
						if (isMyself.length > 0) {
							if (isMyself[currentM].equals("yes")) {
								intent.putExtra("isCustomerManager", true);
							} else if (isMyself[currentM].equals("no")) {
								intent.putExtra("isCustomerManager", false);
							}
						} else {
							intent.putExtra("isCustomerManager", false);
						}
						// The first two rows come before the activity items, so the item index is
						// position minus 2; position 5 opens item 3, and positions 0 and 1 open
						// nothing.
						if (position - 2 >= 0) {
							// The item is marked read before the detail screen opens; onResume
							// refreshes the adapter so the change shows.
							saleActivityListData.get(position - 2).setRead(true);
							intent.putExtra("aid",
									saleActivityListData.get(position - 2)
											.getId());
							intent.putExtra("image",
									saleActivityListData.get(position - 2)
											.getPicUri());
							intent.putExtra("title",
									saleActivityListData.get(position - 2)
											.getTitle());
							intent.putExtra("content",
									saleActivityListData.get(position - 2)
											.getContent());
							intent.putExtra("unit",
									saleActivityListData.get(position - 2)
											.getUnit());
							intent.putExtra("createrDate",
									saleActivityListData.get(position - 2)
											.getPubDat());
							intent.putExtra("createrId",
									saleActivityListData.get(position - 2)
											.getCreaterId());
							startActivityForResult(intent, seeInfoCode);
						}
					}
				});

		// The list forwards its own touches to the gesture detector but returns false, so
		// scrolling and item clicks still reach the list.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});

		return mListView;
	}

	/**
	 * On every return to the fragment, refreshes the visible list. If the shown manager is the
	 * user, it reloads from page 1 when an edit screen has set one of the change flags.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Makes the shade fully transparent.
		infoShade.setBackgroundColor(0x00000000);
		// 刷新状态
		RefreshSupportListView_whut mListView = (RefreshSupportListView_whut) viewFlipper
				.getChildAt(0);
		CustomerManagerInfoAdapter_whut madatper = (CustomerManagerInfoAdapter_whut) ((HeaderViewListAdapter) mListView
				.getAdapter()).getWrappedAdapter();
		madatper.notifyDataSetChanged();
		// isMyself is empty until managers load, so nothing is checked before then.
		if (isMyself.length > 0) {
			LogUtil.i("msg1", "clientFragment is onResume!!");
			if (isMyself[currentManager].equals("yes")) {// 如果是自己
				// Each flag is cleared when read. Emptying the list in place keeps the object the
				// adapter and cache hold, and a page counter of 0 makes the task request page 1.
				if (SPManagerUtil_whut.DeletF) {
					SPManagerUtil_whut.DeletF = false;
					saleActivityListData.removeAll(saleActivityListData);
					currentPage[currentManager] = 0;
					LoadSaleListTask myTask = new LoadSaleListTask(context);
					myTask.execute();
				}
				if (SPManagerUtil_whut.ADDF) {
					SPManagerUtil_whut.ADDF = false;
					saleActivityListData.removeAll(saleActivityListData);
					currentPage[currentManager] = 0;
					LoadSaleListTask myTask = new LoadSaleListTask(context);
					myTask.execute();
				}
				if (SPManagerUtil_whut.EditF) {
					SPManagerUtil_whut.EditF = false;
					saleActivityListData.removeAll(saleActivityListData);
					currentPage[currentManager] = 0;
					// Clears both image caches so edited pictures are fetched again rather than
					// shown from cache.
					madatper.imageLoader.clearDiscCache();
					madatper.imageLoader.clearMemoryCache();
					LoadSaleListTask myTask = new LoadSaleListTask(context);
					myTask.execute();
				}
			}
		}

	}

	/**
	 * Turns a horizontal fling longer than 200 pixels into a move to the next or previous manager;
	 * the velocity is ignored.
	 */
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		Context context;

		MyGestureListener(Context c) {
			context = c;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean flag = false;

			LogUtil.v("haha", "on fling");
			// A start x more than 200 greater than the end x is a leftward fling, which goes to
			// the next manager. For example, 600 to 350 gives 250, so the page advances.
			if (e1.getX() - e2.getX() > 200) {
				// Before managers load, or on the last manager, a leftward fling does nothing.
				if (managerName.length > 0) {
					if (currentManager == managerName.length - 1) {
						viewFlipper.stopFlipping();
					} else {
						currentManager++;
						// The new page is added, animated in with showNext, then the old page at
						// index 0 is removed, leaving one child so getChildAt(0) elsewhere finds
						// the visible list.
						viewFlipper.addView(getContentView(currentManager,
								managerNum));
						viewFlipper.setInAnimation(AnimationUtils
								.loadAnimation(context,
										R.anim.animation_right_in));
						viewFlipper.setOutAnimation(AnimationUtils
								.loadAnimation(context,
										R.anim.animation_left_out));
						viewFlipper.showNext();
						viewFlipper.removeViewAt(0);

						flag = true;
					}
				}

			} else if (e1.getX() - e2.getX() < -200) {
				// At the first manager a rightward fling does nothing; this check also covers the
				// no-manager case, since currentManager is then 0.
				if (currentManager == 0) {
					viewFlipper.stopFlipping();
				} else {
					currentManager--;
					viewFlipper.addView(getContentView(currentManager,
							managerNum));

					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.animation_left_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.animation_right_out));
					viewFlipper.showNext();
					viewFlipper.removeViewAt(0);

					flag = true;
				}
			}
			// True only when the page actually changed.
			return flag;
		}
	}

	/**
	 * Fetches one page of activities for the manager shown when the task was created and appends
	 * them to that manager's list. It then updates the footer, refresh state and the stored newest
	 * activity time.
	 */
	class LoadSaleListTask extends AsyncTask<String, Integer, JSONObject> {
		ProgressDialog pdialog;
		Context myContext;

		int manager;
		ArrayList<SaleActivityElement_whut> listData;

		public LoadSaleListTask(Context context) {
			myContext = context;
			// Both values are captured here, so results go into the originating manager's counter,
			// list and cache entry.
			manager = currentManager;
			listData = saleActivityListData;
		}

		/**
		 * Any exception turns the result into null, which onPostExecute handles as a failed load.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try {
				// The page counter is advanced before the request, so the first request after a
				// reset to 0 asks for page 1. The manager index is taken when the task is
				// created, so a fling during the request does not change which manager's counter
				// and data are used.
				currentPage[manager]++;
				String pageNumber = String
						.valueOf(currentPage[manager]);
				json = InterfaceServlet_whut.demosaleActivityinfo(
						managerMobile[manager],
						managerCompanyId[manager], pageNumber,
						String.valueOf(pageSize), departmentNoForManager);
				LogUtil.i("zwfmsgactivityinfo" + manager, json.toString());
			} catch (Exception e) {
				json = null;
			}

			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// Holds a fixed sentinel until the first returned item supplies its createrDate.
				// The comparison further down uses it to tell whether any item arrived.
				String firstDate = "2000-08-29 08:54:18";
				if (result != null) {
					JSONObject jsbiz = result.getJSONObject("biz");
					if (jsbiz.getBoolean("succ")) {
						JSONArray jmanagerlist = jsbiz
								.getJSONArray("activityList");
						// A missing key in any item throws a JSONException, which the outer catch
						// takes, so the items already added stay but the footer and refresh state
						// are not updated.
						for (int i = 0; i < jmanagerlist.length(); i++) {
							JSONObject jatemp = jmanagerlist
									.optJSONObject(i);
							SaleActivityElement_whut item = new SaleActivityElement_whut();

							item.setId(jatemp.getString("id"));
							item.setTitle(jatemp.getString("title"));
							item.setCotent(jatemp.getString("content"));
							item.setPubDat(jatemp.getString("createrDate"));
							item.setUnit(jatemp.getString("unit"));
							item.setPubDat(jatemp.getString("createrDate"));
							item.setCreaterId(jatemp
									.getString("createrId"));
							// The first item's date is the one saved as maxActivityTime below.
							if (i == 0) {
								firstDate = jatemp
										.getString("createrDate");
							}
							item.setPicUri(jatemp.getString("image"));
							item.setRead(false);
							listData.add(item);
						}
						// The list is stored under the requesting manager's id, so a later
						// fling back to this manager reuses the loaded items instead of requesting
						// again.
						mapsalelist.put(managerid[manager],
								listData);

						// Child 0 is the visible list; notifying its adapter shows the appended
						// items.
						RefreshSupportListView_whut mListView = (RefreshSupportListView_whut) viewFlipper
								.getChildAt(0);
						CustomerManagerInfoAdapter_whut madatper = (CustomerManagerInfoAdapter_whut) ((HeaderViewListAdapter) mListView
								.getAdapter()).getWrappedAdapter();
						madatper.notifyDataSetChanged();

						// A short page ends paging and is remembered in noloadMore; a full page
						// re-enables the load-more footer.
						if (jmanagerlist.length() < pageSize) {
							mListView.LoadMoreNodata();
							noloadMore[manager] = true;
						} else {
							mListView.onLoadComplete();
						}
						// Only a load triggered by a pull ends the pull animation.
						if (isRefresh) {
							isRefresh = false;
							mListView.onRefreshComplete();
						}
						// Runs only when at least one item arrived. It rewrites the preferences
						// entry written by CMVisibleDataTask under the employee id plus manager
						// index, keeping its other fields and replacing maxActivityTime.
						if (!firstDate.equals("2000-08-29 08:54:18")) {
							JSONObject ja = new JSONObject(
									SPManagerUtil_whut
											.getString(SPUtil
													.getString(Constants.SP_LOGIN_EMPLOYEEID)
													+ manager));
							ja.put("maxActivityTime", firstDate);
							SPManagerUtil_whut.putString(SPUtil
									.getString(Constants.SP_LOGIN_EMPLOYEEID)
									+ manager, ja.toString());
						}
						LogUtil.i("sputilmsg"
								+ SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
								+ manager,
								SPManagerUtil_whut.getString(SPUtil
										.getString(Constants.SP_LOGIN_EMPLOYEEID)
										+ manager));

					} else {
						// An unsuccessful or null result ends the pull animation, shows the
						// no-data footer, drops the load listener and marks this manager's paging
						// as finished.
						RefreshSupportListView_whut  mListView = (RefreshSupportListView_whut) viewFlipper
								.getChildAt(0);
						mListView.onRefreshComplete();
						mListView.LoadMoreNodata();
						mListView.setonLoadListener(null);
						noloadMore[manager] = true;
					}
				} else {
					RefreshSupportListView_whut  mListView = (RefreshSupportListView_whut) viewFlipper
							.getChildAt(0);
					mListView.onRefreshComplete();
					mListView.LoadMoreNodata();
					mListView.setonLoadListener(null);
					noloadMore[manager] = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Second step of the load chain. It fetches visibility data for the managers' mobiles saved in
	 * preferences and stores it, then rebuilds every per-manager array from the list passed in and
	 * starts the first page load.
	 */
	public class CMVisibleDataTask extends
			AsyncTask<JSONObject, Void, JSONObject> {
		Context context;
		JSONArray jmanagerlist;

		public CMVisibleDataTask(Context context, JSONArray jmanagerlist) {
			super();
			this.context = context;
			this.jmanagerlist = jmanagerlist;
		}

		@Override
		protected JSONObject doInBackground(JSONObject... params) {
			JSONObject jObject = null;
			try {
				// A JSONException leaves the result null, which onPostExecute reports with a
				// toast.
				jObject = InterfaceServlet.getCMVisibleData(
						SPUtil.getString(Constants.SP_CM_MOBILE),
						SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			// Reset before anything else, so pull-to-refresh is available again whether or not
			// this step succeeds.
			isNotRefreshing = true;
			super.onPostExecute(result);
			if (result != null && result.optBoolean("succ")) {
				JSONArray jArray = result.optJSONArray("custmerVisData");
				// Inserted before the loop below asks DbHandle.isCMVisible about each manager.
				DbHandle.insertCMVisibleData(jArray);
				try {
					LogUtil.i("msg", jmanagerlist.toString());
					// Reallocating all arrays also resets every page counter to 0 and every
					// noloadMore flag to false.
					managerName = new String[jmanagerlist.length()];
					managerMobile = new String[jmanagerlist.length()];
					managerPhotoUri = new String[jmanagerlist.length()];
					managerCompany = new String[jmanagerlist.length()];
					moodPhrase = new String[jmanagerlist.length()];
					managerid = new String[jmanagerlist.length()];
					managerCompanyId = new String[jmanagerlist.length()];
					cmVisibleArray = new boolean[jmanagerlist.length()];
					currentPage = new int[jmanagerlist.length()];
					noloadMore = new boolean[jmanagerlist.length()];
					isMyself = new String[jmanagerlist.length()];
					managerNum = jmanagerlist.length();
					SPManagerUtil_whut.putInt(SPManagerUtil_whut.MANAGNUM,
							managerNum);
					boolean hasCM = false;// 获取是否有myself
					int j = 0;
					// The first pass only checks whether a myself entry exists; if it does, j
					// starts at 1 so index 0 stays reserved for it.
					for (int i = 0; i < jmanagerlist.length(); i++) {// 当jmanager中myself存在的时候j为1，否则为0
						JSONObject jtemp = jmanagerlist.getJSONObject(i);
						if (jtemp.getString("myself").equals("yes")) {
							hasCM = true;
							break;
						}
					}
					if (hasCM) {
						j = 1;
					}
					// The second pass puts the user's own entry at 0 and the others in server
					// order from j. For example, [A, self, B] becomes self 0, A 1, B 2, and [A, B]
					// with no self becomes A 0, B 1.
					for (int i = 0; i < jmanagerlist.length(); i++) {
						JSONObject jtemp = jmanagerlist.getJSONObject(i);
						if (jtemp.getString("myself").equals("yes")) {
							managerid[0] = jtemp.getString("id");
							managerName[0] = jtemp.getString("name");
							managerMobile[0] = jtemp.getString("mobile");
							managerPhotoUri[0] = jtemp.getString("photo");
							managerCompany[0] = jtemp
									.getString("companyName");
							moodPhrase[0] = jtemp.getString("moodPhrase");
							managerCompanyId[0] = jtemp.getString("companyId");
							isMyself[0] = jtemp.getString("myself");
							// A null entry makes getContentView load this manager's activities the
							// first time the page is shown.
							mapsalelist.put(managerid[0], null);

							jmangernew = new JSONObject();
							jmangernew.put("employeeId", managerid[0]);
							jmangernew.put("mobile", managerMobile[0]);
							jmangernew.put("moodPhrase", moodPhrase[0]);
							jmangernew
									.put("maxActivityTime", "2000-08-29 08:54:18");
							// The global visible flag in preferences shows the manager to
							// everyone; otherwise the per-manager database lookup decides.
							if (SPUtil.getBoolean(Constants.SP_CM_VISIBLE,
									false)) {
								cmVisibleArray[0] = true;
							} else if (DbHandle.isCMVisible(
									SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
									SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO),
									managerMobile[0])) {
								cmVisibleArray[0] = true;
							} else {
								cmVisibleArray[0] = false;
							}
							// The key is the login employee id followed by the array index, so it
							// depends on the ordering chosen above; LoadSaleListTask later updates
							// this same entry.
							SPManagerUtil_whut.putString(
									SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
											+ 0, jmangernew.toString());
						} else {
							managerid[j] = jtemp.getString("id");
							managerName[j] = jtemp.getString("name");
							managerMobile[j] = jtemp.getString("mobile");
							managerPhotoUri[j] = jtemp.getString("photo");
							managerCompany[j] = jtemp
									.getString("companyName");
							moodPhrase[j] = jtemp.getString("moodPhrase");
							managerCompanyId[j] = jtemp.getString("companyId");
							isMyself[j] = jtemp.getString("myself");
							mapsalelist.put(managerid[j], null);

							jmangernew = new JSONObject();
							jmangernew.put("employeeId", managerid[j]);
							jmangernew.put("mobile", managerMobile[j]);
							jmangernew.put("moodPhrase", moodPhrase[j]);
							jmangernew.put("maxActivityTime",
									"2000-08-29 08:54:18");
							if (SPUtil.getBoolean(Constants.SP_CM_VISIBLE,
									false)) {
								cmVisibleArray[j] = true;
							} else if (DbHandle.isCMVisible(
									SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
									SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO),
									managerMobile[j])) {
								cmVisibleArray[j] = true;
							} else {
								cmVisibleArray[j] = false;
							}
							SPManagerUtil_whut.putString(
									SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
											+ j, jmangernew.toString());
							j++;
						}
					}
					// Only the shown index acts: its list view gets a new adapter on a fresh list,
					// and the first page load starts.
					for (int i = 0; i < jmanagerlist.length(); i++) {
						if (i == currentManager) {
							// A fresh list is assigned before the task is created, so the task
							// captures the same list the new adapter shows.
							saleActivityListData = new ArrayList<SaleActivityElement_whut>();
							RefreshSupportListView_whut  view = (RefreshSupportListView_whut) viewFlipper
									.getChildAt(0);
							mListAdapter = new CustomerManagerInfoAdapter_whut(
									context,
									saleActivityListData,
									managerName[currentManager],
									managerCompany[currentManager],
									managerMobile[currentManager],
									moodPhrase[currentManager],
									managerPhotoUri[currentManager],
									currentManager, managerNum,
									cmVisibleArray[currentManager],
									managerid[currentManager]);
							view.setAdapter(mListAdapter);
							LoadSaleListTask myTask = new LoadSaleListTask(context);
							myTask.execute();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Also reached when the visibility request failed, leaving the old arrays and page
				// in place.
				ToastUtil.show("服务器返回数据为空");
			}
		}
	}

	/**
	 * Calls the bind service with the login mobile, company and department. On status 1 it starts
	 * the flow query (type 1) or the phone bill query (type 2) with a fixed code; the other listed
	 * statuses take no action.
	 */
	class TestBindMobileSSO extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;
		private int type;

		public TestBindMobileSSO(Context context, int type) {
			myContext = context;
			this.type = type;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try {
				String mobile = SPUtil
						.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
				String companyId = SPUtil
						.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil
						.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				json = InterfaceServlet_whut.demoManagerBindMobileSSO(
						mobile, companyId, departmentNo);
			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {

					JSONObject jsbiz = result.getJSONObject("biz");
					int errorCode = jsbiz.getInt("status");
					// Only status 1 leads to a further request.
					switch (errorCode) {
					case 0:

						break;
					case 1:
						String smsCode = "562371";
						if (this.type == 1) {
							TestQueryFlow myTask = new TestQueryFlow(context,
									smsCode);
							myTask.execute();
						} else if (this.type == 2) {
							TestQueryPhoneBill myTask = new TestQueryPhoneBill(
									context, smsCode);
							myTask.execute();
						}
						break;
					case 2:

						break;
					case -1:

						break;
					case -5:

						break;
					case 3:

						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Queries the phone bill for the login user. An errorCode of 3 starts the bind task with type
	 * 2, whose status 1 comes back to a new phone bill query.
	 */
	class TestQueryPhoneBill extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;
		private String smscode;

		public TestQueryPhoneBill(Context context, String smscode) {
			myContext = context;
			this.smscode = smscode;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Starts as an empty object, so a failed request reaches onPostExecute as non-null and
			// fails on the "biz" lookup.
			JSONObject json = new JSONObject();
			try {
				String mobile = SPUtil
						.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
				String companyId = SPUtil
						.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil
						.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				json = InterfaceServlet_whut.demoManagerPhoneBill(mobile,
						companyId, departmentNo);
			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {

					JSONObject jsbiz = result.getJSONObject("biz");
					// This response is read by its "errorCode" key, unlike the bind response,
					// which uses "status".
					int errorCode = jsbiz.getInt("errorCode");
					switch (errorCode) {
					case 0:
						// The result string is read into a local only.
						String info = jsbiz.getString("result");
						break;
					case 1:
						break;
					case 2:
						break;
					case 3:
						TestBindMobileSSO myTask = new TestBindMobileSSO(
								context, 2);
						myTask.execute();
						break;
					case -1:
						break;
					case -2:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Queries data flow by sending the login mobile, the given code and the department. An
	 * errorCode of 3 starts the bind task with type 1, which routes status 1 back here.
	 */
	class TestQueryFlow extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;
		private String smscode;

		public TestQueryFlow(Context context, String sms) {
			myContext = context;
			smscode = sms;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// As in the other test tasks, an exception leaves an empty object rather than null.
			JSONObject json = new JSONObject();
			try {
				String mobile = SPUtil
						.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
				String companyId = SPUtil
						.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil
						.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				json = InterfaceServlet_whut.demoManagerflow(mobile,
						smscode, departmentNo);
			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {

					JSONObject jsbiz = result.getJSONObject("biz");
					int errorCode = jsbiz.getInt("errorCode");
					switch (errorCode) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						break;
					case 3:
						TestBindMobileSSO myTask = new TestBindMobileSSO(
								context, 1);
						myTask.execute();
						break;
					case -1:
						break;
					case -2:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * First step of the load chain: fetches the customer manager list for the logged-in employee,
	 * company and department, then hands a non-empty list to CMVisibleDataTask.
	 */
	class LoadManagerInfoTask extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;

		public LoadManagerInfoTask(Context context) {
			myContext = context;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try {
				String employeeId = SPUtil
						.getString(Constants.SP_LOGIN_EMPLOYEEID);
				String companyId = SPUtil
						.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil
						.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				json = InterfaceServlet_whut.demoManagerinfo(employeeId,
						companyId, departmentNo);
			} catch (Exception e) {
				// Null here sends onPostExecute into its no-data branch with a toast.
				json = null;
			}

			return json;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				if (result != null) {
					JSONObject jsbiz = result.getJSONObject("biz");
					if (jsbiz.getBoolean("succ")) {
						// Saved before the list is checked, so later sale requests and the add
						// screen use it even when the list is empty.
						departmentNoForManager = jsbiz
								.getString("departmentNo");
						JSONArray jmanagerlist = jsbiz
								.getJSONArray("customerManagerList");
						// The mobiles are joined with commas and the trailing comma is cut; "a"
						// and "b" give "a,b," and then "a,b". The length check keeps the substring
						// from ever getting an end index of -1.
						if (jmanagerlist.length() > 0) {
							String sMobile = "";
							for (int i = 0; i < jmanagerlist.length(); i++) {
								JSONObject jtemp = jmanagerlist
										.getJSONObject(i);
								sMobile = sMobile + jtemp.getString("mobile")
										+ ",";
							}
							sMobile = sMobile.substring(0, sMobile.length() - 1);
							SPUtil.putString(Constants.SP_CM_MOBILE, sMobile);
							// Building the arrays and loading the first page happen in this task;
							// it also restores isNotRefreshing.
							new CMVisibleDataTask(context, jmanagerlist)
									.execute();
						} else {
							// An empty list ends the pull, shows the no-data footer, removes
							// load-more and re-enables pulling.
							Toast.makeText(context, "抱歉，没有查找到该部门的客户经理信息！",
									Toast.LENGTH_SHORT).show();
							RefreshSupportListView_whut mListView = (RefreshSupportListView_whut) viewFlipper
									.getChildAt(0);
							isRefresh = false;
							mListView.onRefreshComplete();
							mListView.LoadMoreNodata();
							mListView.setonLoadListener(null);
							isNotRefreshing = true;
						}

					} else {
						// An unsuccessful response is handled the same way as an empty list, with
						// a different message.
						RefreshSupportListView_whut mListView = (RefreshSupportListView_whut) viewFlipper
								.getChildAt(0);
						Toast.makeText(context, "抱歉，无法从服务器获取数据!",
								Toast.LENGTH_SHORT).show();
						isRefresh = false;
						mListView.onRefreshComplete();
						mListView.LoadMoreNodata();
						mListView.setonLoadListener(null);
						isNotRefreshing = true;
					}

				} else {
					// A null result also ends the pull and re-enables pulling, but leaves
					// isRefresh as it was.
					Toast.makeText(context, "抱歉，无法从服务器获取数据!",
							Toast.LENGTH_SHORT).show();
					RefreshSupportListView_whut mListView = (RefreshSupportListView_whut) viewFlipper
							.getChildAt(0);
					mListView.onRefreshComplete();
					mListView.LoadMoreNodata();
					mListView.setonLoadListener(null);
					isNotRefreshing = true;
				}
			} catch (JSONException e) {
				// A parse error only re-enables pulling; the list's refresh and footer state are
				// left unchanged.
				e.printStackTrace();
				isNotRefreshing = true;
			}
		}

	}
}
