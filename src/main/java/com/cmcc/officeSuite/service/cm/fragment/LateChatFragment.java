/*
 * Lists the key contacts that already have chat messages and opens a chat with the one tapped.
 * onViewCreated starts getMessageUserList, which parses the "keyperson" preference off the main
 * thread and appends one fixed contact. Its onPostExecute stores the result in contactsBeanList
 * and calls refresh. refresh keeps the contacts with at least one stored message, sorts them and
 * installs a new MessageListAdapter. That adapter is also kept in a static field, so onResume can
 * ask it to redraw.
 */
package com.cmcc.officeSuite.service.cm.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.MessageDao;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.chat.adapter.MessageListAdapter;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;
import com.cmcc.officeSuite.service.more.push.PushUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LateChatFragment extends Fragment {
    protected WeakReference<View> mRootView;
    /**
     * Static, so it outlives this instance; it points to the adapter built by the most recent
     * refresh() of any instance.
     */
    public static MessageListAdapter mMessageListAdapter;
    private ListView listView;
    /**
     * mData holds the rows shown and is read by position in the click handler, while
     * contactsBeanList holds every parsed contact.
     */
    private List<ContactsBean> mData = new ArrayList<>();
    private List<ContactsBean> contactsBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null || mRootView.get() == null) {
            View contentView = inflater.inflate(R.layout.fragment_late_chat, null);
            mRootView = new WeakReference<View>(contentView);
        }
        ViewGroup parent = (ViewGroup) mRootView.get().getParent();
        if (parent != null) {
            parent.removeView(mRootView.get());
        }
        return mRootView.get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        // The list has no adapter until the task finishes and refresh() sets one.
        new getMessageUserList().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name sent to the chat is read from the row's tv_name view, not from mData.
                TextView tvNmae = (TextView) view.findViewById(R.id.tv_name);
                if (PushUtil.isLogin) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    intent.putExtra("CurrentRecipient", mData.get(position).mobile);
                    intent.putExtra("CurrentRecipientType", 1);
                    intent.putExtra("CurrentRecipientName", tvNmae.getText().toString());
                    startActivity(intent);
                } else {
                    ToastUtil.show("登录小溪平台失败，请检查网络!");
                }
            }
        });
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        mData.clear();
        for (int i = 0; i < contactsBeanList.size(); i++) {
            String CurrentRecipient = contactsBeanList.get(i).mobile;
            // A contact is shown only if MessageDao returns at least one message for its mobile
            // number.
            if (MessageDao.getAllCMMessage(CurrentRecipient).size() > 0) {
                ContactsBean cb = contactsBeanList.get(i);
                // Records the contact's index in contactsBeanList as a string, overwriting the
                // field on the shared bean.
                cb.sort = "" + i;
                mData.add(cb);
            }
        }
        Collections.sort(mData, new Comparator<ContactsBean>() {
            @Override
            public int compare(ContactsBean o1, ContactsBean o2) {

                // Compares strings in descending order, so the ordering is lexicographic: indices
                // 2, 10 and 9 come out as 9, 2, 10.
                return o2.sort.compareTo(o1.sort);
            }
        });

        // A new adapter is built on every refresh and replaces the static reference.
        mMessageListAdapter = new MessageListAdapter(this.getActivity(), mData);
        listView.setAdapter(mMessageListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the first refresh has run; after that, each resume asks the existing adapter
        // to redraw its rows.
        if (mMessageListAdapter != null) {
            mMessageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the contacts off the main thread. Each execution replaces the contents of
     * contactsBeanList on the main thread.
     */
    public class getMessageUserList extends AsyncTask<String, Void, List<ContactsBean>> {

        @Override
        protected List<ContactsBean> doInBackground(String... params) {
            List<ContactsBean> result = new ArrayList<>();
            // Uses the same keyperson layout as AllContactsFragment: each list entry ends with its
            // people array and has the company name at index 1. The company id is not copied here.
            String KeyPersonStr = SPUtil.getString("keyperson");
            try {
                JSONObject KeyPersonJson = new JSONObject(KeyPersonStr);
                JSONObject biz = KeyPersonJson.optJSONObject("biz");
                if (biz.optBoolean("succ")) {
                    JSONArray list = biz.optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONArray listInfo = list.optJSONArray(i);
                        JSONArray listPerson = listInfo.optJSONArray(listInfo.length() - 1);
                        if (listPerson.length() > 0) {
                            for (int u = 0; u < listPerson.length(); u++) {
                                JSONObject person = listPerson.optJSONObject(u);
                                ContactsBean cb = new ContactsBean();
                                cb.mobile = person.optString("mobile");
                                cb.name = person.optString("name");
                                cb.companyName = listInfo.optString(1);
                                result.add(cb);

                            }
                        }
                    }
                    // One fixed contact is appended after all parsed ones, and only when biz.succ
                    // is true.
                    ContactsBean cb = new ContactsBean();
                    cb.mobile = "13800000000";
                    cb.name = "呼叫炮火";
                    cb.companyName = "";
                    result.add(cb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns a new list; onPostExecute copies it into the field that refresh() reads.
            return result;
        }

        @Override
        protected void onPostExecute(List<ContactsBean> list) {
            // Refilled in place on the main thread right before refresh(), which reads this list.
            contactsBeanList.clear();
            contactsBeanList.addAll(list);
            refresh();
            super.onPostExecute(list);
        }
    }

}
