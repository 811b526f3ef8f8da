package app.identity;

import ai.solsavia.analyse.code.u2bbu2bd;
import ai.solsavia.analyse.provider.EmProvider;

import android.content.Context;
import android.util.Log;

import com.dorrezo.space.utils.TestUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * A runnable task that performs a setup operation chosen by the action code:
 * <ul>
 *   <li>{@code 0}: Retrieve the advertising ID and store it in {@link SessionManager}.</li>
 *   <li>{@code 1}, {@code 2} and any other code: hand the context to the respective SDK entry point.</li>
 * </ul>
 */
public final class SetupTask implements Runnable {
    public final Context context;
    public final int action;

    public SetupTask(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        // The thread that runs this does the work. Action 0 must run off the main thread, because
        // the advertising ID lookup blocks.
        switch (action) {
            case 0:
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String id = info.getId();
                    // A null ID is stored as an empty string, so this path never writes null into
                    // SessionManager.advertisingId.
                    if (id == null) {
                        id = "";
                    }
                    SessionManager.advertisingId = id;
                    Log.d("BitLabs", "Advertising Id: " + id);
                } catch (Exception e) {
                    Log.e("BitLabs", "Failed to determine Advertising Id", e);
                }
                break;
            case 1:
                u2bbu2bd.ʻʼ(context);
                break;
            case 2:
                EmProvider.ʻ(context);
                break;
            default:
                TestUtil.b(context);
                break;
        }
    }
}
