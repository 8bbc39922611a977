// Stand-in for ViewPagerIndicator's CirclePageIndicator (served only as a support-library apklib):
// draws one dot per page of the ViewPager, the current page filled.
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CirclePageIndicator(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2f }
    private var viewPager: ViewPager? = null

    /**
     * A pager with no adapter is accepted here and draws nothing; ViewPagerIndicator's version
     * throws IllegalStateException instead.
     */
    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        val radius = height / 4f
        val first = (width - (4 * count - 2) * radius) / 2 + radius
        for (page in 0 until count) {
            paint.style = if (page == pager.currentItem) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(first + page * 4 * radius, height / 2f, radius, paint)
        }
    }
}
