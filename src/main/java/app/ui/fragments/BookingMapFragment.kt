/*
 * Provides a base map fragment that subscribes itself to the app event bus either from onCreate to
 * onDestroy or from onStart to onStop, as chosen by registerOnCreate, and that switches the map's
 * my-location layer once location permission is held. All four lifecycle hooks share the
 * registered flag, so each pair registers at most once and unregisters only after its own
 * register. Subclasses must set registerOnCreate before calling super.onCreate, because that is
 * where the choice is first read.
 */
package app.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.RemoteException
import app.utils.EventBusHelper
import com.autocab.premiumapp3.services.BookingController
import com.autocab.premiumapp3.services.PermissionsController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.RuntimeRemoteException

abstract class BookingMapFragment : SupportMapFragment() {

    val bookingController: BookingController = BookingController.bookingController()

    // When set, event bus registration follows onCreate/onDestroy instead of onStart/onStop
    var registerOnCreate = false

    var googleMap: GoogleMap? = null
    /**
     * Blocks a second register, and an unregister with no register before it, within the chosen
     * lifecycle pair.
     */
    var registered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (registerOnCreate && !registered) {
            EventBusHelper.register(this)
            registered = true
        }
    }

    override fun onDestroy() {
        if (registerOnCreate && registered) {
            EventBusHelper.unregister(this)
            registered = false
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        if (!registerOnCreate && !registered) {
            EventBusHelper.register(this)
            registered = true
        }
    }

    override fun onStop() {
        super.onStop()

        if (!registerOnCreate && registered) {
            EventBusHelper.unregister(this)
            registered = false
        }
    }

    /**
     * Needs googleMap to be set already. Without location permission it only asks for the
     * permission and leaves the layer unchanged in this call.
     */
    @SuppressLint("MissingPermission")
    fun setLocationEnabled(locationEnabled: Boolean) {
        if (PermissionsController.hasPermission(PermissionsController.Modules.Location)) {
            try {
                googleMap!!.delegate.setMyLocationEnabled(locationEnabled)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            PermissionsController.requestPermission(PermissionsController.Modules.Location, false)
        }
    }

}
