package app.events

import app.utils.EventBusHelper

// Each event posts itself on the bus when it is constructed.

class EVENT_MAP_VISIBILITY(val visible: Boolean) {
    init { EventBusHelper.post(this) }
}

class EVENT_MARKER_SELECTED(val index: Int) {
    init { EventBusHelper.post(this) }
}

class EVENT_UPDATE_BOTTOM_SHEET(val show: Boolean) {
    init { EventBusHelper.post(this) }
}

data class EVENT_UPDATE_MAP_PADDING(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    /**
     * Duplicates are posted too; comparing with isSame is left to receivers.
     */
    init { EventBusHelper.post(this) }

    /**
     * Data-class equality: all four sides must match.
     */
    fun isSame(other: EVENT_UPDATE_MAP_PADDING) = this == other
}
