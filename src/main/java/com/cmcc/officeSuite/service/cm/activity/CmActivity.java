/*
 * Shows a customer-manager home screen: a feed of marketing activities plus a set of actions that
 * change with the user's role. onCreate binds the views, points most of them at one shared click
 * listener that switches on view id, and starts the first activity request. Each successful
 * response is turned into a new block that is added to the bottom of the scroll container, and the
 * screen then scrolls down to it. The role value read from SPUtil decides which header buttons
 * show and where the consult entry leads. The popup offers either a reload of the feed or a
 * personal web page whose URL comes from a second request. The nested AsyncTasks query manager
 * data through InterfaceServlet_whut and answer through preferences, fields, setResult or a jump
 * to BindActivity.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BusinessHallFragment;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.TestDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.DateUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.util.SystemUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.widget.dialog.BottomDialog;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.cm.adpater.ActivityAdapter;
import com.cmcc.officeSuite.service.cm.adpater.NewActivitesAdapter;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.cmcc.officeSuite.service.cm.bean.KeyContact;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 客户经理流程
 */
public class CmActivity extends BaseActivity {
    /**
     * Holds this activity once onCreate has run; the bottom dialog, the popup's dp-to-px height
     * and the work-order intents use it.
     */
    private Context context;
    private TextView tvLoading;
    private ListView mListView;
    private RelativeLayout mCustomMsgRL;
    /**
     * Entries inside the mFunctionsLL panel; each one uses clicklistener, and apart from the panel
     * itself every entry hides the panel before it acts.
     */
    private LinearLayout mFunctionsLL, mCreateSaleInfoLL, mSaleListLL, mCallFiregun, selectWorkorder, permissionSetting, noticePermissionSetting, masSetting;
    private ImageButton mTopAddIB, mTopCallIB;
    /**
     * Starts empty and is set only from the "departmentNo" of a successful LoadManagerInfoTask
     * reply.
     */
    private String departmentNoForManager = "";
    /**
     * Number of entries in customerManagerList; LoadManagerInfoTask also saves it through
     * SPManagerUtil_whut under MANAGNUM.
     */
    private int managerNum;
    /**
     * Starts as a zero-length array; LoadManagerInfoTask replaces it with an array sized to the
     * manager list, but writes only index 0.
     */
    private String[] isMyself = new String[]{};
    private ImageView ivHead;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Options for the round head portrait: a placeholder drawable for an empty URI, caching in
     * memory and on disk, and RGB_565, which uses 2 bytes per pixel instead of the 4 that
     * ARGB_8888 needs.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ima_head)//加载空内容
            .cacheInMemory(true)
            //缓存图片至内存
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private NewActivitesAdapter mAdapter;
    /**
     * Each inner list is one loaded batch of activities; refreshHandler adds one entry to timeList
     * for every batch it adds here, so the two lists stay index-aligned.
     */
    private List<List<ActivityBean>> mDataArrays = new ArrayList<List<ActivityBean>>();
    private List<String> timeList = new ArrayList<String>();
    private TextView tvNewActivity, tvSelect;
    private PopupWindow popupWindow;
    private LinearLayout llSelect, llConsult, llMicrohall;
    private ScrollView scrollView;
    private LinearLayout linearLayout;
    //角色类型
    public static final int KEY_CONTACT = 2;
    public static final int CUSTOM_MANAGER = 1;
    public static final int COMMON_EMPLOYEE = -1;
    private int currentManager;
    /**
     * Created once in onCreate and shown from the call entry in the function panel; its dismiss
     * listener undoes the window dimming.
     */
    private BottomDialog mDialog;

    /**
     * isKeyContact walks this list, so it must be assigned before that method is called.
     */
    private List<KeyContact> mlistKeyContact;

    /**
     * Handles clicks for the back, add and call buttons, the consult and select entries, and the
     * function panel with its entries; an id with no case reaches default and does nothing.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_top_back:
                    finish();
                    break;
                case R.id.ibtn_top_add:
                    // Toggle: a visible panel becomes GONE, and a GONE or INVISIBLE panel becomes
                    // VISIBLE.
                    if (mFunctionsLL.getVisibility() != View.VISIBLE) {
                        mFunctionsLL.setVisibility(View.VISIBLE);
                    } else {
                        mFunctionsLL.setVisibility(View.GONE);
                    }
                    break;
                case R.id.ibtn_top_call:
                    // ACTION_CALL dials at once without opening the dialer, so the app needs the
                    // call-phone permission; when there are several managers, LoadManagerInfoTask
                    // stores this value as comma-joined mobiles.
                    Intent dialIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + SPUtil.getString(Constants.SP_CM_MOBILE)));
                    startActivity(dialIntent);
                    break;
                case R.id.ll_consult:
                    // Routing by role: a customer manager opens CmMessageActivity, a key contact
                    // opens a chat with the stored manager, and any other role opens the web hall
                    // in small-E mode once the network check passes.
                    if (SPUtil.getInt(Constants.SP_ROLE_TYPE, COMMON_EMPLOYEE) == CUSTOM_MANAGER) {
                        startActivity(new Intent(CmActivity.this, CmMessageActivity.class));
                    } else if (SPUtil.getInt(Constants.SP_ROLE_TYPE, COMMON_EMPLOYEE) == KEY_CONTACT) {
                        // The chat depends on an existing push-platform login; the flag is read
                        // only at click time, and if it is false the user gets a toast and no
                        // retry is made.
                        if (PushUtil.isLogin) {
                            Intent intent = new Intent(CmActivity.this, MessageActivity.class);
                            intent.putExtra("CurrentRecipient", SPUtil.getString(Constants.SP_CM_MOBILE));
                            intent.putExtra("CurrentRecipientType", 2);
                            intent.putExtra("CurrentRecipientName",SPUtil.getString( Constants.SP_CM_NAME));
                            startActivity(intent);
                        } else {
                            ToastUtil.show("登录小溪平台失败，请检查网络!");
                        }
                    } else {
                        // Each network-gated branch in this class calls checkNetworkState first
                        // and only then reads isConnected.
                        NetworkUtil.checkNetworkState();
                        if(NetworkUtil.isConnected()){
                            Intent intent = new Intent(CmActivity.this, BusinessHallFragment.class);
                            intent.putExtra("isToSmallE", true);
                            startActivity(intent);
                        }else {
                            ToastUtil.show("无网络连接，请查看网络连接");
                        }

                    }
                    break;
                case R.id.ll_select:
                    // Opens the popup directly above the select entry; see showPopupWindow for the
                    // position maths.
                    showPopupWindow(llSelect);
                    break;
                case R.id.cm_functions_ll:
                    // A tap on the panel's own background, outside its entries, closes it.
                    mFunctionsLL.setVisibility(View.GONE);
                    break;
                case R.id.cm_custom_msg_rl:
                    Intent intent = new Intent(CmActivity.this, CmMessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.cm_create_sale_info_ll:
                    mFunctionsLL.setVisibility(View.GONE);
                    Intent createMarketInfoIntent = new Intent(CmActivity.this, CreateMarketInfoActivity.class);
                    startActivity(createMarketInfoIntent);
                    break;
                case R.id.cm_sale_info_list_ll:
                    mFunctionsLL.setVisibility(View.GONE);
                    Intent marketInfoManageIntent = new Intent(CmActivity.this, MarketingInfoManage.class);
                    startActivity(marketInfoManageIntent);
                    break;
                case R.id.cm_call_firegun://呼叫炮火
                    mFunctionsLL.setVisibility(View.GONE);
                    // Dims the window to 80% opacity while the dialog is open; the dismiss
                    // listener set in onCreate brings it back to 1f.
                    Utils.changeWindowAlpha(0.8f, CmActivity.this);
                    mDialog.show();
                    break;
                case R.id.cm_select_workorder://我的工单
                    mFunctionsLL.setVisibility(View.GONE);
                    startActivity(new Intent(context, WorkOrderSelectActivity.class));
                    break;
                case R.id.cm_permission_setting://权限设置
                    mFunctionsLL.setVisibility(View.GONE);
                    // Both permission entries open PermissionSettingsActivity and differ only in
                    // the annType extra: "11" here and "15" for the notice entry.
                    startActivity(new Intent(CmActivity.this, PermissionSettingsActivity.class).putExtra("annType", "11"));
                    break;
                case R.id.cm_notice_permission_setting://通知
                    mFunctionsLL.setVisibility(View.GONE);
                    startActivity(new Intent(CmActivity.this, PermissionSettingsActivity.class).putExtra("annType","15"));
                    break;
                case R.id.ll_mas_setting:
                    mFunctionsLL.setVisibility(View.GONE);
                    startActivity(new Intent(CmActivity.this, MasSettingActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives messages whose what is 1 and whose obj must be a List<ActivityBean>. It adds that
     * list as a new batch together with the current timestamp, passes both lists to mAdapter, and
     * moves the list to the last batch once there is more than one. Any other what value is
     * ignored.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mDataArrays.add((List<ActivityBean>) msg.obj);
                    timeList.add(DateUtil.getStringByFormat(new Date(), DateUtil.dateFormatYMDHMS));
                    mAdapter.setColl(mDataArrays);
                    mAdapter.setTime(timeList);
                    // With a single batch the list already shows it at the top, so the selection
                    // is moved only from the second batch onward.
                    if (mDataArrays.size() > 1) {
                        mListView.setSelection(mDataArrays.size() - 1);
                    }
                    ToastUtil.show("最新营销活动加载成功!");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_am);
        TestDao.test();
        context = this;
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        tvLoading = (TextView)findViewById(R.id.tv_loading);
        llConsult = (LinearLayout) findViewById(R.id.ll_consult);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        llMicrohall = (LinearLayout) findViewById(R.id.ll_microhall);
        llConsult.setOnClickListener(clicklistener);
        llSelect.setOnClickListener(clicklistener);
        // Opens BusinessHallFragment in web-shop mode with its own title; when there is no
        // connection it shows only a toast.
        llMicrohall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtil.checkNetworkState();
                if(NetworkUtil.isConnected()){
                Intent intent = new Intent(CmActivity.this, BusinessHallFragment.class);
                intent.putExtra("isWebShop", true);
                intent.putExtra("title","我的微厅");
                startActivity(intent);
                }else {
                    ToastUtil.show("无网络连接，请查看网络连接");
                }
            }
        });

        findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
        mTopAddIB = (ImageButton) findViewById(R.id.ibtn_top_add);
        mTopCallIB = (ImageButton) findViewById(R.id.ibtn_top_call);
        mTopCallIB.setOnClickListener(clicklistener);
        mTopAddIB.setOnClickListener(clicklistener);

        mFunctionsLL = (LinearLayout) findViewById(R.id.cm_functions_ll);
        // The panel listens itself so that a tap on its background closes it (case
        // cm_functions_ll).
        mFunctionsLL.setOnClickListener(clicklistener);

        mCustomMsgRL = (RelativeLayout) findViewById(R.id.cm_custom_msg_rl);
        mCreateSaleInfoLL = (LinearLayout) findViewById(R.id.cm_create_sale_info_ll);
        mSaleListLL = (LinearLayout) findViewById(R.id.cm_sale_info_list_ll);
        mCallFiregun = (LinearLayout) findViewById(R.id.cm_call_firegun);
        selectWorkorder = (LinearLayout) findViewById(R.id.cm_select_workorder);
        permissionSetting = (LinearLayout) findViewById(R.id.cm_permission_setting);
        noticePermissionSetting = (LinearLayout) findViewById(R.id.cm_notice_permission_setting);
        masSetting = (LinearLayout) findViewById(R.id.ll_mas_setting);
        mListView = (ListView) findViewById(R.id.listview);
        mCustomMsgRL.setOnClickListener(clicklistener);
        mCreateSaleInfoLL.setOnClickListener(clicklistener);
        mSaleListLL.setOnClickListener(clicklistener);
        mCallFiregun.setOnClickListener(clicklistener);
        selectWorkorder.setOnClickListener(clicklistener);
        permissionSetting.setOnClickListener(clicklistener);
        noticePermissionSetting.setOnClickListener(clicklistener);
        masSetting.setOnClickListener(clicklistener);

        mAdapter = new NewActivitesAdapter(CmActivity.this);
        mListView.setAdapter(mAdapter);
        // Loads type-1 activities at startup; the response callback hides tvLoading whatever the
        // result.
        getMissionData(1, true);
        // Any other role value leaves both buttons as the layout defines them.
        int key = SPUtil.getInt(Constants.SP_ROLE_TYPE, COMMON_EMPLOYEE);
        switch (key) {
            case CUSTOM_MANAGER:
                //客户经理时
                mTopAddIB.setVisibility(View.VISIBLE);
                break;
            case KEY_CONTACT:
                // A key contact gets the call button instead of the add button; a customer manager
                // gets the add button, and the call button keeps its layout visibility.
                mTopAddIB.setVisibility(View.GONE);
                mTopCallIB.setVisibility(View.VISIBLE);
                break;
            case COMMON_EMPLOYEE:
                mTopAddIB.setVisibility(View.GONE);
                mTopCallIB.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Item clicks are taken without any action.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        ivHead = (RoundImageView) findViewById(R.id.img_head);
        // The portrait URL is Common.SERVER_FILE_PATH joined directly to the stored photo path.
        imageLoader.displayImage(Common.SERVER_FILE_PATH + SPUtil.getString(Constants.SP_CM_PHOTO), ivHead, options);

        // Dialog choices: one opens a chat with a fixed recipient, sending recipient type -1; two
        // opens CreateWorkOrderActivity; three does nothing; cancel dismisses the dialog, which
        // fires the alpha reset.
        mDialog = new BottomDialog(context, new BottomDialog.AddContactsListener() {
            @Override
            public void one() {
                // The chat opens only when the logged-in mobile differs from the fixed recipient,
                // so the user never opens that chat with their own number.
                if (!SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals("13000000000")) {
                    Intent intent = new Intent(CmActivity.this, MessageActivity.class);
                    intent.putExtra("CurrentRecipient", "13000000000");
                    intent.putExtra("CurrentRecipientType", -1);
                    intent.putExtra("CurrentRecipientName", "呼叫炮火");
                    startActivity(intent);
                }

            }

            @Override
            public void two() {
                startActivity(new Intent(context, CreateWorkOrderActivity.class));
            }

            @Override
            public void three() {
            }

            @Override
            public void cancel() {
                mDialog.dismiss();
            }
        });
        // The listener runs however the dialog is closed, so the dim from the call entry is always
        // reversed.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Utils.changeWindowAlpha(1f, CmActivity.this);
            }
        });
        mDialog.hideTitle();
        // Sets the labels of the first two choices; the title is hidden just before.
        mDialog.setText("云企信-湖北版投诉","政企产品投诉");
    }

    /**
     * The popup and its two listeners are built on the first call only, and later calls show the
     * same instance again.
     */
    private void showPopupWindow(View view) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.pop_select, null);
            // The height is 70 dp converted to pixels; focusable true lets the popup take input,
            // and together with the background set below it closes on an outside tap.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtil.dip2px(context, 70), true);
            tvSelect = (TextView) contentView.findViewById(R.id.tv_select);
            tvNewActivity = (TextView) contentView.findViewById(R.id.tv_new_activity);
            tvNewActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    tvLoading.setVisibility(View.VISIBLE);
                    // A reload shows the loading label again and adds a further block; earlier
                    // blocks stay in the container.
                    getMissionData(1, true);

                }
            });
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // Fetches the personal-page URL and opens it; see getPersonUrl.
                    getPersonUrl();
                }
            });
        }
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A PopupWindow needs a non-null background to close on outside touches on older Android
        // versions, even when the drawable is blank.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Gravity 0 with screen coordinates puts the popup at the anchor's x and at its top minus
        // the popup height, so it sits right above the anchor; for example, an anchor at y 1700
        // and a 210 px popup gives y 1490.
        popupWindow.showAtLocation(view, 0, location[0], location[1] - popupWindow.getHeight());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts the company id, the type and an empty startId to contacts.queryMarketingActivity;
     * isRefresh has no effect on the request body.
     */
    private void getMissionData(int type, boolean isRefresh) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            // The type is sent as a string, so 1 becomes "1".
            obj.put("type", type + "");
            obj.put("startId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(obj, "contacts.queryMarketingActivity", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                // The loading label is hidden before the null check, so it also disappears when
                // the response is null.
                tvLoading.setVisibility(View.GONE);
                if (resp != null) {
                    try {
                        JSONObject item = null;
                        // getJSONObject throws if "biz" is missing; the catch below only prints
                        // the error, so no block is added.
                        JSONObject jsonObject = resp.getJSONObject("biz");
                        JSONArray ja = jsonObject.optJSONArray("list");
                        List<ActivityBean> data = new ArrayList<ActivityBean>();
                        // An empty list shows the "no activities" toast and adds no block.
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                item = ja.optJSONObject(i);
                                ActivityBean bean = new ActivityBean();
                                bean.beanid = item.optString("id");
                                bean.content = item.optString("content");
                                bean.title = item.optString("title");
                                bean.readTime = item.optString("readTime");
                                bean.showTime = item.optString("showTime");
                                bean.sendDate = item.optString("createTime");
                                // Missing keys fall back to optString's "" and optInt's 0, so a
                                // partial item still produces a bean.
                                bean.contentType = item.optInt("contentType");
                                JSONArray imgList = item.optJSONArray("imgList");
                                List<String> lists = new ArrayList<>();
                                // The null check is part of the loop condition, so an item without
                                // imgList gets an empty photo list rather than an exception.
                                for (int j = 0; imgList != null && j < imgList.length(); j++) {
                                    JSONObject joList = imgList.optJSONObject(j);
                                    LogUtil.e("path", joList.optString("path") + "-----");
                                    lists.add(joList.optString("path"));
                                }
                                bean.photoUir = lists;
                                data.add(bean);
                            }
                            // Each successful load adds a new view below the earlier ones in
                            // linearLayout; nothing is removed or replaced.
                            linearLayout.addView(buildActivitiesView(data));
                            ToastUtil.show("最新营销活动加载成功!");
                            // post runs the scroll after the pending layout pass, so fullScroll
                            // sees the height that already includes the new block.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        } else {
                            ToastUtil.show("暂无营销活动!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * Builds one feed block: a header with the local time the block was built (not a time from the
     * server), an inner ListView backed by ActivityAdapter, and a "more" link that opens the full
     * batch.
     */
    private View buildActivitiesView(final List<ActivityBean> entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_new_activites, null);
        TextView tvSendTime = (TextView) view.findViewById(R.id.tv_time);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView tvMore = (TextView) view.findViewById(R.id.tv_more);
        ActivityAdapter adapter = new ActivityAdapter(CmActivity.this, 5);
        tvSendTime.setText(DateUtil.getStringByFormat(new Date(), DateUtil.dateFormatYMDHMS));
        listView.setAdapter(adapter);
        adapter.setColl(entity);
        adapter.notifyDataSetChanged();

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CmActivity.this, ActivitesListActivity.class);
                // getMissionData builds this list as an ArrayList, which is Serializable; its
                // ActivityBean elements must be serializable too when the intent is parcelled.
                intent.putExtra("activity", (Serializable) entity);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Scrolls a container so that the bottom of its child is in view. The handler post delays the
     * work until pending layout has run. The offset is the child's measured height minus the
     * container height, clamped at 0: inner 1500 and scroll 1000 gives 500, while inner 800 gives
     * -200, which becomes 0.
     */
    public static void scrollToBottom(final View scroll, final View inner) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the posted task, so null views end the task without
                // an exception.
                if (scroll == null || inner == null) {
                    return;
                }

                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading label when the activity is torn down.
        tvLoading.setVisibility(View.GONE);
    }

    /**
     * 判断是否是人脉
     */
    private boolean isKeyContact(String mobile) {
        // The match is a substring test on the stored mobile: a stored "a,b" matches either "a" or
        // "b", and an empty argument matches the first contact, because contains("") is always
        // true.
        for (int i = 0; i < mlistKeyContact.size(); i++) {
            KeyContact keyContact = mlistKeyContact.get(i);
            if (keyContact.mobile.contains(mobile)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Posts the logged-in mobile to contacts.queryPhoneBill and, when online, opens the returned
     * URL in BusinessHallFragment titled as the personal page.
     */
    private void getPersonUrl() {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            AsyncRequest.request(obj, "contacts.queryPhoneBill", new AsyncRequest.OnResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject resp) {
                    if (resp != null) {
                        JSONObject biz= resp.optJSONObject("biz");
                        // If "biz" is missing, optJSONObject returns null and nothing is opened.
                        if (biz == null) {
                            return;
                        }
                        // optString gives "" when "url" is absent, and the page is still opened
                        // with that empty URL.
                        String url=biz.optString("url");
                        NetworkUtil.checkNetworkState();
                        if(NetworkUtil.isConnected()){
                            Intent intent03 = new Intent(CmActivity.this, BusinessHallFragment.class);
                            intent03.putExtra("isWeb", true);
                            intent03.putExtra("url",url);
                            intent03.putExtra("title","个人主页");
                            startActivity(intent03);
                            // The Wi-Fi toast is shown after the page has been started and appears
                            // only on a Wi-Fi connection.
                            if(NetworkUtil.isWifiConnected()){
                                ToastUtil.show("您现在使用的是WIFI上网,需要登录后才能使用");
                            }
                        }else {
                            ToastUtil.show("无网络连接，请查看网络连接");
                        }
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches manager data in the background with the employee, company and department ids from
     * SPUtil. onPostExecute runs on the UI thread, saves the manager mobiles and the manager count
     * to preferences, and updates departmentNoForManager, managerNum and isMyself.
     */
    class LoadManagerInfoTask extends AsyncTask<String, Integer, JSONObject> {
        private Context myContext;
        private ProgressDialog pdialog;

        public LoadManagerInfoTask(Context context) {
            this.myContext = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Starts as an empty object, so any exception returns this object instead of null;
            // onPostExecute then fails on "biz", prints the error and changes nothing.
            JSONObject json = new JSONObject();
            try {
                String employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
                String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
                String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
                json = InterfaceServlet_whut.demoManagerinfo(employeeId, companyId, departmentNo);
            } catch (Exception e) {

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

                    // getBoolean throws when "succ" is missing or not a boolean; a false value
                    // skips every update.
                    if (jsbiz.getBoolean("succ")) {
                        departmentNoForManager = jsbiz.getString("departmentNo");
                        JSONArray jmanagerlist = jsbiz.getJSONArray("customerManagerList");
                        if (jmanagerlist.length() > 0) {
                            JSONObject jtemp = null;
                            String sMobile = "";
                            for (int i = 0; i < jmanagerlist.length(); i++) {
                                jtemp = jmanagerlist.getJSONObject(i);
                                // Each mobile gets a trailing comma that is trimmed below; for
                                // example, mobiles "a" and "b" give "a,b," and then "a,b".
                                sMobile += jtemp.getString("mobile") + ",";
                            }
                            // Runs only when the list is not empty, so the string has at least one
                            // comma and the substring is safe.
                            sMobile = sMobile.substring(0, sMobile.length() - 1);
                            SPUtil.putString(Constants.SP_CM_MOBILE, sMobile);

                            isMyself = new String[jmanagerlist.length()];
                            managerNum = jmanagerlist.length();
                            SPManagerUtil_whut.putInt(SPManagerUtil_whut.MANAGNUM, managerNum);
                            // Index 0 ends up "yes" if any entry has myself "yes", because the
                            // loop stops there; otherwise it holds the last entry's value. For
                            // example, no/yes/no gives "yes", and no/no gives "no". The other
                            // slots stay null.
                            for (int i = 0; i < jmanagerlist.length(); i++) {
                                jtemp = jmanagerlist.getJSONObject(i);
                                if (jtemp.getString("myself").equals("yes")) {
                                    isMyself[0] = jtemp.getString("myself");
                                    break;
                                }
                                isMyself[0] = jtemp.getString("myself");
                            }
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Queries data flow with the SMS code passed to the constructor and turns the reply's
     * errorCode into a result, a toast or the bind screen.
     */
    class TestQueryFlow extends AsyncTask<String, Integer, JSONObject> {
        private Context myContext;
        private ProgressDialog pdialog;
        private String smscode;

        public TestQueryFlow(Context context, String smscode) {
            this.myContext = context;
            this.smscode = smscode;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
                String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
                String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
                // Sends the mobile, the SMS code and the department number; the company id is read
                // but not sent.
                json = InterfaceServlet_whut.demoManagerflow(mobile, smscode, departmentNo);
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
                    // -1未知错误 0查询成功 1服务异常 2验证码错误 3未绑定设备
                    if (errorCode == 0) {
                        //成功
                        String rec = jsbiz.getString("result");
                        Intent i = new Intent();
                        i.putExtra("result", rec);
                        // setResult only records the result for when this activity finishes; it
                        // does not close the activity.
                        setResult(errorCode, i);
                    } else if (errorCode == -1) {
                        //未知错误

                    } else {
                        switch (errorCode) {
                            case 1:
                                ToastUtil.longShow("服务器异常");
                                break;
                            case 2:
                                ToastUtil.longShow("验证码错误");
                                break;
                            case 3:
                                //跳转绑定界面
                                Intent intent = new Intent(CmActivity.this, BindActivity.class);
                                // The bind screen's result comes back to onActivityResult, which
                                // only calls super.
                                startActivityForResult(intent, 0);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Phone-bill query in the same style as TestQueryFlow, but only codes 0, -1 and 3 are handled;
     * any other code is silently ignored.
     */
    class TestQueryPhoneBill extends AsyncTask<String, Integer, JSONObject> {
        private Context myContext;
        private ProgressDialog pdialog;
        private String smscode;

        public TestQueryPhoneBill(Context context, String identityCode) {
            this.myContext = context;
            // The identity code is stored in the field named smscode.
            this.smscode = identityCode;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
                String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
                String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
                // Sends the mobile, company id and department number; the stored code is not part
                // of the request.
                json = InterfaceServlet_whut.demoManagerPhoneBill(mobile, companyId, departmentNo);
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
                    // -1未知错误 0查询成功 3未绑定设备
                    if (errorCode == 0) {
                        //成功
                        String rec = jsbiz.getString("result");
                        Intent i = new Intent();
                        i.putExtra("result", rec);
                        // As in TestQueryFlow, the result string is attached with resultCode 0 and
                        // takes effect only when the activity finishes.
                        setResult(errorCode, i);
                    } else if (errorCode == -1) {
                        //未知错误

                    } else {
                        switch (errorCode) {

                            case 3:
                                //跳转绑定界面
                                Intent intent = new Intent(CmActivity.this, BindActivity.class);
                                startActivityForResult(intent, 0);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
