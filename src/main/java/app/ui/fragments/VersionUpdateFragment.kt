package app.ui.fragments

import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.databinding.VersionUpdateBinding
import app.events.EVENT_UPDATE_BOTTOM_SHEET
import app.utils.FadeTransition
import com.autocab.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.autocab.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode

class VersionUpdateFragment : BindingFragment<VersionUpdateBinding>(), View.OnClickListener {

    var appUpdateManager: d.g.a.e.a.a.b? = null
    var appUpdateInfo: d.g.a.e.a.a.a? = null

    /**
     * Request code passed with the update flow; the result for this code comes back through the
     * activity.
     */
    private val UPDATE_REQUEST = 543

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates instance of the manager.
        appUpdateManager = d.g.a.c.e.p.j.Q(requireContext())

        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager!!.a()

        // Listener initialization
        val updateListener = object : d.g.a.e.a.h.b<d.g.a.e.a.a.a> {
            override fun a(appUpdateInfo: d.g.a.e.a.a.a) {
                // Info is kept only when the first check returns 2 and an option built from 1 is
                // offered; otherwise it is cleared, so the button falls back.
                if (appUpdateInfo.o() == 2 && appUpdateInfo.j(d.g.a.e.a.a.c.c(1)) != null) {
                    this@VersionUpdateFragment.appUpdateInfo = appUpdateInfo
                } else {
                    this@VersionUpdateFragment.appUpdateInfo = null
                }
            }
        }
        // The result arrives asynchronously; until then appUpdateInfo stays null and a tap goes
        // straight to fallbackUpdate.
        appUpdateInfoTask.b(d.g.a.e.a.h.c.a, updateListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VersionUpdateBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.updateBtn.setOnClickListener(this)
        binding!!.close.setOnClickListener(this)

        EVENT_UPDATE_BOTTOM_SHEET(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.NONE)
    }

    override fun onClick(v: View?) {
        binding?.let {
            when (v) {
                it.updateBtn -> {
                    var isSuccessful = false
                    appUpdateInfo?.let {
                        try {
                            // The same 1 that was checked in the listener is passed here.
                            isSuccessful = appUpdateManager!!.b(appUpdateInfo!!, 1, requireActivity(), UPDATE_REQUEST)
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore this exception completely
                        }
                    }

                    // Covers a null info, a false return and a swallowed SendIntentException
                    // alike.
                    if (!isSuccessful) {
                        bookingController.fallbackUpdate()
                    }
                }
                it.close -> {
                    // Closing this screen ends the whole activity rather than returning to a
                    // previous fragment.
                    bookingController.activity.finish()
                }
            }
        }
    }

    /**
     * Back behaves like the close button and finishes the activity.
     */
    override fun onBackPressed() {
        bookingController.activity.finish()
    }

    /**
     * Fades in over 350 ms decelerating and out over 350 ms accelerating; one instance serves both
     * enter and reenter, and another both exit and return.
     */
    override fun setupTransitions() {
        FadeTransition().run {
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
            enterTransition = this
            reenterTransition = this
        }

        FadeTransition().run {
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
            exitTransition = this
            returnTransition = this
        }
    }

    override fun getTitle(): String {
        return "VersionUpdateFragment"
    }

}
