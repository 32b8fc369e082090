/*
 * Holds the routes pages screen state and turns it into a Parcel and back by hand. writeToParcel
 * and StateCreator.createFromParcel must visit the fields in exactly the same order: status, list
 * size, each transport, a 0/1 city flag, the city itself if present, then the grid flag as 0/1.
 */
package com.welnotor.welnotor.ui.home.routes.pages

import android.os.Parcel
import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Transport

data class RoutesPagesState(
    val status: Status = Status.Initial,
    val list: List<Transport> = emptyList(),
    val city: City? = null,
    val isGridView: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(status, flags)
        // The size goes first so the reader can build a list of exactly that length; for example,
        // three transports write 3 followed by three parcelables.
        out.writeInt(list.size)
        for (transport in list) {
            out.writeParcelable(transport, flags)
        }
        // The city is written inline through its own writeToParcel rather than writeParcelable, so
        // the reader must call City.CREATOR right after reading this flag.
        if (city == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            city.writeToParcel(out, flags)
        }
        out.writeInt(if (isGridView) 1 else 0)
    }

    companion object {
        /**
         * This exposes CREATOR as a static Java field, which is where the Android framework looks
         * for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoutesPagesState> = StateCreator()
    }

    class StateCreator : Parcelable.Creator<RoutesPagesState> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = RoutesPagesState(
            status = parcel.readParcelable(RoutesPagesState::class.java.classLoader)!!,
            list = MutableList<Transport?>(parcel.readInt()) {
                parcel.readParcelable(RoutesPagesState::class.java.classLoader)
            } as List<Transport>,
            city = if (parcel.readInt() == 0) null else City.CREATOR.createFromParcel(parcel),
            isGridView = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<RoutesPagesState?> {
            return arrayOfNulls(size)
        }
    }
}
