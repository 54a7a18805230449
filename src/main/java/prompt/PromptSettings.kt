package prompt

/** The location prompt's [mode], and the session (launch count) from which it may show. */
data class PromptSettings(val mode: PromptMode, val showAtSession: Int)
