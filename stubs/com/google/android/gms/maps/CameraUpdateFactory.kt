// Stand-in for Google Maps' CameraUpdateFactory and the camera updates it makes.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** Camera update; bounds and padding when it frames bounds. */
class CameraUpdate(val target: LatLng, val bounds: LatLngBounds? = null, val padding: Int = 0)

/**
 * Real camera updates expose no target, bounds or padding.
 */
object CameraUpdateFactory {

    /** An update that moves the camera to the point. */
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng)

    /** An update that frames the bounds, inset by padding pixels. */
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds.center, bounds, padding)
}
