// Stand-ins for Google Maps' model classes: they hold what they are given; nothing is drawn.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.os.RemoteException
import com.google.android.gms.maps.GoogleMap

/**
 * Stores the values as given, whereas the real LatLng clamps latitude to ±90 and wraps longitude
 * into -180 to 180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    val center get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(point: LatLng) = apply { points += point }

        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            // Takes a plain minimum and maximum, whereas the real builder can choose a box across
            // the 180th meridian, and the real center handles such a box too.
            return LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                    LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

class BitmapDescriptor(val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    fun fromBitmap(bitmap: Bitmap?) = BitmapDescriptor(bitmap)
}

object JointType {
    const val ROUND = 2
}

class MapStyleOptions(val json: String)

class MarkerOptions {
    var icon: BitmapDescriptor? = null
    var position: LatLng? = null

    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
    fun anchor(u: Float, v: Float) = this
    fun position(position: LatLng) = apply { this.position = position }
}

class Marker(val options: MarkerOptions, private val map: GoogleMap) {
    fun remove() {
        map.markers.remove(this)
    }
}

class PolygonOptions {
    var fillColor = 0
    var strokeColor = 0
    val points = ArrayList<LatLng>()

    fun fillColor(colour: Int) = apply { fillColor = colour }
    fun strokeColor(colour: Int) = apply { strokeColor = colour }
    fun strokeJointType(type: Int) = this
    fun strokeWidth(width: Float) = this
    fun addAll(points: Iterable<LatLng>?) = apply { this.points += points!! }
}

class CircleOptions {
    var center: LatLng? = null
    var radius = 0.0

    fun center(center: LatLng?) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
}

class Polygon(val options: PolygonOptions)

class Circle(val options: CircleOptions)

class RuntimeRemoteException(e: RemoteException) : RuntimeException(e)
