/*
 * A ListView with a pull-down header and a load-more footer. Finger moves, measured from the
 * ACTION_DOWN point saved in dispatchTouchEvent, widen the header's top padding and turn the
 * progress circle. On release, a background thread shrinks the padding back through the handler,
 * and a long enough pull enters the loading state and calls OnRefresh. The caller ends a refresh
 * with onCircleRefreshComplete, which slides the circle up and stops it. OnLoad fires when an
 * upward drag comes to rest with the last row visible, and onCircleLoadComplete ends that load.
 * Every view change made from a worker thread goes through the handler.
 */
package com.cmcc.officeSuite.service.sns.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CircleListView extends ListView implements OnScrollListener {

	private OnCircleListener onCircleListener;
	private int firstVisibleItem;
	/**
	 * Message codes handled by the handler below.
	 */
	private final int DECREASE_HEADVIEW_PADDING = 100;
	private final int LOAD_DATA = 101;
	private final int DISMISS_CIRCLE = 102;
	/**
	 * Holds OnCircleListener's LOADSTATE values; while LOADING, pulls neither move the header nor
	 * start another refresh.
	 */
	private int currentState;
	/**
	 * Current pull distance: finger travel since ACTION_DOWN divided by 3. It is negative for an
	 * upward drag. DecreaseThread also writes this field while counting it down to 0.
	 */
	private int deltaCount;
	private float lastDownY;
	/**
	 * Stays 0 until the pre-draw listener sees a measured header.
	 */
	private int headViewHeight;
	private View headView;
	private View footerView;
	/**
	 * Resting top margin of the refresh circle, set to 76 in initHeadView; the pull and dismiss
	 * steps are all derived from it.
	 */
	private int CircleMarginTop;
	private ImageView circle;
    private TextView tv_circle_name;
    private ImageView iv_circle_pic;
    private TextView loadHint;
    private ProgressBar progressBar;
	int currentScrollState;
	private int lastVisiblePostion;
	private ArrayAdapter<String> adapter;
    private ArrayList<String> data;
    private boolean isLoading = false;
    private boolean haveMoreData = true;
    ImageLoader imageLoader;
	DisplayImageOptions options;
	public CircleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeadView(context);
	}

	public CircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadView(context);
	}

	public CircleListView(Context context) {
		super(context);
		initHeadView(context);
	}
	
	private void initHeadView(Context context){
		 imageLoader = ImageLoader.getInstance();
		 options = new DisplayImageOptions.Builder()
	     .showImageOnLoading(R.drawable.default_photo)
	     .showImageForEmptyUri(R.drawable.default_photo)
	     .cacheInMemory(true)
	     .cacheOnDisc(true)
	     .bitmapConfig(Bitmap.Config.RGB_565)
	     .build();
		headView = LayoutInflater.from(context).inflate(R.layout.colleagues_circle_header, null);
		addHeaderView(headView);
		circle = (ImageView) headView.findViewById(R.id.iv_circle_progress);
		// Record the header height once it has been measured
		headView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Before the first layout the measured height is 0, so the listener stays
				// registered until a real height appears. It returns true so drawing is not
				// cancelled.
				if(headView.getMeasuredHeight()>0){
					headViewHeight = headView.getMeasuredHeight();
					headView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
		
		setOnScrollListener(this);
		currentScrollState = OnScrollListener.SCROLL_STATE_IDLE;
		currentState = OnCircleListener.LOADSTATE_IDLE;
		firstVisibleItem = 0;
		CircleMarginTop = 76;
		setDividerHeight(0);
		setItemsCanFocus(true);
		tv_circle_name = (TextView) headView.findViewById(R.id.tv_circle_name);
		iv_circle_pic = (ImageView) headView.findViewById(R.id.iv_circle_pic);
		tv_circle_name.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
		// Loads the logged-in employee's photo from the server file path plus the stored photo
		// path, with the default photo shown while loading.
		imageLoader.displayImage(Common.SERVER_FILE_PATH+SnsDBHandler.getEmployeePhotoM(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)), iv_circle_pic, options);
		
		
		footerView = LayoutInflater.from(context).inflate(
				R.layout.colleagues_circle_footer, null);
		addFooterView(footerView);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.circle_footer_progressbar);
		loadHint = (TextView) footerView
				.findViewById(R.id.circle_footer_hint_textview);
		// The footer starts hidden; setHaveMoreData and the load-more path make it visible.
		progressBar.setVisibility(View.GONE);
		loadHint.setVisibility(View.INVISIBLE);
	}
	
	protected void setCircleMargin(int topMargin){
		MarginLayoutParams lp = (MarginLayoutParams) circle.getLayoutParams();
		lp.topMargin = topMargin;
		circle.setLayoutParams(lp);
	}
	
	/**
	 * Keeps the circle still while the header padding grows: padding 100 with margin 76 gives
	 * topMargin -24.
	 */
	protected void setCircleMargin(){
		MarginLayoutParams lp = (MarginLayoutParams) circle.getLayoutParams();
		lp.topMargin = CircleMarginTop-headView.getPaddingTop();
		circle.setLayoutParams(lp);
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the view,
	 * which lets the worker threads below change views only through messages.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DECREASE_HEADVIEW_PADDING:
				setHeadViewPaddingTop(deltaCount);
				setCircleMargin();
				break;
			case LOAD_DATA:
                   // Slides the circle back up, then clears the loading state so a new pull is
                   // accepted, and redraws the rows.
                   Thread thread = new Thread(new DismissCircleThread());
                   thread.start();
                   currentState = OnCircleListener.LOADSTATE_IDLE;
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			case DISMISS_CIRCLE:
				int currentMargin = msg.arg1;
				setCircleMargin(currentMargin);
				// The last dismiss step sends margin 0, which is the cue to stop the spinning.
				if(currentMargin==0){
					CircleAnimation.stopRotateAnmiation(circle);
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	// Moves the refresh circle back up to the top in COUNT steps
	private class DismissCircleThread implements Runnable{
		private final int COUNT = 10;
		private final int deltaMargin;
		public DismissCircleThread(){
			// Integer step, e.g. 76 / 10 = 7.
			deltaMargin = CircleMarginTop/COUNT;
		}
		@Override
		public void run() {
			// Sends 11 margins, about 10 ms apart: 76, 69, ... 13 for i = 0..9, then exactly 0, so
			// rounding never leaves the circle short of the top.
			for(int i=0;i<=COUNT;i++){
				final int temp;
				if(i==COUNT){
					temp = 0;
				}else{
					temp = CircleMarginTop-deltaMargin*i;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				Message msg = Message.obtain();
				msg.what = DISMISS_CIRCLE;
				msg.arg1 = temp;
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records the ACTION_DOWN point here, before any child or onTouchEvent sees the event, so
		// moves are measured from where the finger landed.
		float downY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = downY;
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}


    public void setAdapter(ArrayAdapter<String> adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float downY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a finger 90 pixels below its down point gives deltaCount 30.
                int nowDeltaCount = (int) ((downY - lastDownY) / 3);
                // Change since the previous move, so deltaCount - grepDegree is the previous pull
                // value.
                int grepDegree = nowDeltaCount - deltaCount;
                deltaCount = nowDeltaCount;
                // Only pulls down while idle, at the top of the list and with the header fully
                // shown move the header.
                if (deltaCount > 0 && currentState != OnCircleListener.LOADSTATE_LOADING && firstVisibleItem==0 && headView.getBottom() >= headViewHeight) {
                    setHeadViewPaddingTop(deltaCount);
                    setCircleViewStay();
                    // Turns the circle from the previous pull value to the current one, each
                    // scaled by 5 (10 to 14 gives 50 to 70).
                    CircleAnimation.startCWAnimation(circle, (deltaCount - grepDegree)*5, deltaCount*5);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (deltaCount > 0 && currentState != OnCircleListener.LOADSTATE_LOADING && firstVisibleItem==0 && headView.getBottom() >= headViewHeight) {
                    System.out.println(deltaCount);
                    // Above 50 (150 pixels of travel) a refresh starts; shorter pulls only spring
                    // back and run the completion right away.
                    if (deltaCount > 50) {
                        decreasePadding(deltaCount);
                        loadDataForThreeSecond();
                        startCircleAnimation();
                    } else {
                        decreasePadding(deltaCount);
                        onCircleRefreshComplete();
                        startCircleAnimation();

                    }
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

	/**
	 * Shows "no more" in the footer when false; when true, keeps the loading text ready but
	 * hidden.
	 */
	public void setHaveMoreData(boolean haveMoreData){
		this.haveMoreData = haveMoreData;
		if(haveMoreData){
			loadHint.setText(R.string.pushmsg_center_load_more_ongoing_text);
			loadHint.setVisibility(View.INVISIBLE);
		}else{
			loadHint.setText(R.string.pushmsg_center_no_more_msg);
			loadHint.setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * Clears isLoading so the next scroll-to-end can fire OnLoad again.
     */
    public void onCircleLoadComplete(){
    	isLoading = false;
    	progressBar.setVisibility(View.GONE);
    	loadHint.setVisibility(View.INVISIBLE);
    }
	
	private void startCircleAnimation() {
		CircleAnimation.startRotateAnimation(circle);
	}

	private void setCircleViewStay(){
		// Once the padding passes CircleMarginTop, a negative margin cancels the extra padding so
		// the circle stays in place: padding 90 gives margin -14.
		if(headView.getPaddingTop()>CircleMarginTop){
			MarginLayoutParams lp = (MarginLayoutParams) circle.getLayoutParams();
			lp.topMargin = CircleMarginTop-headView.getPaddingTop();
			circle.setLayoutParams(lp);
		}
	}

	
	public void setOnCircleListener(OnCircleListener onCircleListener){
		this.onCircleListener = onCircleListener;
	}

	/**
	 * Blocks further pulls until LOAD_DATA resets the state, then asks the listener to refresh.
	 */
	private void loadDataForThreeSecond() {
		currentState = OnCircleListener.LOADSTATE_LOADING;
		if(onCircleListener!=null){
			onCircleListener.OnRefresh(this);
		}
	}
	
	
	/**
	 * Ends a refresh. After 300 ms, LOAD_DATA dismisses the circle, resets the state and notifies
	 * the adapter.
	 */
	public void onCircleRefreshComplete(){
		
		Message msg = Message.obtain();
		msg.what = LOAD_DATA;
		handler.sendMessageDelayed(msg, 300);
	}
	
	// Shrinks the header padding back to zero in TIME steps
	private class DecreaseThread implements Runnable {

		private static final int TIME = 25;
		private int decrease_length;

		public DecreaseThread(int deltaCount) {
			// Integer step, e.g. 100 / 25 = 4. Any pull under 25 gives 0, so the padding holds
			// until the last step sets it to 0.
			decrease_length = deltaCount / TIME;
		}

		@Override
		public void run() {
			for (int i = 0; i < TIME; i++) {
				if (i == TIME - 1) {
					// The final step forces exactly 0, so the header always closes fully despite
					// rounding.
					deltaCount = 0;
				} else {
					deltaCount = deltaCount - decrease_length;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				Message msg = Message.obtain();
				msg.what = DECREASE_HEADVIEW_PADDING;
				// Each step makes the handler apply the new deltaCount to both the padding and the
				// circle margin.
				handler.sendMessage(msg);
			}

		}

	}

	private void setHeadViewPaddingTop(int deltaY) {
		// The header's top padding is the visible pull distance.
		headView.setPadding(0, deltaY, 0, 0);
	}
	
	
	private void decreasePadding(int deltaCount) {
		Thread thread = new Thread(new DecreaseThread(deltaCount));
		thread.start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Saved for onScrollStateChanged, which uses it to test whether the list has reached its
		// end.
		lastVisiblePostion = view.getLastVisiblePosition();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			currentScrollState = OnScrollListener.SCROLL_STATE_IDLE;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			currentScrollState = OnScrollListener.SCROLL_STATE_FLING;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			currentScrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			break;

		default:
			break;
		}

		// Load more fires only after an upward drag comes to rest with the last position visible;
		// getCount includes the header and footer. isLoading blocks repeats until
		// onCircleLoadComplete clears it.
		if (deltaCount < 0
				&& currentScrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisiblePostion == getCount() - 1 && !isLoading && haveMoreData) {
			isLoading = true;
			progressBar.setVisibility(View.VISIBLE);
			loadHint.setVisibility(View.VISIBLE);
			if(onCircleListener!=null){
				onCircleListener.OnLoad(this);
			}
		}
	}

}
