package kr.co.belrolor.ebook

import android.os.Parcel
import android.os.Parcelable

/** What a screen hands back to the one that opened it (login, device management, shelf lists). */
enum class ApplyResult : Parcelable {
    OK,
    CANCEL;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplyResult> {
            override fun createFromParcel(source: Parcel): ApplyResult = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<ApplyResult?> = arrayOfNulls(size)
        }
    }
}
