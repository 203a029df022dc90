/*
 * Polling helper for the tests: after 1000 rounds of idling and 10 ms sleeps, about ten seconds,
 * it fails the test.
 */
package app

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the paused main looper until done() holds, while other threads answer. */
fun waitFor(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}
