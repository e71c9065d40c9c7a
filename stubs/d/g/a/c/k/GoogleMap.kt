// Stand-in for Google Maps' GoogleMap (shrunk name d.g.a.c.k.b) with its delegate `a`, UI settings,
// camera updates and callbacks: it draws nothing and keeps what it is told; each camera move goes
// to the update's target and tells the move-started, then the idle listener.
package d.g.a.c.k

import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions

/** Map-ready callback. */
interface d_2 { fun l(googleMap: b) }

class k_2(val listener: b.d_2)

/** Camera update; bounds and padding when it frames bounds. */
class a(val target: LatLng, val bounds: LatLngBounds? = null, val padding: Int = 0)

/** UI settings, kept under their methods' names. */
class i {
    val a get() = this
    val switches = HashMap<String, Boolean>()

    fun a(on: Boolean) { switches["a"] = on }
    fun b(on: Boolean) { switches["b"] = on }
    fun c(on: Boolean) { switches["c"] = on }
    fun v0(on: Boolean) { switches["v0"] = on }
    fun R2(on: Boolean) { switches["R2"] = on }
    fun n0(on: Boolean) { switches["n0"] = on }
}

class b {
    // Camera-move-started, camera-idle and marker-click listeners
    interface d_2 { fun d(reason: Int) }
    interface b_2 { fun s() }
    interface f { fun f(marker: Marker): Boolean }

    val a get() = this
    val uiSettings = i()
    var myLocationEnabled = false
    var style: MapStyleOptions? = null
    var padding = listOf(0, 0, 0, 0)
    var moveStartedListener: k_2? = null
    var idleListener: b_2? = null
    var markerClickListener: f? = null
    val shapes = ArrayList<Any>()
    val markers = ArrayList<Marker>()
    val cameraMoves = ArrayList<a>()

    fun S1(enabled: Boolean) { myLocationEnabled = enabled }
    fun f2(listener: k_2) { moveStartedListener = listener }
    fun A1(style: MapStyleOptions) = true.also { this.style = style }
    fun S(options: PolygonOptions) = options.also { shapes += it }
    fun C0(options: CircleOptions) = options.also { shapes += it }
    fun e1(left: Int, top: Int, right: Int, bottom: Int) { padding = listOf(left, top, right, bottom) }
    fun clear() {
        shapes.clear()
        markers.clear()
    }

    fun e() = uiSettings
    fun g(listener: b_2) { idleListener = listener }
    fun h(listener: f) { markerClickListener = listener }
    fun a(options: MarkerOptions) = Marker(options, this).also { markers += it }
    fun f(update: a) = move(update)
    fun b(update: a, durationMs: Int, callback: Runnable?) {
        move(update)
        callback?.run()
    }

    private fun move(update: a) {
        moveStartedListener?.listener?.d(3)
        cameraMoves += update
        idleListener?.s()
    }
}
