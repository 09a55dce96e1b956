/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator (not served here): a View that draws one
 * dot per page of the ViewPager given to setViewPager, the current page's dot filled and the others
 * outlined, and redraws when the page changes.
 */
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null
    /**
     * Radius and colours are fixed here; the XML styling attributes that the library reads are
     * ignored.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x15, 0x65, 0xC0) }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = radius / 3
        color = Color.GRAY
    }

    /**
     * A ViewPager without an adapter is accepted here and draws no dots, unlike the library's
     * CirclePageIndicator, which throws IllegalStateException.
     */
    fun setViewPager(view: ViewPager) {
        viewPager = view
        view.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                invalidate()
            }
        })
        requestLayout()
        invalidate()
    }

    private val count get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + (count * 3 * radius).toInt()
        val height = paddingTop + paddingBottom + (3 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val current = viewPager?.currentItem ?: 0
        val spacing = 3 * radius
        val left = paddingLeft + (width - paddingLeft - paddingRight - count * spacing) / 2
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (page in 0 until count) {
            val centerX = left + spacing * page + spacing / 2
            canvas.drawCircle(centerX, centerY, radius, if (page == current) fillPaint else strokePaint)
        }
    }
}
