package app

import android.content.Intent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.events.EVENT_UPDATE_BOTTOM_SHEET
import app.ui.MainActivity
import app.ui.fragments.VersionUpdateFragment
import app.utils.FadeTransition
import com.autocab.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.autocab.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateScreenTest {

    val events = ArrayList<Any>()

    @Subscribe
    fun on(event: Any) {
        events += event
    }

    @After
    fun noUpdateOffered() {
        d.g.a.e.a.a.b.info = d.g.a.e.a.a.a(1)
    }

    fun start(): VersionUpdateFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.EXTRA_VERSION_UPDATE, true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity.supportFragmentManager.findFragmentByTag("VersionUpdateFragment") as VersionUpdateFragment
    }

    @Test
    fun screenOpensWithTitleEventsAndFades() {
        EventBus.getDefault().register(this)
        val fragment = start()
        EventBus.getDefault().unregister(this)

        assertEquals(false, events.filterIsInstance<EVENT_UPDATE_BOTTOM_SHEET>().single().show)
        assertEquals(NavigationMode.NONE, events.filterIsInstance<EVENT_SET_ACTION_BAR_TITLE>().single().navigationMode)
        val enter = fragment.enterTransition as FadeTransition
        val exit = fragment.exitTransition as FadeTransition
        assertTrue(enter === fragment.reenterTransition && exit === fragment.returnTransition)
        assertEquals(350, enter.duration)
        assertTrue(enter.interpolator is DecelerateInterpolator && exit.interpolator is AccelerateInterpolator)
    }

    @Test
    fun updateStartsTheImmediateFlowOrFallsBackToTheStorePage() {
        val noUpdate = start()
        noUpdate.binding!!.updateBtn.performClick()
        val storePage = shadowOf(noUpdate.requireActivity()).nextStartedActivity
        assertEquals("market://details?id=com.autocab.taxibooker.tcbros.ballymena", storePage.dataString)

        d.g.a.e.a.a.b.info = d.g.a.e.a.a.a(2, 1)
        val update = start()
        update.binding!!.updateBtn.performClick()
        val activity = shadowOf(update.requireActivity())
        assertEquals(543, activity.nextStartedActivityForResult.requestCode)
        assertEquals(d.g.a.e.a.a.b.ACTION_UPDATE, activity.nextStartedActivity.action)
        assertNull(activity.nextStartedActivity)
    }

    @Test
    fun closeAndBackFinishTheActivity() {
        val closed = start().apply { binding!!.close.performClick() }
        assertTrue(closed.requireActivity().isFinishing)

        val back = start().requireActivity().apply { onBackPressed() }
        assertTrue(back.isFinishing)
    }
}
