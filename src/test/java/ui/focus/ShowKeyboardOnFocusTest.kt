/*
 * Checks under Robolectric that showKeyboardOnFocus focuses an EditText and shows the soft
 * keyboard, and that calling it in an already cancelled coroutine leaves the keyboard hidden; both
 * tests read keyboard state from the shadow of the application's InputMethodManager.
 */
package ui.focus

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShowKeyboardOnFocusTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @Test
    fun focusedFieldOpensKeyboard() {
        val field = EditText(context)
        runBlocking { showKeyboardOnFocus(field) }
        assertTrue(field.isFocused)
        assertTrue(shadowOf(manager).isSoftInputVisible)
    }

    @Test
    fun cancelledRequestKeepsKeyboardClosed() {
        val field = EditText(context)
        // runCatching swallows the CancellationException that runBlocking rethrows for its
        // cancelled scope, so only the keyboard assertion decides this test.
        runCatching {
            runBlocking {
                cancel()
                showKeyboardOnFocus(field)
            }
        }
        assertFalse(shadowOf(manager).isSoftInputVisible)
    }
}
