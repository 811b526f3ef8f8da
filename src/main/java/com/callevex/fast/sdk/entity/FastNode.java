/*
 * A single key and value string pair with no checks. Both are null until assigned.
 */
package com.callevex.fast.sdk.entity;

public class FastNode extends FastData {
    public String key;
    public String value;
}
