/*
 * Checks the cached money record through DataManager after attaching the application context. An
 * untouched cache exports "{}". addMoneyDouble fills the cache only later, so the test polls for
 * the change. A second saveTimestamp turns returnJs from "0" to "1" while the rest of the record
 * stays.
 */
package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;

import com.callevex.fast.sdk.TestLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cached money record: stored from a reward, read by the page, marked once the page has it. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void aRewardIsStoredAndMarkedWhenThePageHasIt() throws Exception {
        SdkManager.getInstance().attachContext(RuntimeEnvironment.getApplication());
        DataManager.saveTimestamp();
        assertEquals("{}", DataManager.exportData());

        DataManager.addMoneyDouble("u1", "100", "200", "o1", "t1", "2", "2", "1", "1", "0");
        // The write is not visible at once, so the test waits until the export is no longer "{}";
        // the third argument, "200", is the value that comes back as mgold.
        TestLogin.waitFor(() -> !"{}".equals(DataManager.exportData()));
        assertEquals("200", new JSONObject(DataManager.exportData()).getString("mgold"));
        assertEquals("0", new JSONObject(DataManager.exportData()).getString("returnJs"));
        DataManager.saveTimestamp();
        assertEquals("1", new JSONObject(DataManager.exportData()).getString("returnJs"));
    }
}
