/*
 * Robolectric tests of the version-update screen. They check the events and fade transitions set
 * on opening, and both paths of the update button: the immediate flow when an update is known, and
 * the store page otherwise or when the flow fails. They also check that Close and Back finish the
 * activity.
 */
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
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

    fun start(): VersionUpdateFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.EXTRA_VERSION_UPDATE, true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        // MainActivity tags the screen with getTitle(), so this lookup expects that title to be
        // VersionUpdateFragment.
        return activity.supportFragmentManager.findFragmentByTag("VersionUpdateFragment") as VersionUpdateFragment
    }

    @Test
    fun screenOpensWithTitleEventsAndFades() {
        // The test is registered only around start, so events holds just what opening the screen
        // posted.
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
        // With no update info, the button opens the store page built from the package name.
        assertEquals("market://details?id=com.autocab.taxibooker.tcbros.ballymena", storePage.dataString)

        val update = start()
        val store = FakeAppUpdateManager(update.requireContext()).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        // The fake reports an immediate update as available, and its task is already complete, so
        // result can be read here.
        update.appUpdateInfo = store.appUpdateInfo.result
        update.binding!!.updateBtn.performClick()
        val activity = shadowOf(update.requireActivity())
        // The immediate flow starts through an intent sender with request code 543, and no
        // ordinary activity is started.
        assertEquals(543, activity.lastIntentSenderRequest.requestCode)
        assertNull(activity.nextStartedActivity)

        // A fresh info is set because each AppUpdateInfo can start an update flow only once.
        update.appUpdateInfo = store.appUpdateInfo.result
        // The shadow now throws from the intent sender, so the click falls back to the store page.
        activity.setThrowIntentSenderException(true)
        update.binding!!.updateBtn.performClick()
        assertEquals(storePage.dataString, activity.nextStartedActivity.dataString)
    }

    @Test
    fun closeAndBackFinishTheActivity() {
        val closed = start().apply { binding!!.close.performClick() }
        assertTrue(closed.requireActivity().isFinishing)

        // MainActivity passes Back to the shown BindingFragment and skips the default because that
        // call returns non-null Unit, so the finish comes from the fragment.
        val back = start().requireActivity().apply { onBackPressed() }
        assertTrue(back.isFinishing)
    }
}
