// Stand-in for the map utilities' PolyUtil.decode (shrunk name d.g.f.a.a.a): decodes the encoded
// polyline format into points.
package d.g.f.a.a

import com.google.android.gms.maps.model.LatLng

fun a(encoded: String): List<LatLng> {
    val points = ArrayList<LatLng>()
    val value = IntArray(2)
    var index = 0
    while (index < encoded.length) {
        for (k in 0..1) {
            var result = 0
            var shift = 0
            var chunk: Int
            do {
                chunk = encoded[index++].code - 63
                result = result or ((chunk and 0x1f) shl shift)
                shift += 5
            } while (chunk >= 0x20)
            value[k] += if (result and 1 != 0) (result shr 1).inv() else result shr 1
        }
        points += LatLng(value[0] * 1e-5, value[1] * 1e-5)
    }
    return points
}
