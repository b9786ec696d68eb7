/*
 * Returns the JVM's current default locale, read again on each call.
 */
package locale

import java.util.Locale

object LocaleUtils {
    fun getLocale(): Locale = Locale.getDefault()
}
