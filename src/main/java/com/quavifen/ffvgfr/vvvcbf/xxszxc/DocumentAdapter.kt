/*
 * Shows Document rows with a separate selected set: updateSelected replaces the set and redraws
 * every row, and convert checks each row's membership.
 */
package com.quavifen.ffvgfr.vvvcbf.xxszxc

import android.content.Context
import android.text.format.Formatter
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

import core.data.shared.model.document.Document

/**
 * Rows of documents: name, size and a check mark. The selection is kept apart from the items
 * (updateSelected) and matched by Document's equals, i.e. by path.
 */
class DocumentAdapter(private val ctx: Context) :
    BaseQuickAdapter<Document, BaseViewHolder>(R.layout.item_document) {

    private var selected: Set<Document> = emptySet()

    /** Marks exactly the given documents and redraws the rows. */
    fun updateSelected(list: List<Document>) {
        // A hash set gives constant-time lookups per row and drops duplicates; it relies on
        // Document's hashCode agreeing with equals.
        selected = list.toHashSet()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Document) {
        holder.setText(R.id.tv_name, item.name)
        // formatFileSize gives locale-formatted units, so 2048 bytes shows as about 2.0 kB.
        holder.setText(R.id.tv_info, Formatter.formatFileSize(ctx, item.size))
        holder.getView<View>(R.id.iv_check).isSelected = selected.contains(item)
    }
}
