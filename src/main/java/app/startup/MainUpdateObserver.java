package app.startup;

import androidx.lifecycle.Observer;

import com.fast.earn.md.MainActivity;
import com.fast.earn.md.enpty.UpData;
import com.callevex.fast.sdk.FastSDk;

/** Hands the init result's update flags to the SDK's update prompt. */
public final class MainUpdateObserver implements Observer<UpData> {
    public final MainActivity activity;

    public MainUpdateObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(UpData data) {
        FastSDk.getInstance().detectUpDataApp(data.upData, data.forcibly, data.msg);
    }
}
