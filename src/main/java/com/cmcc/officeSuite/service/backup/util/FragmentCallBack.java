/*
 * Declares two callbacks, each passing a Bundle to the implementer.
 */
package com.cmcc.officeSuite.service.backup.util;

import android.os.Bundle;

public interface FragmentCallBack {
	public void onFlagChosen(Bundle mbundle);

	public void onTypesChosen(Bundle mbundle);
}
