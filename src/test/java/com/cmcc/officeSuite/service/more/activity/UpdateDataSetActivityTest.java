/*
 * Checks that UpdateDataSetActivity shows the prompt option when nothing is stored, and writes
 * "wifi" to SP_UPDATE_DATA_SET_VALUE when the Wi-Fi option is clicked. A second instance then
 * reads that stored value back and checks the same option.
 */
package com.cmcc.officeSuite.service.more.activity;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data sync setting that MainActivity follows: "prompt" until chosen, then the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class UpdateDataSetActivityTest {

    @Test
    public void choiceIsKeptForMainActivity() {
        // SPUtil is initialised before the activity is built, because the activity reads and
        // writes its choice through it.
        SPUtil.init(RuntimeEnvironment.getApplication());
        UpdateDataSetActivity activity = Robolectric.buildActivity(UpdateDataSetActivity.class).setup().get();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.update_data_set_rg);
        assertEquals(R.id.update_data_set_prompt_rb, group.getCheckedRadioButtonId());
        activity.findViewById(R.id.update_data_set_wifi_rb).performClick();
        // getString falls back to "prompt" when nothing was written, so "wifi" here shows the
        // click stored it.
        assertEquals("wifi", SPUtil.getString(Constants.SP_UPDATE_DATA_SET_VALUE, "prompt"));
        // A fresh activity shares no view state with the first, so its checked button can only
        // come from the stored preference.
        UpdateDataSetActivity again = Robolectric.buildActivity(UpdateDataSetActivity.class).setup().get();
        assertEquals(R.id.update_data_set_wifi_rb, ((RadioGroup) again.findViewById(R.id.update_data_set_rg)).getCheckedRadioButtonId());
    }
}
