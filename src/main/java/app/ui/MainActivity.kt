package app.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ui.fragments.BindingFragment
import app.ui.fragments.PopularMapFragment
import app.ui.fragments.VersionUpdateFragment
import com.autocab.premiumapp3.services.BookingController
import com.autocab.premiumapp3.services.SettingsController

/**
 * The launcher: shows the map of BookingController's popular place, or the version-update screen
 * when the intent asks for it.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, which recreates saved screens that read them.
        SettingsController.load(this)
        BookingController.bookingController().activity = this
        super.onCreate(savedInstanceState)

        // Only on a fresh start; after recreation the restored screen is reused, and adding again
        // would stack a second one.
        if (savedInstanceState == null) {
            val screen = if (intent.getBooleanExtra(EXTRA_VERSION_UPDATE, false)) VersionUpdateFragment() else PopularMapFragment()
            // Tagged with the screen's title; tests find the update screen by that tag.
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, screen, (screen as? BindingFragment<*>)?.getTitle())
                    .commit()
        }
    }

    /**
     * super runs only when no BindingFragment is shown, since its onBackPressed returns Unit,
     * never null.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(android.R.id.content) as? BindingFragment<*>)?.onBackPressed() ?: super.onBackPressed()
    }

    companion object {
        const val EXTRA_VERSION_UPDATE = "versionUpdate"
    }
}
