/*
 * Holds the dni, trNumber and gender read from a scanned document and passes them between
 * components as a Parcelable. Writing and reading handle the three strings in the same order.
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable

data class ScannedDocument (val dni: String, val trNumber: String, val gender: String) : Parcelable {
    /**
     * Exact, case-sensitive match: only "M" returns true, while "m", "F" or any other value
     * returns false.
     */
    fun isMale(): Boolean { return gender == "M" }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dni)
        parcel.writeString(trNumber)
        parcel.writeString(gender)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The named companion provides the static CREATOR field, and createFromParcel hands the parcel
     * to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<ScannedDocument> {
        override fun createFromParcel(parcel: Parcel): ScannedDocument {
            return ScannedDocument(parcel)
        }

        override fun newArray(size: Int): Array<ScannedDocument?> {
            return arrayOfNulls(size)
        }
    }
}
