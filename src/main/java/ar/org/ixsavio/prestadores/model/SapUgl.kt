/*
 * Links one sap number to its list of ugl strings and sends them through a Parcel as an int
 * followed by a string list.
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable

data class SapUgl(
        val sap: Int,
        val ugls: List<String>
): Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SapUgl> {
            override fun createFromParcel(parcel: Parcel): SapUgl {
                return SapUgl(
                    parcel.readInt(),
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<SapUgl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sap)
        parcel.writeStringList(ugls)
    }

    override fun describeContents(): Int {
        return 0
    }
}
