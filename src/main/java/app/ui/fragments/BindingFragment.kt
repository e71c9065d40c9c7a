package app.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.autocab.premiumapp3.services.BookingController

/**
 * Base for screens built on a view binding; the activity hands Back to the shown screen.
 */
abstract class BindingFragment<T> : Fragment() {

    /**
     * Null until a subclass sets it.
     */
    var binding: T? = null

    /**
     * Taken at construction; bookingController() always returns the one instance.
     */
    val bookingController: BookingController = BookingController.bookingController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transitions are set here, before the fragment is first shown.
        setupTransitions()
    }

    abstract fun onBackPressed()

    abstract fun setupTransitions()

    abstract fun getTitle(): String
}
