/*
 * Login response: the shared status fields plus the user profile in data, which is null until
 * filled.
 */
package com.callevex.fast.sdk.entity;

public class FastLogin extends FastReturnData {
    public FastSdkUserInfoData data;
}
