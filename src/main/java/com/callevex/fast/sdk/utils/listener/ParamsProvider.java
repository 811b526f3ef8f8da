/*
 * Supplies request parameters as a string-to-string map.
 */
package com.callevex.fast.sdk.utils.listener;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
