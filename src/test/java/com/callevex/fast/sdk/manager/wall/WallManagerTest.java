/*
 * Covers the wall fragment from FastSDk.loadWallView and the offer-wall calls on
 * FastJavaScriptInterface. setUp logs in and builds a FragmentActivity to host the fragment.
 * tearDown puts the two static SdkConfig.Params IP-check settings back to 0 because the VPN test
 * changes them. show adds the fragment and waits until the IP-check progress view is gone before
 * anything is inspected.
 */
package com.callevex.fast.sdk.manager.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.R;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.sdkview.IWallFragment;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.callevex.fast.sdk.sdkview.WallView;
import com.callevex.fast.sdk.webview.FastJavaScriptInterface;

import ai.bitlabs.sdk.BitLabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import stubserver.FastServer;

/** The wall tab with its IP check, and the offer walls the pages open (Tapjoy, adjoe, ironSource, OKSpin, BitLabs stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class WallManagerTest {
    FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestLogin.start("wall@fast.test");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkConfig.Params.ipCheckDialogType = 0;
        SdkConfig.Params.ipCheckDialogMode = 0;
    }

    View show(IWallFragment wall) throws Exception {
        // commitNow runs the transaction synchronously, so getView is already set when the wait
        // first reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        TestLogin.waitFor(() -> wall.getView().findViewById(R.id.play_sdk_fragment_id_okspin_ip_load_pro).getVisibility() == View.GONE);
        return wall.getView();
    }

    @Test
    public void theWallTabShowsTheWallPage() throws Exception {
        View view = show(FastSDk.getInstance().loadWallView(activity));
        ViewGroup root = view.findViewById(R.id.play_sdk_fragment_id_okspin_root);
        // Without a VPN, the root holds the WallView as its first child, loading the h5 wall route
        // on the server's URL.
        assertTrue(root.getChildAt(0) instanceof WallView);
        assertEquals(FastServer.URL + "h5/#/wall", ((SdkView) root.getChildAt(0)).getLoadUrl());
        assertEquals(View.GONE, view.findViewById(R.id.play_sdk_fragment_id_okspin_load).getVisibility());
    }

    @Test
    public void onAVpnTheIpCheckPanelComesFirst() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        // The active network is given VPN transport, and with ipCheckDialogType at 1 the wall
        // fragment shows its IP panel.
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        SdkConfig.Params.ipCheckDialogType = 1;
        SdkConfig.Params.ipCheckDialogTitle = "IP";
        SdkConfig.Params.ipCheckDialogMessage = "Your IP address is abnormal";
        View view = show(FastSDk.getInstance().loadWallView(activity));
        View panel = view.findViewById(R.id.play_sdk_fragment_id_okspin_iproot);
        ViewGroup root = view.findViewById(R.id.play_sdk_fragment_id_okspin_root);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Title and message are shown joined by a newline, and the root is still empty, so the
        // wall has not been added.
        assertEquals("IP\nYour IP address is abnormal", ((TextView) view.findViewById(R.id.play_sdk_fragment_id_okspin_ip_tv_msg)).getText().toString());
        assertEquals(0, root.getChildCount());

        // Mode 1 is set before the click; with it the button hides the panel and adds the wall to
        // the root.
        SdkConfig.Params.ipCheckDialogMode = 1;
        view.findViewById(R.id.play_sdk_fragment_id_okspin_ip_tv_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(root.getChildAt(0) instanceof WallView);
    }

    @Test
    public void theOfferWallStandInsHaveNothingToShow() {
        // The bridge is built with a supplier of "" and null as its second argument, and the wall
        // view is loaded before the open calls.
        FastJavaScriptInterface bridge = new FastJavaScriptInterface(() -> "", null);
        FastSDk.getInstance().loadWallView(activity);
        // Each open call with nothing to show leaves a toast, checked one call at a time through
        // the latest toast text.
        bridge.openOks();
        assertEquals("oks placement is not ready", ShadowToast.getTextOfLatestToast());
        bridge.openAdj();
        assertEquals("no offer wall available", ShadowToast.getTextOfLatestToast());
        bridge.openTpj();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        bridge.openIS();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        // BitLabs reports itself enabled, and opening it sets the token read back from
        // BitLabs.INSTANCE.
        assertTrue(bridge.enableBitLabs());
        bridge.openBitLabs();
        assertEquals("fast-earn-local-bitLabsToken", BitLabs.INSTANCE.token);
    }
}
