/*
 * Reports whether the device is at least Tiramisu and, on API R or later, calls
 * ExtensionVersionReader.read for several levels when the object first loads.
 */
package version

import android.os.Build

import java.util.Locale

object BuildVersion {

	val isAtLeastTiramisu: Boolean	// Android 13
		inline get() {
			val api = Build.VERSION.SDK_INT;
			val codename = Build.VERSION.CODENAME;
			// Also true on a preview build at S_V2 or later whose codename, once uppercased, sorts
			// at or past TIRAMISU.
			return api >= Build.VERSION_CODES.TIRAMISU ||
				(api >= Build.VERSION_CODES.S_V2 && codename != "REL" &&
					codename.uppercase(Locale.ROOT) >= "Tiramisu".uppercase(Locale.ROOT));
		}

	init {
		val api = Build.VERSION.SDK_INT;
		val r = Build.VERSION_CODES.R;
		if (api >= r) ExtensionVersionReader.read(r);
		if (api >= r) ExtensionVersionReader.read(Build.VERSION_CODES.S);
		if (api >= r) ExtensionVersionReader.read(Build.VERSION_CODES.TIRAMISU);
		if (api >= r) ExtensionVersionReader.read(1000000);
	}
}
