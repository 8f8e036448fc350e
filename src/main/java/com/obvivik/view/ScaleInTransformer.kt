/*
 * Transforms ViewPager2 pages so that the selected page is at full size and its neighbours shrink
 * linearly to 0.85 as |position| reaches 1. Pivot X moves to the edge facing the centre page,
 * which keeps shrunk neighbours close to it. Elevation -|position| draws the centre page above the
 * others.
 */
package com.obvivik.view

import android.os.Build
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

class ScaleInTransformer : ViewPager2.PageTransformer {
    private val mMinScale = DEFAULT_MIN_SCALE
    override fun transformPage(view: View, position: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.elevation = -abs(position)
        }
        val pageWidth = view.width
        val pageHeight = view.height
        // The pivot starts at the centre, and each branch below overrides X.
        view.pivotY = (pageHeight / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()

        when {
            // Pages further left keep the minimum scale, pinned at their right edge, which matches
            // their state at position -1.
            position < -1 -> { //[-Infinity,-1)
                view.run {
                    scaleX = mMinScale
                    scaleY = mMinScale
                    pivotX = pageWidth.toFloat()
                }
            }

            position <= 1 -> { // [-1,1]
                if (position < 0) { //[-1，0)
                    view.run {
                        // Example: position -0.5 gives scale 0.85 + 0.5 × 0.15 = 0.925 and pivotX
                        // = width × 0.75.
                        val scaleFactor = mMinScale + (1 + position) * (1 - mMinScale)
                        scaleX = scaleFactor
                        scaleY = scaleFactor
                        pivotX = pageWidth * (DEFAULT_CENTER + .5f * -position)
                    }
                } else { //[0，1]
                    // Example: position 0.5 gives 0.925 with pivotX = width × 0.25. At position 1
                    // the scale is 0.85 with pivot 0.
                    val scaleFactor = ((1 - mMinScale) * (1 - position)) + mMinScale
                    view.run {
                        scaleX = scaleFactor
                        scaleY = scaleFactor
                        pivotX = pageWidth * ((1 - position) * DEFAULT_CENTER)
                    }
                }
            }

            else -> { //(1,+Infinity]
                // Pages further right keep the minimum scale, pinned at their left edge, which
                // matches position 1.
                view.run {
                    pivotX = 0f
                    scaleX = mMinScale
                    scaleY = mMinScale
                }
            }
        }
    }

    companion object {
        const val DEFAULT_MIN_SCALE = 0.85f
        const val DEFAULT_CENTER = 0.5f
    }
}
