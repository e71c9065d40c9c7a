/*
 * Shows a pickup area on a map with a marker for each meeting point, and keeps the camera on the
 * selected point. onCreate reads the area from the booking controller's enhanced popular data,
 * builds a tinted marker bitmap and asks for the map. onMapReady then styles the map, frames the
 * camera on the polygon, the circle or the points alone, draws the outline and adds the markers. A
 * marker tap is sent as an index through EVENT_MARKER_SELECTED, and padding events from the event
 * bus re-pan the camera to the selected point.
 */
package app.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import androidx.core.graphics.ColorUtils
import app.events.EVENT_MAP_VISIBILITY
import app.events.EVENT_MARKER_SELECTED
import app.events.EVENT_UPDATE_MAP_PADDING
import com.autocab.premiumapp3.feeddata.EnhancedPopular.MeetingPoint
import com.autocab.premiumapp3.services.SettingsController
import com.autocab.premiumapp3.utils.Utility
import com.autocab.taxibooker.tcbros.ballymena.R
import com.google.android.gms.maps.CameraMoveStartedWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import org.greenrobot.eventbus.Subscribe

class PopularMapFragment : BookingMapFragment(), GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * The fill reuses the stroke colour with this alpha out of 255, which makes it about 20
     * percent opaque.
     */
    val fillAlpha = 51

    var polygonPoints: List<LatLng>? = null
    var centre: LatLng? = null
    /**
     * Used as metres both by SphericalUtil.computeOffset and by CircleOptions.radius.
     */
    var radius: Long = 0
    var meetingPoints: java.util.ArrayList<MeetingPoint>? = null
    var markerIcon: Bitmap? = null
    var selectedMeetingPoint: MeetingPoint? = null
    var mapPadding: EVENT_UPDATE_MAP_PADDING? = null
    /**
     * Kept in the same order as meetingPoints, so a marker's index is the meeting point index sent
     * when it is tapped.
     */
    val markers: MutableList<Marker> = ArrayList()

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate reads it. The fragment then stays on the event bus
        // from create to destroy, so padding events still arrive while it is stopped.
        registerOnCreate = true
        super.onCreate(savedInstanceState)

        val enhancedPopular = bookingController.enhancePopular.run {
            return@run enhancedAddress.enhancedPopular
        }

        // The polygon arrives as an encoded polyline string. When there is none, onMapReady falls
        // back to centre and radius.
        polygonPoints = if (enhancedPopular.polygon != null) {
            PolyUtil.decode(enhancedPopular.polygon)
        } else {
            null
        }

        centre = enhancedPopular.centre
        radius = enhancedPopular.radius
        meetingPoints = enhancedPopular.meetingPoints

        // A fresh start selects the first meeting point. After recreation, the point saved in
        // onSaveInstanceState is restored.
        selectedMeetingPoint = when (savedInstanceState) {
            null -> meetingPoints!![0]
            else -> savedInstanceState.getSerializable("selectedMeetingPoint") as MeetingPoint?
        }

        // Builds the marker icon. The circle drawable is copied as ARGB_8888 and scaled by 1.5, so
        // 32x32 px becomes 48x48. It is then drawn onto itself through an SRC_IN filter, so its
        // opaque pixels take the tertiary colour and transparent pixels stay transparent.
        markerIcon = SettingsController.instance.run {
            val colourFilterPaint = Paint()
            colourFilterPaint.colorFilter = PorterDuffColorFilter(SettingsController.settings.translatedSettings.tertiaryColour, PorterDuff.Mode.SRC_IN)

            BitmapFactory.decodeResource(resources, R.drawable.ic_empty_circle)
                    .run {
                        val scale = 1.5f

                        copy(Bitmap.Config.ARGB_8888, true)
                                .let { markerIcon ->
                                    Bitmap.createScaledBitmap(markerIcon, (markerIcon.width * scale).toInt(), (markerIcon.height * scale).toInt(), true)
                                }
                    }
                    .also { Canvas(it).run { drawBitmap(it, 0f, 0f, colourFilterPaint) } }
        }

        // onMapReady runs later, so googleMap is still null here and the updateMarkers call in the
        // first onResume does nothing.
        getMapAsync(this)
    }

    override fun onResume() {
        super.onResume()
        updateMarkers()
    }

    /**
     * Sends EVENT_MAP_VISIBILITY with true when the camera starts moving, and onCameraIdle sends
     * false when it stops.
     */
    override fun onCameraMoveStarted(reason: Int) {
        EVENT_MAP_VISIBILITY(true)
    }

    override fun onCameraIdle() {
        EVENT_MAP_VISIBILITY(false)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val strokeColour = SettingsController.getPrimaryColour()
        val fillColour = ColorUtils.setAlphaComponent(strokeColour, fillAlpha)

        this.googleMap = googleMap

        // Any padding already received is applied before the camera is framed, so newLatLngBounds
        // fits the bounds inside the padded area.
        applyMapPadding()

        try {
            // Routed through the map delegate. A RemoteException is rethrown unchecked as
            // RuntimeRemoteException, as in the other delegate calls here.
            googleMap.delegate.setOnCameraMoveStartedListener(CameraMoveStartedWrapper(this))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        googleMap.setOnCameraIdleListener(this)

        googleMap.setOnMarkerClickListener(this)

        try {
            googleMap.delegate.setMapStyle(MapStyleOptions(SettingsController.instance.getMapStyle()))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        googleMap.uiSettings.a(false)
        googleMap.uiSettings.c(false)
        googleMap.uiSettings.b(false)
        try {
            googleMap.uiSettings.delegate.v0(false)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.uiSettings.delegate.R2(false)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.uiSettings.delegate.n0(false)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        // Turns on the my-location layer, or requests location permission if it is not held.
        setLocationEnabled(true)

        // Framing picks one of three cases: the polygon plus the points, the circle's four compass
        // edges plus the points, or the points alone. Each case uses 16dp of padding.
        if (polygonPoints != null) {
            LatLngBounds.builder().run {
                polygonPoints!!.forEach { point ->
                    include(point)
                }

                meetingPoints!!.forEach { meetingPoint ->
                    include(meetingPoint.location)
                }

                build()
            }.let { latLngBounds ->
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utility.dpToPx(16).toInt()))
            }

            PolygonOptions().run {
                fillColor(fillColour)
                strokeColor(strokeColour)
                strokeJointType(JointType.ROUND)
                strokeWidth(Utility.dpToPx(1).toFloat())
                addAll(polygonPoints)
            }.let { polygonOptions ->
                try {
                    Polygon(googleMap.delegate.addPolygon(polygonOptions))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        } else if (centre != null) {
            LatLngBounds.builder().run {
                // Bearings 0, 90, 180 and 270 give the circle's north, east, south and west edges,
                // so the bounds hold the whole circle. For example, a radius of 500 puts each edge
                // 500 m from the centre.
                include(SphericalUtil.computeOffset(centre!!, radius.toDouble(), 0.0))
                include(SphericalUtil.computeOffset(centre!!, radius.toDouble(), 90.0))
                include(SphericalUtil.computeOffset(centre!!, radius.toDouble(), 180.0))
                include(SphericalUtil.computeOffset(centre!!, radius.toDouble(), 270.0))

                meetingPoints!!.forEach { meetingPoint ->
                    include(meetingPoint.location)
                }

                build()
            }.let { latLngBounds ->
                // pad 16dp
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utility.dpToPx(16).toInt()))
            }

            CircleOptions().run {
                center(centre)
                radius(this@PopularMapFragment.radius.toDouble())
            }.let { circleOptions ->
                try {
                    Circle(googleMap.delegate.addCircle(circleOptions))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        } else {
            LatLngBounds.builder().run {
                meetingPoints!!.forEach { meetingPoint ->
                    include(meetingPoint.location)
                }

                build()
            }.let { latLngBounds ->
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utility.dpToPx(16).toInt()))
            }
        }

        // Markers are first drawn here, because updateMarkers does nothing until googleMap is set.
        updateMarkers()

        // Posted to run after onMapReady returns. newLatLng keeps the zoom set by the framing and
        // only pans to the selected point over 500 ms.
        Handler().post {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(selectedMeetingPoint!!.location), 500, null)
        }
    }

    @Subscribe
    fun handleMapPaddingUpdate(event: EVENT_UPDATE_MAP_PADDING) {
        // A null stored padding or a differing event falls through to else. An event is dropped
        // only when isSame reports true.
        when (mapPadding?.isSame(event)) {
            true -> return
            else -> mapPadding = event
        }

        applyMapPadding()

        // Padding can arrive before the map is ready. It is stored, and onMapReady applies it
        // later.
        if (googleMap != null) {
            googleMap!!.animateCamera(CameraUpdateFactory.newLatLng(selectedMeetingPoint!!.location), 500, null)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes taps on this fragment's markers. Returning false leaves any
        // other marker to the map's default handling.
        return when (markers.contains(marker)) {
            true -> {
                EVENT_MARKER_SELECTED(markers.indexOf(marker))
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        googleMap?.let {
            try {
                // Removes the markers and shapes from the map. The event bus unregister has
                // already run inside super.onDestroy.
                it.delegate.clear()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onCreate reads on recreation.
        outState.putSerializable("selectedMeetingPoint", selectedMeetingPoint)
    }

    /**
     * Removes and re-adds every marker from meetingPoints. Repeated calls leave no duplicates, and
     * the list order keeps matching meetingPoints.
     */
    fun updateMarkers() {
        if (googleMap != null) {
            markers.forEach { marker ->
                marker.remove()
            }

            markers.clear()

            meetingPoints!!.forEach { meetingPoint ->
                MarkerOptions().run {
                    icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                    anchor(0.5f, 0.5f)
                    position(meetingPoint.location)

                    return@run this
                }.let { markerOptions ->
                    markers.add(googleMap!!.addMarker(markerOptions))
                }
            }
        }
    }

    fun selectMeetingPoint(meetingPoint: MeetingPoint) {
        // Compares references, so selecting the same object again does not animate, while an equal
        // but distinct object does.
        if (selectedMeetingPoint !== meetingPoint) {
            selectedMeetingPoint = meetingPoint

            if (googleMap != null) {
                googleMap!!.animateCamera(CameraUpdateFactory.newLatLng(selectedMeetingPoint!!.location), 500, null)
            }
        }
    }

    fun applyMapPadding() {
        // Needs both the map and a padding event. Either may arrive first, because onMapReady and
        // handleMapPaddingUpdate both call this.
        if (googleMap != null && mapPadding != null) {
            try {
                googleMap!!.delegate.setPadding(mapPadding!!.left, mapPadding!!.top, mapPadding!!.right, mapPadding!!.bottom)
            } catch (e: Exception) {
                // Failures while applying the padding are ignored
            }
        }
    }

}
