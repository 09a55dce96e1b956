/*
 * Holds one visit record (provider identifiers, affiliate data, coordinates, creation time, phone
 * and an offline flag) that Moshi can build through a generated adapter and that can be passed
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the fields in exactly the same order. initialized() returns false while id equals
 * UNINITIALIZED_VISIT (-1).
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisitIdi(
    var id: Int,
    val cuit: String?,
    val sap: String?,
    val ugl: String?,
    val afiliadoId: Int?,
    val afiliadoNombre: String?,
    val afiliadoNumero: String?,

    var latitud: Double,
        val createdAt: String?,
    var longitud: Double,

        var celular: String?,

    val offline: Boolean = false
) : Parcelable {

    /**
     * Returns true for any id other than -1. Because id is a var, a visit created with -1 starts
     * reporting true once a real id is assigned.
     */
    fun initialized() : Boolean {
        return id != UNINITIALIZED_VISIT
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(cuit)
        dest.writeString(sap)
        dest.writeString(ugl)
        // Presence marker (1) precedes the value; 0 alone means null
        if (afiliadoId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(afiliadoId)
        }
        dest.writeString(afiliadoNombre)
        dest.writeString(afiliadoNumero)
        // Latitude, createdAt and longitude are written in this interleaved order, and
        // createFromParcel reads them back the same way, so moving any field on one side shifts
        // every field after it.
        dest.writeDouble(latitud)
        dest.writeString(createdAt)
        dest.writeDouble(longitud)
        dest.writeString(celular)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (offline) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val UNINITIALIZED_VISIT = -1

        @JvmField
        val CREATOR: Parcelable.Creator<VisitIdi> = Creator()
    }

    class Creator : Parcelable.Creator<VisitIdi> {
        override fun createFromParcel(parcel: Parcel): VisitIdi {
            // The arguments follow the constructor's positional order. The inline check consumes
            // the presence int and reads afiliadoId only when that marker is nonzero; otherwise
            // afiliadoId is null.
            return VisitIdi(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VisitIdi?> {
            return arrayOfNulls(size)
        }
    }


}
