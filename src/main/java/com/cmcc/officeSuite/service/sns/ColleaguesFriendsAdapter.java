/*
 * Turns the friend JSON rows that ColleaguesFriendsActivity puts into its list into rows with a
 * photo, a name and a department header. Photos load asynchronously through the shared ImageLoader
 * using options built once in the constructor. getView shows the header only on the first row of
 * each department, found with getPositionForDepId.
 */
package com.cmcc.officeSuite.service.sns;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ColleaguesFriendsAdapter extends BaseAdapter {
	Context pAct;

	/**
	 * Cleared and refilled by the owning activity, which then calls notifyDataSetChanged; the
	 * adapter itself never changes it.
	 */
	List<JSONObject> list = new ArrayList<JSONObject>();

	DisplayImageOptions options;
	ImageLoader imageLoader = null;

	public ColleaguesFriendsAdapter(Context cxt) {
		pAct = cxt;
		imageLoader = ImageLoader.getInstance();
		// A default photo shows while loading and for an empty URI. Bitmaps are kept in memory and
		// on disk, decoded as RGB_565 to use two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_photo)
		.showImageForEmptyUri(R.drawable.default_photo)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); 
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		JSONObject jsObj = (JSONObject) getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(R.layout.colleagues_circle_friends_item, null);

			holder.ll_dep = (LinearLayout) convertView.findViewById(R.id.ll_dep);
			holder.tv_photo = (ImageView) convertView.findViewById(R.id.tv_photo);
			holder.tv_depname = (TextView) convertView.findViewById(R.id.tv_depname);
			holder.tv_empName = (TextView) convertView.findViewById(R.id.tv_empName);

		} else {
			// Recycled rows get their holder back from the tag set at the end of every getView
			// call.
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(Common.SERVER_FILE_PATH+jsObj.optString("photoM"), holder.tv_photo,options);
		holder.tv_empName.setText(jsObj.optString("employeeName"));
		// For departmentNo values d1, d1, d2 at positions 0, 1, 2, the first match is 0, 0, 2, so
		// headers appear on rows 0 and 2 only.
		if(position==getPositionForDepId(jsObj.optString("departmentNo"))){
			holder.ll_dep.setVisibility(View.VISIBLE);
			String pathName = jsObj.optString("departmentPathName");
			// Drops the first character and turns separators into arrows, e.g. "|Sales|East"
			// becomes "Sales>East".
			pathName = pathName.substring(1, pathName.length()).replace("|", ">");
			holder.tv_depname.setText(pathName);
		}else{
			holder.ll_dep.setVisibility(View.GONE);
		}

		convertView.setTag(holder);
		return convertView;
	}
	
	/**
	 * Linear scan for the first row with this departmentNo, returning -1 if none matches. getView
	 * calls it for every row it binds.
	 */
	public int getPositionForDepId(String depId) {
		for (int i = 0; i < getCount(); i++) {
			String depIdstr = list.get(i).optString("departmentNo");
			if (depId.equals(depIdstr)) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		ImageView tv_photo;
		TextView tv_empName,tv_depname;
		private LinearLayout ll_dep;
	}
}
