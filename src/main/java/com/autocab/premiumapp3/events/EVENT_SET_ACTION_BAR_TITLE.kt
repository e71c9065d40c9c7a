/*
 * An event carrying a navigation mode, which posts itself when constructed.
 */
package com.autocab.premiumapp3.events

import app.utils.EventBusHelper

class EVENT_SET_ACTION_BAR_TITLE(val navigationMode: NavigationMode) {

    enum class NavigationMode { NONE }

    init { EventBusHelper.post(this) }
}
