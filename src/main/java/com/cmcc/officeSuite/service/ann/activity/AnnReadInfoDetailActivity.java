/*
 * Shows who has and has not read one announcement. onCreate reads the announcement JSON and the
 * total and read counts from the launching Intent. It fills the header with the title, the
 * recipient type and a read percentage. Then, depending on annType, it builds the per-person list
 * with initTab3 for individually chosen recipients ("3") or initTab4 for a group ("4"). Both
 * builders turn data into JSONObjects with id, name and a read flag of "0" or "1", and hand them
 * to the same inner adapter, which shows unread entries in red and read ones in black.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnReadInfoDetailActivity extends BaseActivity {
	private LinearLayout mBtnRet = null;  
	private String annSid = null;
	private String companyId = ""; 
	private String annType = ""; 
	private String receId ="";
	/**
	 * Announcement JSON taken from the "data" extra. It stays null when that extra is not valid
	 * JSON, yet both display branches and both list builders read it.
	 */
	private JSONObject jo;
	private SharedPreferences sp;
	private TextView titleText;
	private TextView receiverTypeText;
	private TextView readCountText; 
	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.ann_trace_activity);	
		titleText = (TextView) findViewById(R.id.read_info_title_text);
		receiverTypeText = (TextView) findViewById(R.id.read_type);
		readCountText = (TextView) findViewById(R.id.readcount_title);
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID, "");
		Intent intent =getIntent();
		try {
			jo = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		annSid = intent.getStringExtra("annSid");
		annType = intent.getStringExtra("annType");
		receId =intent.getStringExtra("receId");
		String totalreceiver =intent.getStringExtra("totalc");
		String readc =intent.getStringExtra("readc");
		// Both counts must be numeric strings, because Integer.valueOf throws
		// NumberFormatException on a null or non-numeric extra. The unread count shown is simply
		// totalc minus readC.
		int totalc=Integer.valueOf(totalreceiver);
		int readC=Integer.valueOf(readc);
		if("3".equals(annType)){  			
			titleText.setText("标题：" +jo.optString("title"));
			receiverTypeText.setText("公告发送对象：指定人员");
			// The ratio is computed as a double, scaled by 100 and rounded half-up to two places.
			// For example, readC=1 and totalc=3 gives 0.3333… → 33.33%, and readC=1 and totalc=8
			// gives 12.50%. totalc=0 skips the division and prints 0.00%.
			readCountText.setText(readC+"人已读，"+(totalc-readC)+"人未读，" +
				"已读人数占比"+new BigDecimal(totalc==0?0: (double)readC/totalc )
				.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
			initTab3();//查看某个公告已读人员信息
		}else if("4".equals(annType)){    
			titleText.setText("标题：" +jo.optString("title"));
			receiverTypeText.setText("公告发送对象：群组");
			readCountText.setText(readC+"人已读，"+(totalc-readC)+"人未读，" +
				"已读人数占比"+new BigDecimal(totalc==0?0: (double)readC/totalc )
				.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
			initTab4(); 
		}
		
		mBtnRet = (LinearLayout) findViewById(R.id.ibtn_top_back);
		mBtnRet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	} 
 
	/**
	 * 查看某个公告已读人信息
	 */
	private void initTab3(){
		List<JSONObject> data = new ArrayList<JSONObject>();
		//公告sid
		String annSid=jo.optString("sid"); 
		// Ids are comma-separated while names are separated by "、", and the two are paired by
		// position. Rows are built only when both lists have the same count; otherwise the list
		// stays empty. Empty receiver and receiverName still yield one row with a blank id and
		// name, because splitting an empty string returns one empty element.
		String[] receiver = jo.optString("receiver").split(",");
		String[] receiverName = jo.optString("receiverName").split("、");
		try {
			//所有阅读人员列表 
			if(receiver.length == receiverName.length){
				for(int i=0;i<receiver.length;i++){
					JSONObject json = new JSONObject();
					json.put("id",receiver[i] );
					json.put("name",receiverName[i]);
					json.put("read", "0");//默认未读
					data.add(json);
				}	
			}
			//根据公告sid查询该公告已读人员列表
			Cursor cur =DbHandle.queryAllReadID(annSid);
			// Each returned id marks every row with a matching id as read, so duplicate ids in
			// receiver are all marked. Ids that are not in the list are ignored.
			while(cur.moveToNext()){
				String empid = cur.getString(0); 
				for(JSONObject temp:data){
					if(temp.optString("id").equals(empid)){
						temp.put("read", "1");
					}
				}
			}
			cur.close(); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView lv = (ListView)findViewById(R.id.lv_dep_node);
		lv.setVisibility(View.VISIBLE);
		AnnnReadTab3Tab4Adapter  adapter = new AnnnReadTab3Tab4Adapter(this);
		lv.setAdapter(adapter);
		adapter.datalist.addAll(data);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 查看某个公告已读人信息
	 */
	private void initTab4(){ 
		List<JSONObject> data = new ArrayList<JSONObject>();
		//公告sid
		String annSid=jo.optString("sid"); 
		String receiver = jo.optString("receiver");  
		try {
			Cursor cur =DbHandle.queryGroupREadInfoDetail(annSid,receiver);
			// Columns are taken by position: 0 is the id, 1 the name, and 2 a read marker where
			// null or empty means unread. Any other marker is normalised to "1" so the adapter's
			// "0" check works.
			while(cur.moveToNext()){
				String id = cur.getString(0); 
				String name =cur.getString(1);
				String read=cur.getString(2);
				if(read!=null && !"".equals(read)){
					read="1";
				}else{
					read="0";
				}
				JSONObject json = new JSONObject();
				json.put("id",id);
				json.put("name",name);
				json.put("read", read);
				data.add(json);
			}	 			
			cur.close(); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView lv = (ListView)findViewById(R.id.lv_dep_node);
		lv.setVisibility(View.VISIBLE);
		AnnnReadTab3Tab4Adapter  adapter = new AnnnReadTab3Tab4Adapter(this);
		lv.setAdapter(adapter);
		adapter.datalist.addAll(data);
		adapter.notifyDataSetChanged();
		
	
	}
	
	/**
	 * Shared by both list builders. The caller fills datalist directly and then calls
	 * notifyDataSetChanged. Every row reports item id 0.
	 */
	private class AnnnReadTab3Tab4Adapter extends BaseAdapter {
		Context pAct = null;
		public  List<JSONObject> datalist = new ArrayList<JSONObject>();
		public AnnnReadTab3Tab4Adapter(Context ctx){
			pAct = ctx;
		}
		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject jsObj = (JSONObject) getItem(position);
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder(); 
				convertView = LayoutInflater.from(pAct).inflate(R.layout.ann_read_info_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.read = (TextView) convertView.findViewById(R.id.read);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag(); 
			}
			
			holder.name.setText(jsObj.optString("name")); 
			// Only the exact string "0" counts as unread. Any other value, including an absent key
			// (optString gives ""), is shown as read.
			if(jsObj.optString("read").equals("0")){
				holder.read.setText("未读");
				holder.read.setTextColor(Color.RED);
			}else{
				holder.read.setText("已读");
				holder.read.setTextColor(Color.BLACK);
			}
			// The row's JSONObject is also stored under a keyed tag, so it can be recovered from
			// the view without disturbing the ViewHolder stored in the plain tag.
			convertView.setTag(R.layout.ann_read_info_item,jsObj);
			return convertView;
		}
		
		private class ViewHolder{
			  TextView name;
			  TextView read;
		}
		
	}
	 
}
