package com.autocab.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A popular place drawn as an encoded polyline polygon, or a circle of radius metres round centre,
 * or by its meeting points alone.
 */
class EnhancedPopular(val polygon: String?, val centre: LatLng?, val radius: Long, val meetingPoints: ArrayList<MeetingPoint>) {

    /**
     * Serializable, so a meeting point can be put in a Bundle.
     */
    class MeetingPoint(val latitude: Double, val longitude: Double) : Serializable {
        /**
         * Builds a new LatLng on each read.
         */
        val location get() = LatLng(latitude, longitude)
    }
}

class EnhancedAddress(val enhancedPopular: EnhancedPopular)

class Address(val enhancedAddress: EnhancedAddress)
