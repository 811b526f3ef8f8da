package com.callevex.fast.sdk.http;

/**
 * A request to the SDK's server. Request and answer are one object: set url (or path, relative to
 * the server address), add the parameters and run it; see HttpResponse.
 */
public class HttpRequest extends HttpResponse {
}
