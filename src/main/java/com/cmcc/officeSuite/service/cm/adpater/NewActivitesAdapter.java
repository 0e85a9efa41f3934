/*
 * Feeds a ListView with a header row followed by one row per group of activities. The header shows
 * the user's photo, fetched by ImageLoader from the server file path plus a value kept in SPUtil.
 * Each later row shows its group's time label and nests a ListView backed by a fresh
 * ActivityAdapter over that group. Tapping a row's more text opens ActivitesListActivity with the
 * group. coll and time are supplied from outside and must stay aligned by index, and neither
 * setter refreshes the list.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.cm.activity.ActivitesListActivity;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新活动adapter
 *
 */
public class NewActivitesAdapter extends BaseAdapter {

    private static final String TAG = CmChatAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private List<List<ActivityBean>> coll = new ArrayList<List<ActivityBean>>();// 按时间分组的活动
    private int currentType;
    private final int TYPE_COUNT = 2;// 条目类型数量, 分别是头部和其他条目
    private final int FIRST_TYPE = 0;// 第一条代表头部
    private final int OTHERS_TYPE = 1;// 其他条目
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Falls back to ima_head when the URI is empty, caches in memory and on disk, and decodes as
     * RGB_565, two bytes per pixel without alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ima_head)
            .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).
            build();
    private Context ctx;
    /**
     * time.get(i) labels coll.get(i), so time needs at least as many entries as coll, or getView
     * throws IndexOutOfBoundsException.
     */
    private List<String> time = new ArrayList<String>();

    public void setTime(List<String> time) {
        this.time = time;
    }

    public NewActivitesAdapter(Context ctx) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public List<List<ActivityBean>> getColl() {
        return coll;
    }

    /**
     * Only swaps the reference; the ListView shows the new groups once notifyDataSetChanged is
     * called.
     */
    public void setColl(List<List<ActivityBean>> coll) {
        this.coll = coll;
    }

    @Override
    public int getCount() {
        // One extra row for the header: three groups give four rows.
        return coll == null ? 0 : coll.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (coll == null) {
            return null;
        }
        // Rows after the header map back one place, so row 2 returns coll.get(1).
        return position > 0 ? coll.get(position - 1) : coll.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return FIRST_TYPE;
        } else {
            return OTHERS_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);
        if (currentType == FIRST_TYPE) {
            // The header ignores convertView and is inflated on every bind, so its photo load runs
            // again each time.
            convertView = mInflater.inflate(R.layout.item_activites_welcom, null);
            ViewHolder1 viewHolder1 = new ViewHolder1();
            viewHolder1.img_head = (RoundImageView) convertView.findViewById(R.id.img_head);
            imageLoader.displayImage(Common.SERVER_FILE_PATH + SPUtil.getString(Constants.SP_CM_PHOTO), viewHolder1.img_head,
                    options);
        } else {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.layout_new_activites, null);
                viewHolder = new ViewHolder();
                viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.listView = (ListView) convertView.findViewById(R.id.listview);
                viewHolder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Subtract one for the header: row 1 binds group 0 and its time label.
            final List<ActivityBean> entity = coll.get(position - 1);
            viewHolder.tvSendTime.setText(time.get(position - 1).toString());
            // Each group ListView gets its own adapter, so it keeps showing its own group.
            ActivityAdapter rowAdapter = new ActivityAdapter(ctx, 5);
            rowAdapter.setColl(entity);
            viewHolder.listView.setAdapter(rowAdapter);
            // A new listener is set on each bind, so a recycled row opens the group it shows now,
            // not the one it was built for.
            viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, ActivitesListActivity.class);
                    // The cast needs each group list to be Serializable, such as an ArrayList; its
                    // ActivityBean items are Serializable too.
                    intent.putExtra("activity", (Serializable) entity);
                    ctx.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder1 {
        public RoundImageView img_head;
    }

    static class ViewHolder {
        public TextView tvSendTime;
        public ListView listView;
        public TextView tvMore;
    }
}
