/*
 * Models one menu-bar entry: an icon drawable, a title, an enabled flag, padding, a recorded size,
 * an optional click callback and a list of SubMenu entries. The constructors resolve the icon and
 * title from resource ids, bitmaps or ready objects. Setters that change the icon, title or
 * enabled state call notifyChanged. That method forwards this Menu to the one OnMenuChangeListener
 * that MenuBar registers, so the entry's view can redraw. Listener registration is
 * package-private, so only classes in this package can hook change notification.
 */
package com.cmcc.officeSuite.service.cm.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Menu 
{

	private Drawable mDrawable = null;
	private CharSequence mCharSequence = null;

	private boolean mIsEnabled = true;
	private int mPaddingLeft;
	private int mPaddingTop;
	private int mPaddingRight;
	private int mPaddingBottom;
	private Context mContext;
	private Resources mResources;
	private OnMenuChangeListener mChangeListener;
	private OnClickListener onClickListener;

	private ArrayList<SubMenu> subMenus = new ArrayList<SubMenu>();
	private int mWidth;
	private int mHeight;

	/**
	 * Resource ids of 0 or below are skipped, leaving the icon or title null; MenuBar then hides
	 * that part of the entry.
	 */
	public Menu(Context context, int iocnResId, int titleResId) {
		super();
		this.mContext = context;
		this.mResources = context.getResources();
		if(iocnResId>0)
		{
			mDrawable = mResources.getDrawable(iocnResId);
		}

		if(titleResId>0)
		{
			mCharSequence = mResources.getText(titleResId);
		}

	}

	public Menu(Context context, int iocnResId, CharSequence title) 
	{
		super();
		this.mContext = context;
		this.mResources = context.getResources();
		if(iocnResId>0)
		{
			mDrawable = mResources.getDrawable(iocnResId);
		}

		mCharSequence = title;
	}

	/**
	 * A null bitmap leaves the icon null; otherwise it is wrapped in a BitmapDrawable built with
	 * this context's resources.
	 */
	public Menu(Context context, Bitmap bitmap, int titleResId) 
	{
		super();
		this.mContext = context;
		this.mResources = context.getResources();
		if(bitmap!=null)
		{	
			mDrawable = new BitmapDrawable(mResources, bitmap);
		}

		if(titleResId>0)
		{
			mCharSequence = mResources.getText(titleResId);
		}

	}

	public Menu(Context context, Bitmap bitmap, CharSequence title) 
	{
		super();
		this.mContext = context;
		this.mResources = context.getResources();
		if(bitmap!=null)
		{	
			mDrawable = new BitmapDrawable(mResources, bitmap);
		}

		mCharSequence = title;
	}

	public Menu(Context context, Drawable drawable, int titleResId) 
	{
		super();
		this.mContext = context;
		this.mResources = context.getResources();
		mDrawable = drawable;

		if(titleResId>0)
		{
			mCharSequence = mResources.getText(titleResId);
		}

	}

	public Menu(Context context, Drawable drawable, CharSequence title) 
	{
		super();
		this.mContext = context;
		mDrawable = drawable;
		mCharSequence = title;
	}

	public void addSubMenu(SubMenu subMenu)
	{
		subMenus.add(subMenu);
	}

	/**
	 * Ids of 0 or below are ignored, so this cannot clear the icon; passing null to
	 * setImageDrawable does.
	 */
	public void setIocnResId(int mIocnResId)
	{

		if(mIocnResId>0)setImageDrawable(mContext.getResources().getDrawable(mIocnResId));
	}

	public void setImageBitmap(Bitmap mBitmap)
	{
		if(mBitmap!=null)setImageDrawable(new BitmapDrawable(mContext.getResources(), mBitmap));
	}


	/**
	 * Compares by reference, so passing the same Drawable instance does not notify, while a
	 * distinct but equal one does.
	 */
	public void setImageDrawable(Drawable mDrawable) 
	{
		if(this.mDrawable!=mDrawable)
		{	
			this.mDrawable = mDrawable;
			notifyChanged();
		}
	}



	public void setTextResId(int mTitleResId) 
	{
		if(mTitleResId>0)setText(mContext.getResources().getText(mTitleResId));
	}



	/**
	 * Reference comparison: an equal but distinct CharSequence still triggers notifyChanged.
	 */
	public void setText(CharSequence mCharSequence)
	{
		if(this.mCharSequence !=mCharSequence)
		{	
			this.mCharSequence = mCharSequence;
			notifyChanged();
		}
	}

	public Drawable getImageDrawable()
	{
		return mDrawable;
	}

	public CharSequence getText()
	{
		return mCharSequence;
	}



	public void setEnabled(boolean mIsEnabled) 
	{

		if(this.mIsEnabled !=mIsEnabled)
		{	
			this.mIsEnabled = mIsEnabled;
			notifyChanged();
		}
	}

	public boolean isEnabled()
	{
		return mIsEnabled;
	}

	/**
	 * Set by MenuBar when the entry's view is added, from the size the view reports at that
	 * moment.
	 */
	protected void setWidth(int width)
	{
		mWidth = width;
	}

	public int getWidth()
	{
		return mWidth;
	}

	protected void setHeight(int height)
	{
		mHeight = height;
	}

	public int getHeight()
	{
		return mHeight;
	}

	/**
	 * MenuBar applies only the non-zero sides; a zero side keeps the view's own padding. No
	 * notifyChanged is sent, so new values reach the view on the next change notification.
	 */
	public void setPadding(int left,int top,int right,int bottom) 
	{
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}

	public int getPaddingLeft()
	{
		return mPaddingLeft;
	}
	public int getPaddingTop()
	{
		return mPaddingTop;
	}
	public int getPaddingRight()
	{
		return mPaddingRight;
	}
	public int getPaddingBottom()
	{
		return mPaddingBottom;
	}

	/**
	 * Returns the live list, so adding or removing through it changes what hasSubMenu reports.
	 */
	public ArrayList<SubMenu> getSubMenus()
	{
		return subMenus; 
	}

	public boolean hasSubMenu()
	{
		return !subMenus.isEmpty();
	}
	public OnClickListener getOnClickListener() 
	{
		return onClickListener;
	}
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	/**
	 * Only one listener is held; MenuBar.addMenu sets it, and a later registration replaces the
	 * earlier one.
	 */
	void notifyChanged()
	{
		// Notify manager that something has changed.
		if (mChangeListener != null) 
		{
			mChangeListener.onChanged(this);
		}
	}
	
	void setOnMenuChangeListener(OnMenuChangeListener listener)
	{
		mChangeListener = listener;
	}

	public interface OnClickListener
	{
		public void onClick();
	}




	interface OnMenuChangeListener
	{
		void onChanged(Menu menu);
	}

	/**
	 * Fires the click callback if one is set; with no listener this does nothing.
	 */
	public void onClickUI() {
		if (onClickListener != null) {
			onClickListener.onClick();
		}
	}


}
