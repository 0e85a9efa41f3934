/*
 * Lets the user pick one inviter from a list passed in the intent extra "invates" and reports the
 * choice to the server through chooseInvater. Tapping a row keeps a single entry checked and
 * remembers its position. The ok image sends that entry's mobile, and the back layout sends an
 * empty string. If neither button has sent a report, onDestroy sends the empty string, so leaving
 * the screen any other way still reports no inviter.
 */
package com.cmcc.officeSuite.service.redenvelopes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.redenvelopes.adapter.SelectInviterAdapter;
import com.cmcc.officeSuite.service.redenvelopes.bean.InviteBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择邀请人界面
 */
public class SelectInviterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBackLL;
    private ListView mInviterLv;
    /**
     * Serialized list taken from the launching intent; its check flags are changed in place.
     */
    private List<InviteBean> invates;
    private SelectInviterAdapter mSelectInviterAdapter;
    private ImageView mOkIb;
    /**
     * Index of the last tapped row. It defaults to 0, so pressing ok without a tap sends the first
     * entry.
     */
    private int mPosition;
    /**
     * Becomes true once a button has reported a choice, so onDestroy does not send a second
     * request.
     */
    private boolean isSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_inviter);
        mBackLL = (LinearLayout) findViewById(R.id.select_inviter_back_ll);
        mInviterLv = (ListView) findViewById(R.id.select_inviter_inviter_lv);
        mOkIb = (ImageView) findViewById(R.id.select_inviter_ok_ib);
        mBackLL.setOnClickListener(this);
        mOkIb.setOnClickListener(this);

        invates = (List<InviteBean>) getIntent().getSerializableExtra("invates");
        mSelectInviterAdapter = new SelectInviterAdapter(this, invates);
        mInviterLv.setAdapter(mSelectInviterAdapter);
        mInviterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before checking the tapped row so only one entry is marked,
                // then redraws the list.
                for (InviteBean bean : invates) {
                    bean.setChecked(false);
                }
                invates.get(position).setChecked(true);
                mSelectInviterAdapter.notifyDataSetChanged();
                mPosition = position;
            }
        });

        isSendMessage = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_inviter_back_ll:
                chooseInvater("");

                finish();
                // Setting this after finish() still takes effect, because onDestroy runs only
                // after this click handler has returned.
                isSendMessage = true;
                break;
            case R.id.select_inviter_ok_ib:
                chooseInvater(invates.get(mPosition).getInvaterMobile());

                isSendMessage = true;
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isSendMessage) {
            chooseInvater("");
        }
    }

    /**
     * Static, so it can be called without an instance. It posts the logged-in mobile and the
     * chosen inviter's mobile to flowRedBag.chooseInvater and ignores the response. Callers in
     * this class pass an empty string when no inviter is chosen.
     */
    public static void chooseInvater(String invateMobile) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            obj.put("invateMobile", invateMobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(obj, "flowRedBag.chooseInvater", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }
}
