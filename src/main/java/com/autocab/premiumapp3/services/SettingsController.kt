/*
 * Holds the app colours and map style. load reads them from resources into the single companion
 * settings object, and both the instance getter and the companion getter read that object. load
 * must run before any read, as MainActivity does first in onCreate; otherwise the unset lateinit
 * throws.
 */
package com.autocab.premiumapp3.services

import android.content.Context
import com.autocab.taxibooker.tcbros.ballymena.R

class SettingsController {

    class TranslatedSettings(val primaryColour: Int, val tertiaryColour: Int)

    class Settings(val translatedSettings: TranslatedSettings, val mapStyle: String)

    fun getMapStyle() = settings.mapStyle

    companion object {
        val instance = SettingsController()

        lateinit var settings: Settings

        fun getPrimaryColour() = settings.translatedSettings.primaryColour

        /** Loads the settings that ship with the app: its colours and the map style. */
        fun load(context: Context) {
            val resources = context.resources
            settings = Settings(
                TranslatedSettings(resources.getColor(R.color.primary, null), resources.getColor(R.color.tertiary, null)),
                resources.openRawResource(R.raw.map_style).reader().use { it.readText() })
        }
    }
}
