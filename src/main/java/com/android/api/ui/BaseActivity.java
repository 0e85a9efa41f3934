/*
 * Template activity that subclasses complete through abstract hooks. onCreate inflates the layout
 * from getLayoutId() and keeps it as the root view, calls findViewById(), and obtains a receiver
 * from the shared DataBroadcast when registerReceiver() says so. It then registers that receiver
 * with the filter the subclass fills, and runs init() and initTitle() last. onDestroy unregisters
 * the receiver under the same condition, and helpers show or hide the soft keyboard.
 */
package com.android.api.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.api.broadcast.DataBroadcast;

public abstract class BaseActivity extends Activity implements DataBroadcast.DataBroadcasterListener {

    private BroadcastReceiver receiver;
    /**
     * Created with the activity, so it posts to the thread that built it.
     */
    protected Handler handler = new Handler();
    protected View parentview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so layout params on the XML root are not resolved against a
        // container.
        parentview = LayoutInflater.from(this).inflate(getLayoutId(), null);
        this.setContentView(parentview);
        findViewById();
        // onDestroy consults registerReceiver() again, so it must give the same answer both times
        // to keep registration and unregistration paired.
        if (registerReceiver()) {
            receiver = getDataBroadcase().getReceiver(BaseActivity.this);
        }
        IntentFilter filter = new IntentFilter();
        setBroadcaseFilter(filter);
        getDataBroadcase().registerReceiver(receiver, filter);
        init();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);
        }
    }

    /**
     * 获得跟布局
     * 
     * @return
     */
    public View getRootView() {
        return parentview;
    }

    /**
     * 获取资源文件的ID
     * 
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化资源文件
     */
    protected abstract void findViewById();

    /**
     * 是否要监听广播接收
     * 
     * @return
     */
    protected abstract boolean registerReceiver();

    /**
     * 获取全局的广播处理类
     * 
     * @return
     */
    protected abstract DataBroadcast getDataBroadcase();

    /**
     * 设置监听的广播
     * 
     * @param filter
     */
    protected abstract void setBroadcaseFilter(IntentFilter filter);

    /**
     * 初始化其他的资源
     */
    protected abstract void init();

    protected abstract void initTitle();

    /**
     * Empty by default; this activity is passed as the listener to getReceiver, so subclasses
     * override this to react to broadcast data.
     */
    @Override
    public void onReceive(String broadcaseName, int errorCode, Bundle data) {

    }

    /**
     * 关闭输入法
     * 
     * @param et
     */
    public void closeSoftKeybroad(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 弹出输入法
     * 
     * @param et
     */
    public void openSoftKeybroad(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftKeybroad(IBinder mBinder) {
        // Same as the EditText version but takes a window token directly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(mBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
