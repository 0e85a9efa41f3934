/*
 * Saves two groups as a JSON array under the groups preference, hosts a ContactsFragment in a bare
 * FragmentActivity, and opens the 群组 entry from the dropdown popup. The group list must then show
 * both groups in saved order.
 */
package com.cmcc.officeSuite.fragment.new_05;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The contacts page's 群组 tab lists the groups saved on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ContactsFragmentTest {

    @Test
    public void groupTabListsTheSavedGroups() {
        SPUtil.putString("groups", "[{\"name\":\"家人\"},{\"name\":\"球友\"}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow builds the fragment's views before the dropdown is tapped.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsFragment())
                .commitNow();
        host.findViewById(R.id.iv_dropdown).performClick();
        // The dropdown's popup is found as the latest one the application shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_group).performClick();
        ListView groups = (ListView) host.findViewById(R.id.lv_groups);
        assertEquals(2, groups.getAdapter().getCount());
        // Position 1 is the second saved group, so the order follows the JSON array.
        TextView name = (TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.title);
        assertEquals("球友", name.getText().toString());
    }
}
