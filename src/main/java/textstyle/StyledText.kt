package textstyle

import android.text.SpannableStringBuilder

/** Text that carries its own styling spans. */
class StyledText(text: CharSequence) : SpannableStringBuilder(text)
