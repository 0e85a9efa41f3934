/*
 * Shows a colleague message feed read from local storage into ColleaguesInfoAdapter's list, with
 * pull-to-refresh, load-more, and menus for friends and for posting text or photos. onCreate
 * starts a friend sync and a message sync, and at once loads the first page of locally stored
 * messages. Each local query sends a JSON with "begin" and "end". Reloads clear the adapter list
 * first, while load-more appends to it. A receiver registered in onCreate and unregistered in
 * onDestroy reloads the first page when the refresh action arrives. Photo results are compressed
 * and passed, comma-joined, to ColleaguesPublishActivity, and its OK result reloads the feed with
 * room for one extra row.
 */
package com.cmcc.officeSuite.service.sns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.MenuBottomPopView;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.service.sns.circle.CircleListView;
import com.cmcc.officeSuite.service.sns.circle.OnCircleListener;
import com.cmcc.officeSuite.service.sns.common.task.QueryLocMsgInfoTask;
import com.cmcc.officeSuite.service.sns.common.task.SyncSnsMsgInfoTask;
import com.cmcc.officeSuite.service.sns.common.task.SyncSnsfriendTask;
import com.cmcc.officeSuite.service.sns.model.CollMsg;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColleaguesActivity extends BaseActivity {
	private Activity act = this;
	private ColleaguesInfoAdapter collInfoAdapter;
	private CircleListView circleListView;
	private MenuBottomPopView imagePopMenu;
	private MenuTopPopView topPopMenu;

	/**
	 * Never changed here, so every initData call uses 0 as "begin".
	 */
	private int pageNo = 0;
	/**
	 * Row count used as "end" for the first page and for each load-more request.
	 */
	private int pageSize = 10;
	/** 发表消息 */
	private static final int ACT_PUB_MSG = 0;
	/** 相册 */
	private static final int ACT_GET_PHOTO = 1;
	/** 照相 */
	private static final int ACT_TAKE_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleagues_main);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		// 创建发表方式菜单
		imagePopMenu = new MenuBottomPopView(act, R.id.colleagues_main, new String[] { "拍照", "从手机相册选择" }) {
			@Override
			public void onPopClick(int postion) {
				super.onPopClick(postion);
				if (postion == 0) {
					// 拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to this file but does not return the path, so it is kept
					// in the field for onActivityResult to read.
					tempFilepath = FileUtil.getTempFileName();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilepath)));
					startActivityForResult(intent, ACT_TAKE_PHOTO);
				} else {
					// 从手机相册选择照片
					Intent intent = new Intent(act, PickPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, ACT_GET_PHOTO);
				}
			}
		};
		topPopMenu = new MenuTopPopView(act, R.id.colleagues_main, new String[] { "我的好友", "照片分享", "发表文字" }, new int[] { R.drawable.sns_friend, R.drawable.sns_pic, R.drawable.sns_send_word }) {
			@Override
			public void onPopClick(int postion) {
				switch (postion) {
				case 0:
					Intent intent0 = new Intent(act, ColleaguesFriendsActivity.class);
					startActivity(intent0);
					break;
				case 1:
					imagePopMenu.show();
					break;
				case 2:
					Intent intent2 = new Intent(act, ColleaguesPublishActivity.class);
					intent2.putExtra("stype", "text");
					startActivityForResult(intent2, ACT_PUB_MSG);
					break;
				}
				// The menu's own handling runs only after the chosen screen or submenu has been
				// opened.
				super.onPopClick(postion);
			}
		};

		circleListView = (CircleListView) findViewById(R.id.lv_circle);
		collInfoAdapter = new ColleaguesInfoAdapter(act);
		circleListView.setAdapter(collInfoAdapter);
		circleListView.setOnCircleListener(new OnCircleListener() {

			@Override
			public void OnRefresh(CircleListView listView) {
				new SyncSnsMsgInfoTask(act) {
					@Override
					public void doComplete(JSONArray msgs) {
						super.doComplete(msgs);
						// The local list is re-read only when the sync returned messages; in both
						// cases the refresh indicator is stopped below.
						if (msgs != null && msgs.length() > 0) {
							try {
								JSONObject json = new JSONObject();
								json.put("begin", "0");
								// Passing the current row count keeps the feed at the length the
								// user has already scrolled to.
								json.put("end", collInfoAdapter.list.size());
								new QueryLocMsgInfoTask(act) {
									@Override
									protected void onPostExecute(List<CollMsg> result) {
										super.onPostExecute(result);
										collInfoAdapter.list.clear();
										collInfoAdapter.list.addAll(result);
										collInfoAdapter.notifyDataSetChanged();
									}
								}.execute(json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						circleListView.onCircleRefreshComplete();
					}
				}.execute(new JSONObject());
			}

			@Override
			public void OnLoad(CircleListView listView) {
				try {
					JSONObject json = new JSONObject();
					// With 20 rows shown this asks for begin 20 and end 10, the next page after
					// the loaded rows.
					json.put("begin", collInfoAdapter.list.size());
					json.put("end", pageSize);
					new QueryLocMsgInfoTask(act) {
						@Override
						protected void onPostExecute(List<CollMsg> result) {
							super.onPostExecute(result);
							if (result != null) {
								// Added and announced to the adapter, so the rows show up at once.
								collInfoAdapter.list.addAll(result);
								collInfoAdapter.notifyDataSetChanged();
							}
							circleListView.onCircleLoadComplete();
							// An empty result turns off further loading, while a null result
							// leaves it on so the user can try again.
							if (result != null && result.size() == 0) {
								circleListView.setHaveMoreData(false);
							} else {
								circleListView.setHaveMoreData(true);
							}
						}
					}.execute(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 查询好友
		new SyncSnsfriendTask(act).execute(new JSONObject());
		// 同步消息信息
		new SyncSnsMsgInfoTask(act) {
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// Reloads as many rows as are already shown after sync; when none are shown, it
				// falls back to pageSize, 10.
				int s = collInfoAdapter.list.size();
				if (s == 0) {
					s = pageSize;
				}
				initData(pageNo, s);
			}
		}.execute(new JSONObject());
		// 取本地消息信息
		initData(pageNo, pageSize);

		// 注册receiver
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(COLLEAGUES_SERVICE_REFRESH_MSG);
		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, mFilter);
	}

	// 添加receiver相关
	MyReceiver mReceiver;
	public static final String COLLEAGUES_SERVICE_REFRESH_MSG = "com.cmcc.officeSuite.service.sns.refresh.msg";

	// 广播接收器
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (COLLEAGUES_SERVICE_REFRESH_MSG.equals(action)) {
				// Replaces the feed with the first page, dropping rows that load-more had
				// appended.
				initData(pageNo, pageSize);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public void initData(int pageNo, int pageSize) {
		try {
			JSONObject json = new JSONObject();
			json.put("begin", pageNo);
			json.put("end", pageSize);
			new QueryLocMsgInfoTask(act) {
				@Override
				protected void onPostExecute(List<CollMsg> result) {
					super.onPostExecute(result);
					collInfoAdapter.list.clear();
					collInfoAdapter.list.addAll(result);
					collInfoAdapter.notifyDataSetChanged();
				}
			}.execute(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by the camera menu option and overwritten with the compressed path before it is sent to
	 * the publish screen.
	 */
	String tempFilepath = "";
	View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:
				finish();
				break;
			case R.id.ibtn_top_add:
				topPopMenu.show();
				break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACT_PUB_MSG && resultCode == RESULT_OK) {
			try {
				JSONObject json = new JSONObject();
				json.put("begin", "0");
				// Asks for one more row than is shown so the message just published fits without
				// pushing an older one out.
				json.put("end", collInfoAdapter.list.size() + 1);
				new QueryLocMsgInfoTask(act) {
					@Override
					protected void onPostExecute(List<CollMsg> result) {
						super.onPostExecute(result);
						collInfoAdapter.list.clear();
						collInfoAdapter.list.addAll(result);
						collInfoAdapter.notifyDataSetChanged();
					}
				}.execute(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == ACT_TAKE_PHOTO && resultCode == RESULT_OK) {
			Intent intent = new Intent(act, ColleaguesPublishActivity.class);

			intent.putExtra("stype", "image");

			tempFilepath = UtilMethod.comPressNewPath(tempFilepath, "0");
			intent.putExtra("imgPaths", tempFilepath);
			startActivityForResult(intent, ACT_PUB_MSG);
		} else if (requestCode == ACT_GET_PHOTO && resultCode == PickPhotoActivity.RESULT_PICKED) {
			// Bimp.drr is a shared static list of picked paths; it is cleared after reading so the
			// next pick starts empty.
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = UtilMethod.comPressNewPath(Bimp.drr.get(i), String.valueOf(i));

					// Each path gets a trailing comma, so two paths a and b build "a,b,".
					picturePaths += path + ",";
				}
				Bimp.drr.clear();
				if (!"".equals(picturePaths)) {
					// Drops the last comma, turning "a,b," into "a,b".
					picturePaths = picturePaths.substring(0, (picturePaths.length() - 1));
				}
				Intent intent = new Intent(act, ColleaguesPublishActivity.class);

				intent.putExtra("stype", "image");

				intent.putExtra("imgPaths", picturePaths);
				startActivityForResult(intent, ACT_PUB_MSG);
			} else {
				Toast.makeText(this, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
