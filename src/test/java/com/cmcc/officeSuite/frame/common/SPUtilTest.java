package com.cmcc.officeSuite.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings: kept in the "SP_NAME" preferences that some screens read directly; missing strings read as "".
 */
@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void valuesAreKeptInTheSharedPreferenceFile() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        assertEquals("prompt", SPUtil.getString(Constants.SP_UPDATE_DATA_SET_VALUE, "prompt"));

        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "102700000100001");
        SPUtil.putBoolean(Constants.SP_AUTOLOGIN, true);
        SPUtil.putInt(Constants.SP_UPDATE_DATA_COUNT, 12);
        SPUtil.putString(Constants.SP_RED_PACKAGE_LAST_GET_TIME, 1700000000000L);

        assertEquals("102700000100001", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        assertTrue(SPUtil.getBoolean(Constants.SP_AUTOLOGIN, false));
        assertEquals(12, SPUtil.getInt(Constants.SP_UPDATE_DATA_COUNT, 0));
        assertEquals(1700000000000L, SPUtil.getString(Constants.SP_RED_PACKAGE_LAST_GET_TIME, 0L));
        assertFalse(SPUtil.getBoolean(Constants.SP_IS_INVNET, false));
        assertEquals("102700000100001", app.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE)
                .getString(Constants.SP_LOGIN_COMPANYID, ""));
    }
}
