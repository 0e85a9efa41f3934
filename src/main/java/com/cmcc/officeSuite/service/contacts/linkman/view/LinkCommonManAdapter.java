/*
 * ListView adapter for rows of LinkManBean taken from the public list field. Rows whose bean type
 * is 0 show only the name and an arrow. Other rows show a photo or initials, a department name, a
 * check box and a hidden panel with call, message, task and detail actions. Tapping a contact row
 * stores its position in clickPosition and redraws the list, and getView then opens or closes that
 * row's panel. Check box taps write back to the bean and go to LinkManCheckBoxListener. Every row
 * view also carries the bean's type, id and name as keyed tags for callers to read.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.ui.ContactCardActivity;
import com.cmcc.officeSuite.service.more.activity.MissionActivity;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 联系人列表的适配器
 */

public class LinkCommonManAdapter extends BaseAdapter {
    public List<LinkManBean> list = new ArrayList<LinkManBean>();
    /**
     * Position of the row whose panel was last tapped; -1 means none. getView sets it back to -1
     * when that row's panel closes.
     */
    public int clickPosition = -1;
    private LinkManCheckBoxListener checkBoxListener;

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener mImageLoadingListener;


    public LinkCommonManAdapter(Context context, ImageLoadingListener mImageLoadingListener) {
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // Shows the top_ico_02 placeholder while loading and for an empty URI, caches images in
        // memory and on disk, and decodes them as RGB_565, which uses 2 bytes per pixel instead of
        // 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.top_ico_02)//加载时显示
                .showImageForEmptyUri(R.drawable.top_ico_02)//uri出错时显示
               .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // This listener goes to FilePath.showHeadImage for each contact row's avatar.
        this.mImageLoadingListener = mImageLoadingListener;

    }


    public int getCount() {
        return list.size();
    }


    public Object getItem(int position) {

        return list.get(position);
    }


    public long getItemId(int position) {

        // The position serves as the id, so ids follow list order rather than staying with a
        // contact.
        return position;
    }


    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;

        // A new row inflates its views once and stores them in a ViewHolder under the plain tag. A
        // recycled row reuses that holder instead of calling findViewById again.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_common_item, null);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.iv_r = (ImageView) convertView.findViewById(R.id.iv_r);
            holder.iv_photo = (RoundImageView) convertView.findViewById(R.id.iv_photo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.head_tv = (TextView) convertView.findViewById(R.id.deptree_head_tv);
            holder.tv_dep_name = (TextView) convertView.findViewById(R.id.tv_dep_name);


            holder.ll_function = (LinearLayout) convertView.findViewById(R.id.ll_common_contact_function);
            holder.ll_function_call = (LinearLayout) convertView.findViewById(R.id.contact_call_ll);
            holder.ll_function_message = (LinearLayout) convertView.findViewById(R.id.contact_message_ll);
            holder.ll_function_micro = (LinearLayout) convertView.findViewById(R.id.contact_micro_ll);
            holder.ll_function_detail = (LinearLayout) convertView.findViewById(R.id.contact_detail_ll);

            holder.rl_info = (RelativeLayout) convertView.findViewById(R.id.rl_info);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LinkManBean bean = (LinkManBean) getItem((position));

        // Each action view stores the bean under its own keyed tag, so its handler reads the bean
        // now bound to the recycled row.
        holder.ll_function_call.setTag(R.id.contact_call_ll, bean);
        holder.ll_function_message.setTag(R.id.contact_message_ll, bean);
        holder.ll_function_micro.setTag(R.id.contact_micro_ll, bean);
        holder.ll_function_detail.setTag(R.id.contact_detail_ll, bean);

        //显示功能按钮
        if (parent.getTag() != null) {
            int position_tmp = (Integer) parent.getTag();
            if (position == position_tmp) {
                if (holder.ll_function.getVisibility() == View.GONE) {
                    holder.ll_function.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_function.setVisibility(View.GONE);
                }

            } else {
                holder.ll_function.setVisibility(View.GONE);
            }
        }
        // Rows of type 0 get no listeners here, so only the ListView's own item click handles
        // them.
        if (bean.getBeanType() == 0) {
            holder.tv_name.setTextColor(Color.BLACK);
            holder.checkbox.setVisibility(View.GONE);
            holder.iv_photo.setVisibility(View.GONE);
            holder.head_tv.setVisibility(View.GONE);
            holder.iv_r.setVisibility(View.VISIBLE);
            holder.tv_dep_name.setVisibility(View.GONE);
        } else {
            //通过电话号码判断是否是内部通讯录
            boolean isNotEffect = false;
            if (!UtilMethod.isPhoneFormat(bean.getMobile())) {
                holder.tv_name.setTextColor(Color.GRAY);
            } else if (SPUtil.getString(Constants.SP_NO_LOGIN_PHONES + SPUtil.getString(Constants.SP_LOGIN_COMPANYID)).contains(bean.getMobile())) {
                holder.tv_name.setTextColor(Color.GRAY);
            } else {
                holder.tv_name.setTextColor(Color.BLACK);
            }

            //未登录用户字体显示灰色，其余显示黑色
            if (bean.getIsLogin() != null && "0".equals(bean.getIsLogin())) {
                holder.tv_name.setTextColor(Color.GRAY);
            } else {
                holder.tv_name.setTextColor(Color.BLACK);
            }

            if (!(bean.getDepName() == null) && !bean.getDepName().equals("")) {
                holder.tv_dep_name.setVisibility(View.VISIBLE);
                holder.tv_dep_name.setText(bean.getDepName());
            } else {
                holder.tv_dep_name.setVisibility(View.GONE);
            }

            holder.iv_r.setVisibility(View.GONE);
            String photoUir = bean.getPhoto();
            // isNotEffect becomes true when the photo path is empty or starts with neither
            // "customer" nor "userPhoto".
            if (!TextUtils.isEmpty(photoUir)) {
                if (!(photoUir.startsWith("customer") || photoUir.startsWith("userPhoto"))) {
                    isNotEffect = true;
                }
            } else {
                isNotEffect = true;
            }

            // The position and the isNotEffect flag are stored on the photo view under keyed tags,
            // next to the loading listener that handles it.
            holder.iv_photo.setTag(R.id._position, position);
            holder.iv_photo.setTag(R.id.pic, isNotEffect);


            final String name = bean.getName();
            holder.tv_name.setText(name);
            FilePath.showHeadImage(context, holder.head_tv, holder.iv_photo, position + "", name, bean.getPhoto(), mImageLoadingListener);

            holder.checkbox.setChecked(bean.isChecked());
            // A new listener is set on every bind and captures this row's bean, so a recycled
            // check box always updates the bean it now shows.
            holder.checkbox.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    bean.setChecked(cb.isChecked());
                    if (checkBoxListener != null) {
                        checkBoxListener.onCheck(bean);
                    }
                }
            });

            holder.ll_function_call.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    LinkManBean bean = (LinkManBean) v
                            .getTag(R.id.contact_call_ll);
                    //拨打电话
                    Intent dialIntent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:"
                            + bean.getMobile()));
                    // ACTION_CALL dials at once without showing the dialer, which requires the
                    // CALL_PHONE permission.
                    context.startActivity(dialIntent);
                }
            });

            //发送短信
            holder.ll_function_message.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    LinkManBean bean = (LinkManBean) v
                            .getTag(R.id.contact_message_ll);
                    Intent messageIntent = new Intent(
                            context,
                            MsgNewSendActivity.class);
                    messageIntent.putExtra("phone", bean.getMobile());
                    messageIntent.putExtra("name", bean.getName());
                    context.startActivity(messageIntent);
                }
            });

            //发布微任务
            holder.ll_function_micro.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // The id check uses the bean captured at bind time. A contact with a null or
                    // empty id only gets a toast.
                    if (bean.getId() == null || bean.getId().equals("")) {
                        Toast.makeText(context, "该号码不是本公司人员",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LinkManBean bean = (LinkManBean) v.getTag(R.id.contact_micro_ll);
                    Intent intent = new Intent(context, MissionActivity.class);
                    context.startActivity(intent);
                }
            });

            //查看详情
            holder.ll_function_detail.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (bean.getId() == null || bean.getId().equals("")) {
                        Toast.makeText(context, "该号码不是本公司人员",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LinkManBean bean = (LinkManBean) v.getTag(R.id.contact_detail_ll);
                    ContactCardActivity.actionStart(context, bean.getId(), true);
                }
            });

            // Example: tapping row 3 sets clickPosition to 3, and notifyDataSetChanged rebinds the
            // rows. Row 3's panel opens if it was hidden. Tapping row 3 again finds the panel
            // visible, hides it and resets clickPosition to -1. Every other contact row hides its
            // panel.
            if (clickPosition == position) {
                if (holder.ll_function.getVisibility() == View.VISIBLE) {
                    holder.ll_function.setVisibility(View.GONE);
                    clickPosition = -1;
                } else {
                    holder.ll_function.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ll_function.setVisibility(View.GONE);
            }

            holder.rl_info.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        // Set for both row types, so callers can read the type, id and name from any row view.
        convertView.setTag(R.id._datatype, bean.getBeanType());
        convertView.setTag(R.id._dataid, bean.getId());

        convertView.setTag(R.id._dataname, bean.getName());

        return convertView;
    }

    public void SetTreeAdpCheckBoxChangeListener(LinkManCheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    /**
     * Receives the bean after its checked flag has been updated from the check box.
     */
    public interface LinkManCheckBoxListener {
        public void onCheck(LinkManBean dep);
    }

    /**
     * Caches one row's child views, filled once when the row is inflated and reused whenever the
     * row is recycled.
     */
    private class ViewHolder {
        CheckBox checkbox;
        ImageView iv_r;
        RoundImageView iv_photo;
        TextView head_tv;
        TextView tv_dep_name;
        TextView tv_name;
        LinearLayout ll_function;
        LinearLayout ll_function_call;
        LinearLayout ll_function_message;
        LinearLayout ll_function_micro;
        LinearLayout ll_function_detail;
        RelativeLayout rl_info;

    }
}
