/*
 * Receives a call's outcome: onFailure with its IOException, or onResponse with its Response.
 */
package app.http;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
