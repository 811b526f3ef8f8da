/*
 * Empty base type extended by most entities in this package. It adds no fields or behaviour.
 */
package com.callevex.fast.sdk.entity;

public class FastData {
}
