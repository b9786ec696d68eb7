package filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops typed or pasted characters the field does not take: user names take only letters, digits, '-' and '.';
 * password fields take anything but white space and emoji/pictographs (surrogate pairs and other symbols).
 */
class CharacterInputFilter(private val type: FilterType) : InputFilter {
    enum class FilterType { ONLY_NUMBER_DASH_DOT_ALPHA, NOT_ALLOW_SXX }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (allowed(c)) kept.append(c)
        }
        return if (kept.length == end - start) null else kept
    }

    private fun allowed(c: Char): Boolean = when (type) {
        FilterType.ONLY_NUMBER_DASH_DOT_ALPHA -> c.isLetterOrDigit() || c == '-' || c == '.'
        FilterType.NOT_ALLOW_SXX -> !c.isWhitespace() && !c.isSurrogate() &&
            Character.getType(c) != Character.OTHER_SYMBOL.toInt()
    }
}
