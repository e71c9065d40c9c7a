/*
 * A Fade under its own type, adding no behaviour of its own.
 */
package app.utils

import android.transition.Fade

class FadeTransition : Fade()
