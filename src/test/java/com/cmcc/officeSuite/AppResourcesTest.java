package com.cmcc.officeSuite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build packages res/ with the first commit's resource ids, and the app reads it through them. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void generatedIdsKeepTheFirstCommitsValuesAndResolve() {
        assertEquals(0x7f05000e, R.string.app_name);
        assertEquals("企业办公", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
