/*
 * Binds each TransmitItem to an item_transmit row, the transfer screen's layout, but shows
 * successCount instead of progress, so 8 of 10 going through reads 8/10.
 */
package com.quavifen.ffvgfr.vvvcbf.xxszxc

import android.content.Context
import app.core.transfer.record.model.TransmitItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

/**
 * The result screen's rows: one a type, with how many of it went through.
 */
class TransmitAdapter(context: Context) : BaseQuickAdapter<TransmitItem, BaseViewHolder>(R.layout.item_transmit) {

    override fun convert(holder: BaseViewHolder, item: TransmitItem) {
        holder.setText(R.id.tv_name, item.typeName)
        holder.setText(R.id.tv_info, "${item.successCount}/${item.totalCount}")
    }
}
