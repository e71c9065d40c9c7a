/*
 * Checks by running rather than by asserting. It puts a three-point polygon place on
 * BookingController and launches MainActivity twice through Robolectric with one intent, first
 * plain and then with the version-update extra. It prints what each screen shows. Nothing is
 * asserted, so the run fails only if a launch or a cast fails.
 */
package app

import android.content.Intent
import android.widget.Button
import app.ui.MainActivity
import app.ui.fragments.PopularMapFragment
import app.ui.fragments.VersionUpdateFragment
import com.autocab.premiumapp3.feeddata.EnhancedPopular.MeetingPoint
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as Android does, on both of its screens, and prints what each shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * setup runs create through resume, and the idle lets the stub map's posted callback run
     * before the fragment is returned.
     */
    fun launch(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
            .supportFragmentManager.fragments[0]

    @Test
    fun run() {
        showPlace("_p~iF~ps|U_ulLnnqC_mqNvxq`@", null, 0, MeetingPoint(38.6, -120.4), MeetingPoint(40.5, -121.0), MeetingPoint(42.9, -125.9))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)

        val map = (launch(intent) as PopularMapFragment).googleMap!!
        println("Map screen: shapes ${map.shapes.map { it.javaClass.simpleName }}, " +
                "markers at ${map.markers.map { it.options.position }}, camera on ${map.cameraMoves.last().target}")

        // putExtra changes the same intent, so this second launch opens the update screen.
        val update = launch(intent.putExtra(MainActivity.EXTRA_VERSION_UPDATE, true)) as VersionUpdateFragment
        println("${update.getTitle()}: buttons ${listOf<Button>(update.binding!!.updateBtn, update.binding!!.close).map { it.text }}")
    }
}
