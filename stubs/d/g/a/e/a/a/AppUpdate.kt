// Stand-in for the Play in-app update library (an app store's service): manager d.g.a.e.a.a.b, info
// d.g.a.e.a.a.a and options d.g.a.e.a.a.c. It answers "no update available" (1) unless a test sets
// `b.info`.
package d.g.a.e.a.a

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Update info: availability, and the update types that are allowed. */
class a(private val availability: Int, private vararg val allowedTypes: Int) {
    fun o() = availability

    fun j(options: c) = options.takeIf { it.type in allowedTypes }
}

class c(val type: Int) {
    companion object {
        fun c(type: Int) = d.g.a.e.a.a.c(type)
    }
}

class b(private val context: Context) {

    fun a() = d.g.a.e.a.h.e(info)

    /** Starts the update flow for the type when the info allows it; says whether it did. */
    fun b(info: a, type: Int, activity: Activity, requestCode: Int): Boolean {
        if (info.o() != 2 || info.j(c.c(type)) == null) return false
        activity.startActivityForResult(Intent(ACTION_UPDATE).setPackage(context.packageName), requestCode)
        return true
    }

    companion object {
        const val ACTION_UPDATE = "d.g.a.e.a.UPDATE"
        var info = a(1)
    }
}
