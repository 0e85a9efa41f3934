/*
 * Shows who has read and who has not read the current announcement, as two separately paged grids
 * of people. Both lists come from one request, "ann.readtrace.app", keyed by the announcement's
 * "sid" from AnnReadActivity's `jo` and the logged-in company id. readFlag picks which list or
 * lists a response refreshes. lazyLoad fetches page 1 of both lists once. Each arrow button moves
 * only its own list's page counter and refetches only that list. Each grid has its own adapter and
 * image-failure listener; on a failed image the listener clears that person's photo value and
 * redraws the grid.
 */
package com.cmcc.officeSuite.service.ann.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.ann.activity.AnnReadActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnTrace;
import com.cmcc.officeSuite.service.ann.bean.AcceptPersonBean;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读痕迹
 */
public class ReadMarkFragment extends BaseFragment {

    public View rootView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private GridView gridview,unGridview;
    private TextView tvUnEmpty,tvEmpty,tvCount,tvUnCount;

    private ImageView ivReadMark,ivLeft,ivRight,ivUnLeft,ivUnRight;
    private List<AcceptPersonBean> readList = new ArrayList<AcceptPersonBean>();
    private List<AcceptPersonBean> unReadList = new ArrayList<AcceptPersonBean>();
    /**
     * Independent 1-based page numbers for the read and unread grids.
     */
    private int page=1,unPage=1;
    /**
     * Sent as pageSize with every request.
     */
    private int pageSize=8;
    /**
     * When true, the next arrow shows a toast instead of fetching. Both start true, so paging
     * forward does nothing until a response sets them.
     */
    private boolean isNotMore = true,unIsNotMore = true;
    private GridViewAdapter adapter,unAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_read_mark, container, false);
            isPrepared = true;
            initView(rootView);
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initView(View view) {
        tvUnEmpty = (TextView)view.findViewById(R.id.tv_un_empty);
        tvEmpty = (TextView)view.findViewById(R.id.tv_empty);
        tvCount = (TextView)view.findViewById(R.id.tv_count);
        tvUnCount = (TextView)view.findViewById(R.id.tv_uncount);
        gridview = (GridView)view.findViewById(R.id.gridview);
        unGridview = (GridView)view.findViewById(R.id.gridview_un);
        ivReadMark = (ImageView)view.findViewById(R.id.iv_read_mark);
        ivLeft = (ImageView)view.findViewById(R.id.iv_left);
        ivRight = (ImageView)view.findViewById(R.id.iv_right);
        ivUnLeft = (ImageView)view.findViewById(R.id.iv_un_left);
        ivUnRight = (ImageView)view.findViewById(R.id.iv_un_right);

        // Each adapter gets its own listener, because each listener writes back into one specific
        // adapter's list.
        adapter = new GridViewAdapter(getActivity(),mImageLoadingListener);
        unAdapter = new GridViewAdapter(getActivity(),unImageLoadingListener);
        gridview.setAdapter(adapter);
        unGridview.setAdapter(unAdapter);

        ivReadMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AnnTrace receives the announcement as the JSON string of `jo` in the "data"
                // extra.
                Intent intentTrace = new Intent(getActivity(),AnnTrace.class);
                intentTrace.putExtra("data",((AnnReadActivity)getActivity()).jo.toString());
                startActivity(intentTrace);
            }
        });
        //上一页
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1 nothing happens. Otherwise the page steps back by one, and only the
                // read list is refetched (readFlag 1).
                if(page!=1){
                    if(page>1){
                        page--;
                    }
                    queryReadtrace(1,page);
                }
            }
        });
        //下一页
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotMore comes from the last read-list response. The counter is advanced before
                // the request, so it keeps the new value even if no response arrives.
                if(isNotMore){
                    ToastUtil.show("到底了");
                }else{
                    page++;
                    queryReadtrace(1,page);
                }
            }
        });

        //未读部分上一页
        ivUnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(unPage!=1){
                    if(unPage>1){
                        unPage--;
                    }
                    queryReadtrace(0,unPage);
                }
            }
        });

        //未读部分下一页
        ivUnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the read grid, using unIsNotMore and unPage, with readFlag 0.
                if(unIsNotMore){
                    ToastUtil.show("到底了");
                }else{
                    unPage++;
                    queryReadtrace(0,unPage);
                }
            }
        });
    }

    // readFlag: 1 已读, 0 未读, -1 全部
    public void queryReadtrace(final int readFlag,int page) {
        UtilMethod.showProgressDialog(getActivity(), "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("annSid", ((AnnReadActivity) getActivity()).jo.optString("sid"));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("readFlag", readFlag);
            biz.put("pageNo", page);
            biz.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequest.request(biz, "ann.readtrace.app",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onProgressUpdate(int progress) {

                    }

                    @Override
                    public void onResponse(JSONObject resp) {
                        // The dialog is dismissed before the early returns, so it is not left
                        // showing after an empty response.
                        UtilMethod.dismissProgressDialog(getActivity());
                        // Once the fragment is no longer added, the response is dropped rather
                        // than written into its views.
                        if (resp == null || !isAdded()) {
                            return;
                        }
                        JSONObject biz = resp.optJSONObject("biz");
                        if (biz == null){
                            return;
                        }
                        // readFlag 1 or -1 updates the read grid, and readFlag 0 or -1 updates the
                        // unread grid below. So the initial -1 request fills both, and an arrow
                        // click refreshes one.
                        if(readFlag!=0){
                            // If the response has no readList array, the empty label replaces the
                            // grid, and the count text keeps its previous value.
                            if(biz.optJSONArray("readList")!=null){
                                tvCount.setText("已读 ("+biz.optInt("readCount")+")");
                                // After setAcceptList, readList and adapter.list are the same
                                // object, so this clear also empties the adapter's data until the
                                // new list is set below.
                                readList.clear();
                                readList = GsonTools.changeGsonToList(biz.optJSONArray("readList").toString(),AcceptPersonBean.class);
                                // More than four entries enable the next arrow. For example, a
                                // response with 5 entries sets isNotMore to false, and one with 4
                                // sets it true.
                                if(readList.size()>4){
                                    isNotMore = false;
                                }else{
                                    isNotMore = true;
                                }
                                tvEmpty.setVisibility(View.GONE);
                                gridview.setVisibility(View.VISIBLE);
                                adapter.setAcceptList(readList);

                            }else {
                                tvEmpty.setVisibility(View.VISIBLE);
                                gridview.setVisibility(View.GONE);
                            }
                        }
                        if(readFlag!=1){
                            if(biz.optJSONArray("unReadList")!=null){
                                tvUnCount.setText("未读 ("+biz.optInt("unReadCount")+")");
                                unReadList.clear();
                                // The parsed list replaces the field, so the old object cleared
                                // just above is dropped.
                                unReadList = GsonTools.changeGsonToList(biz.optJSONArray("unReadList").toString(),AcceptPersonBean.class);
                                if(unReadList.size()>4){
                                    unIsNotMore = false;
                                }else{
                                    unIsNotMore = true;
                                }
                                tvUnEmpty.setVisibility(View.GONE);
                                unGridview.setVisibility(View.VISIBLE);
                                unAdapter.setAcceptList(unReadList);

                            }else {
                                tvUnEmpty.setVisibility(View.VISIBLE);
                                unGridview.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce)
            return;
        // 标记resume方法不要再加载
        mHasLoadedOnce = true;
        queryReadtrace(-1,1);
    }


    /**
     * 成员等展示
     */
    class GridViewAdapter extends BaseAdapter {
        /**
         * Reassigned by setAcceptList to the caller's list object. The image-failure listeners
         * index into it and edit it directly.
         */
        public List<AcceptPersonBean> list = new ArrayList<AcceptPersonBean>();
        public Context context;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.boy).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        /**
         * One holder field shared across getView calls. It is reassigned on every call, so it only
         * means something within a single call.
         */
        ViewHolder viewHolder = null;
        public ImageLoadingListener imageLoadingListener;
        public GridViewAdapter(Context context,ImageLoadingListener imageLoadingListener) {
            this.context = context;
            this.imageLoadingListener = imageLoadingListener;
        }

        /**
         * Clears the current list object, then adopts the given list by reference without copying
         * it, and redraws the grid.
         */
        public void setAcceptList(List<AcceptPersonBean> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell already carries its ViewHolder in its tag, so views are looked up
            // only when a cell is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_employee, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The failure listeners read this position tag back from the image view to find which
            // person's photo to clear.
            viewHolder.ivImg.setTag(R.id._position,i);
            // The position is also passed as a string, together with the employee name, photo
            // value and this grid's image-loading listener.
            FilePath.showHeadImage(context, viewHolder.tvImg, viewHolder.ivImg, "" + i, list.get(i).employeeName, list.get(i).photo, imageLoadingListener);
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.tvName.setText(list.get(i).employeeName);
            return view;
        }


        class ViewHolder {
            ImageView ivImg, ivAdd;
            TextView tvName,tvImg;

            public ViewHolder(View view) {
                ivImg = (ImageView) view.findViewById(R.id.iv_img);
                ivAdd = (ImageView) view.findViewById(R.id.iv_add);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvImg = (TextView) view.findViewById(R.id.tv_img);
            }
        }
    }

    /**
     * Failure listener for the read grid. It only acts when the failing view carries the position
     * tag set in getView.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
            // The position indexes the adapter's current list. If that list was replaced after the
            // load began, the index refers to the new list.
            int position = (Integer)v.getTag(R.id._position);
            // The photo value is cleared, and the grid is redrawn so the cell shows again with no
            // photo value.
            adapter.list.get(position).photo = "";
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Same as the read-grid listener, but it clears photos in unAdapter's list, so failures in one
     * grid never touch the other.
     */
    private ImageLoadingListener unImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
            int position = (Integer)v.getTag(R.id._position);
            unAdapter.list.get(position).photo = "";
            unAdapter.notifyDataSetChanged();
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
}
