/*
 * Maps a fixed integer variant to one icon: invoke() passes an icon name and its path strings to
 * b_2.e and returns whatever that call gives back. The variant is set once in the constructor and
 * read on every invoke(), so one instance always yields the same icon, produced by a fresh b_2.e
 * call each time. Variants 0 through 28 each name a distinct icon. Every other value, negatives
 * included, lands on the default chevron-up. The class holds no other state.
 */
package app.icons.tabler;

import android.support.v4.media.session.b_2;

import kotlin.jvm.functions.Function0;

/**
 * Implements Kotlin's Function0, so an instance can be passed wherever a no-argument lambda
 * returning Object is expected.
 */
public final class TablerIconsFirst implements Function0<Object> {
    // Selects which icon invoke() builds.
    public final int variant;

    /**
     * No range check happens here, so a slip such as 29 instead of 28 yields chevron-up silently
     * rather than failing.
     */
    public TablerIconsFirst(int i) {
        this.variant = i;
    }

    /**
     * Each case passes the icon name first and then its path strings. The count varies from one,
     * as for variant 3 player-play, to nine, for variant 15 sun-wind.
     */
    @Override
    public final Object invoke() {
        // Case numbers do not follow the alphabetical order of icon names; for example,
        // chevron-left is 7 and chevron-right is 18. Callers depend on the numbers themselves, so
        // inserting or renumbering a case changes which icon every existing caller receives.
        switch (this.variant) {
            case 0:
                return b_2.e("moon", "M12 3c.132 0 .263 0 .393 0a7.5 7.5 0 0 0 7.92 12.446a9 9 0 1 1 -8.313 -12.454z");
            case 1:
                return b_2.e("plane", "M16 10h4a2 2 0 0 1 0 4h-4l-4 7h-3l2 -7h-4l-2 2h-3l2 -4l-2 -4h3l2 2h4l-2 -7h3z");
            case 2:
                return b_2.e("player-pause", "M6 5m0 1a1 1 0 0 1 1 -1h2a1 1 0 0 1 1 1v12a1 1 0 0 1 -1 1h-2a1 1 0 0 1 -1 -1z", "M14 5m0 1a1 1 0 0 1 1 -1h2a1 1 0 0 1 1 1v12a1 1 0 0 1 -1 1h-2a1 1 0 0 1 -1 -1z");
            case 3:
                return b_2.e("player-play", "M7 4v16l13 -8z");
            case 4:
                return b_2.e("player-stop", "M5 5m0 2a2 2 0 0 1 2 -2h10a2 2 0 0 1 2 2v10a2 2 0 0 1 -2 2h-10a2 2 0 0 1 -2 -2z");
            case 5:
                return b_2.e("player-track-next", "M3 5v14l8 -7z", "M14 5v14l8 -7z");
            case 6:
                return b_2.e("rewind-backward-5", "M15 18a6 6 0 1 0 0 -12h-11", "M7 9l-3 -3l3 -3", "M8 20h2a1 1 0 0 0 1 -1v-1a1 1 0 0 0 -1 -1h-2v-3h3");
            case 7:
                return b_2.e("chevron-left", "M15 6l-6 6l6 6");
            case 8:
                return b_2.e("rewind-forward-5", "M9 18a6 6 0 1 1 0 -12h11", "M13 20h2a1 1 0 0 0 1 -1v-1a1 1 0 0 0 -1 -1h-2v-3h3", "M17 9l3 -3l-3 -3");
            case 9:
                return b_2.e("search", "M10 10m-7 0a7 7 0 1 0 14 0a7 7 0 1 0 -14 0", "M21 21l-6 -6");
            case 10:
                return b_2.e("settings", "M10.325 4.317c.426 -1.756 2.924 -1.756 3.35 0a1.724 1.724 0 0 0 2.573 1.066c1.543 -.94 3.31 .826 2.37 2.37a1.724 1.724 0 0 0 1.065 2.572c1.756 .426 1.756 2.924 0 3.35a1.724 1.724 0 0 0 -1.066 2.573c.94 1.543 -.826 3.31 -2.37 2.37a1.724 1.724 0 0 0 -2.572 1.065c-.426 1.756 -2.924 1.756 -3.35 0a1.724 1.724 0 0 0 -2.573 -1.066c-1.543 .94 -3.31 -.826 -2.37 -2.37a1.724 1.724 0 0 0 -1.065 -2.572c-1.756 -.426 -1.756 -2.924 0 -3.35a1.724 1.724 0 0 0 1.066 -2.573c-.94 -1.543 .826 -3.31 2.37 -2.37c1 .608 2.296 .07 2.572 -1.065z", "M9 12a3 3 0 1 0 6 0a3 3 0 0 0 -6 0");
            case 11:
                return b_2.e("alert-triangle", "M12 9v4", "M10.363 3.591l-8.106 13.534a1.914 1.914 0 0 0 1.636 2.871h16.214a1.914 1.914 0 0 0 1.636 -2.87l-8.106 -13.536a1.914 1.914 0 0 0 -3.274 0z", "M12 16h.01");
            case 12:
                return b_2.e("sparkles", "M16 18a2 2 0 0 1 2 2a2 2 0 0 1 2 -2a2 2 0 0 1 -2 -2a2 2 0 0 1 -2 2zm0 -12a2 2 0 0 1 2 2a2 2 0 0 1 2 -2a2 2 0 0 1 -2 -2a2 2 0 0 1 -2 2zm-7 12a6 6 0 0 1 6 -6a6 6 0 0 1 -6 -6a6 6 0 0 1 -6 6a6 6 0 0 1 6 6z");
            case 13:
                return b_2.e("sun", "M12 12m-4 0a4 4 0 1 0 8 0a4 4 0 1 0 -8 0", "M3 12h1m8 -9v1m8 8h1m-9 8v1m-6.4 -15.4l.7 .7m12.1 -.7l-.7 .7m0 11.4l.7 .7m-12.1 -.7l-.7 .7");
            case 14:
                return b_2.e("sun-moon", "M9.173 14.83a4 4 0 1 1 5.657 -5.657", "M11.294 12.707l.174 .247a7.5 7.5 0 0 0 8.845 2.492a9 9 0 0 1 -14.671 2.914", "M3 12h1", "M12 3v1", "M5.6 5.6l.7 .7", "M3 21l18 -18");
            case 15:
                return b_2.e("sun-wind", "M14.468 10a4 4 0 1 0 -5.466 5.46", "M2 12h1", "M11 3v1", "M11 20v1", "M4.6 5.6l.7 .7", "M17.4 5.6l-.7 .7", "M5.3 17.7l-.7 .7", "M15 13h5a2 2 0 1 0 0 -4", "M12 16h5.714l.253 0a2 2 0 0 1 2.033 2a2 2 0 0 1 -2 2h-.286");
            case 16:
                return b_2.e("trash", "M4 7l16 0", "M10 11l0 6", "M14 11l0 6", "M5 7l1 12a2 2 0 0 0 2 2h8a2 2 0 0 0 2 -2l1 -12", "M9 7v-3a1 1 0 0 1 1 -1h4a1 1 0 0 1 1 1v3");
            case 17:
                return b_2.e("upload", "M4 17v2a2 2 0 0 0 2 2h12a2 2 0 0 0 2 -2v-2", "M7 9l5 -5l5 5", "M12 4l0 12");
            case 18:
                return b_2.e("chevron-right", "M9 6l6 6l-6 6");
            case 19:
                // Shares its first and third path strings with upload in case 17 and differs only
                // in the arrowhead string. Editing the tray or shaft in one of them leaves the
                // pair mismatched.
                return b_2.e("download", "M4 17v2a2 2 0 0 0 2 2h12a2 2 0 0 0 2 -2v-2", "M7 11l5 5l5 -5", "M12 4l0 12");
            case 20:
                return b_2.e("refresh", "M20 11a8.1 8.1 0 0 0 -15.5 -2m-.5 -4v4h4", "M4 13a8.1 8.1 0 0 0 15.5 2m.5 4v-4h-4");
            case 21:
                return b_2.e("users", "M9 7m-4 0a4 4 0 1 0 8 0a4 4 0 1 0 -8 0", "M3 21v-2a4 4 0 0 1 4 -4h4a4 4 0 0 1 4 4v2", "M16 3.13a4 4 0 0 1 0 7.75", "M21 21v-2a4 4 0 0 0 -3 -3.85");
            case 22:
                return b_2.e("volume", "M15 8a5 5 0 0 1 0 8", "M17.7 5a9 9 0 0 1 0 14", "M6 15h-2a1 1 0 0 1 -1 -1v-4a1 1 0 0 1 1 -1h2l3.5 -4.5a.8 .8 0 0 1 1.5 .5v14a.8 .8 0 0 1 -1.5 .5l-3.5 -4.5");
            case 23:
                return b_2.e("antenna", "M20 4v8", "M16 4.5v7", "M12 5v16", "M8 5.5v5", "M4 6v4", "M20 8h-16");
            case 24:
                return b_2.e("volume-off", "M15 8a5 5 0 0 1 1.912 4.934m-1.377 2.602a5 5 0 0 1 -.535 .464", "M17.7 5a9 9 0 0 1 2.362 11.086m-1.676 2.299a9 9 0 0 1 -.686 .615", "M9.069 5.054l.431 -.554a.8 .8 0 0 1 1.5 .5v2m0 4v8a.8 .8 0 0 1 -1.5 .5l-3.5 -4.5h-2a1 1 0 0 1 -1 -1v-4a1 1 0 0 1 1 -1h2l1.294 -1.664", "M3 3l18 18");
            case 25:
                return b_2.e("wifi-off", "M12 18l.01 0", "M9.172 15.172a4 4 0 0 1 5.656 0", "M6.343 12.343a7.963 7.963 0 0 1 3.864 -2.14m4.163 .155a7.965 7.965 0 0 1 3.287 2", "M3.515 9.515a12 12 0 0 1 3.544 -2.455m3.101 -.92a12 12 0 0 1 10.325 3.374", "M3 3l18 18");
            case 26:
                return b_2.e("world", "M3 12a9 9 0 1 0 18 0a9 9 0 0 0 -18 0", "M3.6 9h16.8", "M3.6 15h16.8", "M11.5 3a17 17 0 0 0 0 18", "M12.5 3a17 17 0 0 1 0 18");
            case 27:
                return b_2.e("x", "M18 6l-12 12", "M6 6l12 12");
            case 28:
                return b_2.e("mail", "M3 7a2 2 0 0 1 2 -2h14a2 2 0 0 1 2 2v10a2 2 0 0 1 -2 2h-14a2 2 0 0 1 -2 -2v-10z", "M3 7l9 6l9 -6");
            // Reached for 29 and above and for any negative variant. For example, new
            // TablerIconsFirst(-1).invoke() returns the same chevron-up result as any other
            // unmatched value.
            default:
                return b_2.e("chevron-up", "M6 15l6 -6l6 6");
        }
    }
}
