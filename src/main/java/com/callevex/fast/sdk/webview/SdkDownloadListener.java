/*
 * Sends every WebView download to an external app by viewing the download URL with ACTION_VIEW,
 * instead of downloading inside the app. If no activity accepts the URL, a toast tells the user.
 */
package com.callevex.fast.sdk.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.callevex.fast.sdk.utils.ToastUtils;

public class SdkDownloadListener implements DownloadListener {
    public Context context;

    public SdkDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // 使用浏览器下载文件
            Uri webUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(webUri);
            // This flag is required when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "Didn't find the built-in browser of your phone for download task");
        }
    }
}
