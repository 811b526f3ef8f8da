/*
 * Checks that saving a row whose key already exists overwrites it. This covers the task table,
 * keyed by user, offer and task id, and the language texts, keyed by name.
 */
package com.callevex.fast.sdk.utils.dao;

import static org.junit.Assert.assertEquals;

import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.manager.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tables' keys, on which the DAOs' saves overwrite a known row. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void savingAKnownRowReplacesIt() throws Exception {
        SdkManager.getInstance().attachContext(RuntimeEnvironment.getApplication());
        FastTimeData task = new FastTimeData("u1", "o1", "t1");
        task.setAvatar("a");
        FastTimeDao.saveTask(task);
        // Same user, offer and tid as before, so this save must update the row, not add a second
        // one.
        task.setAvatar("b");
        FastTimeDao.saveTask(task);
        FastTimeDao.saveTask(new FastTimeData("u1", "o1", "t2"));
        // Two rows remain: t1 once, with avatar "b", and t2.
        assertEquals(2, FastTimeDao.findAll().size());
        assertEquals("b", FastTimeDao.findByUserOfferTid("u1", "o1", "t1").getAvatar());

        LangTextDao.saveLangTexts(new JSONObject().put("title", "Earn"));
        LangTextDao.saveLangTexts(new JSONObject().put("title", "Ganhe"));
        // The second save under "title" wins.
        assertEquals("Ganhe", LangTextDao.getLangText("title"));
    }
}
