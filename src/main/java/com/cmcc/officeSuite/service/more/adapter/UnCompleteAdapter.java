/*
 * Binds a list of received, unfinished tasks to list rows, one MissionBean per row. getView reuses
 * row views through the inner ViewHolder, fills in text, progress and the sender's avatar, then
 * walks the task's handler list and compares each entry with the login mobile stored in SPUtil.
 * That walk sets the text colour (black or gray) and one of three confirm-icon states: unconfirmed
 * and possibly clickable, fully confirmed, or hidden with a confirmed count. The caller supplies
 * the confirm click listener and the image-loading listener, and every row shares them.
 */
package com.cmcc.officeSuite.service.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.more.bean.MissionBean;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.more.view.NumberProgressBar;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 我收到的任务未完成列表 adapter
 */
public class UnCompleteAdapter extends BaseAdapter
{

    private Context mContext;

    /**
     * The caller's list is kept as given. A null list makes getCount return 0 and getItem return
     * null.
     */
    private List<MissionBean> mData;

    private ImageLoadingListener mImageLoadingListener;

    /**
     * Every row in the unconfirmed state gets this listener on its confirm icon. The icon's tags
     * carry the row index and the user's handler index.
     */
    private View.OnClickListener mConfirmListener;

    /**
     * Constructor
     * 
     * @param context 上下文
     * @param data 内容数据
     */
    public UnCompleteAdapter(Context context, List<MissionBean> data,
            View.OnClickListener confirmListener, ImageLoadingListener listener)
    {
        mContext = context;
        mData = data;
        mConfirmListener = confirmListener;
        mImageLoadingListener = listener;
    }

    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids follow positions rather than tasks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Only a new row is inflated and has its child lookups cached. A recycled row brings its
        // holder back through the tag, so each value below must be set on every path or the
        // previous row's values would show.
        if (convertView == null)
        {
            convertView = LinearLayout.inflate(mContext,
                    R.layout.list_received_mission, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // ListView asks only for positions below getCount, so the index is in range here.
        MissionBean data = mData.get(position);
        holder.mTitleContentTv.setText(data.getTitle());
        holder.mTimeTv.setText(TimeUtil.diffTime(data.getCreatTime()));

        holder.mSenderTv.setText(data.getSenderName());

        holder.mFocusTv.setText(data.getShardNames());
        holder.mHandlersTv.setText(data.getHandlerNames());
        holder.mProgressPb.setProgress(data.getSchedule());
        holder.mDeadlineTimeTv.setText(TimeUtil.convertTime(data.getCompleteTime()));
        // Tags the avatar view with the row position and the list-type string, so code that reads
        // the view's tags can tell which row and list it belongs to.
        holder.mHeadRiv.setTag(R.id._position,position);
        holder.mHeadRiv.setTag(R.id._datatype,"UnComplete");
        FilePath.showHeadImage(mContext, holder.mHeadTv, holder.mHeadRiv, data.getSenderId(),
                data.getSenderName(), data.getSenderPhotoUir(),mImageLoadingListener);
        // Handler entries are MissionBean objects too. Only type, handlerMobile and readStatus are
        // read from them here.
        List<MissionBean> handers = data.getHanderlist();
        // count counts the type-2 entries. readCount counts those of them with read status 0,
        // which the text below shows as confirmed.
        int count = 0;
        boolean isHander = false ,isRead = false;
        // missionHanlerPosion keeps the index of the current user's type-2 entry (the last one if
        // several match) and stays 0 when none matches.
        int readCount = 0,missionHanlerPosion = 0;
        // isNoConfirm stays true unless some entry, of any type, belongs to the current user and
        // has read status 0.
        boolean isNoConfirm = true;
        for(int i=0;i<handers.size();i++){
            MissionBean bean = handers.get(i);
            if(bean.getType()==2){
                // The current user is found by comparing the entry's mobile with the stored login
                // mobile. The entry's mobile is the receiver of equals, so it must be non-null.
                if( bean.getHandlerMobile().equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE))){
                    isHander=true;
                    missionHanlerPosion = i;
                    if( bean.getReadStatus()==0){
                        isRead = true;
                    }
                }
                count++;
                if( bean.getReadStatus()==0)
                    readCount++;
            }
            // This check runs for every entry, not only type 2, so a matching entry of another
            // type with read status 0 also turns the row gray.
            if(isNoConfirm &&  bean.getHandlerMobile().equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE))){
                if(bean.getReadStatus()==0)
                    isNoConfirm = false;
            }
        }
        // Both branches set all eleven colours because rows are recycled. Black means the current
        // user has no entry with read status 0, and gray means they have one.
        if(isNoConfirm){
            holder.mTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTitleContentTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mSenderTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mSenderTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mFocusTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mFocusTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mHandlersTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mHandlersTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mDeadlineTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mDeadlineTimeTv
            .setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mReadedCountTv.
            setTextColor(mContext.getResources().getColor(R.color.black));
        }else{
            holder.mTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mTitleContentTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mSenderTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mSenderTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mFocusTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mFocusTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mHandlersTitleTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mHandlersTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mDeadlineTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mDeadlineTimeTv
            .setTextColor(mContext.getResources().getColor(R.color.gray_text));
            holder.mReadedCountTv.
            setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }
        // No type-2 handler has read status 0. This includes a task with no type-2 handlers at all
        // (count 0).
        if(readCount==0){
            holder.mConfirmIv.setVisibility(View.VISIBLE);
            holder.mReadedCountTv.setText("");
            holder.mConfirmIv.setBackgroundResource(R.drawable.mission_unconfirm);
            holder.mConfirmIv.setOnClickListener(mConfirmListener);
            // The icon takes clicks only when the current user is a type-2 handler whose own entry
            // does not have read status 0.
            if(isHander && !isRead)
            holder.mConfirmIv.setClickable(true);
            else
            holder.mConfirmIv.setClickable(false);
            // Stores the row index and the user's handler index so the shared click listener can
            // locate the task and the entry.
            holder.mConfirmIv.setTag(R.id._missionPosition,position);
            holder.mConfirmIv.setTag(R.id._missionHanlerPosion,missionHanlerPosion);
        }else if(count==readCount){
            holder.mConfirmIv.setVisibility(View.VISIBLE);
            holder.mReadedCountTv.setText("");
            holder.mConfirmIv.setBackgroundResource(R.drawable.mission_confirm);
            holder.mConfirmIv.setClickable(false);
        }else{
            // Partial confirmation, e.g. count 3 and readCount 1, hides the icon and shows
            // "1人已确认".
            holder.mConfirmIv.setVisibility(View.GONE);
            holder.mReadedCountTv.setText(count==readCount?"全部确认":readCount+"人已确认");
        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public class ViewHolder
    {

        public TextView mTitleTv;

        public RelativeLayout mReceivedLL;

        // 标题
        public TextView mTitleContentTv;

        // 时间
        public TextView mTimeTv;
        public TextView mSenderTitleTv;
        // 发起人
        public TextView mSenderTv;
        public TextView mFocusTitleTv;
        // 关注者
        public TextView mFocusTv;
        public TextView mHandlersTitleTv;
        public TextView mHandlersTv;
        // 进度
        public NumberProgressBar mProgressPb;
        public TextView mDeadlineTv;
        // 截止时间
        public TextView mDeadlineTimeTv;

        public ImageView mConfirmIv;
        
        public TextView mReadedCountTv;
        
        public TextView mHeadTv;
        public RoundImageView mHeadRiv;
        /**
         * Looks up each child by id in the inflated row layout. An id absent from that layout
         * leaves its field null.
         */
        public ViewHolder(View v)
        {
            mTitleTv = (TextView) v.findViewById(R.id.received_title_tv);
            mReceivedLL = (RelativeLayout) v.findViewById(R.id.received_rl);
            mTitleContentTv = (TextView) v
                    .findViewById(R.id.received_title_content_tv);
            mTimeTv = (TextView) v.findViewById(R.id.received_time_tv);
            mSenderTv = (TextView) v.findViewById(R.id.received_sender_tv);
            mFocusTv = (TextView) v.findViewById(R.id.received_focus_tv);
            mProgressPb = (NumberProgressBar) v
                    .findViewById(R.id.received_progress_pb);
            mDeadlineTimeTv = (TextView) v
                    .findViewById(R.id.received_deadline_time_tv);
            mConfirmIv = (ImageView) v.findViewById(R.id.received_confirm_iv);
            mReadedCountTv = (TextView)v.findViewById(R.id.received_readed_count_tv);
            mHeadTv = (TextView) v.findViewById(R.id.comment_head_tv);
            mHeadRiv = (RoundImageView) v.findViewById(R.id.comment_head_riv);
            mSenderTitleTv = (TextView) v.findViewById(R.id.received_sender_title_tv);
            mFocusTitleTv = (TextView) v.findViewById(R.id.received_focus_title_tv);
            mDeadlineTv = (TextView) v.findViewById(R.id.received_deadline_tv);
            mHandlersTv = (TextView) v.findViewById(R.id.received_handlers_tv);
            mHandlersTitleTv = (TextView) v.findViewById(R.id.received_handlers_title_tv);
        }

    }
}
