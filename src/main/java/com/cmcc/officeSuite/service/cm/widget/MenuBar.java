/*
 * Lays out Menu entries side by side in a horizontal bar and keeps each entry's inflated view in
 * sync with its Menu through the change listener. Tapping an entry without submenus runs its click
 * callback. Tapping one with submenus runs the callback, computes an anchor x at the centre of the
 * entry's title or icon, and opens a SubMenuDialog. That popup lists each SubMenu as a text row,
 * with 1-pixel dividers between rows. The popup places itself above or below the bar depending on
 * where the bar sits on screen, picks one of four backgrounds, and caps its height to the room
 * left. It closes after a row is clicked or when a touch reaches the dialog itself.
 */
package com.cmcc.officeSuite.service.cm.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.util.ArrayList;

public class MenuBar extends LinearLayout
{
    private static final boolean DEBUG = true;
    private static final String TAG = "MenuBar";
    private Context mContext;
    private int[] location = new int[2];

    public MenuBar(Context context)
    {
        super(context);
        mContext = context;
        setBackgroundResource(android.R.color.holo_blue_light);
        setOrientation(LinearLayout.HORIZONTAL);
        getLocationOnScreen(location);
    }

    public MenuBar(Context context, AttributeSet attrs)
    {

        super(context, attrs);
        mContext = context;
        setBackgroundResource(android.R.color.holo_blue_light);
        setOrientation(LinearLayout.HORIZONTAL);
        getLocationOnScreen(location);

    }
    
    /**
     * Replaces the context given to each new SubMenuDialog; layout inflation still uses
     * getContext().
     */
    public void setRootContext(Context context)
    {
        mContext = context;
    }
    /**
     * The layout and click behaviour are chosen by hasSubMenu at the time of this call, so
     * submenus added later do not switch the entry to the popup behaviour.
     */
    public void addMenu(final Menu menu)
    {
        View view = null;
        final ImageView imageView;
        final TextView textView;
        if (menu.hasSubMenu())
        {
            final RelativeLayout menuView = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_hassubmenu_view, null, false);
            imageView = (ImageView) menuView.findViewById(R.id.menu_image);
            textView = (TextView) menuView.findViewById(R.id.menu_text);
            view = menuView;

            menuView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	menu.onClickUI();
                	int width;
                	// Anchor x for the popup: with no title it is the icon's centre, otherwise the
                	// text's centre, each measured from the entry's left edge plus paddings.
                	// Example: left 100, icon 40 wide, text 60 wide, all paddings 0 gives
                	// 100+40+30 = 170.
                	if(TextUtils.isEmpty(menu.getText()))
                	{
                		width = menuView.getLeft() + imageView.getWidth()/2 + imageView.getPaddingLeft() + menuView.getPaddingLeft() + textView.getPaddingLeft();
                	}else
                	{
                		width = menuView.getLeft() + imageView.getWidth() + textView.getWidth()/2 + imageView.getPaddingLeft() + textView.getPaddingLeft() + menuView.getPaddingLeft(); 
                	}
                	
                	int height = menuView.getHeight();
                	
                	LogUtil.d(TAG, "width = " + width + ", menuView.getLeft() = " + menuView.getLeft() + ", height = " + height
                			+", menuImage.getWidth() = " + imageView.getWidth() + ", menuText.getWidth() = " + textView.getWidth()
                			+", menuView.getPaddingLeft() = " + menuView.getPaddingLeft() + ", menuView.getPaddingRight() = " + menuView.getPaddingRight()
                			+", menuText.getPaddingLeft() = " + textView.getPaddingLeft() + ", menuImage.getPaddingLeft() = " + imageView.getPaddingLeft());
                    // A new dialog is built on every tap from the menu's current submenu list.
                    SubMenuDialog dialog = new SubMenuDialog(mContext, menu, width, height);
                    dialog.show();
                }
            });
        }
        else
        {
            final RelativeLayout menuView = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_view, null, false);
            imageView = (ImageView) menuView.findViewById(R.id.menu_image);
            textView = (TextView) menuView.findViewById(R.id.menu_text);
            view = menuView;
            menuView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener is read at click time, so one set after addMenu still fires.
                    Menu.OnClickListener onClickListener = menu.getOnClickListener();
                    if (onClickListener != null)
                    {
                        onClickListener.onClick();
                    }
                }
            });
        }
        final TextView capturedText = textView;
        final ImageView capturedImage = imageView;
        view.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent e)
            {

                // On press the title is set to white and the icon to its pressed state.
                if (e.getAction() == MotionEvent.ACTION_DOWN)
                {

                    capturedText.setTextColor(Color.WHITE);
                    capturedImage.setPressed(true);
                }
                else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
                {

                }
                else if (e.getAction() == MotionEvent.ACTION_OUTSIDE)
                {

                }
                // Passing the event on to the view's own onTouchEvent lets the normal click
                // handling run after the colour change.
                return view.onTouchEvent(e);
            }
        });
        final View capturedView = view;
        menu.setOnMenuChangeListener(new Menu.OnMenuChangeListener()
        {
            @Override
            public void onChanged(Menu menu)
            {
                // Every property is reapplied, not just the changed one, so this single callback
                // covers icon, text, enabled state and padding.
                capturedView.setEnabled(menu.isEnabled());
                setPadding(capturedView, menu);
                setImageView(capturedImage, menu);
                setTextView(capturedText, menu);
            }
        });
        // The initial sync repeats what the change listener does, so the view matches the Menu
        // before any change arrives.
        view.setEnabled(menu.isEnabled());
        // Zeroing the menu's padding makes setPadding keep the inflated layout's own padding on
        // every side.
        menu.setPadding(0, 0, 0, 0);
        setPadding(view, menu);
        setImageView(imageView, menu);
        setTextView(textView, menu);
        int height = view.getHeight();
        int width = view.getWidth();
        System.out.println("height =" + height);
        System.out.println("width =" + width);
        menu.setHeight(height);
        menu.setWidth(width);
        // Weight 1 for every entry shares the bar's spare width evenly among the entries.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        addView(view, layoutParams);
    }

    /**
     * Applies the menu's padding to the view; sides left at 0 keep the view's own padding.
     */
    private void setPadding(View view, Object menu)
    {
        // Accepts a Menu or a SubMenu; any other object leaves all four sides at 0, so the view's
        // current padding is reapplied unchanged.
        if (view != null && menu != null)
        {
            int paddingLeft = 0;
            int paddingTop = 0;
            int paddingRight = 0;
            int paddingBottom = 0;
            if (menu instanceof Menu)
            {
                paddingLeft = ((Menu) menu).getPaddingLeft();
                paddingTop = ((Menu) menu).getPaddingTop();
                paddingRight = ((Menu) menu).getPaddingRight();
                paddingBottom = ((Menu) menu).getPaddingBottom();
            }
            else if (menu instanceof SubMenu)
            {
                paddingLeft = ((SubMenu) menu).getPaddingLeft();
                paddingTop = ((SubMenu) menu).getPaddingTop();
                paddingRight = ((SubMenu) menu).getPaddingRight();
                paddingBottom = ((SubMenu) menu).getPaddingBottom();
            }
            if (paddingLeft == 0)
            {
                paddingLeft = view.getPaddingLeft();
            }
            if (paddingTop == 0)
            {
                paddingTop = view.getPaddingTop();
            }
            if (paddingRight == 0)
            {
                paddingRight = view.getPaddingRight();
            }
            if (paddingBottom == 0)
            {
                paddingBottom = view.getPaddingBottom();
            }

            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Shows the icon only when there is a drawable, hiding it with GONE so it takes no space; the
     * enabled state is copied only when it is shown. Objects other than Menu or SubMenu count as
     * having no drawable.
     */
    private void setImageView(ImageView imageView, Object menu)
    {
        if (imageView != null && menu != null)
        {
            Drawable imageDrawable = null;
            boolean isEnabled = true;
            if (menu instanceof Menu)
            {
                isEnabled = ((Menu) menu).isEnabled();
                imageDrawable = ((Menu) menu).getImageDrawable();
            }
            else if (menu instanceof SubMenu)
            {
                imageDrawable = ((SubMenu) menu).getImageDrawable();
                isEnabled = ((SubMenu) menu).isEnabled();
            }
            if (imageDrawable == null)
            {
                imageView.setVisibility(View.GONE);
            }
            else
            {
                imageView.setImageDrawable(imageDrawable);
                imageView.setEnabled(isEnabled);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null or empty text hides the TextView with GONE; otherwise the text and enabled state are
     * applied. Used both for bar entries and for popup rows.
     */
    private void setTextView(TextView textView, Object menu)
    {
        if (textView != null && menu != null)
        {
            CharSequence text = null;
            boolean isEnabled = true;
            if (menu instanceof Menu)
            {
                isEnabled = ((Menu) menu).isEnabled();
                text = ((Menu) menu).getText();
            }
            else if (menu instanceof SubMenu)
            {
                isEnabled = ((SubMenu) menu).isEnabled();
                text = ((SubMenu) menu).getText();
            }

            if (TextUtils.isEmpty(text))
            {
                textView.setVisibility(View.GONE);
            }
            else
            {
                textView.setText(text);
                textView.setEnabled(isEnabled);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only this single-argument overload makes the bar visible before adding the child.
     */
    @Override
    public void addView(View child)
    {
        setVisibility(View.VISIBLE);
        super.addView(child);
    }

    /**
     * Returns a spacer of fixed pixel width; the caller must add it to the bar.
     */
    public View getBlankView(int widthPixel)
    {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixel, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Returns a spacer that shares the bar's width by weight with the weight-1 menu entries; the
     * caller must add it.
     */
    public View getBlankViewByWeight(int weight)
    {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Popup listing one Menu's submenus. The constructor reads the bar's on-screen rectangle, sets
     * the height cap and builds the rows, summing their heights into mHeight. It then sets the
     * window size, offset and background. Afterwards onGlobalLayout resizes the window each time
     * the scroll view lays out.
     */
    private class SubMenuDialog extends Dialog implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private ArrayList<SubMenu> mSubMenus;
        private int mWidth;
        /**
         * Running total in pixels of row and divider heights, grown by addSubMenuItem; getHeight
         * pads and caps it.
         */
        private int mHeight = 0;
        private int mMaxHeight;

        private static final int NOTIFICATION_HEIGHT = 50;

        private DisplayMetrics dm;

        private ScrollView mScrollView;
        private LinearLayout rootView;
        private boolean mShowing;
        private Window mWindow;
        private int menuPosition = 0;

        public SubMenuDialog(Context context, Menu menu, int x, int y)
        {
            // Full-screen translucent theme; the window is then sized and offset by hand below.
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mWidth = 156;
            mSubMenus = menu.getSubMenus();
            // mWindow must be set here, before its attributes are read further down.
            getRootWindow(getWindow());
            dm = getContext().getApplicationContext().getResources()
                    .getDisplayMetrics();

            int[] location = new int[2];
            // The bar's on-screen rectangle; frame.top decides whether the popup opens below or
            // above the bar.
            MenuBar.this.getLocationOnScreen(location);

            Rect frame = new Rect();
            frame.left = location[0];
            frame.top = location[1];
            frame.bottom = frame.top + MenuBar.this.getHeight();
            frame.right = frame.left + MenuBar.this.getWidth();

            System.out.println("location[0]= " + location[0]);
            System.out.println("location[1] = " + location[1]);
            System.out.println("MenuBat width = " + MenuBar.this.getWidth());
            System.out.println("MenuBat height = " + MenuBar.this.getHeight());
            // Near the top, the popup opens below the bar and may use the space down to the screen
            // bottom less 40; otherwise it opens above and uses the space over the bar less
            // NOTIFICATION_HEIGHT and 40. Example: heightPixels 1280 and a bar bottom of 120 give
            // a cap of 1280-120-40 = 1120.
            if (frame.top < 245)
            {
                setMaxHeight(dm.heightPixels - frame.bottom - 40);
            }
            else{
                setMaxHeight(frame.top - NOTIFICATION_HEIGHT - 40);
            }

            mScrollView = new ScrollView(context);
            mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            rootView = new LinearLayout(getContext());
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            rootView.setOrientation(LinearLayout.VERTICAL);
            // Rows are added before the window size is computed because getHeight depends on the
            // mHeight they accumulate.
            addSubMenuItem(rootView);
            mScrollView.addView(rootView);
            mScrollView.setScrollbarFadingEnabled(true);
            setContentView(mScrollView);

            // Registering this dialog lets onGlobalLayout resize the window after each layout
            // pass.
            mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = getHeight();
            // Offsets are taken from the screen centre, so subtracting half the screen and adding
            // half the popup puts the popup's left edge at 0 before x is added. Example: screen
            // width 720 and popup width 156 give -360+78 = -282.
            int widthOff = -dm.widthPixels / 2 + getWidth() / 2;
            int heightOff = -dm.heightPixels / 2 + getHeight() / 2;
            
			// Example: screen width 720 gives a threshold of 720-156+28 = 592, so an anchor x of
			// 300 takes this branch and lp.x = -282+300-30 = -12.
			if (x < (dm.widthPixels - getWidth() + 28)) 
			{// 小于这个值则代表左下或者左上
				lp.x = widthOff + x - 28 - 2;
			} else { // 大于这个值则代表的是右下或者右上
				lp.x = widthOff + x - 128 - 4;
			}
			
            // Below the bar, this offset puts the popup's top edge at frame.bottom; above it, the
            // other branch puts the popup's bottom edge at frame.top.
            if (frame.top < 245)
            {
                lp.y = frame.bottom -dm.heightPixels/2 + getHeight()/2; 
            }else{
                lp.y = frame.top -dm.heightPixels/2 - getHeight()/2;
            }
			
			// The same two tests as the placement pick one of four backgrounds, so the background
			// matches the side and direction chosen above.
			if (x < (dm.widthPixels - getWidth() + 28)) 
			{// 左上、左下
				if (frame.top < 245) {
					mScrollView.setBackgroundResource(R.drawable.menu_popup_lb);
				} else {
					mScrollView.setBackgroundResource(R.drawable.menu_popup_lt);
				}
			} else {// 右上、右下
				if (frame.top < 245) {
					mScrollView.setBackgroundResource(R.drawable.menu_popup_rb);
				} else {
					mScrollView.setBackgroundResource(R.drawable.menu_popup_rt);
				}
			}
            
			LogUtil.v(TAG, "left : " + frame.left);
			LogUtil.v(TAG, "top : " + frame.top);
			LogUtil.v(TAG, "right : " + frame.right);
			LogUtil.v(TAG, "bottom : " + frame.bottom);
			LogUtil.v(TAG, "lp.x : " + lp.x);
			LogUtil.v(TAG, "lp.y : " + lp.y);
			LogUtil.v(TAG, "width : " + getWidth());
			LogUtil.v(TAG, "height : " + getHeight());
			mShowing = true;
        }

        /**
         * Recurses through getContainer until it reaches a window with no container, and stores
         * that window in mWindow.
         */
        private void getRootWindow(Window window)
        {
            Window wd = window.getContainer();
            if (wd != null)
            {
                getRootWindow(wd);
            }
            else
            {
                mWindow = window;
            }
        }

        /**
         * Any touch delivered to the popup itself closes it; returning true consumes the event.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            dismiss();
            return true;
        }

        public int getWidth()
        {
            return mWidth;
        }

        /**
         * Adds 10 pixels of slack to the rows' total and falls back to mMaxHeight when that would
         * reach the cap. Example: cap 500 and rows of 200 give 210; rows of 495 give 500.
         */
        public int getHeight()
        {

            return mHeight + 10 < mMaxHeight && mHeight < mMaxHeight ? mHeight + 10 : mMaxHeight;
        }

        private void setMaxHeight(int maxHeight)
        {
            mMaxHeight = maxHeight;

        }

        /**
         * Each row after the first is preceded by a 1-pixel divider that adds 1 to mHeight, and
         * each row adds the menu_item_height dimension. Example: three rows of 48 give 3*48+2 =
         * 146.
         */
        private void addSubMenuItem(LinearLayout rootView)
        {
            if (mSubMenus != null && !mSubMenus.isEmpty())
            {
                ImageView iv = null;
                TextView tv;
                int i = 0;

                for (final SubMenu subMenu : mSubMenus)
                {
                    // iv holds this row's divider, or null for the first row.
                    iv = null;
                    if (i != 0)
                    {
                        iv = new ImageView(getContext());
                        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        iv.setBackgroundResource(R.drawable.menu_popup_line);
                        rootView.addView(iv);
                        mHeight += 1;
                    }
                    tv = new TextView(getContext());
                    // The tag holds the submenu title, so a click callback that receives the
                    // TextView can read it.
                    tv.setTag(subMenu.getText());
                    tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Applies the title and enabled state; an empty title hides the row with GONE.
                    setTextView(tv, subMenu);
                    tv.setBackgroundResource(android.R.color.white);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextSize(18);
                    tv.setPadding(5, 0, 5, 0);
                    tv.setSingleLine();
                    tv.setEllipsize(TextUtils.TruncateAt.END); 
                    final TextView capturedText = tv;
                    tv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The listener is read at click time, and the dialog closes whether or
                            // not one is set.
                            SubMenu.OnClickListener onClickListener = subMenu.getOnClickListener();
                            if (onClickListener != null)
                            {
                                onClickListener.onClick(capturedText);
                            }
                            SubMenuDialog.this.dismiss();
                        }
                    });

                    rootView.addView(tv);
                    mHeight += (getResources().getDimensionPixelSize(R.dimen.menu_item_height));
                    System.out.println("rootView mHeight = " + mHeight);
                    // Ties later SubMenu changes to this row's views while the dialog exists.
                    setSubMenuChangeListener(subMenu, iv, tv);
                    i++;

                }
            }
        }

        private void setSubMenuChangeListener(final SubMenu subMenu, final ImageView imageView, final TextView textView)
        {
            subMenu.setOnSubMenuChangeListener(new SubMenu.OnSubMenuChangeListener()
            {
                @Override
                public void onChanged(SubMenu subMenu)
                {
                    setImageView(imageView, subMenu);
                    setTextView(textView, subMenu);
                }
            });
        }

        @Override
        public void show()
        {
            super.show();
            mShowing = true;
        }

        @Override
        public void onGlobalLayout()
        {
			mWindow.setLayout(MenuBar.this.getWidth()/3,getHeight());
        }
    }
}
