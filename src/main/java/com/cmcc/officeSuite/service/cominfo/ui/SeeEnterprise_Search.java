/*
 * Shows paged company search results for a province, city and keyword passed in through the
 * intent, and lets the user search again or open a company. Each load runs
 * YellowPageServlet.searchCompanyMapList on a new thread for ten rows of the current page. It then
 * posts the rows to a main-thread handler that updates maplist and refreshes the adapter. page,
 * morecompany, scrollbusy and searches are shared between those threads and the UI: a new search
 * resets them and starts at page 1, and stopping the scroll at the end of the list fetches the
 * next page. Going back returns the last search key to the caller.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.Anti_hijackingUtils;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * <p>
 * 搜索之后
 * </p>
 */
@SuppressLint("NewApi")
public class SeeEnterprise_Search  extends ListActivity implements
		AbsListView.OnScrollListener {

	private YellowPageSearchLinearLayout sssearch;
	private ImageButton back;
	/**
	 * Read once from the launching intent; name is replaced by each new search, while province and
	 * city stay fixed for the life of the screen.
	 */
	String province;
	String city;
	String name;
	private YellowPageListViewAdapter adapter;
	private ListView listView;
	private Handler handler;
	/**
	 * The only message code the handler acts on; messages with any other what value are ignored.
	 */
	private final static int SCROLL = 3;
	private Button spinner1;
	private Button spinner2;
	private ImageView dropDownMenu;
	/**
	 * Kept so that onBackPressed can send the caller's own intent back with the updated search
	 * key.
	 */
	private Intent intent;
	@Override
	protected void onResume() {
		Anti_hijackingUtils.getinstance().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Anti_hijackingUtils.getinstance().onPause(this);
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yp_see_enterprise);
		 intent = getIntent();
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		name = intent.getStringExtra("name");
		// Bound to the main looper so that list changes and notifyDataSetChanged run on the UI
		// thread, even though the messages come from worker threads.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SCROLL:
					LogUtil.i("SCROLL", "消息三接收到");
					// A new search (arg1 1) replaces the rows, a further page adds to them.
					if (msg.arg1 == 1) {
						maplist.clear();
					}
					// When arg1 is 0 the page is appended, so with ten rows per page the second
					// page puts rows 10 to 19 after the first.
					maplist.addAll((List<Map<String, Object>>) msg.obj);
					adapter.notifyDataSetChanged();
					// Clearing the flag here lets the next scroll to the end start another load.
					scrollbusy = false;
					break;
				}
			}
		};

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The adapter wraps maplist itself, so the loader threads hand their rows to the handler,
		// which changes maplist and calls notifyDataSetChanged on the main thread.
		adapter = new YellowPageListViewAdapter(this, maplist);
		listView = getListView();
		setListAdapter(adapter);
		listView.setOnScrollListener(this);

		spinner1 = (Button) findViewById(R.id.industry);
		spinner2 = (Button) findViewById(R.id.county);
		dropDownMenu = (ImageView) findViewById(R.id.yp_dropdown_menu);

		// The industry and county filters and the drop-down are hidden on this screen; only the
		// keyword box is used.
		dropDownMenu.setVisibility(View.GONE);
		spinner1.setVisibility(View.GONE);
		spinner2.setVisibility(View.GONE);

		

		sssearch = (YellowPageSearchLinearLayout) findViewById(R.id.sssearch);
		sssearch.setVisibility(View.VISIBLE);
		// Fills the box with the caller's keyword, so a back press returns it unchanged if the
		// user does not search again.
		sssearch.setSearchKey(name);
		sssearch.setOnSearchListener(new YellowPageSearchLinearLayout.SearchLister() {

			@Override
			public void search(String string) {
				// 这里的内容是键盘中点搜索后触发
				page = 1;
				morecompany = true;
				name = string;
				// A load still pending is the old search's: it drops its page, and this one runs.
				searches++;
				scrollbusy = false;
				initListView();
			}

			@Override
			public void outSearch() {

			}

			@Override
			public void inSearch() {

			}
		});
		// The first load counts as a new search, so its rows replace the empty list, and a
		// placeholder row is shown if nothing matches.
		page = 1;
		initListView();
	}

	/**
	 * These four values are set by onScroll and read by onScrollStateChanged to tell whether the
	 * last row is on screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount = 0; // 当前窗口可见项总数
	private int firstVisibleItem = 0;
	private int itemsLastIndex = 0;
	/**
	 * Set to false once a page comes back empty, which stops further loads until a new search sets
	 * it to true.
	 */
	boolean morecompany = true;
	/**
	 * The next page to request, starting at 1; it advances only when a page returns rows.
	 */
	int page = 1;
	// Counts the searches; a load begun before the latest one drops its page.
	int searches = 0;
	private List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();

	boolean scrollbusy = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling stops with the last row visible: with firstVisibleItem 5,
		// visibleItemCount 5 and 10 rows, onScroll stores 10 and 10, so the test passes.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex && firstVisibleItem != 0) {
			NetworkUtil.checkNetworkState();
			if (!NetworkUtil.isConnected()) {
				Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
			} else {
				LogUtil.i("LOADMORE", "loading...");
				// scrollbusy is set inside the worker and cleared by the SCROLL message or a new
				// search, so a second load can start before the first thread sets it.
				if (!scrollbusy) {
					new Thread() {
						public void run() {

							if (morecompany) {
								scrollbusy = true;
								// Records which search this load belongs to, so a page that
								// arrives after a new search is dropped instead of being mixed
								// into the new rows.
								int search = searches;
								List<Map<String, Object>> list = YellowPageServlet
										.searchCompanyMapList(province, city,
												name, page, 10);
								if (search != searches) {
									return;
								}
								// An empty page appends nothing but is still posted, so that the
								// handler clears scrollbusy.
								if (list.isEmpty()) {
									morecompany = false;
									LogUtil.i("SCROLL", "list.isEmpty");

								} else {
									morecompany = true;
									page++;
								}

								// arg1 stays 0, so the handler appends this page instead of
								// replacing the list.
								Message msg = new Message();
								msg.what = SCROLL;
								msg.obj = list;
								handler.sendMessage(msg);
								LogUtil.i("SCROLL", list.toString());
							}
						}
					}.start();
				}
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 计算最后可见条目的索引
		itemsLastIndex = totalItemCount;
		this.visibleItemCount = visibleItemCount;
		// Stored one higher than the index the ListView passes, so an index of 0 is stored as 1.
		this.firstVisibleItem = firstVisibleItem + 1;
		// One past the index of the last visible row, so it equals totalItemCount exactly when the
		// last row is shown.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		NetworkUtil.checkNetworkState();
		if (!NetworkUtil.isConnected()) {
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
		} else {
			String string = adapter.getItem(position).get("id").toString();
			// The id "-1" marks the no-results placeholder row, which opens nothing.
			if (!string.equals("-1")) {
				// Integer.valueOf throws on a non-numeric id, so every other id must be numeric
				// text.
				int companyID = Integer.valueOf(string);
				LogUtil.i("companyID", String.valueOf(companyID));
				Intent intent = new Intent(this, EnterpriseDetails.class);
				intent.putExtra("id", companyID);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sends back whatever is in the search box, even text the user typed but never searched.
		intent.putExtra("name", sssearch.getSearchKey());
		LogUtil.i("回传的name", "'"+sssearch.getSearchKey()+"'");
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	/**
	 * Starts a load of the current page as a new search. It does nothing while scrollbusy is set,
	 * and shows a toast instead when there is no network.
	 */
	private void initListView() {
		NetworkUtil.checkNetworkState();
		if (!NetworkUtil.isConnected()) {
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
		} else {
			if (!scrollbusy) {
				new Thread() {
					public void run() {
						if (morecompany) {
							scrollbusy = true;
							int search = searches;
							List<Map<String, Object>> list = YellowPageServlet
									.searchCompanyMapList(province, city, name,
											page, 10);
							if (search != searches) {
								return;
							}
							// When a new search has no results, a single placeholder row with id
							// "-1" is added, so the list shows a message rather than staying
							// empty.
							if (list.isEmpty()) {
								morecompany = false;
								LogUtil.i("SCROLL", "list.isEmpty");
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", "-1");
								map.put("name", "抱歉，没有找到相关信息！");
								map.put("phone", "");
								list.add(map);
							} else {
								morecompany = true;
								page++;
							}

							Message msg = new Message();
							msg.what = SCROLL;
							// An arg1 of 1 tells the handler to clear maplist first, so the rows
							// of the old search are replaced.
							msg.arg1 = 1;
							msg.obj = list;
							handler.sendMessage(msg);
							LogUtil.i("SCROLL", list.toString());
						}
					}
				}.start();
			}
		}
	}

}
