/*
 * Converts dp to pixels by system density: 16 dp at 2.0 gives 32.0.
 */
package com.autocab.premiumapp3.utils

import android.content.res.Resources

object Utility {

    fun dpToPx(dp: Int) = dp * Resources.getSystem().displayMetrics.density
}
