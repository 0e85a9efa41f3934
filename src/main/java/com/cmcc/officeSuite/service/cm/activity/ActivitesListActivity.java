/*
 * Shows a searchable list of ActivityBean items handed over in the launching intent's "activity"
 * extra. initView inflates the layout, styles the inner ListView of a pull-to-refresh widget and
 * gives the list to an ActivityListAdapter. A SearchHeaderView on the list rebuilds a filtered
 * list on each text change and swaps it into the adapter, so the adapter holds either the full
 * list or the last filter result. Item clicks read from that current collection and open a preview
 * screen chosen by contentType. The back control finishes the activity.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.pullRefresh.FooterLoadingLayout;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.cm.adpater.ActivityListAdapter;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

public class ActivitesListActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView mUnCompletePlv;
    private ListView mUnCompleteList;
    private ActivityListAdapter mAdapter;
    private List<ActivityBean> mUnCompleteMissionBeanList;
    /**
     * Reused buffer for search results; it is cleared and refilled on every text change, then set
     * as the adapter's collection.
     */
    private List<ActivityBean> listTemp = new ArrayList<ActivityBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView() {
        setContentView(R.layout.cm_marketinfo_activity );
        bindOnClickListener(findViewById(R.id.mission_back_ll));

        mUnCompletePlv = (PullToRefreshListView) findViewById(R.id.mission_mission_list_plv);

        // Scroll loading here, and pull refresh and pull load below, are all turned off, so the
        // widget acts as a plain list with a styled footer.
        mUnCompletePlv.setScrollLoadEnabled(false);

        FooterLoadingLayout content = (FooterLoadingLayout) mUnCompletePlv.getFooterLoadingLayout();
        content.getContent().setBackgroundColor(getResources().getColor(R.color.mission_bg));

        mUnCompletePlv.setPullRefreshEnabled(false);
        mUnCompletePlv.setPullLoadEnabled(false);
        
        mUnCompleteList = mUnCompletePlv.getRefreshableView();
        mUnCompleteList.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        mUnCompleteList.setCacheColorHint(getResources()
                .getColor(R.color.transparent));
        mUnCompleteList.setFadingEdgeLength(0);
        mUnCompleteList.setVerticalScrollBarEnabled(false);
        mUnCompleteList.setDivider(getResources().getDrawable(R.color.mission_bg));
        mUnCompleteList.setDividerHeight(15);

        mUnCompleteMissionBeanList = new ArrayList<ActivityBean>();
        // The list comes from the intent's serializable extra "activity"; the search handler below
        // filters from this field.
        mUnCompleteMissionBeanList = (List<ActivityBean>) getIntent().getSerializableExtra("activity");
        mAdapter = new ActivityListAdapter(this);
        mUnCompleteList.setAdapter(mAdapter);
        mAdapter.setColl(mUnCompleteMissionBeanList);
        mAdapter.notifyDataSetChanged();
        new SearchHeaderView(this,mUnCompleteList){

            @Override
            public void onSearchTextChange(CharSequence searchContent) {
                // Matching is a case-sensitive substring test on title. Beans with a null title
                // never match, and an empty search string matches every non-null title, so
                // clearing the box restores all titled beans.
                listTemp.clear();
                for (int i = 0; i < mUnCompleteMissionBeanList.size(); i++) {
                    if (mUnCompleteMissionBeanList.get(i).title != null
                            && mUnCompleteMissionBeanList.get(i).title.contains(searchContent
                                    .toString())) {
                        listTemp.add(mUnCompleteMissionBeanList.get(i));
                    }
                }
                mAdapter.setColl(listTemp);
                mAdapter.notifyDataSetChanged();
            }
        };
        ImageButton mColumnSelectIBtn = (ImageButton) findViewById(R.id.mission_add_ib);
        mColumnSelectIBtn.setVisibility(View.GONE);
        
        mUnCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    	// The clicked position is shifted down by one before indexing the adapter's
		    	// current collection, e.g. position 3 reads index 2, so it follows the filtered
		    	// list while a search is active.
		    	ActivityBean smallTask = mAdapter.getColl().get(position-1);
		    	// contentType 1 opens the native preview and 2 the web-view preview, each
		    	// receiving the bean as extra "smallTask"; any other value does nothing.
		    	if(smallTask.contentType==1){
					Intent intent = new Intent(ActivitesListActivity.this, PreviewMarketInfoActivity.class);
					intent.putExtra("smallTask", smallTask);
					startActivity(intent);
		    	}else if(smallTask.contentType==2){
					Intent intent = new Intent(ActivitesListActivity.this, PreviewMarketWebViewActivity.class);
					intent.putExtra("smallTask", smallTask);
					startActivity(intent);
		    	}
			}
		});
        
    }

    private void bindOnClickListener(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mission_back_ll:
            finish();
            break;
        }
    }

}
