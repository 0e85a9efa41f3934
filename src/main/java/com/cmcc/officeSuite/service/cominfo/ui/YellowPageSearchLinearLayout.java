/*
 * Search bar with two states: a collapsed ll_show view and an expanded ll_search area holding the
 * text field, a clear icon and a button labelled 取消 or 确定. Tapping ll_show expands the bar, calls
 * inSearch and raises the keyboard; typing non-empty text, when a listener is set, stores it in
 * searchcontent and switches the label to 确定. Pressing 确定 checks the network and passes
 * searchcontent to the listener's search, while 取消 collapses and clears the bar; after either,
 * outSearch is called if a listener is set and the keyboard is hidden. setSearchKey lets the host
 * refill or reset the bar from outside.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;

public class YellowPageSearchLinearLayout extends LinearLayout {
    LinearLayout ll_show;
    RelativeLayout ll_search;
    Button cancle_btn;
    EditText tv_search;
    ImageView iv_clear;
    InputMethodManager imm;
    private SearchLister searchLister;
    private Context context;

    /**
     * Keeps the last non-empty text; clearing the field or setSearchKey with an empty name does
     * not reset it.
     */
    String searchcontent = ""; // 保存搜索框中的String数值

    /**
     * Constructor used by layout inflation; yellowpage_search is attached to this layout, so the
     * returned parent is this view and its children are found through it.
     */
    public YellowPageSearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View parent = LayoutInflater.from(context).inflate(R.layout.yellowpage_search, this, true);
        ll_show = (LinearLayout) parent.findViewById(R.id.ll_show);
        ll_search = (RelativeLayout) parent.findViewById(R.id.ll_search);
        cancle_btn = (Button) parent.findViewById(R.id.cancle_btn);
        tv_search = (EditText) parent.findViewById(R.id.tv_search);
        iv_clear = (ImageView) parent.findViewById(R.id.iv_clear);
        ll_show.setOnClickListener(clicklistener);
        iv_clear.setOnClickListener(clicklistener);
        cancle_btn.setOnClickListener(clicklistener);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon and restores 取消, so the button then collapses
                // the bar instead of searching.
                if ("".equals(s.toString())) {
                    iv_clear.setVisibility(View.GONE);
                    cancle_btn.setText("取消");
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // Text is recorded and the label set to 确定 only when a listener is set; typing
                // "abc" before setOnSearchListener leaves the label and searchcontent unchanged.
                if (searchLister != null && !"".equals(s.toString())) {
                    searchcontent = s.toString();
                    cancle_btn.setText("确定");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it on the three views.
     */
    View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clear:
                    tv_search.setText("");
                    break;
                case R.id.ll_show:
                    ll_show.setVisibility(View.GONE);
                    ll_search.setVisibility(View.VISIBLE);
                    if (searchLister != null)
                        searchLister.inSearch();
                    popupInputMethodWindow();
                    break;
                case R.id.cancle_btn:
                    // The label, set by onTextChanged and setSearchKey, decides whether the button
                    // collapses the bar or runs a search.
                    if (cancle_btn.getText().equals("取消")) {
                        ll_show.setVisibility(View.VISIBLE);
                        ll_search.setVisibility(View.GONE);
                        tv_search.setText("");
                    } else {
                        NetworkUtil.checkNetworkState();
                        if (NetworkUtil.isConnected()) {
                            // Sends the stored searchcontent, which is the last non-empty text,
                            // not a fresh read of the field.
                            searchLister.search(searchcontent);
                        } else {
                            Toast.makeText(YellowPageSearchLinearLayout.this.context, "网络连接失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs after both branches, so outSearch fires on a search as well as on a
                    // cancel.
                    if (searchLister != null)
                        searchLister.outSearch();
                    imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
                    break;
            }
        }
    };

    /**
     * Inflates no children; the views and imm are set up only by the AttributeSet constructor.
     */
    public YellowPageSearchLinearLayout(Context context) {
        super(context);
    }

    /**
     * The bar counts as expanded exactly when ll_show is GONE.
     */
    public boolean isInSearch() {
        return this.ll_show.getVisibility() == View.GONE;
    }

    public String getSearchKey() {
        return this.tv_search.getText().toString();
    }

    /**
     * 设置搜索关键字
     * 
     * @param name 字符串形式的搜索关键词，当且仅当name为null，或name为""时初始化搜索框。
     */
    public void setSearchKey(String name) {
        if (name == null || name.equals("")) { // name为空串或者null时，初始化输入法，回到未转换前的样子。
            // 先输出一个日志
            LogUtil.i("执行了setSearchKey('')", "name: '" + name + "'");

            // 回到初始值
            ll_show.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            tv_search.setText("");
            imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
            return;
        }
        // 输出一个日志
        LogUtil.i("执行了setSearchKey(name)", "name: '" + name + "'");

        // 把name存入搜索key中，并且跳转到正在输入的界面。
        searchcontent = name;
        tv_search.setText(name);
        ll_show.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        cancle_btn.setText("确定");
        if (searchLister != null)
            searchLister.inSearch();
    }

    public void setOnSearchListener(SearchLister searchLister) {
        this.searchLister = searchLister;
    }

    /**
     * search receives the confirmed text, while inSearch and outSearch report the bar expanding
     * and collapsing.
     */
    public interface SearchLister {
        public void search(String searchText);

        public void inSearch();

        public void outSearch();
    }

    private void popupInputMethodWindow() {
        // The Handler posts to the looper of the calling thread, here the UI thread handling the
        // click.
        Handler handler = new Handler();
        // The 10 ms delay runs the focus request and keyboard toggle after the current click
        // handling, once ll_search has been made visible.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_search.requestFocus();
                // toggleSoftInput shows the keyboard when it is hidden; HIDE_NOT_ALWAYS applies to
                // the later hide.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);

    }

}
