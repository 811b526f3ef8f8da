/*
 * Empty checked-exception base, so one catch clause handles the HTTP error subclasses.
 */
package com.callevex.fast.sdk.http.error;

public class HttpError extends Exception {

}
