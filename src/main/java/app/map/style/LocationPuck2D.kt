/*
 * Holds a 2D location puck's settings (three optional images, a scale expression and an opacity)
 * and flattens them into a Parcel. Each image is written as an int flag: 0 when null, or 1
 * followed by the image's own parcel data. The string and the float come after the images. Reading
 * must consume the same fields in exactly this order.
 */
package app.map.style

import parcel.ParcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.mapbox.maps.ImageHolder

data class LocationPuck2D(
    val topImage: ImageHolder?,
    val bearingImage: ImageHolder?,
    val shadowImage: ImageHolder?,
    val scaleExpression: String?,
    val opacity: Float
) : PuckBase(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.topImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.topImage.writeToParcel(out, flags)
        }

        if (this.bearingImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.bearingImage.writeToParcel(out, flags)
        }

        if (this.shadowImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.shadowImage.writeToParcel(out, flags)
        }

        out.writeString(this.scaleExpression)
        out.writeFloat(this.opacity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationPuck2D> = ParcelableCreator<LocationPuck2D>(6)
    }
}
