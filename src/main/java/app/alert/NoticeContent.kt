package app.alert

import androidx.compose.runtime.Composer

/**
 * IconLambdas 0. The notice it showed (three fixed arguments, by its changed flags) is not in this
 * code base, and nothing creates that lambda kind; it shows nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun NoticeContent(changed: Int, composer: Composer) = Unit
