/*
 * Carries a maintenance notice's message, details and start and end times through a Parcel,
 * written and read back as four strings in one fixed order.
 */
package kr.co.belrolor.ebook.data.remote.model.noti

import android.os.Parcel
import android.os.Parcelable

/** Maintenance notice (eviewer/status.json), handed to the system popup as a Parcelable. */
data class MaintenanceNotice(
    val message: String? = null,
    val details: String? = null,
    val maintenance_start: String? = null,
    val maintenance_end: String? = null
) : Parcelable {

    /**
     * The write order must match the constructor order used in createFromParcel; swapping two
     * writes would swap those fields on the other side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(details)
        dest.writeString(maintenance_start)
        dest.writeString(maintenance_end)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection to
         * rebuild the object.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<MaintenanceNotice> {
            override fun createFromParcel(source: Parcel) =
                MaintenanceNotice(source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<MaintenanceNotice>(size)
        }
    }
}
