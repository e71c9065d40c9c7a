// Stand-in for Google Maps' CameraUpdateFactory, under the shrunk name d.g.a.c.e.p.j.
package d.g.a.c.e.p

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object j {

    /** An update that moves the camera to the point. */
    fun i1(latLng: LatLng) = d.g.a.c.k.a(latLng)

    /** An update that frames the bounds, inset by padding pixels. */
    fun j1(bounds: LatLngBounds, padding: Int) = d.g.a.c.k.a(bounds.center, bounds, padding)
}
