package sdk

import android.os.Parcel
import android.telephony.NetworkRegistrationInfo

/** Writes a registration info into a parcel, the way the system sends it between processes. */
object ParcelWriter {
    @JvmStatic
    fun write(info: NetworkRegistrationInfo, parcel: Parcel) {
        info.writeToParcel(parcel, 0)
    }
}

/** Reads one value written with Parcel.writeValue (its type tag, then the value). */
object ParcelReader {
    @JvmStatic
    fun readValue(parcel: Parcel): Any? = parcel.readValue(ParcelReader::class.java.classLoader)
}

/** The measurement SDK's log. */
typealias SdkLog = app.util2.SdkLogger

/** A table of the SDK's storage provider. */
typealias DatabaseTable = datasource.DatabaseTable
