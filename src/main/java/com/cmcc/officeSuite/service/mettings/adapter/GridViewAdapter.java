/*
 * Binds a list of EmployeeBean to grid cells, each showing the person's name, a head image or text
 * placeholder drawn by FilePath.showHeadImage, and a delete icon. The list, name color and
 * delete-icon visibility are adapter state read on every getView call. So setColor and setShow
 * affect cells only when they are next bound, while setData and removeData change the list and
 * call notifyDataSetChanged to rebind. Cells reuse a ViewHolder stored as the view's tag.
 */
package com.cmcc.officeSuite.service.mettings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<EmployeeBean> list;
    private ImageLoadingListener mImageLoadingListener;
    /**
     * Name text color; it starts as the black text color resource loaded in the constructor.
     */
    private int color;
    /**
     * Whether every cell shows its delete icon; true until setShow(false) is called.
     */
    private boolean isShow = true;
    /**
     * @param list          数据源
     */
    public GridViewAdapter(List<EmployeeBean> list, Context context,ImageLoadingListener impl) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mImageLoadingListener=impl;
        color=context.getResources().getColor(R.color.text_color_black);

    }
    public void setColor(int color){
        this.color=color;
    }
    public void setShow(boolean show){
        isShow=show;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Only a freshly inflated cell looks up its child views; a recycled cell gets the same
        // holder back from its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_personal, null);
            convertView.setTag(mViewHolder);
            mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.tvHead = (TextView) convertView.findViewById(R.id.tv_head);
            mViewHolder.ivImg = (RoundImageView) convertView.findViewById(R.id.iv_img);
            mViewHolder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        EmployeeBean userBean=list.get(position);
        String ImageUrl = userBean.getMPhotoUir();
        boolean flag = false;
        if(TextUtils.isEmpty(ImageUrl)||(!ImageUrl.startsWith("customer"))&&(!ImageUrl.startsWith("userPhoto"))){
            flag =true;
        }

        // The row index and the flag are stored as tags on the image view, so code that holds only
        // the view can recover them.
        mViewHolder.ivImg.setTag(R.id._position, position);
        mViewHolder.ivImg.setTag(R.id.pic, flag);
        FilePath.showHeadImage(context,mViewHolder.tvHead,mViewHolder.ivImg, userBean.getEmployeeId(),
                userBean.getName(), userBean.getMPhotoUir(),
                mImageLoadingListener);


        mViewHolder.tvName.setText(userBean.getName());
        mViewHolder.tvName.setTextColor(color);
        if(isShow){
            mViewHolder.ivDel.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.ivDel.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * 根据列表对象设置数据源，并刷新界面
     * @param list 列表对象
     */
    public void setData(List<EmployeeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * 根据列表索引删除该项数据，并刷新界面
     * @param pos 列表索引
     */
    public void removeData(int pos) {
        // Removes by index from the same list object passed to the constructor or setData, so the
        // caller's list shrinks too.
        list.remove(pos);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView tvName;
        public TextView tvHead;
        public RoundImageView ivImg;
        public ImageView ivDel;
    }
}
