/*
 * Inflates a course card layout into this frame. After the first layout pass it anchors the card's
 * scaling pivot at its bottom-left corner and widens the frame by 10 pixels. Each click on the
 * card then enlarges it by another tenth in both directions.
 */
package com.jalnoren.plugin.parentcenter.widget.course

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jalnoren.plugin.parentcenter.R
import kotlinx.android.synthetic.main.view_course_card.view.*

class CourseCardView : FrameLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        FrameLayout.inflate(context, R.layout.view_course_card, this)

        // Posted so it runs after the card has been measured; before layout its height and this
        // view's width are still 0.
        rel_card.post {
            rel_card.pivotX = 0f
            rel_card.pivotY = rel_card.height.toFloat()
            layoutParams.width = width+10
            requestLayout()
        }

        rel_card.setOnClickListener {
            // Scale grows by 0.1 per click, so a scale of 1.0 becomes 1.3 after three clicks.
            scaleCardUp()
        }
    }

    fun clearCard() {
    }

    private fun scaleCardUp() {
        rel_card.scaleX=rel_card.scaleX+0.1f
        rel_card.scaleY=rel_card.scaleY+0.1f
    }
}
