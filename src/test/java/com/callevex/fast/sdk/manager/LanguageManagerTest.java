/*
 * Checks FastSDk.notifySdkLocaleLanguage against the server, with a listener in
 * LangListenerRegistry collecting each JSON object of texts it is handed. The default Locale is
 * saved in a field and restored in tearDown because the first test changes it process-wide to pt.
 * The listener is removed in tearDown for the same reason. The failure test points the server URL
 * at a closed local port. It then waits for the FastLogger error line, since with nothing arriving
 * there is no other event to wait on.
 */
package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.listener.FastLangDataListener;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.dao.LangTextDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A new language brings the server's texts to the store and the language listeners. */
@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    final Locale before = Locale.getDefault();
    final List<JSONObject> heard = new ArrayList<>();
    /**
     * The method reference is kept in a field so that the very same instance added in setUp is the
     * one removed in tearDown.
     */
    final FastLangDataListener listener = heard::add;

    @Before
    public void setUp() throws Exception {
        TestLogin.start("lang@fast.test");
        LangListenerRegistry.addListener(listener);
    }

    @After
    public void tearDown() {
        LangListenerRegistry.removeListener(listener);
        Locale.setDefault(before);
    }

    @Test
    public void theLanguagesTextsAreStoredAndHandedOn() throws Exception {
        FastSDk.getInstance().notifySdkLocaleLanguage(new Locale("pt", "BR"));
        TestLogin.waitFor(() -> !heard.isEmpty());
        assertEquals("pt", Locale.getDefault().getLanguage());
        assertEquals("Entre e comece a ganhar", heard.get(0).getString("login_title"));
        assertEquals("Entre e comece a ganhar", LangTextDao.getLangText("login_title"));
    }

    @Test
    public void withoutTheServerNothingChanges() throws Exception {
        SdkManager.getInstance().setServerUrl("http://127.0.0.1:1/");
        FastSDk.getInstance().notifySdkLocaleLanguage(Locale.FRENCH);
        // the failure is handled (and logged) before anything is checked
        TestLogin.waitFor(() -> ShadowLog.getLogsForTag(FastLogger.TAG).stream().anyMatch(log -> log.msg.startsWith("e: lang text fr")));
        assertTrue(heard.isEmpty());
        // The stored text for login_title still reads "", so the failed request stored nothing.
        assertEquals("", LangTextDao.getLangText("login_title"));
    }
}
