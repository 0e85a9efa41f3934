/*
 * Lists the companies of one trade in a province and city, ten per page, and can narrow the list
 * to one area. The starting intent supplies the trade index, province, city and area names, and
 * "全部" is put in front of the area list. Every load runs on a new thread through
 * YellowPageServlet.getCompanyMapList. It updates the shared page and morecompany fields and posts
 * the page to a main-looper handler, which fills the maplist shown by the adapter. Picking a trade
 * or area resets page to 1 and increments reloads. Scrolling to the bottom loads the next page,
 * unless the scrollbusy flag says a scroll load is already running.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.Anti_hijackingUtils;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageServlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeeEnterprise extends ListActivity implements AbsListView.OnScrollListener {
	/**
	 * Message codes: the handler treats all three as a delivered page, and only SCROLL also clears
	 * scrollbusy.
	 */
	private static final int SPINNER1 = 1;
	private static final int SPINNER2 = 2;
	private static final int SCROLL = 3;

	private Handler handler;
	
	private ListView listView;
	private ImageButton back;
	private YellowPageListViewAdapter adapter;
	private PopupWindow pWindow1;
	private PopupWindow pWindow2;

	private Button industryButton;
	private Button countyButton;
	private TextView industry_name;
	private ImageView dropDownMenu;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount = 0; // 当前窗口可见项总数
	private int firstVisibleItem = 0;//最前的可视项在总 items 所在的位置
	/**
	 * Holds the total row count rather than a last index, so it equals visibleLastIndex when the
	 * last row is on screen: with 10 rows, first visible 4 and 6 visible, both are 10.
	 */
	private int itemsLastIndex = 0; // 数据集最后一项的索引

	/**
	 * industry indexes industryarray; county indexes countyarray, where 0 is "全部".
	 */
	int industry = 0;
	int county = 0;
	String province;
	String city;
	String[] countyarray;
	/**
	 * The trade extra indexes this array, and the selected name is what gets sent to the server as
	 * the trade.
	 */
	String[] industryarray = { "餐饮", "热线电话", "生活服务", "水电煤", "公众服务", "党政工团" };

	/**
	 * Set to false after an empty page, which makes scroll loads do nothing until a reload returns
	 * rows.
	 */
	boolean morecompany = true;
	/**
	 * Next page to fetch: a reload asks for page 1 and, if rows come back, moves page to 2.
	 */
	int page = 1;
	// Counts the reloads (a new trade or area); a load begun before the latest one drops its page.
	int reloads = 0;
	private List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
	/**
	 * Set inside the scroll thread; cleared by the handler on SCROLL, or by the thread itself when
	 * it drops a stale page.
	 */
	boolean scrollbusy = false;
	@Override
	protected void onResume() {		
		// Reports resume and pause to the Anti_hijackingUtils singleton; onPause passes this
		// activity.
		Anti_hijackingUtils.getinstance().onResume();
		super.onResume();
	}


	@Override
	protected void onPause() {
		Anti_hijackingUtils.getinstance().onPause(SeeEnterprise.this);
		super.onPause();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yp_see_enterprise);
		// Bound to the main looper so that worker threads can hand pages to the UI thread.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// All three messages bring the loaded page, which replaces the rows (arg1 1, a reload)
				// or adds to them here on the main thread, and refresh the adapter; only SCROLL also
				// ends the busy state for the scroll loader.
				if (msg.arg1 == 1) {
					// A new Message has arg1 0, so scroll pages are appended and only reload
					// messages clear the list first.
					maplist.clear();
				}
				maplist.addAll((List<Map<String, Object>>) msg.obj);
				switch (msg.what) {
				case SPINNER1:
					LogUtil.i("SPINNER1", "消息一接收到");
					LogUtil.i("SPINNER1", adapter.getItems().toString());
					adapter.notifyDataSetChanged();
					break;
				case SPINNER2:
					LogUtil.i("SPINNER2", "消息二接收到");
					LogUtil.i("SPINNER2", adapter.getItems().toString());
					adapter.notifyDataSetChanged();
					break;
				case SCROLL:
					LogUtil.i("SCROLL", "消息三接收到");
					LogUtil.i("SCROLL", adapter.getItems().toString());
					adapter.notifyDataSetChanged();
					scrollbusy = false;
					break;
				}
			}

		};
		Intent getAddressfrom = getIntent();
		// A missing extra defaults to 0, the first trade; the value is used directly as an index,
		// valid from 0 to 5.
		industry = getAddressfrom.getIntExtra("industry", 0);
		province = getAddressfrom.getStringExtra("province");
		city = getAddressfrom.getStringExtra("city");
		industry_name = (TextView)findViewById(R.id.industry_name);
		industry_name.setText(industryarray[industry]);
		String[] getcountylist = getAddressfrom.getStringArrayExtra("countylist");
		// Example: a countylist of ["A", "B"] becomes ["全部", "A", "B"], so county 1 means "A".
		countyarray = new String[getcountylist.length + 1];
		countyarray[0] = "全部";
		for (int i = 1; i < countyarray.length; i++) {
			countyarray[i] = getcountylist[i - 1];
		}
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeeEnterprise.this.finish();
			}
		});
		dropDownMenu = (ImageView)findViewById(R.id.yp_dropdown_menu);
		dropDownMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCountyDialog(SeeEnterprise.this);
				
				// The view's tag holds a Boolean that flips on each tap; with no tag yet (the
				// first tap), top_ar is set and the tag becomes true.
				boolean isPressed = false;
				if(v.getTag()==null){
					isPressed = false;
				}else{
					isPressed = (Boolean)v.getTag();
				}
				if(isPressed){
					v.setBackgroundResource(R.drawable.top_ar_h);
				}else{
					v.setBackgroundResource(R.drawable.top_ar);
				}
				isPressed = !isPressed;
				v.setTag(isPressed);
			}
		});
		// Offline, the first load is skipped with a toast and the list starts empty.
		NetworkUtil.checkNetworkState();
		if (NetworkUtil.isConnected()) {
			new Thread() {
				public void run() {
					// maplist is the list the adapter holds, so the page goes to the handler,
					// which refills maplist in place and tells the adapter on the main thread.
					int reload = reloads;
					List<Map<String, Object>> tmplist = YellowPageServlet.getCompanyMapList(
							province, city, industryarray[industry],
							countyarray[county], 1, 10);
					// The first load also checks the reload count, so an area picked before it
					// returns makes it drop its result.
					if (reload != reloads) {
						return;
					}
					if (tmplist.isEmpty()) {
						morecompany = false;
					} else {
						morecompany = true;
						page++;
					}
					Message msg = new Message();
					msg.what = SCROLL;
					// arg1 1 makes the handler clear the rows before adding this page.
					msg.arg1 = 1;
					msg.obj = tmplist;
					handler.sendMessage(msg);
					LogUtil.i("SCROLL", tmplist.toString());
				}
			}.start();
		} else {
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
		}
		industryButton = (Button) findViewById(R.id.industry);
		// 设置默认的按钮为不可见
		industryButton.setVisibility(View.GONE);
		industryButton.setText(" " + industryarray[industry]);
		industryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built on the first click, and later clicks toggle it between shown
				// and dismissed.
				if (pWindow1 != null) {
					if (pWindow1.isShowing()) {
						pWindow1.dismiss();
					} else {
						pWindow1.showAsDropDown(industryButton);
					}
				} else {
					initPopupWindow1();
					pWindow1.showAsDropDown(industryButton);
				}
				
			}
		});
		countyButton = (Button) findViewById(R.id.county);
		// 设置默认的按钮为不可见
		countyButton.setVisibility(View.GONE);
		countyButton.setText(" " + countyarray[county]);
		countyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pWindow2 != null) {
					if (pWindow2.isShowing()) {
						pWindow2.dismiss();
					} else {
						pWindow2.showAsDropDown(countyButton);
					}
				} else {
					initPopupWindow2();
					pWindow2.showAsDropDown(countyButton);
				}
			}
		});
		// The adapter wraps the same maplist instance the handler refills, so notifyDataSetChanged
		// shows the new rows.
		adapter = new YellowPageListViewAdapter(this,
				maplist);
		listView = getListView();
		setListAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止且已滚到最后一行时加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex &&firstVisibleItem!=0) {
			NetworkUtil.checkNetworkState();
			if (!NetworkUtil.isConnected()) {
				Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
			} else {
				LogUtil.i("LOADMORE", "loading...");
                // A new scroll thread starts only while no scroll load is marked busy.
                if(!scrollbusy){
				new Thread() {
					public void run() {
						// When no more companies remain, the thread ends at once and leaves
						// scrollbusy unchanged.
						if(morecompany){
							scrollbusy = true;
							int reload = reloads;
						List<Map<String, Object>> tmplist = YellowPageServlet
								.getCompanyMapList(province, city,
										industryarray[industry],
										countyarray[county], page, 10);
						// A reload meanwhile (a new trade or area) makes this page stale: it is dropped, and
						// page and morecompany are the reload's.
						if(reload != reloads){
							scrollbusy = false;
							return;
						}
						if(tmplist.isEmpty()){
							morecompany = false;
							LogUtil.i("SCROLL", "list.isEmpty");
						}else{
							morecompany = true;
							page++;
						}
						Message msg = new Message();
						msg.what = SCROLL;
						// arg1 stays 0, so the handler appends this page to the rows already
						// shown.
						msg.obj = tmplist;
						handler.sendMessage(msg);
						LogUtil.i("SCROLL", tmplist.toString());
					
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
		itemsLastIndex = totalItemCount;
		this.visibleItemCount = visibleItemCount;
		// The stored value is offset by one; onScrollStateChanged relies on that to tell "not yet
		// scrolled" from row 0.
		this.firstVisibleItem = firstVisibleItem+1;
		// One past the last visible position, which matches totalItemCount when the list end is on
		// screen.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	// 注意本过程的List Adapter被当做Map adapter了
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		NetworkUtil.checkNetworkState();
		if (!NetworkUtil.isConnected()) {
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
		} else {
			// Each row map's "id" is parsed as an int and passed under the "id" extra that
			// EnterpriseDetails reads.
			String string = adapter.getItem(position).get("id").toString();
			int ComId = Integer.valueOf(string);
			Intent intent = new Intent(this, EnterpriseDetails.class);
			intent.putExtra("id", ComId);
			startActivity(intent);
		}
	}

	/**
	 * Builds the trade popup as a single-choice list with the current trade already checked.
	 */
	private void initPopupWindow1() {
		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.yp_contentview, null);
		ListView listView1 = (ListView) layout1
				.findViewById(R.id.content_listView);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.yp_spinner_item, industryarray);
		listView1.setAdapter(adapter1);
		listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView1.setItemChecked(industry, true);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NetworkUtil.checkNetworkState();
				if (!NetworkUtil.isConnected()) {
					Toast.makeText(SeeEnterprise.this, "网络连接失败！", Toast.LENGTH_LONG).show();
				} else {
					industryButton.setText(" " + ((TextView) view).getText());
					((ListView) parent).setItemChecked(position, true);
					pWindow1.dismiss();
					// The trade, page reset and reload count all change before the thread starts,
					// so any load already running sees a different count and drops its page.
					industry = position;
					page = 1;
					reloads++;
					new Thread() {
						public void run() {
							int reload = reloads;
							List<Map<String, Object>> tmplist = YellowPageServlet.getCompanyMapList(
									province, city, industryarray[industry],
									countyarray[county], 1, 10);
							if(reload != reloads){
								return;
							}
							if(tmplist.isEmpty()){
								morecompany = false;
							}else{
								morecompany = true;
								page++;
							}
							Message msg = new Message();
							msg.what = SPINNER1;
							msg.arg1 = 1;
							msg.obj = tmplist;
							handler.sendMessage(msg);
							LogUtil.i("SPINNER1", tmplist.toString());
						}
					}.start();
				}
			}
		});
		pWindow1 = new PopupWindow(this);
		// The width is taken from the button when the popup is first built.
		pWindow1.setWidth(industryButton.getWidth());
		pWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pWindow1.setContentView(layout1);
		pWindow1.setFocusable(true);
		layout1.setFocusableInTouchMode(true);

	}

	/**
	 * The area popup, built the same way: choosing an entry sets county and reloads page 1 under
	 * SPINNER2.
	 */
	private void initPopupWindow2() {
		LinearLayout layout2 = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.yp_contentview, null);
		ListView listView2 = (ListView) layout2
				.findViewById(R.id.content_listView);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.yp_spinner_item, countyarray);
		listView2.setAdapter(adapter2);
		listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView2.setItemChecked(county, true);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NetworkUtil.checkNetworkState();
				if (!NetworkUtil.isConnected()) {
					Toast.makeText(SeeEnterprise.this, "网络连接失败！", Toast.LENGTH_LONG).show();
				} else {
					countyButton.setText(" " + ((TextView) view).getText());
					((ListView) parent).setItemChecked(position, true);
					pWindow2.dismiss();
					county = position;
					page = 1;
					reloads++;
					new Thread() {
						public void run() {
							int reload = reloads;
							List<Map<String, Object>> tmplist = YellowPageServlet.getCompanyMapList(
									province, city, industryarray[industry],
									countyarray[county], 1, 10);
							if(reload != reloads){
								return;
							}
							if(tmplist.isEmpty()){
								morecompany = false;
							}else{
								morecompany = true;
								page++;
							}
							Message msg = new Message();
							msg.what = SPINNER2;
							msg.arg1 = 1;
							msg.obj = tmplist;
							handler.sendMessage(msg);
							LogUtil.i("SPINNER2", tmplist.toString());
						}
					}.start();
				}
			}
		});
		pWindow2 = new PopupWindow(this);
		pWindow2.setWidth(countyButton.getWidth());
		pWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pWindow2.setContentView(layout2);
		pWindow2.setFocusable(true);
		layout2.setFocusableInTouchMode(true);
	}
	
	// 弹出区域选择框，选中后重新加载第一页
	private void showCountyDialog(Context context) {
		// The area names, including "全部" at position 0, are the dialog items, so the chosen
		// position maps straight onto county.
		new AlertDialog.Builder(context)
		 .setTitle("请选择区域")
		 .setItems(countyarray, new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int position) {
		 	NetworkUtil.checkNetworkState();
			if (!NetworkUtil.isConnected()) {
				Toast.makeText(SeeEnterprise.this, "网络连接失败！", Toast.LENGTH_LONG).show();
			} else {
				county = position;
				page = 1;
				// Incrementing reloads here marks any running load as stale before the new load
				// starts.
				reloads++;
				new Thread() {
					public void run() {
						int reload = reloads;
						List<Map<String, Object>> tmplist = YellowPageServlet.getCompanyMapList(
								province, city, industryarray[industry],
								countyarray[county], 1, 10);
						if(reload != reloads){
							return;
						}
						if(tmplist.isEmpty()){
							morecompany = false;
						}else{
							morecompany = true;
							page++;
						}
						Message msg = new Message();
						msg.what = SPINNER2;
						msg.arg1 = 1;
						msg.obj = tmplist;
						handler.sendMessage(msg);
						LogUtil.i("SPINNER2", tmplist.toString());
					}
				}.start();
			}
		 }
		 }).show();
	}

}
