/*
 * Medical order record that Android components can pass between each other as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order: one
 * int followed by five strings.
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable

data class MedicOrder(
    val id: Int,
    val practica: String,
    val affiliateName: String,
    val date: String,
    val orderNumber: String,
    val affiliateNumber: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MedicOrder> {
            // Reads fields back in exactly the order writeToParcel writes them, so reordering
            // either side corrupts every field.
            override fun createFromParcel(parcel: Parcel): MedicOrder {
                return MedicOrder(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MedicOrder?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(practica)
        parcel.writeString(affiliateName)
        parcel.writeString(date)
        parcel.writeString(orderNumber)
        parcel.writeString(affiliateNumber)
    }

    /**
     * 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0
}
