// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.common

/** Whether the host app is in the foreground. The code only passes values of this type along. */
enum class LifecycleState { STARTED, STOPPED }
