/*
 * Static helpers, callable from Java, that pick a Parcel read by SDK level: the class-checked
 * overloads from API 33 on, the deprecated loader-only ones below it.
 */
package compat

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/** Parcel reads that use the typed calls where the platform has them (Android 13+). */
object ParcelHelper {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun readList(parcel: Parcel, list: MutableList<Int?>, loader: ClassLoader?) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Int::class.javaObjectType is java.lang.Integer, the boxed type of the list's Int?
            // elements.
            parcel.readList<Int>(list, loader, Int::class.javaObjectType)
        } else {
            parcel.readList(list, loader)
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T : Parcelable> readTypedParcelable(parcel: Parcel, loader: ClassLoader?, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= 33) parcel.readParcelable(loader, type) else parcel.readParcelable(loader)

    /**
     * Has no typed branch: it reads with the loader alone on every SDK level.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun readParcelable(parcel: Parcel, loader: ClassLoader?): Parcelable? = parcel.readParcelable(loader)
}
