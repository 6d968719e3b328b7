package app.http;

import R6.H_2;
import R6.e_2;

import java.io.IOException;

/**
 * Both methods receive the originating call, so one callback can tell several calls apart.
 */
public interface HttpCallback {
    void onFailure(e_2 call, IOException e);

    void onResponse(e_2 call, H_2 response);
}
