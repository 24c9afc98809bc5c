package app.common.transfer

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * An item listed in pinyin order under an index letter. The sort key is the pinyin of the
 * item's name (see toPinyin); the letter is the key's first letter A-Z, or "#" for anything else.
 */
interface PinyinSortable {

    fun getSortKey(): String

    fun getLetter(): String {
        val first = getSortKey().firstOrNull()?.uppercaseChar()
        return if (first != null && first in 'A'..'Z') first.toString() else "#"
    }

    companion object {
        private val FORMAT = HanyuPinyinOutputFormat().apply {
            caseType = HanyuPinyinCaseType.UPPERCASE
            toneType = HanyuPinyinToneType.WITHOUT_TONE
            vCharType = HanyuPinyinVCharType.WITH_V
        }

        /**
         * Each Chinese character becomes its (first) pinyin reading in capitals; any other
         * character is kept, in upper case. "张三" gives "ZHANGSAN", "anna" gives "ANNA".
         */
        @JvmStatic
        fun toPinyin(text: String): String = buildString {
            for (c in text) {
                append(PinyinHelper.toHanyuPinyinStringArray(c, FORMAT)?.firstOrNull() ?: c.uppercaseChar())
            }
        }
    }
}
