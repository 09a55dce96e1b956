/*
 * Company shown on header cards, with nombre as title, cuit as body and id as identifier, and
 * passed between Android components as a Parcelable. A Parcel stores no field names, so
 * writeToParcel and Creator.createFromParcel must keep the same order: two ints, two strings, the
 * sapUgl list, then the selected SAP and UGL strings.
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable

import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi

data class Company(
    val id: Int,
    val usuarioAdiId: Int,
    val nombre: String,
    val cuit: String,
    val sapUgl: List<SapUgl>,
    var selectedSAP: String,
    var selectedUGL: String
) : CardWithHeaderApi, Parcelable {

    override fun getTitle() = nombre

    override fun getBody() = cuit

    override fun getIdentifier() = id

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(usuarioAdiId)
        dest.writeString(nombre)
        dest.writeString(cuit)
        dest.writeInt(sapUgl.size)
        sapUgl.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(selectedSAP)
        dest.writeString(selectedUGL)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Company> {
        override fun createFromParcel(parcel: Parcel): Company {
            // Reads fields in the order writeToParcel wrote them, and each !! throws if a string
            // comes back null.
            return Company(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                // Items are written as a count followed by each entry, without per-item markers
                List(parcel.readInt()) { SapUgl.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Company?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Company> = Creator()
    }

}
