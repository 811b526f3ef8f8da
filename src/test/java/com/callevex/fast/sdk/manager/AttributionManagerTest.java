/*
 * Follows an inviter's uid from an invite link to the server. loadAfLinks builds a link carrying
 * the logged-in user's uid as puid plus the given params. Conversion data holding that puid is fed
 * to AttributionManager, and a second user logs in. TimeModuleImpl's onPause then gets the puid
 * sent and cleared. The test reads the puid back from the server's user record and the saved user
 * info, then checks that loadConversionData answers true with a JSON object.
 */
package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.time.TimeModuleImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FastServer;

/** Invite links carry the inviter, and the install's conversion data (as AppsFlyer gives it) brings it to gx/upu/v1. */
@RunWith(RobolectricTestRunner.class)
public class AttributionManagerTest {
    /**
     * Answers from both callbacks in order: the link first, then the conversion result.
     */
    final List<String> heard = new ArrayList<>();

    @Test
    public void theInvitersIdTravelsFromTheLinkToTheServer() throws Exception {
        FastSdkUserInfoData inviter = TestLogin.start("inviter@fast.test");
        FastSDk.getInstance().loadAfLinks(Collections.singletonMap("channel", "share"), (ok, link) -> heard.add(link));
        Uri link = Uri.parse(heard.get(0));
        assertEquals(inviter.getUid(), link.getQueryParameter("puid"));
        assertEquals("share", link.getQueryParameter("channel"));

        Map<String, Object> conversion = new HashMap<>();
        // Marked as a first launch, with the puid taken from the link as the conversion data
        // carries it.
        conversion.put("is_first_launch", true);
        conversion.put("puid", link.getQueryParameter("puid"));
        AttributionManager.getInstance().onConversionDataSuccess(conversion);
        FastSdkUserInfoData invited = TestLogin.login("invited@fast.test");
        TimeModuleImpl module = new TimeModuleImpl();
        // onPause leads to the upload. The puid kept by AttributionManager is emptied once it has
        // been sent.
        module.onPause(RuntimeEnvironment.getApplication());
        TestLogin.waitFor(() -> AttributionManager.getInstance().getPuid().isEmpty());
        module.onDestroy(RuntimeEnvironment.getApplication());
        // The server's record for the invited user now holds the inviter's uid, and so does the
        // saved user info.
        assertEquals(inviter.getUid(), FastServer.state().getJSONObject("users").getJSONObject(invited.getUid()).getString("puid"));
        assertEquals(inviter.getUid(), PreferenceManager.getUserInfo().getPuid());

        // The answer is expected to read ok true with data printed as a JSON object.
        AttributionManager.getInstance().loadConversionData(null, invited.getUid(), "", (ok, data) -> heard.add(ok + " " + data));
        assertTrue(heard.get(1), heard.get(1).startsWith("true {"));
    }
}
