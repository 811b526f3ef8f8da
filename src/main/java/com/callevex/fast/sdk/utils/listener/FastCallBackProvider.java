/*
 * Supplies callback data as a FastCallBackData object.
 */
package com.callevex.fast.sdk.utils.listener;

import com.callevex.fast.sdk.entity.FastCallBackData;

public interface FastCallBackProvider {
    FastCallBackData getCallBackData();
}
