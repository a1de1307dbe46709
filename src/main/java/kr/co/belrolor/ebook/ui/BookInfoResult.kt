package kr.co.belrolor.ebook.ui

import android.os.Parcel
import android.os.Parcelable

/** What the book info sheet hands back to the list that opened it: changed (OK) or downloaded (DOWN). */
enum class BookInfoResult : Parcelable {
    OK,
    DOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookInfoResult> {
            override fun createFromParcel(source: Parcel): BookInfoResult = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<BookInfoResult?> = arrayOfNulls(size)
        }
    }
}
