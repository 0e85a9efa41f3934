package com.android.api.utils.html.localhtml;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

public class ShieldTagHandler implements Html.TagHandler{

	public static final String HTML_TAG_START_PREFIX="<";
	public static final String HTML_TAG_END_PREFIX="</";
	public static final String HTML_TAG_END=">";
	public static final String HTML_TAG_UNSHIELD="shield";

	/**
	 * Only one start index is kept, so nested shield tags overwrite each other's start and spans
	 * come out wrong.
	 */
	private int startIndex=0;
	private int stopIndex=0;

	OnClickListener mOnClickListener;

	/**
	 * 输入属性以下属性的值更改会改变shieldTag的值
	 * Input values for the following property values will change the shieldTag's value.
	 * HTML_TAG_START_PREFIX
	 * HTML_TAG_END_PREFIX
	 * HTML_TAG_END
	 * HTML_TAG_UNSHIELD
	 */
	public ShieldTagHandler(){

	}

	/**
	 * Constructs a ShieldTagHandler that adds an onClickListener to the shield span that is inserted into the Html shield tags.
	 * @param mOnClickListener
	 */
	public ShieldTagHandler(OnClickListener mOnClickListener){
		this.mOnClickListener = mOnClickListener;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Tag names are compared in lower case, so <SHIELD> and <shield> both match.
		if(tag.toLowerCase().equals(HTML_TAG_UNSHIELD)) {
			if(opening) {
				startShield(tag, output, xmlReader);
			}else{
				endShield(tag, output, xmlReader);
			}
		}
	}

	/**
	 * 由handlerTag调用，用户一般不会调用。
	 */
	public void startShield(String tag, Editable output, XMLReader xmlReader){
		// Recording the current output length marks where the shielded text begins; the span
		// covers what is appended until the closing tag.
		startIndex = output.length();
	}

	/**
	 * 由handlerTag调用，用户一般不会调用。
	 */
	public void endShield(String tag, Editable output, XMLReader xmlReader){
		stopIndex = output.length();
		// EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the clickable span.
		output.setSpan(new ShieldSpan(), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 若常量HTML_TAG_UNSHIELD改变，此函数也会改变。
	 * 返回该类所能解析的html标签
	 * @return
	 */
	public static final String getHtmlStartTag(){
		// Yields "<shield>"; the tag name here must stay lower case to match the comparison in
		// handleTag.
		return HTML_TAG_START_PREFIX+HTML_TAG_UNSHIELD+HTML_TAG_END;
	}

	/**
	 * 若常量HTML_TAG_UNSHIELD改变，此函数也会改变。
	 * 返回该类所能解析的html标签
	 * @return
	 */
	public static final String getHtmlEndTag(){
		return HTML_TAG_END_PREFIX+HTML_TAG_UNSHIELD+HTML_TAG_END;
	}

	/**
	 * Sets the OnClickListener for click events to the shield tags.
	 * @param mOnClickListener
	 */
	public void setOnClickListener(OnClickListener mOnClickListener){
		this.mOnClickListener = mOnClickListener;
	}

	/**
	 * The shield span is a ClickableSpan that calls the onClickListener if it is set. Used by the ShieldTagHandler.
	 */
	private class ShieldSpan  extends ClickableSpan{
		@Override
		public void onClick(View widget) {
			// The listener is read at click time, so a later setOnClickListener also applies to
			// spans already created.
			if(null != mOnClickListener){
				mOnClickListener.onClick(widget);
			}
		}
	}

	//接口
	public interface OnClickListener{
		void onClick(View view);
	}
}
