/*
 * Collects pieces into one SpannableStringBuilder, so spans already on a piece are kept. Each
 * addText returns the builder for chaining, and nothing reaches the view until show.
 */
package com.common.span

import android.text.SpannableStringBuilder
import android.widget.TextView

/**
 * Builds a text from pieces (addText) and sets it on the text view (show).
 */
class SpanBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()

    fun addText(piece: CharSequence?): SpanBuilder {
        text.append(piece)
        return this
    }

    fun show() {
        textView.text = text
    }

    companion object {
        @JvmStatic
        fun of(textView: TextView): SpanBuilder = SpanBuilder(textView)
    }
}
