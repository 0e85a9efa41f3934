/*
 * Adds no behaviour of its own; only the Context constructor is forwarded, so instances are
 * created in code.
 */
package com.android.api.ui.imagebrowser;

import android.content.Context;

/**
 * The image browser's zoomable picture: the app's PhotoView under the library's name.
 */
public class PhotoView extends com.cmcc.officeSuite.frame.widget.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}
}
