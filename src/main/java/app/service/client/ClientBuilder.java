/*
 * Subclasses of c3.a_2 implement createClient, building an a_2 from a Context, a Looper, and
 * connection callbacks and failure listener.
 */
package app.service.client;

import A.h_2;

import H3.a_2;
import H3.f_2;
import H3.g_2;

import android.content.Context;
import android.os.Looper;

public abstract class ClientBuilder extends c3.a_2 {
    public abstract a_2 createClient(Context context, Looper looper, h_2 boundaryData, Object obj, f_2 connectionCallbacks, g_2 connectionFailedListener);
}
