/*
 * Function0 that starts one of two file flows through the stored ActivityResultLauncher, chosen by
 * kind. Kind 0 launches with a suggested settings file name, and any other kind launches with a
 * list of accepted MIME types. The launcher must accept the matching input: a String for kind 0, a
 * String array otherwise.
 */
package app.actions;

import java.time.LocalDate;
import java.time.ZoneId;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExportSettingsAction implements Function0 {
    public final ActivityResultLauncher callback;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ActivityResultLauncher permissionLauncher = callback;
                // LocalDate.toString gives year-month-day, taken in the Los Angeles zone rather
                // than the device zone, so the name ends in that date followed by .json.
                String fileName = "angeles-intel-settings-" + LocalDate.now(ZoneId.of("America/Los_Angeles")) + ".json";
                permissionLauncher.launch(fileName);
                break;
            default:
                ActivityResultLauncher permissionLauncher2 = callback;
                String[] mimeTypes = new String[]{"application/json", "text/plain", "application/octet-stream"};
                permissionLauncher2.launch(mimeTypes);
                break;
        }
        return Unit.INSTANCE;
    }

    public ExportSettingsAction(ActivityResultLauncher launcher, int kind) {
        this.kind = kind;
        this.callback = launcher;
    }

    public final int kind;
}
