/*
 * Builds the message tab: a chat contact list whose source and click behaviour depend on the
 * stored role type, entry rows for announcement, news, notice and reminder lists, an advertising
 * banner, and send menus gated by permission strings. onCreateView inflates the layout, registers
 * the broadcast receiver, builds the top menu, requests banner data and starts AnnAndChatTask,
 * while onHiddenChanged calls getMyChat to fill the static contactsBeanList and rebind the list.
 * Background work reports back through msgHandler (what 1), AsyncTask.onPostExecute or
 * AsyncRequest response callbacks. The field strPermission is written by queryPermission's
 * response and by the notice and news buttons of the more window, and read by its announcement
 * button. The receiver registered in onCreateView is unregistered in onDestroy.
 */
package com.cmcc.officeSuite.fragment.new_05;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.MyFunctionsActivity;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.MessageDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.MyPagerGalleryView;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.frame.widget.popupwindow.MoreWindow;
import com.cmcc.officeSuite.frame.widget.popupwindow.PopuWindowInterface;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.service.ann.activity.AnnListActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnPublishActivity;
import com.cmcc.officeSuite.service.ann.task.AnnPermissioinTask;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.chat.adapter.MessageListAdapter;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;
import com.cmcc.officeSuite.service.cm.activity.CmActivity;
import com.cmcc.officeSuite.service.cm.activity.CmMessageActivity;
import com.cmcc.officeSuite.service.cm.activity.ImageShowActivity;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;
import com.cmcc.officeSuite.service.cm.bean.MessageBean;
import com.cmcc.officeSuite.service.cm.dao.MessageInfoDao;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.more.activity.MissionActivity;
import com.cmcc.officeSuite.service.more.activity.RemindActivity;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.msg.task.AnnAndChatTask;
import com.cmcc.officeSuite.service.notice.activity.CreateNoticeActivity;
import com.cmcc.officeSuite.service.notice.activity.NoticeActivity;
import com.cmcc.officeSuite.service.push.PushService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MsgAndClientFragment
 * @Description：消息客户
 */
public class MsgAndClientFragment extends Fragment implements DialogMsgItem.IDialogOnclickInterface {
    private static final CharSequence TAG = "MsgFragment";
    private MenuTopPopView topPopMenu;
    private MyPagerGalleryView mAdView;
    private LinearLayout ovalLayout;
    private RelativeLayout llImg;
    /**
     * Coordinates of the last ACTION_DOWN on the list, written by the list's touch listener; both
     * start at 0 as int fields.
     */
    private int x, y = 0;
    /**
     * Request code for the contact picker opened from the top menu's 即时消息 item. It is passed to
     * the host activity's startActivityForResult, so the result arrives in the activity.
     */
    public static int CHAT_RESULT_CODE = 11;
    /**
     * Static, so it is shared by every instance of this fragment and kept after one is destroyed.
     * getAccountManager and getMessageUserList refill it, and the item click listener reads a
     * recipient mobile from it by row position.
     */
    public static List<ContactsBean> contactsBeanList = new ArrayList<ContactsBean>();
    /**
     * Custom broadcast action added to the receiver's filter; on receipt the receiver refreshes
     * the unread total of the second session entry.
     */
    private final String UPDATE_MSG_COUNT = "updateMsgCount";
    private AsyncQueryHandler smsQuery;
    /**
     * Static adapter for the role-1 list, rebuilt on every getMyChat call for that role. The
     * receiver, the image listener, the SMS query callback and middleOnclick all reach it through
     * this field.
     */
    public static InfoListAdapter infoAdapter;
    /**
     * Session entries; the SMS query callback replaces it with a new empty list, the receiver
     * writes index 1, and middleOnclick removes deleted beans.
     */
    private List<SessionBean> list = new ArrayList<SessionBean>();
    private List<SessionBean> listTemp = new ArrayList<SessionBean>();
    private ListView listView;
    // 新闻公告
    private LinearLayout mAnnLL, mNewsLL, mNoticeLL, mWarnLL;
    private LinearLayout llCm;

    /**
     * Banner image URLs, allocated in getAdv to the length of the response list so index j matches
     * the j-th ad.
     */
    private String[] mImageUrl = null;
    /**
     * One map per ad holding its "content" value; the banner click handler looks an entry up by
     * the same index as mImageUrl.
     */
    private List<Map<String, String>> banner = new ArrayList<Map<String, String>>();

    /**
     * 右上角视图
     */
    private RelativeLayout mSendPublicRl;
    private LinearLayout mSendNoticeLL, mSendNewsLL, mSendShortMessageLL, mSendClientLL;
    private RelativeLayout mSendMissionLL;
    private PopuWindowInterface popuWindowInterface;
    /**
     * Container shown in onResume only when the type-11 announcement right contains "101".
     */
    private LinearLayout mContainLL;
    /**
     * 未读消息/任务数量
     */
    private TextView mUnreadCountTv, mUnreadMissionTv;

    /**
     * Static adapter used for role 2 and for the fixed-mobile fallback; recreated by getMyChat and
     * msgHandler and refreshed in onResume.
     */
    public static MessageListAdapter mMessageListAdapter;

    /**
     * Created on the first showMoreWindow call and reused afterwards, so its button callback is
     * built only once.
     */
    private MoreWindow mMoreWindow;

    /**
     * Shared by the top add button, the person photo and the four entry rows. Publish cases read a
     * right string from UtilMethod.getAnnRight with type code "11" (公告), "12" (通知) or "13" (新闻),
     * and open AnnPublishActivity with the same code.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Local variable; it shadows the field of the same name, so these checks never touch
            // the field read by the more window.
            String strPermission = null;
            switch (v.getId()) {
                case R.id.ibtn_top_add:
                    showMoreWindow(v);
                    break;
                // 发布公告
                case R.id.msg_send_public_rl:
                    strPermission = UtilMethod.getAnnRight("11");
                    // A null or empty right fails at once; otherwise contains is a substring test,
                    // so "101" anywhere in the string grants the action.
                    if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
                        Intent intentAnn = new Intent(getActivity(), AnnPublishActivity.class);
                        intentAnn.putExtra("type", "11");
                        intentAnn.putExtra("name", "公告");
                        getActivity().startActivity(intentAnn);
                    } else {
                        ToastUtil.show("您的账号暂时还不具有发送公告权限！");
                    }
                    break;
                // 发布通知
                case R.id.msg_send_notice_ll:
                    strPermission = UtilMethod.getAnnRight("12");
                    if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
                        Intent intentNotice = new Intent(getActivity(), AnnPublishActivity.class);
                        intentNotice.putExtra("type", "12");
                        intentNotice.putExtra("name", "通知");
                        getActivity().startActivity(intentNotice);
                    } else {
                        ToastUtil.show("您的账号暂时还不具有发送通知权限！");
                    }
                    break;
                // 发布新闻
                case R.id.msg_send_news_ll:
                    strPermission = UtilMethod.getAnnRight("13");
                    if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
                        Intent intentNews = new Intent(getActivity(), AnnPublishActivity.class);
                        intentNews.putExtra("type", "13");
                        intentNews.putExtra("name", "新闻");
                        getActivity().startActivity(intentNews);
                    } else {
                        ToastUtil.show("您的账号暂时还不具有发送新闻权限！");
                    }
                    break;
                // 发送短信
                case R.id.msg_send_short_message_ll:
                    startActivity(new Intent(getActivity(), MsgNewSendActivity.class));
                    break;
                // 发送任务
                case R.id.msg_send_mission_ll:
                    startActivity(new Intent(getActivity(), MissionActivity.class));
                    break;
                // 发送客户经理
                case R.id.msg_send_client_ll:
                    // The role type defaults to -1 when none is stored. Role 1 is refused here,
                    // and every other value fetches the manager list and opens the SMS composer
                    // with it.
                    if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 1) {
                        ToastUtil.show("您是客户经理,不能发消息给自己！");
                    } else {
                        new LoadManagerInfoTask().execute("");
                    }
                    break;

                case R.id.ll_person_photo:
                    startActivity(new Intent(getActivity(), MyFunctionsActivity.class));
                    break;
                // 公告
                case R.id.msg_ann_ll:
                    Intent intent = new Intent(getActivity(), AnnListActivity.class);
                    // The clicked row's view id, turned into a string, is passed as the intent
                    // type so the shared AnnListActivity can tell which row opened it.
                    intent.setType(String.valueOf(R.id.msg_ann_ll));
                    getActivity().startActivity(intent);
                    break;
                // 新闻
                case R.id.msg_news_ll:
                    Intent intent1 = new Intent(getActivity(), AnnListActivity.class);
                    intent1.setType(String.valueOf(R.id.msg_news_ll));
                    getActivity().startActivity(intent1);
                    break;
                // 通知
                case R.id.msg_notice_ll:
                    Intent intent2 = new Intent(getActivity(), NoticeActivity.class);
                    intent2.setType(String.valueOf(R.id.msg_notice_ll));
                    getActivity().startActivity(intent2);
                    break;
                // 提醒
                case R.id.msg_warn_ll:
                    startActivity(new Intent(getActivity(), RemindActivity.class));
                    break;
            }
        }
    };


    /**
     * No-argument Handler, bound to the looper of the thread that constructs the fragment. what 1
     * is posted by getMessageUserList after it fills contactsBeanList; this rebuilds the adapter
     * over that list and sets unread counts.
     */
    public Handler msgHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    if (listView != null) {
                        mMessageListAdapter = new MessageListAdapter(getActivity(),
                                contactsBeanList);
                        listView.setAdapter(mMessageListAdapter);
                        for (int i = 0; i < contactsBeanList.size(); i++) {
                            // A count query runs only for contacts with at least one cached CM
                            // message. It is keyed by the contact's mobile and the logged-in
                            // employee mobile.
                            if (MessageDao.getAllCMMessage(contactsBeanList.get(i).mobile).size() > 0) {
                                mMessageListAdapter.setUnReadCount(MessageInfoDao.queryUnMessageCount(
                                        contactsBeanList.get(i).mobile,
                                        SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)));
                            }
                        }

                        mMessageListAdapter.notifyDataSetChanged();
                    }

                    break;
                default:

                    break;
            }

        }

        ;
    };

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // Placeholder single_chat image for both loading and empty URIs, cached in memory and on
        // disc, decoded as RGB_565 to halve memory per pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.single_chat).showImageForEmptyUri(R.drawable.single_chat).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Inflated with a null parent, so the layout's root params are not resolved against the
        // fragment container.
        View view = inflater.inflate(R.layout.main_msg_info_activity, null);
        view.findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
        LinearLayout ll_person_photo = (LinearLayout) view.findViewById(R.id.ll_person_photo);
        ll_person_photo.setOnClickListener(clicklistener);

        // Registers on the host activity, so getActivity must be non-null here. onDestroy
        // unregisters the same receiver instance.
        registerReceiverMessage();

        // True when the preference was never stored.
        firstLogin = SPUtil.getBoolean(Constants.SP_FIRST_LOGIN_MESSAGE, true);
        // Builds the top pop menu from the cached permission JSON; the receiver calls it again
        // when permissions change.
        changeTopMenuData();

        mUnreadCountTv = (TextView) view.findViewById(R.id.msg_unread_count_tv);
        mUnreadMissionTv = (TextView) view.findViewById(R.id.msg_unread_mission_tv);

        mContainLL = (LinearLayout) view.findViewById(R.id.msg_contain_ll);
        listView = (ListView) view.findViewById(R.id.lv_info);
        listView.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        llCm = (LinearLayout) view.findViewById(R.id.ll_cm);
        llCm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CmActivity.class);
                startActivity(intent);
            }
        });
        // Role 1 always opens CmMessageActivity, whichever row is tapped. Role 2 opens a chat with
        // the contact at the tapped position. Other roles do the same only for one fixed login
        // mobile. Both chat paths rely on the rows being in contactsBeanList order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 1) {
                    getActivity().startActivity(new Intent(getActivity(), CmMessageActivity.class));
                } else if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 2) {
                    // 我的消息

                    TextView tvNmae = (TextView) view.findViewById(R.id.tv_name);
                    // 判断小溪平台登录
                    if (PushUtil.isLogin) {
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        intent.putExtra("CurrentRecipient", contactsBeanList.get(position).mobile);
                        intent.putExtra("CurrentRecipientType", 2);
                        intent.putExtra("CurrentRecipientName", tvNmae.getText().toString());
                        startActivity(intent);
                    } else {
                        ToastUtil.show("登录小溪平台失败，请检查网络!");
                    }
                } else {
                    // 我的消息

                    if (SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals("13900000000")) {
                        TextView tvNmae = (TextView) view.findViewById(R.id.tv_name);
                        // 判断小溪平台登录
                        if (PushUtil.isLogin) {
                            Intent intent = new Intent(getActivity(), MessageActivity.class);
                            intent.putExtra("CurrentRecipient", contactsBeanList.get(position).mobile);
                            intent.putExtra("CurrentRecipientType", 2);
                            intent.putExtra("CurrentRecipientName", tvNmae.getText().toString());
                            startActivity(intent);
                        } else {
                            ToastUtil.show("登录小溪平台失败，请检查网络!");
                        }
                    }
                }
            }
        });

        // Only records the touch-down point. Returning false leaves the event to the ListView, so
        // item clicks and scrolling keep working.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = (int) event.getX();
                    y = (int) event.getY();
                }

                return false;
            }
        });
        mAnnLL = (LinearLayout) view.findViewById(R.id.msg_ann_ll);
        mNewsLL = (LinearLayout) view.findViewById(R.id.msg_news_ll);
        mWarnLL = (LinearLayout) view.findViewById(R.id.msg_warn_ll);
        mNoticeLL = (LinearLayout) view.findViewById(R.id.msg_notice_ll);
        mAnnLL.setOnClickListener(clicklistener);
        mNewsLL.setOnClickListener(clicklistener);
        mWarnLL.setOnClickListener(clicklistener);
        mNoticeLL.setOnClickListener(clicklistener);

        llImg = (RelativeLayout) view.findViewById(R.id.ll_img);
        mAdView = (MyPagerGalleryView) view.findViewById(R.id.binner);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        // Asynchronous; the banner stays hidden until a non-empty ad list arrives.
        getAdv();
        // Runs on the thread pool executor instead of the default serial executor, so it does not
        // wait behind other AsyncTasks; the company-switch broadcast starts it the same way.
        new AnnAndChatTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            getMyChat();
        }
    }

    /**
     * Chooses the list content by role: role 2 loads managers from preferences and binds
     * MessageListAdapter, role 1 binds a single 客户咨询 row, and other roles load chat senders in the
     * background for one fixed login mobile.
     */
    public void getMyChat() {
        // 客户经理 消息
        if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 2) {
            // Runs synchronously before the adapter is built, so the new adapter sees the freshly
            // parsed managers.
            getAccountManager();
            if (listView != null) {
                mMessageListAdapter = new MessageListAdapter(getActivity(), contactsBeanList);
                listView.setAdapter(mMessageListAdapter);
                for (int i = 0; i < contactsBeanList.size(); i++) {
                    if (MessageDao.getAllCMMessage(contactsBeanList.get(i).mobile).size() > 0) {
                        mMessageListAdapter.setUnReadCount(MessageInfoDao.queryUnMessageCount(
                                contactsBeanList.get(i).mobile,
                                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)));
                    }
                }

                mMessageListAdapter.notifyDataSetChanged();
            }
        } else if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 1) // 客户经理
        {
            if (listView != null) {
                // A fresh adapter is created on each call, and the static infoAdapter then points
                // at it, so later notifications reach the list on screen.
                SessionBean bean = new SessionBean();
                bean.setName("客户咨询");
                infoAdapter = new InfoListAdapter(getActivity(), mImageLoadingListener);
                infoAdapter.list.clear();
                infoAdapter.list.add(bean);
                listView.setAdapter(infoAdapter);
            }
        } else {
            if (SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals("13900000000")) {
                // Result arrives later through msgHandler what 1, which binds the adapter.
                new getMessageUserList().execute();
            }
        }
    }

    // 读取本地缓存的客户经理信息
    public void getAccountManager() {
        String accountManager = SPUtil.getString("accountmanager");
        try {
            JSONObject jsbiz = new JSONObject(accountManager);
            if (jsbiz.getBoolean("succ")) {
                JSONArray jmanagerlist = jsbiz.getJSONArray("customerManagerList");

                if (jmanagerlist.length() > 0) {

                    // Cleared only after a non-empty array is found, so a bad or empty cache never
                    // empties the list.
                    contactsBeanList.clear();
                    for (int i = 0; i < jmanagerlist.length(); i++) {

                        JSONObject jtemp = jmanagerlist.getJSONObject(i);

                        ContactsBean bean = new ContactsBean();
                        // optString turns missing fields into "" rather than failing the whole
                        // parse.
                        bean.mobile = jtemp.optString("mobile");
                        bean.name = jtemp.optString("name");
                        bean.companyName = jtemp.optString("companyName");
                        contactsBeanList.add(bean);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the department's customer managers and opens the SMS composer addressed to all of
     * them. A null result shows a toast. If doInBackground catches an exception it returns the
     * empty object, so getJSONObject("biz") throws and the catch only prints the trace.
     */
    private class LoadManagerInfoTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject json = new JSONObject();
            try {
                // Company, employee and department ids come from the login values stored in
                // preferences.
                String employeeId = SPUtil
                        .getString(Constants.SP_LOGIN_EMPLOYEEID);
                String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
                String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
                json = InterfaceServlet_whut.demoManagerinfo(employeeId, companyId,
                        departmentNo);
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
                    if (jsbiz.getBoolean("succ")) {
                        JSONArray jmanagerlist = jsbiz
                                .getJSONArray("customerManagerList");

                        if (jmanagerlist.length() > 0) {

                            String names = "";
                            String mobiles = "";
                            for (int i = 0; i < jmanagerlist.length(); i++) {

                                JSONObject json = jmanagerlist
                                        .getJSONObject(i);
                                // Each manager appends exactly one ";" to both strings. For
                                // managers with mobiles 111 and 222 this gives "111;222;", trimmed
                                // below to "111;222".
                                mobiles += json.optString("mobile") + ";";
                                names += json.optString("name") + ";";

                            }
                            // Inside the non-empty branch mobiles always holds at least one ";".
                            // names is trimmed on the same test because it gains the same number
                            // of separators.
                            if (!"".equals(mobiles)) {
                                mobiles = mobiles.substring(0, mobiles.length() - 1);
                                names = names.substring(0, names.length() - 1);
                            }
                            Intent messageIntent = new Intent(getActivity(),
                                    MsgNewSendActivity.class);
                            messageIntent.putExtra("phone", mobiles);
                            messageIntent.putExtra("name", names);
                            startActivity(messageIntent);

                        } else {
                            Toast.makeText(getActivity(), "抱歉，没有查找到该部门的客户经理信息！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "抱歉，无法从服务器获取数据!",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "抱歉，无法从服务器获取数据!",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter for the role-1 list of SessionBean rows. Each bind requeries the unread count for
     * the logged-in mobile, so every row shows the same total. Each row view is tagged with its
     * bean for middleOnclick.
     */
    public class InfoListAdapter extends BaseAdapter {
        private List<SessionBean> list = new ArrayList<SessionBean>();
        private Context pAct;
        /**
         * Stored by setUnReadCount, but getView shows bean.count instead.
         */
        public int unReadCount = 0;
        private SmileyParser smileyParser;
        private ImageLoadingListener mImageLoadingListener;

        public InfoListAdapter(Context ctx, ImageLoadingListener imageLoadingListener) {
            pAct = ctx;
            smileyParser = new SmileyParser(ctx);
            mImageLoadingListener = imageLoadingListener;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        public long getItemId(int arg0) {
            // Ids are positions, so they change when rows are removed.
            return arg0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder reuse: the holder is stored with the untagged setTag, and recycled views
            // only need a getTag instead of findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(pAct).inflate(R.layout.main_info_list_item, null);

                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.unRead = (TextView) convertView.findViewById(R.id.tv_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SessionBean bean = (SessionBean) getItem(position);
            // The DAO query runs on every bind, on the main thread, and its result overwrites the
            // bean's count.
            bean.count = MessageInfoDao.queryUnMessage(
                    SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            if (bean.count > 0) {
                holder.unRead.setVisibility(View.VISIBLE);
                holder.unRead.setText(bean.count + "");
            } else {
                holder.unRead.setVisibility(View.GONE);
            }

            holder.tvTitle.setText(bean.getName());
            // Keyed tag kept apart from the holder tag; middleOnclick reads the bean back from the
            // dialog's view with this same layout id as key.
            convertView.setTag(R.layout.main_info_list_item, getItem(position));
            return convertView;
        }


        /**
         * Only tvTitle and unRead are assigned in getView; the other fields stay null.
         */
        private class ViewHolder {
            RoundImageView iv;
            TextView tvTitle, tvContent, unRead, tvTime, mHeadTv;
            ImageView mSystemIv;
        }
    }

    /**
     * Builds contacts from the stored messages of one fixed mobile, one ContactsBean per returned
     * MessageBean, using the sender as mobile. It writes the static contactsBeanList from the
     * background thread and returns that same list object.
     */
    public class getMessageUserList extends AsyncTask<String, Void, List<ContactsBean>> {

        @Override
        protected List<ContactsBean> doInBackground(String... params) {
            List<MessageBean> list = MessageInfoDao.getAllMessage("13900000000");
            // An empty message list leaves the previous contacts in place rather than clearing
            // them.
            if (list.size() > 0) {

                contactsBeanList.clear();
                for (int i = 0; i < list.size(); i++) {
                    ContactsBean bean = new ContactsBean();
                    bean.mobile = list.get(i).from;
                    bean.name = list.get(i).name;
                    bean.companyName = "";
                    contactsBeanList.add(bean);
                }
            }
            return contactsBeanList;
        }

        protected void onPostExecute(List<ContactsBean> result) {
            // Posts what 1 only when there is at least one contact; msgHandler then builds the
            // adapter on the handler's thread.
            if (result.size() > 0) {
                Message msg = new Message();
                msg.what = 1;
                msgHandler.sendMessage(msg);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Starts an asynchronous query of the SMS provider for date and body, newest first, with token
     * 0 and no cookie. SMSQueryHandler receives the result.
     */
    private void loadData() {
        smsQuery = new SMSQueryHandler(getActivity().getContentResolver());
        Uri uri = Uri.parse("content://sms");
        String[] projection = {"date", "body"};
        smsQuery.startQuery(0, null, uri, projection, null, null, "date desc");
    }

    private class SMSQueryHandler extends AsyncQueryHandler {

        public SMSQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);

            list = new ArrayList<SessionBean>();

            if (infoAdapter != null) {
                infoAdapter.list.clear();
            }
            infoAdapter.list.addAll(list);
            infoAdapter.notifyDataSetChanged();
            // 消息提醒
            TabHost tHost = (TabHost) ((MainActivity) getActivity()).findViewById(android.R.id.tabhost);
            if (UtilMethod.allUnread(getActivity()) > 0) {
                tHost.getTabWidget().getChildAt(1).findViewById(R.id.tips).setVisibility(View.VISIBLE);
            } else {
                tHost.getTabWidget().getChildAt(1).findViewById(R.id.tips).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listens for the push, company-switch, permission-change and unread-count actions on the host
     * activity. The matching unregister in onDestroy must run against the same activity.
     */
    public void registerReceiverMessage() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        myIntentFilter.addAction(AnnPermissioinTask.SWITCH_ANN_PERMISSION);
        myIntentFilter.addAction(UPDATE_MSG_COUNT);
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PushService.RECEIVER_M1_BC.equals(action)) {

            } else if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
                new AnnAndChatTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
            } else if (AnnPermissioinTask.SWITCH_ANN_PERMISSION.equals(action)) {
                changeTopMenuData();
            } else if (UPDATE_MSG_COUNT.equals(action)) {
                // This writes the unread total into the second session entry, but only when the
                // list holds at least two entries.
                if (list.size() > 1) {
                    list.get(1).setUnReadCount("" + UtilMethod.unReadMessage(getActivity()));
                }
                if (infoAdapter != null) {
                    infoAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Only load failures do anything. The failing view's tag must be an Integer row position; that
     * row's photo URL is cleared and the list redrawn, so a failed image is not requested again.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Unboxes the tag as the row position; a tag of any other type would throw a
            // ClassCastException here.
            int position = (Integer) view.getTag();
            infoAdapter.list.get(position).setPhotoM("");
            infoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };
    private boolean firstLogin;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreateView; it needs the activity still
        // attached, which holds during onDestroy.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void leftOnclick(View view) {

    }

    @Override
    public void middleOnclick(View view) {
        if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
            UtilMethod.showProgressDialog(getActivity());
            final SessionBean bean = (SessionBean) view.getTag(R.layout.main_info_list_item);
            final String sessionId = bean.getSessionID();
            new AsyncTask<String, String, String>() {
                // Starts false, so a JSONException from delSession takes the same restore path as
                // a rejected delete.
                boolean flag;

                protected String doInBackground(String... params) {
                    try {
                        flag = InterfaceServlet.delSession(sessionId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (!flag) {
                        DbHandle.renewSession(sessionId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                        Toast.makeText(getActivity(), "本地数据删除成功", Toast.LENGTH_SHORT).show();
                    }
                    UtilMethod.dismissProgressDialog(getActivity());
                    ;

                }
            }.execute();
            // Runs before the background task's result, so the row disappears at once; the restore
            // in onPostExecute is what undoes it on failure.
            DbHandle.deleteSession(sessionId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            if (list != null) {
                list.remove(bean);
            }
            if (listTemp != null) {
                listTemp.remove(bean);
            }
            // Removal goes by bean identity, the same object read from the row tag, so it drops
            // exactly the tapped row.
            infoAdapter.list.remove(bean);
            infoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "当前网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void rightOnclick(View view) {

    }

    /**
     * Builds the top pop menu from the cached permission array. The first entry whose annRight
     * contains "101" adds the three publish items and stops the scan. 发送短信 is always added, and
     * 即时消息 only for one fixed company id. For [{"annRight":"100"},{"annRight":"101"}] the menu is
     * 发送公告, 发送新闻, 发送通知, 发送短信.
     */
    public void changeTopMenuData() {
        List<String> ls = new ArrayList<String>();
        List<Integer> lsPic = new ArrayList<Integer>();
        // 获取数据
        try {
            JSONArray ja = new JSONArray(SPUtil.getString(Constants.SP_ANN_PERMISSION));
            for (int i = 0; i < ja.length(); i++) {
                // optString returns "" for a missing key, so the null test never fails and the
                // contains test decides.
                if (ja.optJSONObject(i).optString("annRight") != null
                        && ja.optJSONObject(i).optString("annRight").contains("101")) {
                    ls.add("发送公告");
                    lsPic.add(R.drawable.menu_list_ico_05);
                    ls.add("发送新闻");
                    lsPic.add(R.drawable.menu_list_ico_05);
                    ls.add("发送通知");
                    lsPic.add(R.drawable.menu_list_ico_05);
                    break;
                }
            }
            ls.add("发送短信");
            lsPic.add(R.drawable.menu_list_ico_06);
            if ("102700000100001".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))) {
                ls.add("即时消息");
                lsPic.add(R.drawable.menu_list_ico_07);
            }

        } catch (JSONException e) {
            // A JSONException, for example from an empty stored string, skips the whole try block,
            // so even 发送短信 is left out and the menu may be empty.
            e.printStackTrace();
        }
        final String[] arrayName = ls.toArray(new String[ls.size()]);
        final Integer[] arrayPic = lsPic.toArray(new Integer[lsPic.size()]);
        // Labels and icons are kept in two lists of equal length, so index i of each describes the
        // same menu item.
        int[] menuPic = UtilMethod.getIntArray(arrayPic);
        topPopMenu = new MenuTopPopView(getActivity(), R.id.info_main, arrayName, menuPic) {
            // Matches on label text, not position, because positions shift with permissions: 发送短信
            // is index 0 without publish rights and index 3 with them.
            public void onPopClick(int postion) {
                if ("发送公告".equals(arrayName[postion])) {
                    Intent intentAnn = new Intent(getActivity(), AnnPublishActivity.class);
                    intentAnn.putExtra("type", "11");
                    intentAnn.putExtra("name", "公告");
                    getActivity().startActivity(intentAnn);
                } else if ("发送通知".equals(arrayName[postion])) {
                    Intent intentNotice = new Intent(getActivity(), AnnPublishActivity.class);
                    intentNotice.putExtra("type", "12");
                    intentNotice.putExtra("name", "通知");
                    getActivity().startActivity(intentNotice);
                } else if ("发送新闻".equals(arrayName[postion])) {
                    Intent intentNews = new Intent(getActivity(), AnnPublishActivity.class);
                    intentNews.putExtra("type", "13");
                    intentNews.putExtra("name", "新闻");
                    getActivity().startActivity(intentNews);
                } else if ("发送短信".equals(arrayName[postion])) {
                    Intent intentMsg = new Intent(getActivity(), MsgNewSendActivity.class);
                    getActivity().startActivity(intentMsg);
                } else if ("即时消息".equals(arrayName[postion])) {
                    if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), LinkManSelectActivity.class);
                        intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
                        // Started through the host activity, so the result goes to the activity's
                        // onActivityResult, not this fragment's.
                        getActivity().startActivityForResult(intent, CHAT_RESULT_CODE);
                    } else {
                        Toast.makeText(getActivity(), "网络连接失败，无法创建会话", Toast.LENGTH_SHORT).show();
                    }
                }
                // The base handling runs after the navigation above, for every item.
                super.onPopClick(postion);
            }
        };
    }

    /**
     * Builds the MoreWindow once, with a callback that handles each send button and then closes
     * the window, anchors it at the clicked view, and hides part of its content for role 1.
     */
    private void showMoreWindow(View view) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(getActivity(), new PopuWindowInterface() {
                @Override
                public void sendView(View v) {
                    switch (v.getId()) {
                        // 发布公告
                        case R.id.msg_send_public_rl:
                            // Reads the field that queryPermission sets to "15" when the server
                            // returns auth 1 and to "" for auth 0, unlike the shared click
                            // listener, which checks "101" from getAnnRight.
                            if (!TextUtils.isEmpty(strPermission) && strPermission.contains("15")) {
                                Intent intentAnn = new Intent(getActivity(), AnnPublishActivity.class);
                                intentAnn.putExtra("type", "11");
                                intentAnn.putExtra("name", "公告");
                                getActivity().startActivity(intentAnn);
                            } else {
                                ToastUtil.show("您的账号暂时还不具有发送公告权限！");
                            }
                            break;
                        // 发布通知
                        case R.id.msg_send_notice_ll:
                            // Assigns the shared field, so a later announcement check reads this
                            // value until queryPermission's next response replaces it.
                            strPermission = UtilMethod.getAnnRight("12");
                            if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
                                Intent intentNotice = new Intent(getActivity(), AnnPublishActivity.class);
                                intentNotice.putExtra("type", "12");
                                intentNotice.putExtra("name", "通知");
                                getActivity().startActivity(intentNotice);
                            } else {
                                ToastUtil.show("您的账号暂时还不具有发送通知权限！");
                            }
                            break;
                        // 发布新闻
                        case R.id.msg_send_news_ll:
                            strPermission = UtilMethod.getAnnRight("13");
                            if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
                                Intent intentNews = new Intent(getActivity(), AnnPublishActivity.class);
                                intentNews.putExtra("type", "13");
                                intentNews.putExtra("name", "新闻");
                                getActivity().startActivity(intentNews);
                            } else {
                                ToastUtil.show("您的账号暂时还不具有发送新闻权限！");
                            }
                            break;
                        // 发送短信
                        case R.id.msg_send_short_message_ll:
                            startActivity(new Intent(getActivity(), MsgNewSendActivity.class));
                            break;
                        // 发送任务
                        case R.id.msg_send_mission_ll:
                            startActivity(new Intent(getActivity(), MissionActivity.class));
                            break;
                        // 发送客户经理
                        case R.id.msg_send_client_ll:
                            if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 1) {
                                ToastUtil.show("您是客户经理,不能发消息给自己！");
                            } else {
                                new LoadManagerInfoTask().execute("");
                            }
                            break;
                        case R.id.ll_send_notice:
                            // Reads the flag stored by queryIsAuth; it defaults to false until a
                            // response with auth 1 has been stored.
                            if (SPUtil.getBoolean(Constants.SP_NOTICE_PERMISSION, false)) {
                                startActivity(new Intent(getActivity(), CreateNoticeActivity.class));
                            } else {
                                ToastUtil.show("您的账号暂时还不具有发送通知权限！");
                            }
                            break;
                    }
                    // Runs for any button id, including ones no case matches, so every press
                    // dismisses the window.
                    mMoreWindow.close();
                }
            });
            // init runs once, right after construction; later calls only show the existing window.
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(view);

        // viewShow is called on every show, so a role change after the window was built still
        // takes effect.
        if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 1) {
            mMoreWindow.viewShow(false);
        } else {
            mMoreWindow.viewShow(true);
        }
    }

    /**
     * Permission string for the more window's announcement button: "15" grants it and "" denies
     * it.
     */
    String strPermission = "";

    /**
     * Each resume resends both permission requests, then updates the container and the role's
     * adapter. The requests are asynchronous, so their results only apply to clicks made after the
     * responses arrive.
     */
    public void onResume() {
        super.onResume();
        queryPermission();
        queryIsAuth();
        // This local shadows the field, so the field keeps the value from queryPermission.
        String strPermission = UtilMethod.getAnnRight("11");
        if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
            mContainLL.setVisibility(View.VISIBLE);
        } else {
            mContainLL.setVisibility(View.GONE);
        }
        // A notify makes getView run again, which requeries unread counts from the DAO for role 1
        // and redraws the bound list for the others.
        if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 2) {
            if (mMessageListAdapter != null)
                mMessageListAdapter.notifyDataSetChanged();
        } else if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) == 1) {
            if (infoAdapter != null) {
                infoAdapter.notifyDataSetChanged();
            }
        } else {
            if (SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals("13900000000")) {
                if (mMessageListAdapter != null)
                    mMessageListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 查询用户的权限（公告，新闻，通知提醒）
     */
    public void queryPermission() {
        // Requests the type-11 right for the logged-in employee. An auth of 0 clears the field and
        // 1 sets it to "15". Any other value, a null response, a missing "biz" or a false "succ"
        // leaves the field as it was.
        JSONObject biz = new JSONObject();
        try {
            biz.put("annType", 11);
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            biz.put("departmentNo", SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "ann.query.right", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                if (resp != null && resp.optJSONObject("biz") != null && (resp.optJSONObject("biz").optBoolean("succ"))) {
                    switch (resp.optJSONObject("biz").optInt("auth")) {
                        case 0:
                            strPermission = "";
                            break;
                        case 1:
                            strPermission = "15";
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * 指定的企业员工是否被授权企业及院内通知发布权限
     */
    public void queryIsAuth() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "queryIsAuth");
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "annto.query.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                if (resp != null && resp.optJSONObject("biz") != null && (resp.optJSONObject("biz").optBoolean("succ"))) {
                    switch (resp.optJSONObject("biz").optInt("auth")) {
                        case 0:
                            SPUtil.putBoolean(Constants.SP_NOTICE_PERMISSION, false);
                            break;
                        case 1:
                            SPUtil.putBoolean(Constants.SP_NOTICE_PERMISSION, true);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * 获取广告轮播数据
     */
    public void getAdv() {
        JSONObject biz = new JSONObject();
        AsyncRequest.request(biz, "ann.adv.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                // isAdded guards against a response that arrives after the fragment was detached,
                // when getActivity would be null.
                if (isAdded() && resp != null) {
                    JSONObject biz = resp.optJSONObject("biz");
                    if (biz != null && (biz.optBoolean("succ"))) {
                        JSONArray list = biz.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            mImageUrl = new String[list.length()];
                            //遍历出来的活动广告接口，存储到对应的图片，内容里面
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject jsonObject = list.optJSONObject(j);
                                // Absolute URLs are kept as they are; any other value is taken as
                                // relative, so "a.jpg" becomes Common.ADV_IMG_PATH + "a.jpg".
                                if (jsonObject.optString("advPic").startsWith("http:") || jsonObject.optString("advPic").startsWith("https:")) {
                                    mImageUrl[j] = jsonObject.optString("advPic");
                                } else {
                                    mImageUrl[j] = Common.ADV_IMG_PATH + jsonObject.optString("advPic");
                                }
                                //数据的banner对应广告位，广告内容
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("content", jsonObject.optString("advContent"));
                                // Appended in the same loop as mImageUrl[j], which keeps banner
                                // index j and image index j on the same ad.
                                banner.add(map);
                            }
                            // ovalLayout receives the indicator dots, drawn with the focused and
                            // normal drawables.
                            mAdView.start(getActivity(), mImageUrl, null, 5000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
                            mAdView.setIndicator();
                            // The container is made visible only here, so with no ads it keeps the
                            // visibility set in the layout.
                            llImg.setVisibility(View.VISIBLE);
                            mAdView.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {
                                    // An empty content value ignores the click. Otherwise the
                                    // content is resolved to a URL the same way as advPic and
                                    // opened in ImageShowActivity with the adv flag set.
                                    if (StringUtil.isNotEmpty(banner.get(curIndex).get("content"))) {
                                        Intent intent = new Intent(getActivity(), ImageShowActivity.class);
                                        if (banner.get(curIndex).get("content").startsWith("http:") || banner.get(curIndex).get("content").startsWith("https:")) {
                                            intent.putExtra("image", banner.get(curIndex).get("content"));
                                        } else {
                                            intent.putExtra("image", Common.ADV_IMG_PATH + banner.get(curIndex).get("content"));
                                        }
                                        intent.putExtra("adv", true);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }
}
