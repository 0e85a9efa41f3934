/*
 * Builds a full-screen drop-down PopupWindow of four contact-type tab rows; a tab click highlights
 * that row through setSelector, reports currentIndex to the LinkManTabListener and dismisses,
 * while a background click only dismisses. show() anchors the popup under the view layoutId and
 * swaps the icon of the ImageButton vid, and the dismiss listener swaps it back, so the icon
 * follows every open and close. Both ids are looked up in act on each show or dismiss, so the
 * activity's content view must already contain them.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * description: 常用联系人
 * 
 */
public class LinkPopView {
	
	private Activity act;
	private int layoutId;
	/**
	 * Tab number last passed to setSelector, 1 to 4 for the known rows; it starts at 1 but no row
	 * is highlighted by this class until setSelector is called.
	 */
	private int currentIndex = 1;
	private int vid;
	private PopupWindow popView;
	/**
	 * Shared by the background and the four tab rows; a row click updates the selection before the
	 * listener fires, so tabChange always receives the new index.
	 */
	View.OnClickListener onClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A background click closes without calling tabChange, so the selection and listener
			// stay untouched.
			if(v.getId() == R.id.pop_background){
				close();
			}else{
				if(v.getId() == R.id.layout_company){
					setSelector(1);
				}else if(v.getId() == R.id.layout_personer){
					setSelector(2);
				}else if(v.getId() == R.id.layout_follow){
					setSelector(3);
				}else if(v.getId() == R.id.layout_group){
					setSelector(4);
				}
				if(tabListener != null)
					tabListener.tabChange(currentIndex);
				close();
			}
		}
	};
	
	/**
	 * Receives the setSelector numbering: 1 company, 2 personer, 3 follow, 4 group.
	 */
	public interface LinkManTabListener{
		void tabChange(int index);
	}
	private LinkManTabListener tabListener;
	
	private View layoutCompany;
	private View layoutPersoner;
	private View layoutFollow;
	private View layoutGroup;
	private View layoutYellowp;
	
	private ImageView ivCompany;
	private ImageView ivPersoner;
	private ImageView ivFollow;
	private ImageView ivGroup;
	
	private TextView tvCompany;
	private TextView tvPersoner;
	private TextView tvFollow;
	private TextView tvGroup;
	
	/**
	 * 创建下拉频道的选择栏
	 * @param act
	 * @param layoutId 父布局id
	 * @param vid 改变图标所用的id
	 */
	public LinkPopView(Activity act,int layoutId,int vid) {
		this.act = act;
		this.layoutId = layoutId;
		this.vid = vid;
		LayoutInflater layoutInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.contacts_type_selector, null);
		popView = new PopupWindow(layout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Runs for every dismissal path (close(), outside touch, back key), so the arrow icon on
		// vid is restored however the popup goes away.
		popView.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				((ImageButton)LinkPopView.this.act.findViewById(LinkPopView.this.vid)).setImageResource(R.drawable.top_ar_h);
			}
		});
		// A non-null background together with outside-touchable and focusable lets touches outside
		// the window and the back key dismiss the popup.
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		popView.setFocusable(true);
		// The background view fills the window, so clicks outside the tab rows land here and close
		// the popup.
		layout.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		
		layoutCompany = layout.findViewById(R.id.layout_company);
		layoutPersoner = layout.findViewById(R.id.layout_personer);
		layoutFollow = layout.findViewById(R.id.layout_follow);
		layoutGroup = layout.findViewById(R.id.layout_group);
		layoutYellowp = layout.findViewById(R.id.layout_yellowp);
		ivCompany = (ImageView)layout.findViewById(R.id.iv_company);
		ivPersoner = (ImageView)layout.findViewById(R.id.iv_personer);
		ivFollow = (ImageView)layout.findViewById(R.id.iv_follow);
		ivGroup = (ImageView)layout.findViewById(R.id.iv_group);
		tvCompany = (TextView)layout.findViewById(R.id.tv_company);
		tvPersoner = (TextView)layout.findViewById(R.id.tv_personer);
		tvFollow = (TextView)layout.findViewById(R.id.tv_follow);
		tvGroup = (TextView)layout.findViewById(R.id.tv_group);
	    layoutCompany.setOnClickListener(onClicklistener);
	    layoutPersoner.setOnClickListener(onClicklistener);
		layoutFollow.setOnClickListener(onClicklistener);
	    layoutGroup.setOnClickListener(onClicklistener);
	}

	/**
	 * The vid view must be an ImageButton, or the cast throws; the icon switches to the open state
	 * only after the popup is shown.
	 */
	public void show() {
		popView.showAsDropDown(act.findViewById(layoutId));
		((ImageButton)act.findViewById(vid)).setImageResource(R.drawable.top_ar);
	}

	// 隐藏菜单
	public void close() {
		// Skipping a popup that is not showing keeps repeated close() calls from dismissing again
		// and rerunning the icon reset.
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}
	
	/**
	 * The position argument is ignored; this only closes the popup.
	 */
	public void onPopClick(int postion){
		close();
	}

	/**
	 * 设置选择项
	 * 1 公司
	 * 2 个人
	 * 3 关注
	 * 4 分组
	 * @param postion
	 */
	public void setSelector(int postion) {
		// Every row is first reset to gray background, plain icon and default text color, so at
		// most one row is highlighted afterwards.
		layoutCompany.setBackgroundColor(act.getResources().getColor(R.color.gray_tab));
		layoutPersoner.setBackgroundColor(act.getResources().getColor(R.color.gray_tab));
		layoutFollow.setBackgroundColor(act.getResources().getColor(R.color.gray_tab));
		layoutGroup.setBackgroundColor(act.getResources().getColor(R.color.gray_tab));
		ivCompany.setImageResource(R.drawable.top_ico_01);
		ivPersoner.setImageResource(R.drawable.top_ico_02);
		ivFollow.setImageResource(R.drawable.top_ico_03);
		ivGroup.setImageResource(R.drawable.top_ico_04);
		tvCompany.setTextColor(Color.parseColor("#000000"));
		tvPersoner.setTextColor(Color.parseColor("#000000"));
		tvFollow.setTextColor(Color.parseColor("#000000"));
		tvGroup.setTextColor(Color.parseColor("#000000"));

		// Stored before the switch, so a value outside 1 to 4 is still kept and reported while all
		// rows stay unhighlighted; for example setSelector(3) turns only the follow row to
		// green_btn with top_ico_03_a and light text.
		currentIndex = postion;
		switch (postion) {
		case 1:
            layoutCompany.setBackgroundColor(act.getResources().getColor(R.color.green_btn));
            ivCompany.setImageResource(R.drawable.top_ico_01_a);
			tvCompany.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 2:
            layoutPersoner.setBackgroundColor(act.getResources().getColor(R.color.green_btn));
            ivPersoner.setImageResource(R.drawable.top_ico_02_a);
			tvPersoner.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 3:
            layoutFollow.setBackgroundColor(act.getResources().getColor(R.color.green_btn));
            ivFollow.setImageResource(R.drawable.top_ico_03_a);
			tvFollow.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 4:
            layoutGroup.setBackgroundColor(act.getResources().getColor(R.color.green_btn));
            ivGroup.setImageResource(R.drawable.top_ico_04_a);
			tvGroup.setTextColor(Color.parseColor("#ffffff"));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 隐藏关注
	 */
	public void dissmisLayoutFollow(){
		// Hides the follow row with GONE, so it takes no space and cannot be clicked.
		if(layoutFollow != null)
			layoutFollow.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏集团
	 */
	public void dissmisLayoutYellowp(){
		if(layoutYellowp != null)
			layoutYellowp.setVisibility(View.GONE);
	}
	
	/**
	 * May stay null; tab clicks then still update the highlight and close the popup.
	 */
	public void setOnLinkManTabListener(LinkManTabListener tabListener){
		this.tabListener = tabListener;
	}
	
}
