/*
 * Shows the contacts stored as JSON under the "keyperson" preference in a sticky-header list, and
 * opens a chat with the tapped contact. onCreateView reuses one inflated view held through a weak
 * reference. onViewCreated binds the adapter and fills listBean through getKeyPerson. The click
 * handler indexes listBean by the clicked position, so it relies on the adapter rows following
 * listBean's order.
 */
package com.cmcc.officeSuite.service.cm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.cm.adpater.AllContactsAdapter;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;
import com.cmcc.officeSuite.service.more.push.PushUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AllContactsFragment extends Fragment {
    /**
     * Held weakly, so the inflated view can be collected; when that happens, onCreateView inflates
     * a new one.
     */
    protected WeakReference<View> mRootView;
    private StickyListHeadersListView listView;
    private AllContactsAdapter mAdapter;
    private List<ContactsBean> listBean = new ArrayList<ContactsBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no view is kept or the kept one was collected; otherwise the earlier
        // view is returned again with its state.
        if (mRootView == null || mRootView.get() == null) {
            View contentView = inflater.inflate(R.layout.fragment_contacts_list, null);
            mRootView = new WeakReference<View>(contentView);
        }
        // A reused view may still be attached to the previous container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.get().getParent();
        if (parent != null) {
            parent.removeView(mRootView.get());
        }
        return mRootView.get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (StickyListHeadersListView) view.findViewById(R.id.list);
        mAdapter = new AllContactsAdapter(getActivity());
        listView.setAdapter(mAdapter);
        // Must run after setAdapter, because getKeyPerson pushes the parsed list into mAdapter.
        getKeyPerson();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chat opens only when PushUtil.isLogin is set; otherwise a toast is shown and
                // nothing starts.
                if (PushUtil.isLogin) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    // MessageActivity receives the mobile number as the recipient, type 1, and the
                    // display name.
                    intent.putExtra("CurrentRecipient", listBean.get(position).mobile);
                    intent.putExtra("CurrentRecipientType", 1);
                    intent.putExtra("CurrentRecipientName", listBean.get(position).name);
                    startActivity(intent);
                } else {
                    ToastUtil.show("登录小溪平台失败，请检查网络!");
                }
            }
        });
    }

    /**
     * Each entry of biz.list is an array whose index 0 is the company id, index 1 the company name
     * and last element the array of people. listBean is cleared first, so calling this again
     * rebuilds it rather than appending.
     */
    public void getKeyPerson() {
        listBean.clear();
        String KeyPersonStr = SPUtil.getString("keyperson");
        try {
            JSONObject KeyPersonJson = new JSONObject(KeyPersonStr);
            JSONObject biz = KeyPersonJson.optJSONObject("biz");
            // The adapter is updated only when biz.succ is true; otherwise listBean stays empty
            // after the clear above.
            if (biz.optBoolean("succ")) {
                JSONArray list = biz.optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONArray listInfo = list.optJSONArray(i);
                    // The people array is read from the last index, so other fields may sit
                    // between the name and it; for example, [7, "A", [...]] gives company id 7 and
                    // company name "A".
                    JSONArray listPerson = listInfo.optJSONArray(listInfo.length() - 1);
                    if (listPerson.length() > 0) {
                        for (int u = 0; u < listPerson.length(); u++) {
                            JSONObject person = listPerson.optJSONObject(u);
                            ContactsBean cb = new ContactsBean();
                            cb.name = person.optString("name");
                            cb.mobile = person.optString("mobile");
                            // The company fields are copied onto each person of that entry.
                            cb.companyId = listInfo.optLong(0);
                            cb.companyName = listInfo.optString(1);
                            listBean.add(cb);
                        }
                    }
                }
                mAdapter.addData(listBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
