/*
 * Sends events through three routes and then reads FastServer.state to see what arrived.
 * FastSDk.event reaches the Adjust name callback, eventService reaches the server's events list,
 * and EventEmSdkManager's track and user calls reach emEvents and emUsers. arrived and find are
 * public static helpers. The first checks the server state as text, and the second filters an
 * event array by name.
 */
package com.callevex.fast.sdk.manager.event;

import static org.junit.Assert.assertEquals;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.manager.event.em.EventEmSdkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FastServer;

/** The server events and the SDK's analytics reach the server, for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @Test
    public void eventsAndAnalyticsReachTheServer() throws Exception {
        FastSdkUserInfoData user = TestLogin.start("events@test.co");
        FastSDk sdk = FastSDk.getInstance();
        List<String> adjust = new ArrayList<>();
        // The callback records each name and returns it, since add on an ArrayList returns true.
        sdk.setAdjustEventNameCall(name -> adjust.add(name) ? name : null);
        sdk.event(EventManager.af_login_success, null);
        assertEquals(Collections.singletonList(EventManager.af_login_success), adjust);
        // Sent twice with the same flag, yet the server is expected to hold just one page_open
        // below.
        sdk.eventService("page_open", true);
        sdk.eventService("page_open", true);
        EventEmSdkManager em = EventEmSdkManager.getInstance();
        // login sets the id that the later track and userSet calls carry, seen as loginId and as
        // the emUsers key.
        em.userAttribute().login(user.getUid());
        em.eventAttribute().setCommonParameters(new JSONObject().put("pub_app_id", "app-1"));
        em.eventAttribute().event("page_event", new JSONObject().put("result", "1"));
        em.userAttribute().userSet(new JSONObject().put("region", "BR"));

        // The names are searched with their quotes so a name cannot match inside a longer string.
        TestLogin.waitFor(() -> arrived("\"page_open\"", "\"page_event\"", "\"BR\""));
        JSONObject state = FastServer.state();
        List<JSONObject> sent = find(state.getJSONArray("events"), "page_open");
        assertEquals(1, sent.size());
        assertEquals(user.getUid(), sent.get(0).getString("uid"));
        JSONObject track = find(state.getJSONArray("emEvents"), "page_event").get(0);
        assertEquals(user.getUid(), track.getString("loginId"));
        assertEquals("1", track.getJSONObject("properties").getString("result"));
        assertEquals("app-1", track.getJSONObject("common").getString("pub_app_id"));
        assertEquals("BR", state.getJSONObject("emUsers").getJSONObject(user.getUid()).getString("region"));
    }

    /**
     * Any error while reading the state counts as not arrived yet, so a polling caller keeps
     * trying.
     */
    public static boolean arrived(String... texts) {
        try {
            String state = FastServer.state().toString();
            return Arrays.stream(texts).allMatch(state::contains);
        } catch (Exception e) {
            return false;
        }
    }

    public static List<JSONObject> find(JSONArray events, String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // A null array yields an empty list rather than an exception.
        for (int i = 0; events != null && i < events.length(); i++) {
            if (name.equals(events.getJSONObject(i).getString("event"))) {
                found.add(events.getJSONObject(i));
            }
        }
        return found;
    }
}
