/*
 * Lists the message sessions stored locally for the logged-in mobile and opens MessageActivity for
 * the tapped one. onCreate loads the sessions into mData. fillRows copies each session's name and
 * mobile into mRows, the list given to the adapter. Pulling down reloads mData, rebuilds mRows,
 * notifies the adapter and ends the refresh state; pulling up does nothing.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.chat.adapter.MessageListAdapter;
import com.cmcc.officeSuite.service.chat.bean.MessageListBean;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private ListView mMessageLV;
	private MessageListAdapter mMessageListAdapter;
	private PullToRefreshListView mListPLV;
	private LinearLayout mbackLL;
	/**
	 * Holds the sessions from BaseDBHelper in the same order as mRows, so an adapter position
	 * indexes both lists.
	 */
	private List<MessageListBean> mData;
	// The adapter's rows: each session of mData, in its order, under its counterpart.
	private List<ContactsBean> mRows = new ArrayList<ContactsBean>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mbackLL = (LinearLayout)findViewById(R.id.back_ll);
        mData = new ArrayList<MessageListBean>();
        mData.addAll(BaseDBHelper.getSessionMessage(SPUtil
				.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)));
        mListPLV = (PullToRefreshListView) findViewById(R.id.message_list_plv);
		// A pull down reloads mData from the database, tells the adapter and ends the pull
		// view's refreshing state.
		mListPLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新，重新读取本地会话消息
				mData.clear();
				mData.addAll(BaseDBHelper.getSessionMessage(SPUtil
						.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)));
				fillRows();
				// The refresh listener is set before the adapter is created, so it checks for
				// null.
				if (mMessageListAdapter != null) {
					mMessageListAdapter.notifyDataSetChanged();
				}
				// Ends the pull view's refreshing state once the reload is done.
				mListPLV.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		// The rows live in the ListView wrapped inside the pull-to-refresh view, so all list
		// settings go to that inner view.
		mMessageLV = mListPLV.getRefreshableView();
		mMessageLV.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		mMessageLV.setCacheColorHint(getResources().getColor(R.color.transparent));
		mMessageLV.setFadingEdgeLength(0);
		mMessageLV.setDividerHeight(0);
		mMessageLV.setBackgroundColor(getResources().getColor(R.color.mission_bg));
		fillRows();
		mMessageListAdapter = new MessageListAdapter(this, mRows);
		mMessageLV.setAdapter(mMessageListAdapter);
		mMessageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MessageListActivity.this, MessageActivity.class);
				// Looks the position up in mData, which holds the same order as the adapter's
				// rows. The tapped session's mobile is sent on as CurrentRecipient.
				intent.putExtra("CurrentRecipient", mData.get(position).getMobile());
				startActivity(intent);
			}
		});
		
		
		mbackLL.setOnClickListener(this);
    }

	/**
	 * Refills mRows in place instead of replacing it, so the adapter keeps the same list object it
	 * was given.
	 */
	private void fillRows() {
		mRows.clear();
		for (MessageListBean session : mData) {
			ContactsBean row = new ContactsBean();
			row.name = session.getName();
			row.mobile = session.getMobile();
			mRows.add(row);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ll:
			finish();
			break;

		default:
			break;
		}
	}
}
