/*
 * Binds contact rows and keeps a map from each index letter to the data position of its first
 * contact. That map decides both which row shows its letter header and where a side-bar letter
 * scrolls to. Only buildIndex fills it, so it is stale after the data changes until buildIndex
 * runs again.
 */
package com.app.main.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

import app.share.transfer.data.model.ContactEntry

/**
 * Rows of contacts in index-letter order (CallManager sorts them): the first row of each letter
 * shows the letter above it. buildIndex must run after the data is set.
 */
class ContactAdapter(list: MutableList<ContactEntry>) :
    BaseQuickAdapter<ContactEntry, BaseViewHolder>(R.layout.item_contact, list) {

    /** Index letter -> position of its first row in data. */
    private val sections = HashMap<String, Int>()

    /**
     * The first occurrence of each letter wins: data with letters A, A, B gives A -> 0 and B -> 2.
     */
    fun buildIndex() {
        sections.clear()
        data.forEachIndexed { position, entry ->
            if (!sections.containsKey(entry.getLetter())) sections[entry.getLetter()] = position
        }
    }

    /** Data position of the first contact under the letter, or -1 when no contact has it. */
    fun getPositionForSection(letter: String?): Int = sections[letter] ?: -1

    override fun convert(holder: BaseViewHolder, item: ContactEntry) {
        // Header views shift layout positions, so they are subtracted to match the data positions
        // stored by buildIndex.
        val position = holder.layoutPosition - headerLayoutCount
        holder.setText(R.id.tv_letter, item.getLetter())
        // Only the row at its letter's first position keeps the letter visible.
        holder.setGone(R.id.tv_letter, sections[item.getLetter()] != position)
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_info, item.phone)
        holder.getView<View>(R.id.iv_check).isSelected = item.isSelected
    }
}
