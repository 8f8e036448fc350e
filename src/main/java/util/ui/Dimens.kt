package util.ui

import app.text.util.DensityUtils
import com.obvivik.ClearApp

/** dp to whole pixels at the app's display density. */
fun dpToPx(dp: Float): Int = DensityUtils.dpToPxFor(ClearApp.AppCtx, dp)
