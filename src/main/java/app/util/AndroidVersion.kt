// Joins the relocated SDK-level helper to the platform's build version.
package app.util

object AndroidVersion {
    @JvmStatic val sdkInt: Int get() = android.os.Build.VERSION.SDK_INT
}
