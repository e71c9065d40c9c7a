// Stand-in for Google Maps' GoogleMap with its delegate, UI settings and callbacks: it draws nothing
// and keeps what it is told; each camera move goes to the update's target and tells the
// move-started, then the idle listener.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions

interface OnMapReadyCallback { fun onMapReady(googleMap: GoogleMap) }

/** The move-started listener as the delegate takes it. */
class CameraMoveStartedWrapper(val listener: GoogleMap.OnCameraMoveStartedListener)

/** UI settings, kept under their methods' names. */
class UiSettings {
    val delegate get() = this
    val switches = HashMap<String, Boolean>()

    fun a(on: Boolean) { switches["a"] = on }
    fun b(on: Boolean) { switches["b"] = on }
    fun c(on: Boolean) { switches["c"] = on }
    fun v0(on: Boolean) { switches["v0"] = on }
    fun R2(on: Boolean) { switches["R2"] = on }
    fun n0(on: Boolean) { switches["n0"] = on }
}

class GoogleMap {
    interface OnCameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }
    interface OnCameraIdleListener { fun onCameraIdle() }
    interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }

    val delegate get() = this
    val uiSettings = UiSettings()
    var myLocationEnabled = false
        private set
    var style: MapStyleOptions? = null
    var padding = listOf(0, 0, 0, 0)
    var moveStartedListener: CameraMoveStartedWrapper? = null
    var idleListener: OnCameraIdleListener? = null
    var markerClickListener: OnMarkerClickListener? = null
    val shapes = ArrayList<Any>()
    val markers = ArrayList<Marker>()
    val cameraMoves = ArrayList<CameraUpdate>()

    fun setMyLocationEnabled(enabled: Boolean) { myLocationEnabled = enabled }
    fun setOnCameraMoveStartedListener(listener: CameraMoveStartedWrapper) { moveStartedListener = listener }
    /**
     * Keeps any style and returns true, whereas the real map returns false when the style cannot
     * be parsed.
     */
    fun setMapStyle(style: MapStyleOptions) = true.also { this.style = style }
    fun addPolygon(options: PolygonOptions) = options.also { shapes += it }
    fun addCircle(options: CircleOptions) = options.also { shapes += it }
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) { padding = listOf(left, top, right, bottom) }
    fun clear() {
        shapes.clear()
        markers.clear()
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener) { idleListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener) { markerClickListener = listener }
    fun addMarker(options: MarkerOptions) = Marker(options, this).also { markers += it }
    fun moveCamera(update: CameraUpdate) = move(update)
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: Runnable?) {
        move(update)
        callback?.run()
    }

    private fun move(update: CameraUpdate) {
        // Every move reports the same fixed reason and then calls idle at once; the real map
        // reports each move's own reason and calls idle only once the camera settles.
        moveStartedListener?.listener?.onCameraMoveStarted(3)
        cameraMoves += update
        idleListener?.onCameraIdle()
    }
}
