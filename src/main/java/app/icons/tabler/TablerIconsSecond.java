/*
 * Maps a fixed integer variant to one of several unrelated results. Variants 0 to 22 pass an icon
 * name and path strings to b_2.e, 23 and 25 read a static value from another class, 26 builds an
 * OkHttpClient, 27 yields null, and 28 and the default call d_2.O. Because invoke() returns
 * Object, each caller has to know which variant it created and cast accordingly. Variants 23, 24
 * and 25 give back Unit.INSTANCE.
 */
package app.icons.tabler;

import P.Q_2;
import P.d_2;

import android.support.v4.media.session.b_2;

import app.map.IncidentMapKt;

import app.feed.TimelineComponentsKt;

import kotlin.Pair;
import kotlin.Unit;

import okhttp3.OkHttpClient;

import java.time.ZoneId;

import kotlin.jvm.functions.Function0;

/**
 * Declared with a raw Function0, so the compiler checks nothing about the type invoke() returns.
 */
public final class TablerIconsSecond implements Function0 {
    // Selects which result invoke() produces.
    public final int variant;

    /**
     * The int is stored unchecked. Any value not listed, negatives included, reaches the default
     * branch.
     */
    public TablerIconsSecond(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Held in a local so that all Unit-returning paths hand back the same singleton: the
        // direct return in case 23 and the breaks in cases 24 and 25.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                return b_2.e("stack-2", "M12 4l-8 4l8 4l8 -4l-8 -4", "M4 12l8 4l8 -4", "M4 16l8 4l8 -4");
            case 1:
                return b_2.e("bolt", "M13 3l0 7l6 0l-8 11l0 -7l-6 0l8 -11");
            case 2:
                return b_2.e("message", "M8 9h8", "M8 13h6", "M18 4a3 3 0 0 1 3 3v8a3 3 0 0 1 -3 3h-5l-5 3v-3h-2a3 3 0 0 1 -3 -3v-8a3 3 0 0 1 3 -3h12z");
            case 3:
                return b_2.e("photo", "M15 8h.01", "M3 6a3 3 0 0 1 3 -3h12a3 3 0 0 1 3 3v12a3 3 0 0 1 -3 3h-12a3 3 0 0 1 -3 -3v-12z", "M3 16l5 -5c.928 -.893 2.072 -.893 3 0l5 5", "M14 14l1 -1c.928 -.893 2.072 -.893 3 0l3 3");
            case 4:
                return b_2.e("list", "M9 6l11 0", "M9 12l11 0", "M9 18l11 0", "M5 6l0 .01", "M5 12l0 .01", "M5 18l0 .01");
            case 5:
                return b_2.e("arrow-back-up", "M9 14l-4 -4l4 -4", "M5 10h11a4 4 0 1 1 0 8h-1");
            case 6:
                return b_2.e("arrows-maximize", "M16 4l4 0l0 4", "M14 10l6 -6", "M8 20l-4 0l0 -4", "M4 20l6 -6", "M16 20l4 0l0 -4", "M14 14l6 6", "M8 4l-4 0l0 4", "M4 4l6 6");
            case 7:
                return b_2.e("grip-vertical", "M9 5m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0", "M9 12m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0", "M9 19m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0", "M15 5m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0", "M15 12m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0", "M15 19m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0");
            case 8:
                return b_2.e("arrow-left", "M5 12l14 0", "M5 12l6 6", "M5 12l6 -6");
            case 9:
                return b_2.e("arrows-vertical", "M8 7l4 -4l4 4", "M8 17l4 4l4 -4", "M12 3l0 18");
            case 10:
                return b_2.e("clock", "M3 12a9 9 0 1 0 18 0a9 9 0 0 0 -18 0", "M12 7v5l3 3");
            case 11:
                return b_2.e("gauge", "M12 12m-9 0a9 9 0 1 0 18 0a9 9 0 1 0 -18 0", "M12 12m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0", "M13.41 10.59l2.59 -2.59", "M7 12a5 5 0 0 1 5 -5");
            case 12:
                return b_2.e("help-circle", "M3 12a9 9 0 1 0 18 0a9 9 0 0 0 -18 0", "M12 16v.01", "M12 13a2 2 0 0 0 .914 -3.782a1.98 1.98 0 0 0 -2.414 .483");
            case 13:
                return b_2.e("circle-arrow-down-left", "M3 12a9 9 0 1 0 18 0a9 9 0 0 0 -18 0", "M15 9l-6 6", "M15 15h-6v-6");
            case 14:
                return b_2.e("circle-arrow-up-right", "M3 12a9 9 0 1 0 18 0a9 9 0 0 0 -18 0", "M15 9l-6 6", "M15 15v-6h-6");
            case 15:
                return b_2.e("bell", "M10 5a2 2 0 1 1 4 0a7 7 0 0 1 4 6v3a4 4 0 0 0 2 3h-16a4 4 0 0 0 2 -3v-3a7 7 0 0 1 4 -6", "M9 17v1a3 3 0 0 0 6 0v-1");
            case 16:
                return b_2.e("calendar", "M4 7a2 2 0 0 1 2 -2h12a2 2 0 0 1 2 2v12a2 2 0 0 1 -2 2h-12a2 2 0 0 1 -2 -2v-12z", "M16 3v4", "M8 3v4", "M4 11h16", "M11 15h1", "M12 15v3");
            case 17:
                return b_2.e("camera", "M5 7h1a2 2 0 0 0 2 -2a1 1 0 0 1 1 -1h6a1 1 0 0 1 1 1a2 2 0 0 0 2 2h1a2 2 0 0 1 2 2v9a2 2 0 0 1 -2 2h-14a2 2 0 0 1 -2 -2v-9a2 2 0 0 1 2 -2", "M9 13a3 3 0 1 0 6 0a3 3 0 0 0 -6 0");
            case 18:
                return b_2.e("check", "M5 12l5 5l10 -10");
            case 19:
                return b_2.e("copy", "M7 7m0 2.667a2.667 2.667 0 0 1 2.667 -2.667h8.666a2.667 2.667 0 0 1 2.667 2.667v8.666a2.667 2.667 0 0 1 -2.667 2.667h-8.666a2.667 2.667 0 0 1 -2.667 -2.667z", "M4.012 16.737a2.005 2.005 0 0 1 -1.012 -1.737v-10c0 -1.1 .9 -2 2 -2h10c.75 0 1.158 .385 1.5 1");
            case 20:
                return b_2.e("current-location", "M12 12m-3 0a3 3 0 1 0 6 0a3 3 0 1 0 -6 0", "M12 12m-8 0a8 8 0 1 0 16 0a8 8 0 1 0 -16 0", "M12 2l0 2", "M12 20l0 2", "M20 12l2 0", "M2 12l2 0");
            case 21:
                return b_2.e("external-link", "M12 6h-6a2 2 0 0 0 -2 2v10a2 2 0 0 0 2 2h10a2 2 0 0 0 2 -2v-6", "M11 13l9 -9", "M15 4h5v5");
            case 22:
                return b_2.e("eye", "M10 12a2 2 0 1 0 4 0a2 2 0 0 0 -4 0", "M21 12c-2.4 4 -5.4 6 -9 6c-3.6 0 -6.6 -2 -9 -6c2.4 -4 5.4 -6 9 -6c3.6 0 6.6 2 9 6");
            // Unlike case 25, this case returns Unit directly instead of breaking to the shared
            // return at the end.
            case 23:
                {
                    // Reading the field only forces its class to initialize.
                    Pair locationUnavailable = IncidentMapKt.locationUnavailable;
                    return unit;
                }
            // Does nothing but break, so invoke() returns Unit with no side effect.
            case 24:
                break;
            case 25:
                {
                    // Reading the field only forces its class to initialize.
                    ZoneId losAngelesZone = TimelineComponentsKt.getLosAngelesZone();
                    break;
                }
            case 26:
                // Each invocation constructs a separate client with the builder's default
                // settings. Nothing is cached, so repeated calls yield distinct OkHttpClient
                // instances.
                return new OkHttpClient(new OkHttpClient.Builder());
            case 27:
                // The only branch returning null, so a caller of variant 27 that dereferences the
                // result throws NullPointerException.
                return null;
            case 28:
                // Case 28 and the default differ only in the first argument to d_2.O: "idle" here
                // versus the empty string below, with Q_2.q in both.
                return d_2.O("idle", Q_2.q);
            // Catches 29 and above and all negatives. For example, new
            // TablerIconsSecond(-1).invoke() calls d_2.O with the empty string.
            default:
                return d_2.O("", Q_2.q);
        }
        // Reached only by the breaks in cases 24 and 25; every other case returns from inside the
        // switch.
        return unit;
    }
}
