package edittext

import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText
import androidx.emoji2.text.EmojiCompat

/** Replaces emoji typed or pasted into the field with EmojiCompat spans, once EmojiCompat is ready. */
class EditTextWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Only the inserted text matters; see onTextChanged.
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (editText.isInEditMode || before > count || s !is Spannable) return
        val compat = try {
            EmojiCompat.get()
        } catch (e: IllegalStateException) {
            return // EmojiCompat was never set up: plain text stays as it is
        }
        if (compat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) compat.process(s, start, start + count)
    }

    override fun afterTextChanged(s: Editable) {
        // Processing happened in onTextChanged, on the changed range only.
    }
}

/** The Editable.Factory shared by all emoji-aware fields. */
class EditableFactory : Editable.Factory() {
    companion object {
        @JvmField val lock = Any()
        @JvmField @Volatile var instance: EditableFactory? = null
        @JvmField var watcherClass: Class<*>? = null
    }
}
