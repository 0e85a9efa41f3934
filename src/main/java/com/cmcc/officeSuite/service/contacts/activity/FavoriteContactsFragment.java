/*
 * Shows up to ten of the device's most contacted people and dials the one tapped. getContact
 * builds one JSONObject per contact in four passes: name and id from the contacts provider, the
 * first phone number of each, a lookup of those numbers among the login company's active
 * employees, and tagging each match with its department name. FavoriteAdapter shows the name plus
 * the number, the department, or "未知" depending on "type", and stores the number on the row view,
 * where the click listener reads it back.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * 最常联系人
 *
 */
public class FavoriteContactsFragment extends Fragment {
	
	private ListView listView;
	
	private FavoriteAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The contact queries run synchronously on the UI thread before the view is returned.
		View root = inflater.inflate(R.layout.converse_favorite, null);
		listView = (ListView) root.findViewById(R.id.lv_link);
		adapter = new FavoriteAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.list.addAll(getContact());
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() {

			//拨打联系人
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			    // getView stores the number under the key R.id.tv_name; rows without a number are
			    // not dialed. ACTION_CALL places the call directly, which needs the CALL_PHONE
			    // permission.
			    String phone = (String) v.getTag(R.id.tv_name);
			    if(null != phone && !"".equals(phone)){
			    	Uri uri = Uri.parse("tel:"+phone);
					Intent it = new Intent(Intent.ACTION_CALL, uri);
					startActivity(it);
			    }
			}	
		});
		return root;
	}
	
	/**
	 * Backed by list, which onCreateView fills; item ids are positions.
	 */
	class FavoriteAdapter extends BaseAdapter{
		List<JSONObject> list = new ArrayList<JSONObject>();
		Context context;
		public FavoriteAdapter(Context context){
			this.context = context;
		}
		
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public JSONObject getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The holder sits in the view's plain tag and the phone number in a keyed tag, so recycled
		 * rows carry both.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			JSONObject json = list.get(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.converse_favorite_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvDep = (TextView) convertView.findViewById(R.id.tv_dep);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//0: 仅显示号码, 1: 数据库中的联系人显示部门
			if(json.optInt("type") == 0){
				// optInt returns 0 when "type" is absent, so contacts with no phone number also
				// land here and show an empty second line.
				holder.tvName.setText(json.optString("name"));
				// Spaces are stripped for display only; the stored tag keeps the raw number.
				holder.tvDep.setText(json.optString("phone").replace(" ", ""));
			} else if(json.optInt("type") == 1){
				holder.tvName.setText(json.optString("name"));
				holder.tvDep.setText(json.optString("depName"));
			}else{
				// Reached only for a "type" other than 0 or 1, which getContact never sets.
				holder.tvName.setText(json.optString("name"));
				holder.tvDep.setText("未知");
			}
			//传值
			convertView.setTag(R.id.tv_name,json.optString("phone"));
			return convertView;
		}
		
		private class ViewHolder {
			
			TextView  tvName;
			TextView tvDep;
		}
		
		
		
	}
	
	
	/**
	 * Returns the enriched contact list; each object has id, name and times, plus phone and type
	 * when a number exists, plus depName when it matches an employee.
	 */
	public List<JSONObject> getContact(){
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		try {
		 	//获取ContentResolver
	         ContentResolver cr = getActivity().getContentResolver();
	         //查询联系人
	         Cursor crs = cr.query(Contacts.CONTENT_URI, null, null, null, "times_contacted desc limit 10");//按联系次数降序，取前10条
	   
	        // Values are read as strings; the sort string's "limit 10" caps the rows.
	        while (crs.moveToNext()) {
	        	 JSONObject json=new JSONObject();
	             String contact = crs.getString(crs.getColumnIndex(Contacts.DISPLAY_NAME));
	             String times= crs.getString(crs.getColumnIndex(Contacts.TIMES_CONTACTED));
	             String contact_Id= crs.getString(crs.getColumnIndex(Contacts._ID));

			     json.put("id", contact_Id);
				 json.put("name", contact);
				 json.put("times", times);
                 jsonList.add(json);
	        }
	        crs.close();
	        
	        //查找电话号码
	        for(int i=0;i<jsonList.size();i++){
	        	JSONObject json = jsonList.get(i);
	        	String phone = "";
	        	 // Only the first number returned per contact is kept; the contact id is
	        	 // concatenated straight into the selection.
	        	 Cursor cursor = cr.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER}, Phone.CONTACT_ID + " = " + json.optString("id"), null, null);
	        	  // Contacts without a number get neither "phone" nor "type".
	        	  if (cursor != null && cursor.getCount() > 0) {
	        	        cursor.moveToFirst();
	        	        phone = cursor.getString(0);
	        	        json.put("phone", phone);
		        		json.put("type", 0);
	        	  }
	        	  cursor.close();
	        }
	        
	        //查询电话号码是否是数据库中的联系人
	        StringBuilder sb = new StringBuilder();
	        List<String> args = new ArrayList<String>();
	        // One "?" per contact with a number, each bound to its normalized number; with three
	        // numbers the filter becomes "?,?,?" after the trailing comma is trimmed.
	        for(int i=0;i<jsonList.size();i++){
	        	JSONObject json = jsonList.get(i);
	        	if(!"".equals(json.optString("phone"))){
	        		String mobile = UtilMethod.getResultNumber(json.optString("phone"));
        			sb.append("?");
        			sb.append(",");
        			args.add(String.valueOf(mobile));
	        	}
	        }
	        String infilter = sb.toString();
	        if(infilter.endsWith(",")){
        		infilter = infilter.substring(0, infilter.length()-1);
        	}
	        
	        Map<String,String> map=new HashMap<String,String>();
	        
	        SQLiteDatabase db = BaseDBHelper.getDatabase();
        	// The login company id is added last to bind the final "?" after the IN list.
        	String sql = "select e.mobile, d.DEPARTMENT_NAME,e.employee_name from employee e,department d where e.company_id=d.company_id and e.department_no=d.department_no and mobile in ("+ infilter +") and e.company_id=? and e.employee_status not in('-1','0') and d.department_status='1'";
        	args.add(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        	Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        	if (cursor != null && cursor.getCount() > 0) {
        		for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Maps each normalized employee mobile to its department name; for a duplicate
                    // mobile the last row wins.
                    map.put(UtilMethod.getResultNumber(cursor.getString(0)), cursor.getString(1));
                }
			}
			cursor.close();
	        
	        //封装
	        for(int j=0;j<jsonList.size();j++){
	        	   JSONObject json = jsonList.get(j);
	        	   // Both sides go through getResultNumber so differently formatted numbers still
	        	   // match.
	        	   String mobile = UtilMethod.getResultNumber(json.optString("phone"));
	
        			if(map.containsKey(mobile)){
        				json.put("depName", map.get(mobile));
        				json.put("type", 1);
        			}
	        }
	          
		    } catch (Exception e) {
			 // Any exception is printed and the contacts gathered so far are returned.
			 e.printStackTrace();
		   }
		   return jsonList;
		}
	
	
	
	
}
