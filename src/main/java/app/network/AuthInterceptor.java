/*
 * Intercepts each OkHttp request, rebuilds it with X-Api-Token and X-User-Id headers taken from
 * the token and user id given at construction, and passes the copy on with chain.proceed. URL,
 * method and body are reused as they are, while tags are copied and, when not empty, wrapped as an
 * unmodifiable map.
 */
package app.network;

import http.InterceptorChain;

import internal.HttpUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.w_2;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;

import request.RequestData;

public final class AuthInterceptor implements Interceptor {

  public final String token;
  public final String userId;

  public AuthInterceptor(String token, String userId) {
    this.token = token;
    this.userId = userId;
  }

  @Override
  public Response intercept(InterceptorChain chain) {
    // Rebuilds the outgoing request with the auth headers set.
    RequestData request = chain.request;
    HttpUrl url = (HttpUrl) request.url;
    String method = (String) request.method;
    RequestBody body = (RequestBody) request.body;
    Map tags;
    // Empty tags start from a fresh LinkedHashMap; otherwise the existing map is passed to w_2.I.
    if (((Map) request.tags).isEmpty()) {
      tags = new LinkedHashMap<>();
    } else {
      tags = w_2.I((Map) request.tags);
    }
    Headers.Builder headers = ((Headers) request.headers).newBuilder();
    // Both headers go onto a builder made by newBuilder, so the original request's headers are
    // left as they were.
    headers.b("X-Api-Token", token);
    headers.b("X-User-Id", userId);
    // A null url throws IllegalStateException before any new request is built.
    if (url == null) {
      throw new IllegalStateException("url == null");
    }
    Headers builtHeaders = headers.build();
    byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
    Map builtTags;
    if (tags.isEmpty()) {
      builtTags = w_2.B();
    } else {
      // Non-empty tags are copied again before wrapping, so later edits to tags cannot reach the
      // built request.
      builtTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
    }
    return chain.proceed(new RequestData(url, method, builtHeaders, body, builtTags));
  }
}
