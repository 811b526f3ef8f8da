/*
 * One Retrofit Callback whose kind field picks among four ways of handling a result. Kind 0 gives
 * a 2xx body, or an ErrorResponse parsed from the error body, to KeyBuilder.deliver and only logs
 * failures. Kinds 1 and 2 pass the CompletableFuture in holder to a_2 helpers together with the
 * body, the response, an HttpException or the throwable. Any other kind forwards both outcomes to
 * the Callback in holder through target.
 */
package app.network;

import android.util.Log;

import app.dispatch.MultiTaskHandler;

import keys.KeyBuilder;

import com.google.gson.GsonBuilder;

import java.util.concurrent.CompletableFuture;

import kotlin.collections.l_2;

import model.ErrorResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.o_2;

public final class ApiCallback implements Callback {

  /**
   * Both callbacks branch on kind, and target and holder are cast to different types in each
   * branch, so the objects passed in must fit the chosen kind.
   */
  public final int kind;
  public final Object target;
  public final Object holder;

  public ApiCallback(int kind, Object target, Object holder) {
    this.kind = kind;
    this.target = target;
    this.holder = holder;
  }

  public ApiCallback(MultiTaskHandler first, MultiTaskHandler second) {
    // Note the order: second becomes target and first becomes holder, with kind fixed at 0.
    this(0, second, first);
  }

  @Override
  public void onResponse(Call call, Response res) {
    switch (kind) {
      case 0:
        l_2.j(call, "call");
        l_2.j(res, "response");

        // Success means a status in [200, 300): 201 delivers the body, while 404 takes the
        // error-body path.
        boolean isSuccess = 200 <= res.rawResponse.code && res.rawResponse.code < 300;
        if (isSuccess) {
          KeyBuilder.deliver(res.body);
          return;
        }

        ResponseBody errorBody = res.errorBody;
        // A non-2xx response with no error body ends here with nothing delivered.
        if (errorBody == null) return;

        try {
          // The error body is read once as a string; a read failure or JSON that does not parse is
          // caught and only logged.
          Object error = new GsonBuilder().create().fromJson(errorBody.string(), ErrorResponse.class);
          KeyBuilder.deliver(error);
        } catch (Exception e) {
          Log.e("BitLabs", e.toString());
        }
        return;
      case 1:
        // The 2xx test becomes 1 or 0, so success passes the body to a_2.l and any other status
        // wraps the response in an HttpException for a_2.n.
        switch (200 <= res.rawResponse.code && res.rawResponse.code < 300 ? 1 : 0) {
          case 1:
            com.google.android.material.chip.a_2.l(((CompletableFuture) holder), res.body);
            break;
          default:
            HttpException he = new HttpException(res);
            com.google.android.material.chip.a_2.n(((CompletableFuture) holder), he);
            break;
        }
        return;
      case 2:
        // Kind 2 passes the whole response whatever its status code.
        com.google.android.material.chip.a_2.l(((CompletableFuture) holder), res);
        return;
      default:
        // Hands the response to the wrapped callback on the call's executor.
        ((o_2) target).a.execute(() -> ((Callback) holder).onResponse((Call) target, res));
        return;
    }
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    switch (kind) {
      case 0:
        l_2.j(call, "call");
        l_2.j(t, "t");
        // Kind 0 delivers nothing on failure; the throwable is wrapped in an Exception only to be
        // logged.
        Exception e = new Exception(t);
        ((MultiTaskHandler) target).getClass();
        Log.e("BitLabs", String.valueOf(e));
        break;
      case 1:
        // Kinds 1 and 2 handle failure the same way, giving the throwable to a_2.m with the
        // future.
        com.google.android.material.chip.a_2.m(((CompletableFuture) holder), t);
        break;
      case 2:
        com.google.android.material.chip.a_2.m(((CompletableFuture) holder), t);
        break;
      default:
        // Hands the failure to the wrapped callback on the call's executor.
        ((o_2) target).a.execute(() -> ((Callback) holder).onFailure((Call) target, t));
    }
  }
}
