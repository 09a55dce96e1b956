/*
 * Pairs an affiliate number with a token and makes the pair Parcelable. The Parcel constructor and
 * writeToParcel both handle numeroAfiliado first and then token, so their order must stay matched.
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable

data class QrData(
    val numeroAfiliado: String,
    val token: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(numeroAfiliado)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QrData> {
        override fun createFromParcel(parcel: Parcel): QrData {
            return QrData(parcel)
        }

        override fun newArray(size: Int): Array<QrData?> {
            return arrayOfNulls(size)
        }
    }
}
