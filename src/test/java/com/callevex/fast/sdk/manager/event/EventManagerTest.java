package com.callevex.fast.sdk.manager.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.fast.sdk.utils.FastJsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FastServer;

/** J23: the server events and the SDK's analytics reach the server, for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @Test
    public void eventsAndAnalyticsReachTheServer() throws Exception {
        FastServer.start();
        SdkManager.getInstance().attachContext(RuntimeEnvironment.getApplication());
        SdkManager.getInstance().setServerUrl(FastServer.URL);
        HttpRequest login = new HttpRequest();
        login.path = "login/test/v1";
        String body = login.addParam("ltype", "3").addParam("email", "events@test.co").execute().getBody();
        FastSdkUserInfoData user = FastJsonUtils.parseLogin(body).data;
        PreferenceManager.saveUserInfo(user);

        EventManager.event(EventManager.af_login_success);
        EventManager.eventHttp("first_open");
        EventEmSdkManager em = EventEmSdkManager.getInstance();
        em.init(FastServer.URL + "em/");
        em.userAttribute().login(user.getUid());
        em.eventAttribute().setCommonParameters(new JSONObject().put("pub_app_id", "app-1"));
        em.eventAttribute().event("user_login", new JSONObject().put("result", "1"));
        em.userAttribute().userSet(new JSONObject().put("region", "BR"));

        JSONObject state = FastServer.state();
        for (int i = 0; i < 100 && find(state.optJSONArray("events"), "first_open") == null
                || find(state.optJSONArray("emEvents"), "user_login") == null || !state.has("emUsers"); i++) {
            Thread.sleep(25);
            state = FastServer.state();
        }
        assertEquals(user.getUid(), find(state.getJSONArray("events"), "first_open").getString("uid"));
        JSONObject track = find(state.getJSONArray("emEvents"), "user_login");
        assertEquals(user.getUid(), track.getString("loginId"));
        assertEquals("1", track.getJSONObject("properties").getString("result"));
        assertEquals("app-1", track.getJSONObject("common").getString("pub_app_id"));
        assertNotNull(state.getJSONObject("emUsers").getJSONObject(user.getUid()).getString("region"));
    }

    public static JSONObject find(JSONArray events, String name) throws Exception {
        for (int i = 0; events != null && i < events.length(); i++) {
            if (name.equals(events.getJSONObject(i).getString("event"))) {
                return events.getJSONObject(i);
            }
        }
        return null;
    }
}
