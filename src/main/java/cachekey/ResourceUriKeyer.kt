package cachekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

import imageloading.ImageOptions

class ResourceUriKeyer : KeyFactory {

	/**
	 * Create a key that can be used to disambiguate between two different resources based on the [Uri]
	 * and [ImageOptions] used to request those resources.
	 * @param model The [Uri] model of the request.
	 * @param options The [ImageOptions] of the request.
	 * @return A string that can be used as a key for the [Uri] model and [ImageOptions].
	 */
	override fun key(model: Any, options: ImageOptions): String {
		// Throws ClassCastException if the model is not a Uri.
		val asUri = model as Uri;
		// Night-mode bits are appended so day and night variants of one resource get separate
		// keys, e.g. "-32" versus "-16".
		return if (asUri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
			// for Android resources we need to account for the UI mode
			asUri.toString() + '-' +
				(options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK);
		} else asUri.toString()
	}
}
