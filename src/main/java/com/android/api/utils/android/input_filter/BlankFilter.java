/*
 * Input filter that removes blank characters from text entered into an editable field.
 */
package com.android.api.utils.android.input_filter;

import android.text.InputFilter;
import android.text.Spanned;

public class BlankFilter implements InputFilter{

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence subStr=source;
		if(null!=subStr && subStr.length()!=0){
			// A single character is dropped if it is a newline, space, full-width space, tab or
			// carriage return, while longer input loses only newlines, spaces and full-width
			// spaces.
			if(subStr.length()==1){
				char ch=subStr.charAt(0);
				if(ch=='\n' || ch==' ' ||ch=='　'||ch=='\t' || ch=='\r'){
					subStr="";
				}
			}else{
				subStr=subStr.toString().replaceAll("\n","")
						.replaceAll(" ","")
						.replaceAll("　","");
			}
		}
		return subStr;
	}

}
