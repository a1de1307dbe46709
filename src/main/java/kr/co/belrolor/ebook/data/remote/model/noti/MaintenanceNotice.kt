package kr.co.belrolor.ebook.data.remote.model.noti

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Maintenance notice (eviewer/status.json), handed to the system popup as a Parcelable. */
@Parcelize
data class MaintenanceNotice(
    val message: String? = null,
    val details: String? = null,
    val maintenance_start: String? = null,
    val maintenance_end: String? = null
) : Parcelable
