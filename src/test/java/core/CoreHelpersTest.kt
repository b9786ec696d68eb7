/*
 * Checks small helpers from the core, classmap and app.sequence packages with plain JUnit asserts
 * and no shared state. The first test covers the lazy holder, the failure result, attaching
 * suppressed exceptions, Pair, Version and class mapping. The second chains SequenceUtils calls,
 * and the third checks Version's range.
 */
package core

import app.sequence.SequenceUtils
import classmap.javaObjectType
import classmap.kotlinClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** J49: small core helpers (core, classmap, app.sequence). */
class CoreHelpersTest {
    @Test
    fun j49_coreHelpersGiveTheirResults() {
        var runs = 0
        // runs counts initializer calls, so reading value twice below while runs ends at 1 shows
        // the block runs once and its result is kept.
        val value = core.lazy { runs++; "computed" }
        assertFalse(value.isInitialized())
        assertEquals("Lazy value not initialized yet.", value.toString())
        assertEquals("computed", value.value)
        assertEquals("computed", value.value)
        assertEquals(1, runs)

        val boom = IllegalStateException("boom")
        val outcome = failure(boom)
        assertTrue(outcome.isFailure)
        assertSame(boom, outcome.exceptionOrNull())

        val main = RuntimeException("main")
        main.attachSuppressed(main) // self is skipped
        main.attachSuppressed(boom)
        assertEquals(listOf(boom), main.suppressed.toList())

        assertEquals("(a, 1)", Pair("a", 1).toString())
        // Versions compare part by part as numbers, so minor 2 is below minor 10 even though "2"
        // sorts after "10" as text.
        assertTrue(Version(1, 2, 3) < Version(1, 10, 0))
        assertEquals(Version(1, 2, 3), Version(1, 2, 3))
        assertEquals(KotlinVersion.CURRENT.toString(), Version.CURRENT.toString())

        // Int maps to the boxed java.lang.Integer, not the primitive int class, while String has
        // no primitive form and maps to itself.
        assertEquals(Integer::class.java, Int::class.javaObjectType())
        assertEquals(String::class.java, String::class.javaObjectType())
        assertEquals(String::class, String::class.java.kotlinClass())
    }

    @Test
    fun j49_sequenceHelpersHandOnToTheStdlib() {
        val seq = SequenceUtils.fromIterator(listOf(1, 2, 3, 4).iterator())
        val doubled = SequenceUtils.map(seq) { it * 2 }
        // Worked through: 1, 2, 3, 4 doubles to 2, 4, 6, 8, and subSequence with 2 leaves out the
        // first two, giving 6 and 8.
        assertEquals(listOf(6, 8), SequenceUtils.toList(SequenceUtils.subSequence(doubled, 2)))
        // mask 0b111110: all but the separator take their defaults ("", "", -1, "...", no transform)
        assertEquals("a-b-c", SequenceUtils.join(sequenceOf("a", "b", "c"), "-", null, null, 0, null, null, 62, null))
        // Mask 1 or 16 is 17, which sets bits 0 and 4, so the separator and the truncation mark
        // take their defaults ", " and "...". Prefix "<", postfix ">" and limit 2 are used as
        // given, so c is cut off.
        assertEquals("<a, b, ...>", SequenceUtils.join(sequenceOf("a", "b", "c"), null, "<", ">", 2, null, null, 1 or 16, null))
        assertEquals(listOf("x"), SequenceUtils.toIterable(sequenceOf("x")).toList())
    }

    @Test(expected = IllegalArgumentException::class)
    fun versionComponentsMustFitInEightBits() {
        // 256 is one past 255, the largest value eight bits hold.
        Version(256, 0, 0)
    }
}
