/*
 * Checks that parseMinutes turns "HH:MM" text into minutes since midnight, and gives null for
 * out-of-range or malformed times.
 */
package push

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PushScheduleTest {
    @Test
    fun parsesTimesAndRejectsOutOfRange() {
        // 7 × 60 + 30 = 450.
        assertEquals(450, parseMinutes("07:30"))
        assertEquals(23 * 60 + 59, parseMinutes("23:59"))
        assertNull(parseMinutes("24:00"))
        assertNull(parseMinutes("7"))
        assertNull(parseMinutes("ab:cd"))
    }
}
