/*
 * Room entity for one row of the route table that can also be passed between Android components
 * through Parcelable or Serializable. Equality compares every field, but the hash uses only
 * idBeacon, so equal routes always share a hash while routes with the same beacon collide. The
 * parcel is written and read in constructor order, and the nullable price carries a presence flag,
 * so writeToParcel and createFromParcel must change together.
 */
package com.altanix.lotmarshrutki.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.altanix.lotmarshrutki.R
import java.io.Serializable

@Entity(tableName = "route")
data class BeaconRoute(
        @PrimaryKey val id: Int,
        @ColumnInfo(name = "id_beacon")
        val idBeacon: String?,
        @ColumnInfo(name = "route_name")
        val routeName: String?,
        @ColumnInfo(name = "route_number")
        val routeNumber: String?,
        @ColumnInfo(name = "side_number")
        val sideNumber: String?,
        @ColumnInfo(name = "price")
        val price: Float?,
        @ColumnInfo(name = "bus_plate_number")
        val busPlateNumber: String?) : Serializable, Parcelable {

    /**
     * Fills the route_data string resource with the plate number first and the side number second,
     * in that argument order.
     */
    fun getNotificationText(context: Context): String {
        return context.getString(R.string.route_data, busPlateNumber, sideNumber)
    }

    /**
     * Only idBeacon is hashed, and a null idBeacon gives 0. This stays consistent with equals
     * because equal routes always have the same idBeacon.
     */
    override fun hashCode(): Int {
        return idBeacon?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BeaconRoute
        if (id != other.id) return false
        if (idBeacon != other.idBeacon) return false
        if (routeName != other.routeName) return false
        if (routeNumber != other.routeNumber) return false
        if (sideNumber != other.sideNumber) return false
        if (price != other.price) return false
        if (busPlateNumber != other.busPlateNumber) return false
        return true
    }

    override fun describeContents() = 0

    /**
     * Writes the fields in constructor order. A field added here must be read at the same position
     * in createFromParcel, or every later field is read out of step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(idBeacon)
        writeString(routeName)
        writeString(routeNumber)
        writeString(sideNumber)
        // A leading flag marks whether the nullable price follows
        if (price != null) {
            writeInt(1)
            writeFloat(price)
        } else {
            writeInt(0)
        }
        writeString(busPlateNumber)
    }

    companion object CREATOR : Parcelable.Creator<BeaconRoute> {

        /**
         * Reads the fields back in write order. A price flag of 0 gives a null price, and any
         * other flag makes the next float the price. For example, a flag of 1 followed by 12.5
         * gives a price of 12.5.
         */
        override fun createFromParcel(source: Parcel): BeaconRoute = BeaconRoute(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readFloat(),
                source.readString()
        )

        /**
         * Returns a typed array for the Parcelable framework whose slots all start as null.
         */
        override fun newArray(size: Int): Array<BeaconRoute?> {
            return arrayOfNulls(size)
        }
    }
}
