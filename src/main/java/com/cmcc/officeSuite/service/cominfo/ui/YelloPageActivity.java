/*
 * Shows the yellow-page home screen: a six-tile category grid, an enterprise search bar, a back
 * button and an area button. The current province and city come from the "userdefault" entry of
 * YellowPageSPUtil and are reread in onResume, after which an AsyncTask asks YellowPageServlet for
 * that pair's county list and stores it in countylist. A grid tap opens SeeEnterprise with
 * province, city, the tile position as industry and the county array, but only once countylist has
 * been filled. A search opens SeeEnterprise_Search for a result, and onActivityResult writes the
 * returned name back into the search bar.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageSPUtil;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageServlet;

import java.util.List;

public class YelloPageActivity extends BaseActivity {

    private YellowPageSPUtil msp; // 与地区相关的sharedpreference存取工具类
    private LayoutInflater inflater;
    private GridView gridView;
    /**
     * Overlay layout that the area button turns translucent grey and onResume turns fully
     * transparent again.
     */
    private LinearLayout mask;

    private YellowPageSearchLinearLayout sssearch; // 企业搜索条
    private String city; // 储存选定的地区，默认为“地区”
    private String province; // 保存选定地区的省份，默认为”“
    /**
     * Written on the UI thread by the AsyncTask's onPostExecute; the grid listener treats null as
     * no data and shows the network error toast instead of opening a list.
     */
    private String[] countylist; // 保存选定的区县列表（string数组形式），默认为null
    private ImageButton back;
    private ImageButton selectarea;
    private AdapterView.OnItemClickListener ocl_gridview; // Gridview点击监听器实例

    // 需要传出数据的activity要有requestCode以区分，这里定义int常量。
    private final int SEARCH = 0;

    /**
     * Runs before onCreate; the city, province and countylist defaults set here are replaced in
     * onCreate once the preferences are read.
     */
    public YelloPageActivity() {
        msp = new YellowPageSPUtil(this);
        city = "地区";
        province = "";
        countylist = null;
        ocl_gridview = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yellow_page);

        // Used by ImageAdapter.getView to inflate each grid cell.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mask = (LinearLayout) findViewById(R.id.mask);
        // 企业搜索按钮的实现
        sssearch = (YellowPageSearchLinearLayout) findViewById(R.id.sssearch);
        // Only search() acts here; inSearch and outSearch are left empty, so expanding or
        // collapsing the bar changes nothing else on this screen.
        sssearch.setOnSearchListener(new YellowPageSearchLinearLayout.SearchLister() {

            @Override
            public void search(String searchText) {
                Intent intent = new Intent(YelloPageActivity.this, SeeEnterprise_Search.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("name", searchText);
                // Request code SEARCH (0) is what lets onActivityResult recognise the reply that
                // carries the chosen name.
                startActivityForResult(intent, SEARCH);
            }

            @Override
            public void outSearch() {
            }

            @Override
            public void inSearch() {
            }
        });
        // 九宫格的实现，共6个
        gridView = (GridView) findViewById(R.id.myGrid);
        gridView.setAdapter(new ImageAdapter(this));
        // A transparent selector hides the grid's default highlight when a tile is pressed.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Must run before the next line, because ocl_gridview is null until bindListener assigns
        // it and setOnItemClickListener would otherwise install null.
        bindListener();
        gridView.setOnItemClickListener(ocl_gridview);

        // Precondition: the "userdefault" map must hold non-null "city" and "province" entries,
        // since toString is called on them directly.
        city = msp.getParams("userdefault").get("city").toString();
        province = msp.getParams("userdefault").get("province").toString();

        // 返回按钮的实现
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectarea = (ImageButton) findViewById(R.id.selectarea); // "地区"按钮的实现，包括联动背景
        // Returning false leaves the event unconsumed, so the click listener below still fires
        // after the pressed background is set on ACTION_DOWN.
        selectarea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当"地区"按钮被按下时，改变按钮的背景图片
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pressed image stays until onResume sets top_more_ back.
                    v.setBackgroundResource(R.drawable.top_more_a);
                }
                return false;
            }
        });
        selectarea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击事件之后试图转换页面到YellowPageTopMoreMenu
                mask.setBackgroundColor(0x7f000000); // 点击后立刻将背景变灰。因为onClick函数没有onTouch函数先执行，所以自然在onTouch中不能成功设置背景变灰效果。
                Intent intent = new Intent(YelloPageActivity.this, YellowPageTopMoreMenu.class);
                // With the list cleared, grid taps show the network error toast until the fetch
                // started by onResume for the newly chosen area completes.
                countylist = null; // 切换页面之前重新初始化countylist
                // 请求码为1，表示是访问地区activity的请求
                startActivityForResult(intent, 1);
            }
        });

        // 在这里为countylist寻找初值，如无网络则一直为null，不在gridView的监听器中另起寻找线程，防止卡顿。
        NetworkUtil.checkNetworkState();
        // The fetch runs only when connected; offline, countylist stays null after construction
        // and every grid tap shows the toast.
        if (NetworkUtil.isConnected()) { // 网络连接成功
            // doInBackground runs off the UI thread, onPostExecute on it; for example a result of
            // three county names becomes a countylist array of length 3 in the same order.
            new AsyncTask<String, Integer, List<String>>() {

                @Override
                protected void onPostExecute(List<String> result) {
                    super.onPostExecute(result);
                    int length = result.size();
                    countylist = new String[length];
                    for (int i = 0; i < length; i++) {
                        countylist[i] = result.get(i);
                    }
                }

                @Override
                protected List<String> doInBackground(String... params) {
                    // Reads the province and city fields as they are when the background task
                    // runs.
                    return YellowPageServlet.getCountyStringList(province, city);
                }

            }.execute("");
        }
    }

    /**
     * Builds the grid click handler; each tap rechecks the network and then countylist, and both
     * failures show the same toast text.
     */
    public void bindListener() {
        // 监听器
        ocl_gridview = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NetworkUtil.checkNetworkState();
                if (!NetworkUtil.isConnected()) {// 没有网络连接提示
                    Toast.makeText(YelloPageActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
                } else if (countylist == null || countylist.length <= -1) {// 没有有效countylist时提示
                    Toast.makeText(YelloPageActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
                } else { // 有countylist时跳转到企业列表
                    Intent itemIntent = new Intent(YelloPageActivity.this, SeeEnterprise.class);
                    itemIntent.putExtra("province", province);
                    itemIntent.putExtra("city", city);
                    // The tile position, 0 to 5 in mTextValues order, is the industry value passed
                    // on; tapping 水电煤 sends 3.
                    itemIntent.putExtra("industry", position);

                    LogUtil.i("企业黄页", "position: " + position);

                    // Passes the array held at the moment of the tap; a later fetch replaces the
                    // field, not the copy already in this Intent.
                    itemIntent.putExtra("countylist", countylist);

                    startActivity(itemIntent);
                }
            }
        };
    }

    // 适配器的实现
    public class ImageAdapter extends BaseAdapter {
        // 图标旁的小标题item
        private String[] mTextValues = {"餐饮", "热线电话", "生活服务", "水电煤", "公众服务", "党政工团"};

        // 图标们
        private Integer[] mThumbIds = {R.drawable.canyin, R.drawable.hotline, R.drawable.lifeservice,
                R.drawable.water_electricity_coal, R.drawable.publicservice, R.drawable.party};

        public ImageAdapter(Context c) {
        }

        @Override
        public int getCount() {
            // Six tiles, the length of mThumbIds; mTextValues must keep the same length and order
            // because getView indexes both arrays by position.
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the boxed position itself, matching getItemId.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;// 这个View最终返回出来
            // Recycled cells are reused, and both the icon and the title are reset on every call,
            // so a reused cell never keeps the previous tile.
            if (convertView != null) {
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.yp_in_grid, null);
            }
            TextView text = (TextView) view.findViewById(R.id.chooseText);// 标题
            ImageView image = (ImageView) view.findViewById(R.id.chooseImage);// 图标

            image.setImageResource(mThumbIds[position]);
            text.setText(mTextValues[position]);
            return view;
        }

    }

    // 当结束地区切换后重定向时执行的恢复方法。主要把View变回原来的样子。
    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return to this screen, such as after the area
        // menu, undoing the pressed button image and the grey mask.
        super.onResume();
        selectarea.setBackgroundResource(R.drawable.top_more_);
        mask.setBackgroundColor(0x00000000);
        // 关于province, city等属性的更新
        city = msp.getParams("userdefault").get("city").toString();
        province = msp.getParams("userdefault").get("province").toString();
        // A blank city falls back to the 地区 placeholder, and that placeholder is also what the
        // county fetch below receives.
        if (city == null || city.equals("")) {
            city = "地区";
        }
        // countylist在更改地区后更新，不在之前的监听器中另起查找线程，防止卡顿
        // 只需要检查网络连接状态，并且寻找新的有效countylist。
        NetworkUtil.checkNetworkState();
        if (NetworkUtil.isConnected()) { // 网络连接成功
            // Same fetch as in onCreate; on first launch both onCreate and onResume start one, and
            // whichever finishes last sets countylist.
            new AsyncTask<String, Integer, List<String>>() {

                @Override
                protected void onPostExecute(List<String> result) {
                    super.onPostExecute(result);
                    int length = result.size();
                    countylist = new String[length];
                    for (int i = 0; i < length; i++) {
                        countylist[i] = result.get(i);
                    }
                }

                @Override
                protected List<String> doInBackground(String... params) {
                    return YellowPageServlet.getCountyStringList(province, city);
                }

            }.execute("");
        }
    }

    /**
     * 重写父类的方法，用于特定requestCode和resultCode的返回处理。
     * 
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the SEARCH request is handled; any other result or request
        // code, including the area request 1, does nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) { // 先根据返回码分支
            case RESULT_OK: // 本activity在设计中对应的返回码，以处理按钮事件
                switch (requestCode) { // resultCode相同的情况下，分支处理requestCode
                    case SEARCH:
                        // The reply Intent must carry a "name" extra; it is logged in quotes and
                        // passed to setSearchKey, where an empty name resets the bar instead of
                        // filling it.
                        LogUtil.i("得到的name", "'" + data.getStringExtra("name").toString() + "'");
                        sssearch.setSearchKey(data.getStringExtra("name").toString());
                        break;
                }
                break;
        }
    }

}
