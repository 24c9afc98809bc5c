/*
 * Binds each TransmitItem to one item_transmit row; sendMode, fixed at construction, picks the
 * word placed before the count.
 */
package com.obridex.app.ui.adapter

import android.content.Context
import app.core.transfer.record.model.TransmitItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

/**
 * The transfer screen's rows: one a type, with how many of it are sent (or received) of how many.
 */
class TransmitHeaderAdapter(context: Context, private val sendMode: Boolean) :
    BaseQuickAdapter<TransmitItem, BaseViewHolder>(R.layout.item_transmit) {

    override fun convert(holder: BaseViewHolder, item: TransmitItem) {
        holder.setText(R.id.tv_name, item.typeName)
        // With progress 3 and totalCount 10 in send mode, the info shows the sent label followed
        // by 3/10.
        holder.setText(R.id.tv_info, "${if (sendMode) "已发送" else "已接收"} ${item.progress}/${item.totalCount}")
    }
}
