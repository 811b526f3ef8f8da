package com.callevex.fast.sdk.utils.google;

import static com.callevex.fast.sdk.TestLogin.waitFor;
import static org.junit.Assert.assertTrue;

import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.manager.SdkManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FastServer;

/** Init data asking for device identification starts Play Integrity, whose outcome reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class GoogleApiServiceImplTest {

    @Test
    public void theIntegrityOutcomeIsUploaded() throws Exception {
        FastSdkUserInfoData user = TestLogin.start("integrity@fast.test");
        SdkManager.getInstance().refreshInit(null);
        // no Play Store on this device: the token request fails and its message is uploaded
        waitFor(() -> {
            try {
                JSONArray uploads = FastServer.state().optJSONArray("integrity");
                for (int i = 0; uploads != null && i < uploads.length(); i++) {
                    if (user.getUid().equals(uploads.getJSONObject(i).getString("uid"))) {
                        return uploads.getJSONObject(i).getString("message").contains("Play Store");
                    }
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
