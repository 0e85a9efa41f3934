/*
 * Holds the icon, title, enabled flag, size, padding and click listener of one sub-menu item. The
 * six constructors differ only in how the icon and title arrive. A resource id above zero is
 * resolved through the context's Resources, a Bitmap is wrapped in a BitmapDrawable, and any other
 * value is kept as given. The icon, title and enabled setters go through notifyChanged, so the one
 * registered change listener hears about each of those changes. Size, padding and the click
 * listener are stored without notification.
 */
package com.cmcc.officeSuite.service.cm.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class SubMenu{
	private Drawable mDrawable = null;
	private CharSequence mCharSequence = null;
	private boolean mIsEnabled = true;	
	/**
	 * The single change observer, set by setOnSubMenuChangeListener; a later call replaces the
	 * earlier listener, and while it is null, changes are not reported to anyone.
	 */
	private OnSubMenuChangeListener mChangeListener;
	public SubMenu(Context context, int iocnResId, int titleResId) {
		mContext = context;
		mResources = context.getResources();
		// An id of zero or below leaves the icon null instead of being looked up; the constructors
		// never call notifyChanged.
		if(iocnResId > 0)
			mDrawable = mResources.getDrawable(iocnResId);
		if(titleResId > 0)
			mCharSequence = mResources.getText(titleResId);
	}
	
	public SubMenu(Context context, int iocnResId, CharSequence title) {
		mContext = context;
		mResources = context.getResources();
		if(iocnResId > 0)
			mDrawable = mResources.getDrawable(iocnResId);
		mCharSequence = title;
	}
	public SubMenu(Context context, Bitmap bitmap, int titleResId) {
		mContext = context;
		mResources = context.getResources();
		if(bitmap != null)
			mDrawable = new BitmapDrawable(mResources, bitmap);
		if(titleResId > 0)
			mCharSequence = mResources.getText(titleResId);
	}
	
	public SubMenu(Context context, Bitmap bitmap, CharSequence title) {
		mContext = context;
		mResources = context.getResources();
		if(bitmap != null)
			mDrawable = new BitmapDrawable(mResources, bitmap);
		mCharSequence = title;
	}
	public SubMenu(Context context, Drawable drawable, int titleResId) {
		mContext = context;
		mResources = context.getResources();
		mDrawable = drawable;
		if(titleResId > 0)
			mCharSequence = mResources.getText(titleResId);
	}


	public SubMenu(Context context, Drawable drawable, CharSequence title) {
		mContext = context;
		mDrawable = drawable;
		mCharSequence = title;
	}
	public int getID(){
		return 0;
	}
	/**
	 * Ids of zero or below are ignored, so passing 0 keeps the current icon rather than clearing
	 * it; setImageDrawable(null) is the way to clear it.
	 */
	public void setIocnResId(int mIocnResId) {
		if(mIocnResId > 0)
			setImageDrawable(mContext.getResources().getDrawable(mIocnResId));
	}
	
	public void setImageBitmap(Bitmap mBitmap) {
		if (mBitmap != null)
			setImageDrawable(new BitmapDrawable(mContext.getResources(), mBitmap));
	}
	
	public void setImageDrawable(Drawable mDrawable) {
		// Compares references, not contents: a new Drawable instance showing the same image still
		// notifies, while setting the same instance twice notifies only once.
		if(this.mDrawable != mDrawable){
			this.mDrawable = mDrawable;
			notifyChanged();
		}
	}
	
	public Drawable getImageDrawable() {
		return mDrawable;
	}

	public void setTextResId(int mTitleResId) {
		if (mTitleResId > 0)
			setText(mContext.getResources().getText(mTitleResId));
	}

	public void setText(CharSequence title) {
		// Also a reference check, so an equal String held in a different object counts as a change
		// and fires notifyChanged.
		if(mCharSequence != title){
			mCharSequence = title;
			notifyChanged();
		}
	}
	
	public CharSequence getText() {
		return mCharSequence;
	}
	
	public void setEnabled(boolean enabled) {
		if(mIsEnabled != enabled){
			mIsEnabled = enabled;
			notifyChanged();
		}		
	}
	
	public boolean isEnabled() {
		return mIsEnabled;
	}

    /**
     * Width and height have protected setters, so only this package or subclasses record the size,
     * while padding below can be set by anyone; none of these fire notifyChanged.
     */
    private int mWidth;
	protected void setWidth(int width) {
		mWidth = width;
	}
	
    public int getWidth() {
    	return mWidth;
    }
    
    private int mHeight;
	protected void setHeight(int height) {
		mHeight = height;
	}
	
    public int getHeight() {
    	return mHeight;
    }
    
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
	public void setPadding(int left, int top, int right, int bottom){
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}
	
	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public int getPaddingTop() {
		return mPaddingTop;
	}

	public int getPaddingRight() {
		return mPaddingRight;
	}

	public int getPaddingBottom() {
		return mPaddingBottom;
	}
	
	private Context mContext;
	private Resources mResources;
	
	private OnClickListener onClickListener;

	public OnClickListener getOnClickListener() {
		
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public static interface OnClickListener {
    	void onClick(View view);
    }
	/**
	 * Package-private, so only code in this package can trigger it; the listener runs directly on
	 * the thread of whichever setter caused the change.
	 */
	void notifyChanged(){
		if(mChangeListener != null){
			mChangeListener.onChanged(this);
		}
	}
	
	void setOnSubMenuChangeListener(OnSubMenuChangeListener changeListener){
		mChangeListener = changeListener;
	}
	
	interface OnSubMenuChangeListener{
    	void onChanged(SubMenu subMenu);
    }
}
