/*
 * Shows exchangeable goods with their logo, name, description and point cost, and lets the user
 * redeem one against a points balance held in integralSum. getView compares that balance with each
 * item's cost to enable or grey out its exchange button. A click calls updateIntegral, which sends
 * a request and, on reported success, lowers the balance, writes it into the hosting
 * ScoreExchangeActivity's tvScore and redraws every row. The adapter therefore needs that concrete
 * activity type, not just a Context.
 */
package com.cmcc.officeSuite.service.score.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.score.activity.ScoreExchangeActivity;
import com.cmcc.officeSuite.service.score.bean.IntegralGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreGoodsAdapter extends BaseAdapter{
	private ScoreExchangeActivity context;
	public List<IntegralGoods> goodsList = new ArrayList<IntegralGoods>();
	/**
	 * Balance shared by all rows; it is set by the constructor and reduced only after a successful
	 * exchange.
	 */
	public int integralSum = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Empty logo URIs fall back to the launcher icon, and images are cached in memory and on disk.
	 * RGB_565 uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	public ScoreGoodsAdapter(ScoreExchangeActivity context, int integralSum){
		this.context = context;
		this.integralSum = integralSum;
	}
	
	/**
	 * Appends rather than replaces, so each call grows the list.
	 */
	public void addDatas(List<IntegralGoods> list) {
		goodsList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public IntegralGoods getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_goods, null);
			vh.initView(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final IntegralGoods goods = getItem(position);
		// Backslashes in the logo path become forward slashes before the path is joined to the
		// server file path. The change is written back to the bean, so later binds of the same
		// item skip it.
		if(goods.goodsLogo.contains("\\")){
			goods.goodsLogo = goods.goodsLogo.replace("\\", "/");
		}
		imageLoader.displayImage(Common.SERVER_FILE_PATH + goods.goodsLogo, vh.ivImg, options);
		vh.tvName.setText(goods.goodsName);
		vh.tvGoodsIntegral.setText(goods.goodsIntegral + "积分");
		vh.tvDes.setText(goods.goodsDes);
		vh.tvIntegral.setText(integralSum + "积分");
		// A row's exchange button is enabled only when the balance covers the item's points.
		if(integralSum >= goods.goodsIntegral){
			vh.tvExchange.setBackground(context.getResources().getDrawable(R.drawable.btn_round_red));
			vh.tvExchange.setEnabled(true);
			vh.tvExchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateIntegral(goods);
				}
			});
		}else{
			vh.tvExchange.setBackground(context.getResources().getDrawable(R.drawable.btn_round_gray));
			// A disabled view does not deliver clicks, so a listener left on a recycled view from
			// an affordable row cannot fire here.
			vh.tvExchange.setEnabled(false);
		}
		return convertView;
	}
	
	/**
	 * Builds the request with the goods id sent as taskId, its cost as integral and integralType
	 * 2. A JSONException is only printed, and the request is sent anyway.
	 */
	public void updateIntegral(final IntegralGoods goods){
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "updateIntegral");
			biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			biz.put("integralType", 2);
			biz.put("taskId", goods.goodsId);
			biz.put("integral", goods.goodsIntegral);
			biz.put("detailName", goods.goodsName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {

			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(context);
				// A null response, or one without a biz object, is ignored without any message.
				if(resp !=null && resp.optJSONObject("biz") != null){
					if(resp.optJSONObject("biz").optBoolean("succ")){
						// For example, a balance of 500 and a 300-point item leave 200.
						// notifyDataSetChanged then greys out every item costing more than 200.
						integralSum = integralSum - goods.goodsIntegral;
						context.tvScore.setText(String.format(context.getResources().getString(R.string.score), integralSum));
						notifyDataSetChanged();
						ToastUtil.show("兑换商品成功！");
					}else{
						ToastUtil.show("兑换商品失败！");
					}
				}
			}

			@Override
			public void onProgressUpdate(int progress) {
			}
		});
	}
	
	static class ViewHolder{
		TextView tvName,tvDes,tvExchange,tvIntegral,tvGoodsIntegral;
		ImageView ivImg;
		
		public void initView(View convertView){
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvDes = (TextView) convertView.findViewById(R.id.tv_des);
			tvIntegral = (TextView) convertView.findViewById(R.id.tv_integral);
			tvGoodsIntegral = (TextView) convertView.findViewById(R.id.tv_goods_integral);
			tvExchange = (TextView) convertView.findViewById(R.id.tv_exchange);
			ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
		}
	}
	
}
