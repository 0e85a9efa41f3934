/*
 * Binds a list of colleague-circle posts to rows showing the author's avatar, name, smiley-parsed
 * text, relative time, up to nine image thumbnails, comments and a capped list of likers, all
 * built from each post's detail records. Row taps start background work: deleting one's own post
 * goes through MsgAsyncTask, while commenting, liking and unliking go through DetailAsyncTask. On
 * a successful reply each task inserts or updates the returned record through SnsDBHandler and
 * asks the hosting ColleaguesActivity to reload with initData(0, list.size()). The context passed
 * in is cast to Activity and to ColleaguesActivity, so it must be that activity.
 */
package com.cmcc.officeSuite.service.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.frame.widget.util.ViewPagerActivity;
import com.cmcc.officeSuite.service.sns.circle.CircleComentPopView;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.common.SnsInterfaceServlet;
import com.cmcc.officeSuite.service.sns.model.CollMsg;
import com.cmcc.officeSuite.service.sns.model.CollMsgDtl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ColleaguesInfoAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold CollMsg objects, since the item is cast without a check.
		final CollMsg msg = (CollMsg) getItem(position);
		// The details are iterated below with no null check, so every post needs a non-null detail
		// list.
		List<CollMsgDtl> dtlList = msg.getDetails();

		ViewHolder holder;
		// New rows get a fresh holder; the holder is stored as the tag only at the end of this
		// method, and recycled rows read it back in the else branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(R.layout.colleagues_circle_item, null);
			holder.iv_lz_photo = (ImageView) convertView.findViewById(R.id.iv_lz_photo);
			holder.tv_lz_name = (TextView) convertView.findViewById(R.id.tv_lz_name);
			holder.tv_del_msg = (TextView) convertView.findViewById(R.id.tv_del_msg);
			holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.tv_circle_content = (TextView) convertView.findViewById(R.id.tv_circle_content);
			holder.tv_circle_more = (TextView) convertView.findViewById(R.id.tv_circle_more);
			holder.img_gridView = (GridView) convertView.findViewById(R.id.img_gridView);
			holder.tv_circle_time = (TextView) convertView.findViewById(R.id.tv_circle_time);
			holder.ll_coment = (LinearLayout) convertView.findViewById(R.id.ll_coment);
			holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
			holder.tv_praise_state = (TextView) convertView.findViewById(R.id.tv_praise_state);
			holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
			holder.tv_coment_name = (TextView) convertView.findViewById(R.id.tv_coment_name);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may still show the unlike label from an earlier post, so the label is
		// reset here before the details decide its final text.
		holder.tv_praise_state.setText("赞");
		holder.tv_lz_name.setText(msg.getsUserName());
		holder.tv_circle_content.setText(mSmileyParser.replace(msg.getsSendContent()));
		holder.tv_circle_time.setText(UtilMethod.friendly_time(msg.getsSendTime()));
		// The delete area is shown only when the post's author id equals the logged-in employee id
		// stored through SPUtil.
		if (msg.getsUserId().equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID))) {
			holder.ll_delete.setVisibility(View.VISIBLE);
			holder.tv_del_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialog dialog = new ConfirmDialog(pAct, new ConfirmDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI() {
							// Runs only after the user confirms deletion; the parameters are post
							// id, text, status "2" and image paths, in the order MsgAsyncTask
							// reads them.
							new MsgAsyncTask().execute(msg.getsId(), msg.getsSendContent(), "2", msg.getsSendImg());
						}

						@Override
						public void cancelPriority() {
						}
					});
					dialog.setPromptContext("确认删除信息？");
					dialog.show();
				}
			});
		} else {
			holder.ll_delete.setVisibility(View.GONE);
		}

		String sPraiseContent = "";
		String sCmtContent = "";
		boolean isParise = false;
		String parId = "";
		// Type "1" details are comments, appended as HTML: the blue commenter name with a colon,
		// the text, then a line break. Type "2" details are likes, appended as "name," so
		// transPraisePerson can split them.
		for (CollMsgDtl dtl : dtlList) {
			if ("1".equals(dtl.getsReciveType())) {
				sCmtContent += transTextViewColor(dtl.getsReciverName() + "：")
							 + dtl.getsReciveContent() + appendBr();
			} else if ("2".equals(dtl.getsReciveType())) {
				// If the logged-in user is among the likers, the id of that like record is kept so
				// it can later be cancelled.
				if (dtl.getsReciver().equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID))) {
					isParise = true;
					parId = dtl.getsId();
				}
				sPraiseContent += dtl.getsReciverName() + ",";
			}
		}
		if (isParise) {
			holder.tv_praise_state.setText("取消赞");
			// The like record id is stored on the like button, where its click handler reads it to
			// send the cancel request.
			holder.ll_praise.setTag(R.id._dataid, parId);
		} else {
			holder.tv_praise_state.setText("赞");
		}

		if (!"".equals(sCmtContent)) {
			sCmtContent = sCmtContent.substring(0, sCmtContent.length() - 1);
		}
		// Html.fromHtml turns the font and br markup into styled text before smileys are
		// substituted.
		holder.tv_coment_name.setText(mSmileyParser.replace(Html.fromHtml(sCmtContent), 35));
		holder.tv_praise.setText(transPraisePerson(sPraiseContent));
		// Must run after both texts are set, because showComment decides visibility from what
		// those TextViews now contain.
		showComment(convertView);
		// The avatar URL is the server file root followed by the post's photo path, shown with the
		// avatar display options.
		imageLoader.displayImage(Common.SERVER_FILE_PATH + msg.getPhoto_m(), holder.iv_lz_photo, optionshead);

		final String imgPath = msg.getsSendImg();
		// The image field is a comma-separated list of relative paths; "a.jpg,b.jpg" becomes two
		// full URLs under the server file root.
		if (!"".equals(imgPath)) {
			ArrayList<String> paths = new ArrayList<>();
			String[] aPath = imgPath.split(",");
			for (int i = 0; i < aPath.length; i++) {
				paths.add(Common.SERVER_FILE_PATH + aPath[i]);
			}
			// A new grid adapter is built on every bind, holding all image URLs even though it
			// shows at most nine.
			final GViewAdapter adapter = new GViewAdapter(pAct, paths);
			final GridView gv = holder.img_gridView;
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(pAct, ViewPagerActivity.class);
					// The viewer receives the complete URL list and the tapped index as its
					// starting picture.
					intent.putStringArrayListExtra("piclist", adapter.liststr);
					intent.putExtra("sn", position);
					pAct.startActivity(intent);
				}
			});
			gv.setVisibility(View.VISIBLE);
			// GViewAdapter sizes its cells from the grid's measured width and loads nothing while
			// that width is 0, so the adapter is attached 100 ms later to give the grid time to be
			// laid out.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					gv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}, 100);
		} else {
			holder.img_gridView.setVisibility(View.GONE);
		}

		// A new comment popup is created per bind; after the base handling, a non-empty comment is
		// sent as type "1", status "1" with no detail id.
		CircleComentPopView popComent = new CircleComentPopView((Activity) pAct) {
			@Override
			public void sendComent(String coment) {
				super.sendComent(coment);
				if (!"".equals(coment)) {
					new DetailAsyncTask().execute(msg.getsId(), "1", coment, "1", "");
				}
			}
		};
		holder.ll_coment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popComent.show(v);
			}
		});

		// The current label text, not stored state, decides whether a tap likes or unlikes.
		final TextView praise = holder.tv_praise_state;
		holder.ll_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unlike label is set only when the user's own like was found, so the tag then
				// holds that like id and is sent with type "2", status "2". Otherwise a new like
				// is sent with type "2", status "1".
				if ("取消赞".equals(praise.getText().toString())) {
					new DetailAsyncTask().execute(msg.getsId(), "2", "", "2", String.valueOf(v.getTag(R.id._dataid)));
				} else {
					new DetailAsyncTask().execute(msg.getsId(), "2", "", "1", "");
				}
			}
		});

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 文本变色
	 */
	public String transTextViewColor(String text) {
		// Wraps the text in a fixed-colour font tag, so "Li：" becomes <font
		// color="#6c8db5">Li：</font>, for later rendering by Html.fromHtml.
		StringBuilder sb = new StringBuilder();
		sb.append("<font color=\"");
		sb.append("#6c8db5");
		sb.append("\">");
		sb.append(text);
		sb.append("</font>");
		return sb.toString();
	}

	/**
	 * 段落换行
	 */
	public String appendBr() {
		// Returns the HTML line break that separates consecutive comments.
		StringBuilder sb = new StringBuilder();
		sb.append("<br>");
		return sb.toString();
	}

	/**
	 * 评赞人员最多显示5个
	 */
	private String transPraisePerson(String str) {
		// Null or empty input gives an empty string. Otherwise the first five names are joined
		// with commas and a count suffix is added past five: "A,B,C,D,E,F,G," splits into seven
		// names (split drops the trailing empty entry), giving "A,B,C,D,E" followed by "等7位好友".
		StringBuffer rlt = new StringBuffer();
		if (str == null || str.equals("")) {
			return rlt.toString();
		}

		String[] aStr = str.split(",");
		for (int i = 0; i < aStr.length && i < 5; i++) {
			rlt.append(aStr[i] + ",");
		}
		if (!"".equals(rlt.toString())) {
			rlt.deleteCharAt(rlt.length() - 1);
		}
		if (aStr.length > 5) {
			rlt.append("等" + aStr.length + "位好友");
		}
		return rlt.toString();
	}

	/**
	 * Thumbnail grid adapter for one post's image URLs, using the outer adapter's image loader and
	 * its thumbnail options.
	 */
	public class GViewAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> liststr;
		/**
		 * Captured from the parent grid's measured width whenever a new cell is created, and
		 * shared by every later call.
		 */
		private int width;
		
		public GViewAdapter(Context context, ArrayList<String> datas) {
			this.context = context;
			this.liststr = datas;
		}

		@Override
		public int getCount() {
			// Caps the grid at nine cells; twelve URLs still show only nine thumbnails.
			return liststr.size() < 9 ? liststr.size() : 9;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the URL.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ImageView(context);
				width = parent.getMeasuredWidth();
				System.out.println(width);
				// Each cell is a square one third of the grid width minus 2 pixels: a 600-pixel
				// grid gives 198 by 198 cells.
				convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3 - 2, width / 3 - 2));
			}
			// Loading is skipped while the width is still 0, i.e. before the grid has been
			// measured.
			if (liststr.size() > position && width != 0) {
				imageLoader.displayImage(liststr.get(position), (ImageView) convertView, options);
			}
			return convertView;
		}
	}

	/**
	 * Sets visibility from the texts just bound. The whole detail block is hidden when there are
	 * neither likes nor comments, and the separator appears only when both are present.
	 */
	private void showComment(View convertView) {
		String praise = ((TextView) convertView.findViewById(R.id.tv_praise)).getText().toString();
		String comment = ((TextView) convertView.findViewById(R.id.tv_coment_name)).getText().toString();
		if ("".equals(praise) && "".equals(comment)) {
			convertView.findViewById(R.id.ll_detail).setVisibility(View.GONE);
		} else if (!"".equals(praise) && "".equals(comment)) {
			convertView.findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_praise).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_separate).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_coment_name).setVisibility(View.GONE);
		} else if ("".equals(praise) && !"".equals(comment)) {
			convertView.findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_praise).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_separate).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_coment_name).setVisibility(View.VISIBLE);
		} else if (!"".equals(praise) && !"".equals(comment)) {
			convertView.findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_praise).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_separate).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_coment_name).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used as the inflater source, dialog owner, popup activity and reload target.
	 */
	Context pAct;
	/**
	 * Source of rows; its size is also passed to initData after each successful change.
	 */
	List<CollMsg> list = new ArrayList<>();
	ImageLoader imageLoader;
	/**
	 * options is for post thumbnails and optionshead is for author avatars; both cache in memory
	 * and on disk and decode as RGB_565.
	 */
	DisplayImageOptions options, optionshead;
	private SmileyParser mSmileyParser;

	public ColleaguesInfoAdapter(Context cxt) {
		pAct = cxt;
		mSmileyParser = new SmileyParser(cxt);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.night_photo_normal_icon)
				.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 加载联系人列表图片
		optionshead = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_photo)
				.showImageForEmptyUri(R.drawable.default_photo).cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView iv_lz_photo;
		TextView tv_del_msg;
		TextView tv_lz_name;
		TextView tv_circle_content;// 内容
		GridView img_gridView;
		TextView tv_circle_more;
		TextView tv_circle_time;// 发表时间
		LinearLayout ll_coment;// 评论
		LinearLayout ll_delete;
		LinearLayout ll_praise;// 点赞
		TextView tv_praise_state;
		TextView tv_praise;
		TextView tv_coment_name;
	}

	class MsgAsyncTask extends AsyncTask<String, Void, JSONObject> {
		public MsgAsyncTask() {
			// The progress dialog opens when the task is constructed, so tasks are created on the
			// UI thread, as the click handlers do.
			UtilMethod.showProgressDialog(pAct);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object = null;
			try {
				String sid = params[0];
				String sendContent = params[1];
				String status = params[2];
				String sendImg = params[3];
				// Sends the stored employee id, name and company id together with the post fields,
				// passing an empty string as the third argument.
				object = SnsInterfaceServlet.saveColleaguesMessage(
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
						sendContent,
						"", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME),
						SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
						status, sid, sendImg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSONException leaves the result null, and onPostExecute then only closes the
			// dialog.
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.optBoolean("succ")) {
					JSONObject msg = result.optJSONObject("friendmsg");
					// checkMessage decides whether the returned message already exists locally,
					// choosing between update and insert.
					if (SnsDBHandler.checkMessage(msg)) {
						SnsDBHandler.updateMessage(msg);
					} else {
						SnsDBHandler.insertMessage(msg);
					}
					((ColleaguesActivity) pAct).initData(0, list.size());
				}
			}
			// Runs whatever the outcome, closing the dialog opened in the constructor.
			UtilMethod.dismissProgressDialog(pAct);
		}
	}

	/**
	 * Parameters are post id, type ("1" comment, "2" like), text, status ("1" add, "2" cancel) and
	 * the detail id to cancel, as the handlers in getView pass them.
	 */
	class DetailAsyncTask extends AsyncTask<String, Void, JSONObject> {
		public DetailAsyncTask() {
			UtilMethod.showProgressDialog(pAct);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object = null;
			try {
				String infoId = params[0];
				String type = params[1];
				String content = params[2];
				String status = params[3];
				String sid = params[4];
				// The server call takes content before type, which differs from the order of the
				// task's parameters.
				object = SnsInterfaceServlet.saveColleaguesMessageDetail(
						infoId,
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
						content, type,
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME),
						SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
						status, sid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.optBoolean("succ")) {
					JSONObject dtl = result.optJSONObject("msgdetail");
					// The returned detail record is updated if it is already stored, otherwise
					// inserted.
					if (SnsDBHandler.checkDetail(dtl)) {
						SnsDBHandler.updateDetail(dtl);
					} else {
						SnsDBHandler.insertDetail(dtl);
					}
					((ColleaguesActivity) pAct).initData(0, list.size());
				}
			}
			UtilMethod.dismissProgressDialog(pAct);
		}
	}

}
