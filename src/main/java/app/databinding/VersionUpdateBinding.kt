/*
 * Inflates layout/version_update and pairs its root with the update and close buttons; inflate
 * throws if either button id is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.autocab.taxibooker.tcbros.ballymena.R

/** View binding of layout/version_update. */
class VersionUpdateBinding(val root: View, val updateBtn: Button, val close: Button) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VersionUpdateBinding {
            val root = inflater.inflate(R.layout.version_update, parent, false)
            // Inflating with attach false returns the layout's root rather than the parent, so the
            // root is added here instead.
            if (attachToParent) parent!!.addView(root)
            return VersionUpdateBinding(root, root.findViewById<Button>(R.id.updateBtn)!!, root.findViewById<Button>(R.id.close)!!)
        }
    }
}
