/*
 * Robolectric tests of the popular-place map screen against the map stubs. Each test puts a place
 * on BookingController, launches MainActivity and idles the looper so the stub map reaches the
 * fragment. It then checks shapes, markers, camera moves and posted events. The test is subscribed
 * to the default bus during each test, so events collects everything posted.
 */
package app

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Looper
import app.events.EVENT_MAP_VISIBILITY
import app.events.EVENT_MARKER_SELECTED
import app.events.EVENT_UPDATE_MAP_PADDING
import app.ui.MainActivity
import app.ui.fragments.BookingMapFragment
import app.ui.fragments.PopularMapFragment
import com.autocab.premiumapp3.feeddata.*
import com.autocab.premiumapp3.feeddata.EnhancedPopular.MeetingPoint
import com.autocab.premiumapp3.services.BookingController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Puts the popular place on BookingController, as the booking flow does. */
fun showPlace(polygon: String?, centre: LatLng?, radius: Long, vararg points: MeetingPoint) {
    // start calls this before building the activity, so the screen finds its place already on the
    // shared controller.
    BookingController.bookingController().enhancePopular = Address(EnhancedAddress(EnhancedPopular(polygon, centre, radius, arrayListOf(*points))))
}

/**
 * The stub SupportMapFragment hands over its map in a task posted to the main looper, which runs
 * only when the looper is idled, so tests idle before reading googleMap.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    val points = arrayOf(MeetingPoint(37.0, -122.0), MeetingPoint(41.0, -119.0))
    val events = ArrayList<Any>()
    lateinit var controller: ActivityController<MainActivity>

    // EventBus delivers events to subscribers of their supertypes by default, so this Any
    // subscriber records every post.
    @Subscribe
    fun on(event: Any) {
        events += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    fun fragment() = controller.get().supportFragmentManager.fragments[0] as PopularMapFragment

    fun start(polygon: String? = null, centre: LatLng? = null, radius: Long = 0): PopularMapFragment {
        showPlace(polygon, centre, radius, *points)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return fragment()
    }

    fun assertNear(latitude: Double, longitude: Double, actual: LatLng) {
        assertEquals(latitude, actual.latitude, 1e-6)
        assertEquals(longitude, actual.longitude, 1e-6)
    }

    @Test
    fun polygonPlaceIsDrawnFramedAndMarked() {
        val map = start(polygon = "_p~iF~ps|U_ulLnnqC_mqNvxq`@").googleMap!!

        // The test expects the encoded outline as three vertices, the last at 43.252, -126.453.
        val polygon = map.shapes.single() as PolygonOptions
        assertEquals(3, polygon.points.size)
        assertNear(43.252, -126.453, polygon.points[2])
        assertEquals(0xFF1565C0.toInt(), polygon.strokeColor)
        // Fill keeps the stroke's RGB, with alpha 0x33 in place of 0xFF.
        assertEquals(0x331565C0, polygon.fillColor)
        val framed = map.cameraMoves[0]
        // Framing covers the polygon and the points together: south 37.0 comes from point (37,
        // -122), east -119.0 from (41, -119), and north and west from the vertex 43.252, -126.453.
        assertNear(37.0, -126.453, framed.bounds!!.southwest)
        assertNear(43.252, -119.0, framed.bounds!!.northeast)
        assertEquals(16, framed.padding)
        // There is one marker per meeting point, in order, and after framing the camera ends on
        // the first point.
        assertEquals(points.map { it.location }, map.markers.map { it.options.position })
        assertEquals(30, map.markers[0].options.icon!!.bitmap!!.width)
        assertEquals(points[0].location, map.cameraMoves.last().target)
        assertTrue(map.style!!.json.contains("featureType"))
        assertEquals(listOf(false), map.uiSettings.switches.values.distinct())
        assertEquals(6, map.uiSettings.switches.size)
    }

    @Test
    fun circlePlaceIsFramedOnItsOffsets() {
        val map = start(centre = LatLng(42.0, -118.0), radius = 1000).googleMap!!

        assertEquals(1000.0, (map.shapes.single() as CircleOptions).radius, 0.0)
        // 1000 m north is 0.008993 degrees of latitude; east, 0.012102 of longitude at 42 degrees.
        assertNear(42.008993, -117.987898, map.cameraMoves[0].bounds!!.northeast)
    }

    @Test
    fun pointsOnlyPlaceIsFramedOnThePoints() {
        val map = start().googleMap!!

        assertTrue(map.shapes.isEmpty())
        // With no shape, framing uses the points alone; the stub's bounds center gives ((37+41)/2,
        // (-122-119)/2) = (39.0, -120.5).
        assertEquals(LatLng(39.0, -120.5), map.cameraMoves[0].target)
    }

    @Test
    fun tapOnMeetingPointMarkerIsPosted() {
        val map = start().googleMap!!

        // A tap on a meeting-point marker is consumed and posts its list index; a tap on a marker
        // the screen did not add is not consumed.
        assertTrue(map.markerClickListener!!.onMarkerClick(map.markers[1]))
        assertEquals(1, events.filterIsInstance<EVENT_MARKER_SELECTED>().single().index)
        assertFalse(map.markerClickListener!!.onMarkerClick(Marker(MarkerOptions(), map)))
    }

    @Test
    fun selectingMeetingPointMovesCameraOnce() {
        val fragment = start()

        fragment.selectMeetingPoint(points[1])
        fragment.selectMeetingPoint(points[1])

        // drop(1) skips the framing move; selecting point 1 twice adds only one move after the
        // initial move to point 0.
        assertEquals(listOf(points[0].location, points[1].location), fragment.googleMap!!.cameraMoves.drop(1).map { it.target })
    }

    @Test
    fun mapPaddingIsAppliedOnceAndWaitsForTheMap() {
        showPlace(null, null, 0, *points)
        // The activity stops short of resume, so the padding below is posted before the map is
        // handed over; the later assertion shows the padding is applied once the map arrives.
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        EVENT_UPDATE_MAP_PADDING(1, 2, 3, 4)
        controller.resume()
        idle()
        val map = fragment().googleMap!!
        assertEquals(listOf(1, 2, 3, 4), map.padding)

        val moves = map.cameraMoves.size
        // Two equal paddings set the new values and add just one camera move, back to the selected
        // point.
        EVENT_UPDATE_MAP_PADDING(0, 0, 0, 200)
        EVENT_UPDATE_MAP_PADDING(0, 0, 0, 200)
        assertEquals(listOf(0, 0, 0, 200), map.padding)
        assertEquals(moves + 1, map.cameraMoves.size)
        assertEquals(points[0].location, map.cameraMoves.last().target)
    }

    @Test
    fun cameraMovementPostsMapVisibility() {
        val map = start().googleMap!!
        // Drops the startup events; the stub calls move-started and then idle, matching the
        // expected true and then false.
        events.clear()

        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))

        assertEquals(listOf(true, false), events.filterIsInstance<EVENT_MAP_VISIBILITY>().map { it.visible })
    }

    @Test
    fun selectedMeetingPointSurvivesRecreation() {
        start().selectMeetingPoint(points[1])

        controller.recreate()
        idle()

        assertEquals(points[1].location, fragment().selectedMeetingPoint!!.location)
        assertEquals(points[1].location, fragment().googleMap!!.cameraMoves.last().target)
    }

    @Test
    fun myLocationNeedsThePermission() {
        assertFalse(start().googleMap!!.myLocationEnabled)
        // Without the grant, my-location stays off and the location permissions are requested at
        // run time.
        assertTrue(ACCESS_FINE_LOCATION in shadowOf(controller.get()).lastRequestedPermission.requestedPermissions)

        // Both permissions are granted because PermissionsController needs every permission of the
        // Location module; the second start then enables my-location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        assertTrue(start().googleMap!!.myLocationEnabled)
    }

    class PlainMapFragment : BookingMapFragment() {
        @Subscribe
        fun on(event: EVENT_MAP_VISIBILITY) {}
    }

    @Test
    fun busRegistrationFollowsTheLifecycle() {
        val fragment = start()
        val plain = PlainMapFragment()
        controller.get().supportFragmentManager.beginTransaction().add(plain, null).commitNow()
        val bus = EventBus.getDefault()
        assertTrue(bus.isRegistered(fragment) && bus.isRegistered(plain))

        // Stopping unregisters the plain map fragment but not the popular one; starting registers
        // the plain one again.
        controller.pause().stop()
        assertTrue(bus.isRegistered(fragment) && !bus.isRegistered(plain))
        controller.start()
        assertTrue(bus.isRegistered(plain))

        controller.stop().destroy()
        assertFalse(bus.isRegistered(fragment) || bus.isRegistered(plain))
        assertTrue(fragment.googleMap!!.shapes.isEmpty() && fragment.googleMap!!.markers.isEmpty())
    }
}
