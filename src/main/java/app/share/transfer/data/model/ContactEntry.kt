/*
 * Holds a contact's name and phone along with a selection flag and a pinyin sort key.
 */
package app.share.transfer.data.model

import java.io.Serializable

import app.common.transfer.PinyinSortable

class ContactEntry(
    var name: String = "",
    var phone: String = ""
) : PinyinSortable, Serializable {
    var isSelected: Boolean = false

    // 拼音，默认为空
    var pinyin: String = ""

    /**
     * Sorting uses pinyin, not name, so pinyin must be filled in before sorting.
     */
    override fun getSortKey(): String = pinyin
}
