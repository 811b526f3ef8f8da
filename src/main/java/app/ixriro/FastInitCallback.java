/*
 * Receives the outcome of SDK initialization: an error is only logged, while success packs the
 * update flag, force flag and message into an UpData and posts it to FastEarnApp.liveData for
 * observers.
 */
package app.ixriro;

import android.util.Log;

import com.fast.earn.md.application.FastEarnApp;
import com.fast.earn.md.enpty.UpData;
import com.callevex.fast.sdk.listener.FastInitListener;

public final class FastInitCallback implements FastInitListener {

    @Override
    public void onError(int code, String message) {
        Log.e("12345", "App-init-onError: i=" + code + ",msg=" + message);
    }

    @Override
    public void onSuccess(boolean update, boolean forceUpdate, String msg) {
        UpData data = new UpData();
        data.upData = update;
        data.forcibly = forceUpdate;
        data.msg = msg;
        // postValue can be called off the main thread; observers get the value later on the main
        // thread, and only the newest one if several are posted first.
        FastEarnApp.liveData.postValue(data);
        Log.d("12345", "onSuccess: FastSDk-init");
    }
}
