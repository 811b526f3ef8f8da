package ai.bitlabs.sdk;

import android.content.Context;

/**
 * Stand-in for the BitLabs survey-wall SDK, which no registry serves. The survey wall is not
 * rebuilt: launching it shows nothing.
 */
public class BitLabs {
    public static final BitLabs INSTANCE = new BitLabs();

    public String token;

    public void init(Context context, String token, String uid) {
        this.token = token;
    }

    public void launchOfferWall(Context context) {
    }
}
