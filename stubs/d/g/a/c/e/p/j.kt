// Stand-in for Google Maps' CameraUpdateFactory, SphericalUtil.computeOffset and the in-app update
// manager factory, under the shrunk name d.g.a.c.e.p.j.
package d.g.a.c.e.p

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object j {

    private const val EARTH_RADIUS = 6371009.0

    /** An update that moves the camera to the point. */
    fun i1(latLng: LatLng) = d.g.a.c.k.a(latLng)

    /** An update that frames the bounds, inset by padding pixels. */
    fun j1(bounds: LatLngBounds, padding: Int) = d.g.a.c.k.a(bounds.center, bounds, padding)

    /** The point distance metres from `from` along the heading (degrees clockwise from north), on a sphere. */
    fun P(from: LatLng, distance: Number, heading: Double): LatLng {
        val angle = distance.toDouble() / EARTH_RADIUS
        val h = Math.toRadians(heading)
        val lat = Math.toRadians(from.latitude)
        val sinLat = cos(angle) * sin(lat) + sin(angle) * cos(lat) * cos(h)
        val dLng = atan2(sin(angle) * cos(lat) * sin(h), cos(angle) - sin(lat) * sinLat)
        return LatLng(Math.toDegrees(asin(sinLat)), from.longitude + Math.toDegrees(dLng))
    }

    /** The in-app update manager. */
    fun Q(context: Context) = d.g.a.e.a.a.b(context)
}
