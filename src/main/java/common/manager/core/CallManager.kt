/*
 * Queries every phone-number row of the contacts provider and turns each into a ContactEntry with
 * a pinyin key, so a contact with several numbers yields several entries.
 */
package common.manager.core

import android.content.Context
import android.provider.ContactsContract

import app.common.transfer.PinyinSortable
import app.share.transfer.data.model.ContactEntry

/** Reads the phone's contacts (ContactsContract phone numbers). */
object CallManager {

    /**
     * One entry per phone number, with its contact's name and the name's pinyin as sort key,
     * sorted by index letter ("#" last) and then by pinyin.
     */
    @JvmStatic
    fun loadContacts(context: Context): MutableList<ContactEntry> {
        val list = mutableListOf<ContactEntry>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // A null cursor leaves the list empty.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection's order; a null name or number becomes an
                // empty string.
                val entry = ContactEntry(cursor.getString(0) ?: "", cursor.getString(1) ?: "")
                entry.pinyin = PinyinSortable.toPinyin(entry.name)
                list.add(entry)
            }
        }
        // false orders before true, so "#" entries go last, and getSortKey orders each part.
        list.sortWith(compareBy<ContactEntry>({ it.getLetter() == "#" }, { it.getSortKey() }))
        return list
    }
}
