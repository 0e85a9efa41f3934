/*
 * A custom View that draws a usage bar. It has a rounded grey track and a fill whose length and
 * colour follow currentCount/maxCount. Above the fill sits a scaled marker icon showing the
 * whole-number percentage. Callers set the maximum with setMaxCount and then the value with
 * setProgress, which clamps the value and calls invalidate so onDraw repaints. onMeasure stores
 * the measured size in mWidth and mHeight, and onDraw takes all its geometry from those fields.
 * Every constructor calls initView, which loads the three section colours from resources.
 */
package com.cmcc.officeSuite.service.more.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cmcc.officeSuite.R;

/**
 * 
 * 功能：设置流量条的View
 */

public class ProgressBarTextView extends View {

	/**
	 * Colours for the low, middle and high thirds of the bar; initView replaces these literals
	 * with the green, yellow and red colour resources.
	 */
	private int[] SECTION_COLORS = { 0XFF00FF00, 0XFFFFFF00, 0XFFFF0000 };

	private Paint mPaint;
	/**
	 * 最大进度
	 */
	private float maxCount = 100;
	/**
	 * 当前进度
	 */
	private float currentCount;
	/**
	 * 宽度
	 */
	private int mWidth;
	/**
	 * 高度
	 */
	private int mHeight;
	/**
	 * 条高
	 */
	private int mBarHeight = dipToPx(5);

	/**
	 * 图片宽度(设置进度数字图片的大小)
	 */
	private int mBitmapWidth = 70;

	/**
	 * 图片高度(设置进度数字图片的大小)
	 */
	private int mBitmapHeight = 70;
	/**
	 * 流量条百分比提示文字的字体
	 */
	private int textSize = 30;

	public ProgressBarTextView(Context context) {
		super(context);

		initView(context);
	}

	public ProgressBarTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProgressBarTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		SECTION_COLORS[0] = context.getResources().getColor(R.color.green);
		SECTION_COLORS[1] = context.getResources().getColor(R.color.yellow);
		SECTION_COLORS[2] = context.getResources().getColor(R.color.red);
	}

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is made each frame, so the gradient shader set for the fill never carries
        // into the next draw.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The corner radius is half the bar height: 5dp at density 2 is 10px, giving a radius of
        // 5px.
        int radius = mBarHeight / 2;
        //默认背景色(白色)，在流量条各区域之下
        canvas.drawColor(0xFFFFFFFF);
        
        //画流量条整体背景区域
        mPaint.setColor(Color.rgb(71, 76, 80));
        // A dark rectangle covers the whole view, including the icon area above the bar.
        RectF bgRectF = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(bgRectF, radius, radius, mPaint);
        
        
        //画流量条灰色背景区域
        mPaint.setColor(Color.GRAY);
        // The grey track fills the bottom mBarHeight pixels, inset 2px on each side.
        RectF blackRectF = new RectF(2, mHeight - mBarHeight, mWidth - 2, mHeight - 2);
        canvas.drawRoundRect(blackRectF, radius, radius, mPaint);

        //画流量条颜色区域
        float percent = currentCount / maxCount;
        // The fill's right edge scales with percent: at width 500 and percent 0.5 it ends at
        // (500-3)*0.5 = 248.5.
        RectF colorRectF = new RectF(3, mHeight + 3 - mBarHeight, (mWidth - 3) * percent, mHeight - 3);
        
        // Up to one third the fill is solid green. At exactly zero the paint is transparent, so no
        // fill shows.
        if (percent <= 1.0f / 3.0f) {
            if (percent != 0) {
                mPaint.setColor(SECTION_COLORS[0]);
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
        } else {
            // Above one third the fill is a gradient: green to yellow up to two thirds, then
            // green, yellow and red. For example, 0.5 gives 2 colours and 0.8 gives 3.
            int numcolors = percent <=  2.0f / 3.0f ? 2 : 3;
            int[] mColor = new int[numcolors];
            System.arraycopy(SECTION_COLORS, 0, mColor, 0, numcolors);
            float[] mPosition = new float[numcolors];
            if (numcolors == 2) {
                mPosition[0] = 0;
                mPosition[1] = 1 - mPosition[0];
            } else {
                mPosition[0] = 0;
                mPosition[1] = maxCount / 3f / currentCount;
                mPosition[2] = 1 - mPosition[0] * 2;
            }
            mPosition[mPosition.length - 1] = 1;
            // The gradient spans only the filled length, not the full bar. With null positions its
            // colours are spaced evenly.
            Shader mShader = new LinearGradient(3, mHeight + 3 - mBarHeight,
                    (mWidth - 3) * percent, mHeight - 3, mColor, null, Shader.TileMode.MIRROR);
            mPaint.setShader(mShader);
        }
        //画正在进行的进度图标icon
        Bitmap currentBitmap;
        // The icon is chosen with the same one-third and two-thirds thresholds as the fill colour.
        if (percent <= 1.0f / 3.0f) {
        	currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_persent_1);
        	
		} else if (percent <= 2.0f/3.0f) {
	         currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_persent_2);
		} else {
	         currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_persent_3);
		}
        //绘制进度图片
        float mBitMapLeft = (mWidth - 3) * percent - mBitmapWidth / 2;
        //限制图片不超出左右边界
        if (mBitMapLeft < 0) {
        	// The icon is centred on the fill's right edge (edge minus 35). At width 500 and
        	// percent 0.02 that is 9.94-35, below zero, so the icon is pinned at 0.
        	mBitMapLeft = 0;
		} else if (mBitMapLeft>mWidth-mBitmapWidth) {
			// Near full the icon would overflow the right edge; at width 500 it is pinned at
			// 500-70 = 430.
			mBitMapLeft = mWidth-mBitmapWidth;
		}
		// The icon is scaled to 70x70 px and drawn at the top with no paint, so the fill shader
		// does not touch it.
		canvas.drawBitmap(zoomImg(currentBitmap, mBitmapWidth, mBitmapHeight), mBitMapLeft,0, null);
		
		//绘制颜色条
		canvas.drawRoundRect(colorRectF, radius, radius, mPaint);
        
        //重置画笔，为绘制“百分比”
		mPaint.reset();
		// After the reset the shader is gone, so the percentage text is plain white.
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(textSize);
		mPaint.setAntiAlias(true);
		/*
		 *文字相对图片左边的x轴偏移量 
		 */
		float toX = 8;
		// The text starts 8px inside the icon, with its baseline at 70/2-2 = 33px. Values below 10
		// move it 7px further right.
		if (currentCount<10) {
			//一位数时文字右移
			mBitMapLeft += 7;
		} else if (currentCount==100) {
			// At exactly 100 the text x becomes mWidth-70-8+8 = mWidth-70, for example 430 at
			// width 500.
			mBitMapLeft = mWidth-mBitmapWidth-8;
		}
		//绘制流量百分比的"%"
        canvas.drawText((int) currentCount+"%", mBitMapLeft+toX, mBitmapHeight/2-2, mPaint);
	}

    /**
     * dip转为PX
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 5dp at density 1.5 gives (int)(7.5+0.5) = 8, and -5dp gives
        // (int)(-7.5-0.5) = -8.
        return (int)(dip * density + 0.5f * (dip >= 0 ? 1 : -1));
	}
   
    /**
     * 
     * 功能：设置最大百分比
     * @param maxCount
     */
    public void setMaxCount(float maxCount) {
        // Only stores the value; it neither redraws nor re-clamps the current progress.
        this.maxCount = maxCount;
    }
    
    /**
     * 为流量条下面的图标设置缩放比例
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){  
        // 获得图片的宽高  
        int width = bm.getWidth();  
        int height = bm.getHeight();  
           
        // 计算缩放比例  
        float scaleWidth = ((float) newWidth) / width;  
        // Each axis is scaled on its own, so the result is exactly newWidth by newHeight whatever
        // the aspect ratio. A 140x100 icon scaled to 70x70 uses factors 0.5 and 0.7.
        float scaleHeight = ((float) newHeight) / height;  
           
        // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleHeight);  
           
        // 得到新的图片  
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return   newbm;
    } 
    
    /**
     * 
     * 功能：设置当前的百分比
     * <p>注意：一定要在设置最大百分比之后设置
     * @param currentCount
     */
    public void setProgress(float currentCount) {
        // A value above the maximum is stored as the maximum, so 120 with max 100 becomes 100.
        // invalidate then schedules onDraw.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();//得到当前进度，实时绘制
    }

    public float getMax() {
        return maxCount;
    }

    public float getProgress() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width takes the parent's size for both EXACTLY and AT_MOST, so wrap_content fills the
        // available width; UNSPECIFIED gives 0.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
        	mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        // Height is fixed at 15dp unless the parent demands an exact size.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
        	mHeight = dipToPx(15);
        } else {
        	mHeight = heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }
}
