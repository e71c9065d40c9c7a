package com.autocab.premiumapp3.services

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.autocab.premiumapp3.feeddata.Address

class BookingController {

    /** The activity on screen; the launcher activity sets itself here. */
    lateinit var activity: Activity

    /** The address whose popular place the map screen shows. */
    lateinit var enhancePopular: Address

    /** Opens this app's own page in the app store. */
    fun fallbackUpdate() {
        // Throws ActivityNotFoundException when no installed app handles market: links.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }

    companion object {
        /**
         * One instance, made at class load; its lateinit fields throw until set.
         */
        private val instance = BookingController()

        fun bookingController() = instance
    }
}
