package app.utils

import org.greenrobot.eventbus.EventBus

/**
 * The app's one event bus: screens register on it and events post themselves through it.
 */
object EventBusHelper {

    /**
     * All calls use EventBus's default instance, which tests register on directly.
     */
    fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(event)
}
