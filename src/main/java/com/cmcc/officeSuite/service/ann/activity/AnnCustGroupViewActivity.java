/*
 * Shows the members of one announcement group and lets the user add members through the contact
 * picker or remove one with a long press. The list is always rebuilt from the local encrypted
 * database by the adapter's dataUpdated, which selects only rows with status 1. Each change is
 * first sent to the server on a background task, and the server's reply is then written to the
 * local tables before the list reloads. Additions come back through onActivityResult after the
 * picker closes, and removals are confirmed in a dialog before any request is made.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnCustGroupViewActivity extends BaseActivity
        implements
            View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous listeners and tasks below can use it as a Context
     * and for dialogs.
     */
    private Activity pAct = this;

    private String group_sid = ""; // 群组的ID
    private String groupname = ""; // 群组名称
    private ListView lv_custgroupmember = null; // 群组人员列表
    private MemberlistAdapter adapter = null; // 群组人员列表适配器

    // 初始化当前用户信息。
    SharedPreferences sp = null;
    String me = "";
    String companyId = "";
    String employeeId = ""; // 登陆人员的ID。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_custgroup_view);
        // Login values come from the private preferences file "SP_NAME", and each missing key
        // falls back to an empty string.
        sp = this.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
        me = sp.getString(com.cmcc.officeSuite.frame.common.Constants.SP_LOGIN_EMPLOYEEMOBILE, "");
        companyId = sp.getString(com.cmcc.officeSuite.frame.common.Constants.SP_LOGIN_COMPANYID, "");
        employeeId = sp.getString(com.cmcc.officeSuite.frame.common.Constants.SP_LOGIN_EMPLOYEEID, "");
        initView();
    }

    private void initView() {

        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default. group_sid is later the bind argument of the member query and of the server
        // calls.
        group_sid = getIntent().getStringExtra("sid"); // 取到传进来的sid。群组的ID
        groupname = getIntent().getStringExtra("groupname"); // 取到传进来的群组名称。

        TextView tView = (TextView) findViewById(R.id.tv_top_title);
        tView.setText(groupname);

        ImageView backButton = (ImageView) findViewById(R.id.ibtn_top_back); // 返回按钮控件
        backButton.setOnClickListener(this);
        ImageView addMemberButton = (ImageView) findViewById(R.id.ibtn_top_more); // 增加群组成员按钮控件
        addMemberButton.setOnClickListener(this);

        lv_custgroupmember = (ListView) findViewById(R.id.listview_custgroupmember);
        // A cache colour hint of 0 is transparent, so scrolling does not paint a solid colour
        // behind the rows.
        lv_custgroupmember.setCacheColorHint(0);

        adapter = new MemberlistAdapter();
        lv_custgroupmember.setAdapter(adapter);

        // 长按查看人员时，弹出删除功能
        lv_custgroupmember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, int position, long id) {
                // getView sets each row's tag to its JSONObject, so the long-pressed row yields
                // the announce_group_member sid of that member.
                String member_sid = ((JSONObject) view.getTag()).optString("member_sid");
                ConfirmDialog cdialog = new ConfirmDialog(pAct, new ConfirmDialog.PriorityListener() {

                    @Override
                    public void refreshPriorityUI() {
                        // Runs only after the user confirms in the dialog. Without a network
                        // connection nothing is sent and the list stays unchanged.
                        if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
                            // 给服务器发送请求，删除本地数据，更新界面。
                            new AsyncTask<String, String, String>() {
                                JSONArray resultArray = null;

                                @Override
                                protected String doInBackground(String... params) {
                                    try {
                                        // Asks the server to delete the member, passing an empty
                                        // employee id string. If either exception is caught,
                                        // resultArray stays null, so onPostExecute leaves the
                                        // database alone.
                                        resultArray = InterfaceServlet.saveAnnGroupMember("delete", group_sid, "",
                                                member_sid);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                // Runs on the UI thread. Each sid the server returns is marked
                                // status 2 locally, and the rows then drop out because dataUpdated
                                // loads only status 1.
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    if (resultArray != null) {
                                        SQLiteDatabase db = BaseDBHelper.getDatabase();
                                        for (int i = 0; i < resultArray.length(); i++) {
                                            JSONObject jsob;
                                            try {
                                                jsob = resultArray.getJSONObject(i);
                                                // 更新到数据库中，然后更新列表。
                                                db.execSQL("update ANNOUNCE_GROUP_MEMBER set status=2 where sid=?",
                                                        new String[]{jsob.optString("sid")});
                                                // Reloads the whole list from the database after
                                                // each returned row is updated.
                                                adapter.dataUpdated();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }.execute();
                        } else {
                            Toast.makeText(pAct, "网络连接异常，请检查网络连接状况", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void cancelPriority() {
                    }
                });
                cdialog.setPromptContext("确定移除该成员吗");
                cdialog.show();
                return true;
            }
        });
        // First fill of the list from the local database when the screen opens.
        adapter.dataUpdated();
    }

    /**
     * 点击事件的响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_top_back :
                finish();
                break;
            case R.id.btn_cancel :
                finish();
                break;
            case R.id.ibtn_top_more : // 增加群组成员
                Intent intent = new Intent(pAct, LinkManSelectActivity.class);
                intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
                // The resource id is masked to its low 16 bits so it fits as a request code. For
                // example, an id of 0x7f0a0012 becomes 0x0012. onActivityResult compares against
                // the same masked value, so both sides must keep the mask.
                startActivityForResult(intent, R.id.topbar_linear2 & 0xffff);
                break;
            default :
                break;
        }
    }

    protected void setupView() {
    }

    protected void setupData() {
    }

    protected void sendRequest(Handler hr) {
    }

    protected void setupRequest(int requestType, String json) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than the two masked ids falls through to the super call only.
        if (requestCode == (R.id.topbar_ib_2 & 0xffff)) {
            if (resultCode == Activity.RESULT_OK) {
                ((MemberlistAdapter) lv_custgroupmember.getAdapter()).dataUpdated();
            }
        } else if (requestCode == (R.id.topbar_linear2 & 0xffff)) {
            // The picker reports a selection with its own SELECT_CONTACTS result code rather than
            // RESULT_OK, so only that code triggers the save.
            if (resultCode == LinkManSelectActivity.SELECT_CONTACTS) {
                @SuppressWarnings("unchecked")
                ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data
                        .getSerializableExtra("SELECTED_EMPLOYEES");

                // Joins the selected ids with commas and trims the last one. For example, ids 11,
                // 12 and 13 give "11,12,13,", which becomes "11,12,13". An empty selection leaves
                // "", which is still sent.
                String employeeIds = "";
                for (int i = 0; i < employees.size(); i++) {
                    employeeIds = employeeIds + employees.get(i).getEmployeeId() + ",";
                }

                if (employeeIds.endsWith(",")) {
                    employeeIds = employeeIds.substring(0, employeeIds.length() - 1);
                }
                // A final copy is made so the anonymous task can read the joined ids.
                final String employeeIdsTemp = employeeIds;
                if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
                    UtilMethod.showProgressDialog(pAct);
                    new AsyncTask<String, String, String>() {
                        JSONArray resultMember = null;

                        @Override
                        protected String doInBackground(String... params) {
                            try {
                                // The "save" action sends the joined employee ids with an empty
                                // member sid, the reverse of the delete call. On a JSONException,
                                // resultMember stays null.
                                resultMember = InterfaceServlet.saveAnnGroupMember("save", group_sid, employeeIdsTemp, "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            // The progress dialog is dismissed first, so it closes whether or not
                            // the save succeeded.
                            UtilMethod.dismissProgressDialog(pAct);
                            // 更新数据
                            if (resultMember != null) {
                                // Stores the members the server returned in the local tables
                                // before the reload below reads them back.
                                DbHandle.saveGroupMember(resultMember);
                                Toast.makeText(pAct, "保存成功", Toast.LENGTH_SHORT).show();
                            }
                            ((MemberlistAdapter) lv_custgroupmember.getAdapter()).dataUpdated();
                        }
                    }.execute();
                } else {
                    Toast.makeText(pAct, "网络连接失败，请检查你的网络状况", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Called last for every request code, after this class has handled its own codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds one JSONObject per group member, with the keys member_sid, member_name, member_mobile,
     * member_id and member_photo. dataUpdated fills these objects from the database, getView reads
     * them, and the long-press handler reads them back from each row's tag.
     */
    private class MemberlistAdapter extends BaseAdapter {

        private Map checked = new HashMap();
        List<JSONObject> data = new ArrayList<JSONObject>();

        public List<JSONObject> getData() {
            return data;
        }

        public Map getChecked() {
            return checked;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            String member_name = data.get(position).optString("member_name");
            String member_mobile = data.get(position).optString("member_mobile");

            // A new row view is inflated on every call, and the row's JSONObject is stored as its
            // tag for the long-press handler.
            View view1 = LayoutInflater.from(pAct).inflate(R.layout.ann_sortlistitem, null);

            view1.setTag(data.get(position));
            TextView tvTitle = (TextView) view1.findViewById(R.id.sortlistitem_title);
            tvTitle.setTextSize(14.0f);
            tvTitle.setText(member_name);

            TextView tvMobile = (TextView) view1.findViewById(R.id.sortlistitem_number);
            tvMobile.setTextSize(14.0f);
            tvMobile.setText(member_mobile);

            return view1;
        }

        /**
         * 更新数据
         */
        public void dataUpdated() {
            // Clears the old rows first, so a failed or empty query leaves an empty list instead
            // of stale entries.
            data.clear();
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            // The left join keeps members with no employee_info row, and their photo is null. Only
            // active members (status 1) of this group are read, sorted by name. The column order
            // fixes the cursor indexes 0 to 4 used below.
            Cursor cursor = db
                    .rawQuery(
                            "select agm.sid,agm.employee_name,agm.employee_mobile,agm.employee_id ,ei.photo_s from announce_group_member agm left join employee_info ei on agm.employee_id=ei.employee_id where agm.group_id=? and agm.status=1 order by agm.employee_name asc",
                            new String[]{group_sid});
            while (cursor.moveToNext()) {
                JSONObject jsObj1;
                try {
                    jsObj1 = new JSONObject();
                    jsObj1.put("member_sid", cursor.getString(0));
                    jsObj1.put("member_name", cursor.getString(1));
                    jsObj1.put("member_mobile", cursor.getString(2));
                    jsObj1.put("member_id", cursor.getString(3));
                    jsObj1.put("member_photo", cursor.getString(4));
                    data.add(jsObj1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            // Redraws the ListView with the new rows.
            notifyDataSetChanged();
        }

    }
}
