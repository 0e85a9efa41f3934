/*
 * Shows a tick list of company names taken from a JSON array saved under "companies", pre-ticks
 * the names passed in the comma-separated "SelectEnterpriseActivity" extra, and flips a row's tick
 * on each tap. Leaving through the title back button or the Back key returns the ticked names as
 * the "returnresult" extra with RESULT_OK. The list built in initView is the one shared state. The
 * item listener changes its maps, the adapter draws from the same list reference, and bankActivity
 * reads it, so onCreate must run initView before either exit path can be used.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectEnterpriseActivity extends BaseActivity{
    /**
     * One map per company, holding the name under "companie" and the tick flag under "istrue" as
     * the string "true" or "false", not a Boolean.
     */
    private List<  Map<String, Object> > listSelect;
    private SelectAdapter select;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_enterprise);
        initTitle();
        initView();
    }
    private void initTitle(){
        //返回键
        ImageButton newmission_back_ll = (ImageButton)findViewById(R.id.newmission_back_ll);
        newmission_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankActivity();
            }
        });
        //标题
        TextView newmission_title_tv = (TextView)findViewById(R.id.newmission_title_tv);
        newmission_title_tv.setText("选择公司");
    }
    //手机Back键触发的事件,返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back builds the result and finishes the screen; the method then returns false for every
        // key, Back included.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            bankActivity();
        }
        return false;
    }
    /**
     * Joins every ticked name in list order, each followed by a comma: ticks on A and C give
     * "A,C,", and no ticks give an empty string. RESULT_OK is sent in both cases.
     */
    private void bankActivity(){
        String returnresult = "";
        for(int i=0;i<listSelect.size();i++){
            if(listSelect.get(i).get("istrue").toString().equals("true")){
                String companie = listSelect.get(i).get("companie").toString();
                returnresult = returnresult +companie+",";
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("returnresult", returnresult));
        finish();
    }
    private void initView(){
        listSelect = new ArrayList<  Map<String,Object>  >();
        String mycompanies = SPUtil.getString("companies", "");

        // If the stored text does not parse as a JSON array, the exception is only printed and the
        // list stays empty, so the screen shows no rows.
        try {
            JSONArray datas = new JSONArray(mycompanies);
            for (int i = 0; i < datas.length(); i++) {
                Map<String,Object > map = new HashMap<String, Object>();
                JSONObject data = (JSONObject) datas.get(i);
                map.put("istrue", "false");
                // optString yields an empty name when an entry lacks the company-name key, so such
                // an entry still gets a row.
                map.put("companie",data.optString(Constants.SP_LOGIN_COMPANYNAME));

                listSelect.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String getcompan = getIntent().getStringExtra("SelectEnterpriseActivity");

        if(getcompan !=null && !getcompan.equals("")){
            // split drops trailing empty pieces, so a string in the format bankActivity returns,
            // such as "A,C,", yields just A and C.
            List<String> names = Arrays.asList(getcompan.split(","));
            for(int i=0;i<listSelect.size();i++){
                // A name is ticked only when it equals one of the comma-separated picks.
                if(names.contains(listSelect.get(i).get("companie").toString())){
                    listSelect.get(i).put("istrue", "true");
                }
            }
        }

        // The adapter keeps this same list, so changes made by the click listener show after
        // notifyDataSetChanged.
        select = new SelectAdapter(context, listSelect);
        ListView selectlist = (ListView)findViewById(R.id.selectlist);
        selectlist.setAdapter(select);
        selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping flips the row's flag; position indexes listSelect directly because the
                // adapter draws the rows in list order.
                if(listSelect.get(position).get("istrue").toString().equals("true")){
                    listSelect.get(position).put("istrue", "false");
                }else{
                    listSelect.get(position).put("istrue", "true");
                }
                select.notifyDataSetChanged();
            }
        });
    }
    private class SelectAdapter extends BaseAdapter{
        private List<  Map<String,Object>  > companies;
        private Context context;

        public SelectAdapter(Context context , List<  Map<String,Object>  > companies) {
            this.companies = companies;
            this.context = context;
        }
        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when no old view is passed in; otherwise the cached lookups are reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_select_item, parent, false);
                viewHolder.select_item_text = (TextView)convertView.findViewById(R.id.select_item_text);
                viewHolder.select_item_image = (ImageView)convertView.findViewById(R.id.select_item_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            String istrue = companies.get(position).get("istrue").toString();
            String companie = companies.get(position).get("companie").toString();

            viewHolder.select_item_text.setText(companie);
            if(istrue.equals("true")){
                viewHolder.select_item_image.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether
                // or not they are ticked.
                viewHolder.select_item_image.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        private class ViewHolder{
            TextView select_item_text;
            ImageView select_item_image;
        }
    }
}
