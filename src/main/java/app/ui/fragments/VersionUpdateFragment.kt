/*
 * Shows a prompt to update the app. A tap starts an immediate in-app update through the Play Core
 * update manager, or the booking controller's fallback update when that flow does not start.
 * onCreate asks the manager for update info asynchronously, and a main-thread listener keeps the
 * info only when an immediate update is possible. A tap before that answer arrives therefore takes
 * the fallback path. Close and back both finish the whole activity rather than leaving the
 * fragment.
 */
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
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class VersionUpdateFragment : BindingFragment<VersionUpdateBinding>(), View.OnClickListener {

    var appUpdateManager: AppUpdateManager? = null
    var appUpdateInfo: AppUpdateInfo? = null

    /**
     * Request code passed to startUpdateFlowForResult, which tags the result of the update flow.
     */
    private val UPDATE_REQUEST = 543

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(requireContext())

        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo

        // Listener initialization
        val updateListener = object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                // Info is kept only when an update is available and the immediate type is allowed;
                // otherwise it is cleared, so the button falls back.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    this@VersionUpdateFragment.appUpdateInfo = appUpdateInfo
                } else {
                    this@VersionUpdateFragment.appUpdateInfo = null
                }
            }
        }
        // Only success is handled. If the task fails, appUpdateInfo stays null and the button uses
        // the fallback.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VersionUpdateBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.updateBtn.setOnClickListener(this)
        binding!!.close.setOnClickListener(this)

        // Hides the bottom sheet and sets the action bar to no navigation mode while this screen
        // shows.
        EVENT_UPDATE_BOTTOM_SHEET(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.NONE)
    }

    override fun onClick(v: View?) {
        binding?.let {
            when (v) {
                it.updateBtn -> {
                    // Stays false in three cases, and each leads to fallbackUpdate: no info is
                    // held, startUpdateFlowForResult returns false, or sending the intent throws.
                    var isSuccessful = false
                    appUpdateInfo?.let {
                        try {
                            // The same immediate type that was checked in the listener is passed here.
                            isSuccessful = appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo!!, AppUpdateType.IMMEDIATE, requireActivity(), UPDATE_REQUEST)
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore this exception completely
                        }
                    }

                    if (!isSuccessful) {
                        bookingController.fallbackUpdate()
                    }
                }
                it.close -> {
                    bookingController.activity.finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        bookingController.activity.finish()
    }

    override fun setupTransitions() {
        // Enter and re-enter fade in over 350 ms with deceleration. Exit and return fade out over
        // 350 ms with acceleration.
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
