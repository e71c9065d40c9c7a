// Stand-in for AndroidX ColorUtils under its shrunk name l.i.g.a; hands on to androidx.core.
package l.i.g.a

import androidx.core.graphics.ColorUtils

fun d(colour: Int, alpha: Int) = ColorUtils.setAlphaComponent(colour, alpha)
