/*
 * Checks that JSONUtil creates its name cache on the first write: writing one number-to-name pair
 * with no file present returns true, and the file content read back parses as a JSON object that
 * holds that pair.
 */
package com.cmcc.officeSuite.service.msg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JSON file of cached names (number to name), kept in the app's files. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

    @Test
    public void theFirstKeyIsWrittenWhenNoFileExistsYet() throws Exception {
        JSONUtil json = new JSONUtil(RuntimeEnvironment.getApplication());
        assertTrue(json.WriteToJSONFile("13800000002", "李娜"));
        assertEquals("李娜", new JSONObject(json.GetJSONFileContent()).getString("13800000002"));
    }
}
