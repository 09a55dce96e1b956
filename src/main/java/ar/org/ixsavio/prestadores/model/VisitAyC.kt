/*
 * Holds one visit record that is decoded from JSON through a Moshi-generated adapter and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle the fields in
 * the same order and encoding, so changing one side without the other breaks reading. id, latitud,
 * longitud and celular stay mutable after construction.
 */
package ar.org.ixsavio.prestadores.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisitAyC(var id: Int, val cuit: String?, val sap: String?, val ugl: String?,
                    val afiliadoId: Int?, val afiliadoNombre: String?, val afiliadoNumero: String?,
                    var latitud: Double, val createdAt: String?, var longitud: Double,
                    var celular: String?, val offline: Boolean = false) : Parcelable {

    /**
     * A visit counts as initialized once its id differs from the UNINITIALIZED_VISIT sentinel, so
     * a freshly built placeholder with id -1 reports false.
     */
    fun initialized(): Boolean = id != UNINITIALIZED_VISIT

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(cuit)
        dest.writeString(sap)
        dest.writeString(ugl)
        // a present afiliadoId is written as 1 followed by its value, a missing one as 0
        dest.writeInt(afiliadoId?.let { dest.writeInt(1); it} ?: 0)
        dest.writeString(afiliadoNombre)
        dest.writeString(afiliadoNumero)
        dest.writeDouble(latitud)
        dest.writeString(createdAt)
        dest.writeDouble(longitud)
        dest.writeString(celular)
        // Booleans go out as an int, and any nonzero int is read back as true.
        dest.writeInt(if (offline) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * The annotation exposes CREATOR as a static Java field, which is where Android looks it
         * up when it rebuilds the object.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<VisitAyC> {
            // Reads the fields in exactly the order writeToParcel wrote them. For afiliadoId, a
            // leading 0 yields null, while a leading 1 makes it read the following int as the
            // value.
            override fun createFromParcel(parcel: Parcel): VisitAyC = VisitAyC(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt() != 0)
            override fun newArray(size: Int): Array<VisitAyC?> = arrayOfNulls(size)
        }
        /**
         * Sentinel id that initialized() checks against.
         */
        const val UNINITIALIZED_VISIT = -1
    }
}
