/*
 * Draws 27 index letters in equal cells down the view's height and maps a touch's y to the cell
 * under it. The touched index is shared by onTouchEvent and onDraw: a move sets it and that letter
 * is drawn highlighted, while lifting or cancelling resets it to -1 so no letter is highlighted.
 * The listener and the overlay are optional and set from outside.
 */
package com.app.main.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * A column of index letters A-Z and "#". Touching or sliding over it reports the letter under
 * the finger to the OnLetterChangedListener (once per change of letter) and shows it in the
 * overlay TextView; lifting the finger hides the overlay.
 */
class LetterSideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnLetterChangedListener {
        fun onLetterChanged(word: String?)
    }

    /**
     * 26 letters plus "#" make 27 cells.
     */
    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var listener: OnLetterChangedListener? = null
    private var overlay: TextView? = null
    /**
     * -1 means no letter is under the finger.
     */
    private var touched = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setOverlay(view: TextView?) {
        overlay = view
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each letter gets an equal slice of the height. ascent is negative, so subtracting half
        // of ascent plus descent centres the text vertically in its cell.
        val cell = height.toFloat() / letters.size
        val baseline = cell / 2 - (paint.ascent() + paint.descent()) / 2
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == touched) Color.parseColor("#3D7BF7") else Color.parseColor("#666666")
            canvas.drawText(letter, width / 2f, cell * i + baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touched = -1
                overlay?.visibility = GONE
            }
            else -> {
                // Example: height 540 and y = 95 give 95 / 540 * 27 = 4.75, so index 4 and letter
                // E. coerceIn keeps a finger dragged above or below the view on A or #.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Reporting only on a change avoids repeat callbacks while the finger moves inside
                // one cell.
                if (index != touched) {
                    touched = index
                    listener?.onLetterChanged(letters[index])
                    overlay?.text = letters[index]
                    overlay?.visibility = VISIBLE
                }
            }
        }
        invalidate()
        // Returning true keeps the following moves and the up event coming to this view.
        return true
    }
}
