/*
 * Supplies the image grid used when composing a post: each cell shows a picked local image decoded
 * from its file path, followed by one add-image cell. The total number of cells is capped at
 * collMaxPic.
 */
package com.cmcc.officeSuite.service.sns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cmcc.officeSuite.R;

import java.util.ArrayList;

/**
 * 发布同事圈图片
 */
public class ColleaguesPubGridViewAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<String> pathList = new ArrayList<String>();
	private GridView gridView;
	/**
	 * 同事圈最多图片数量
	 */
	public static int collMaxPic = 9;

	public ColleaguesPubGridViewAdapter(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}

	/**
	 * Counts the images plus the add cell, up to the cap: three paths give four cells, while nine
	 * paths give nine cells and no add cell.
	 */
	public int getCount() {
		return pathList.size() + 1 < collMaxPic ? pathList.size() + 1
				: collMaxPic;
	}

	public Object getItem(int position) {
		return pathList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new ImageView is created and the full file decoded on every call, sized to a third of the
	 * grid width minus 2 pixels.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int width = gridView.getWidth();
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3 - 2,
				width / 3 - 2));
		if (pathList.size() >= position) {
			// The cell just past the last path is the add-image button.
			if (pathList.size() == position) {
				imageView.setImageResource(R.drawable.default_addimg);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(pathList
						.get(position));
				imageView.setImageBitmap(bitmap);
			}
		}
		return imageView;
	}

}
