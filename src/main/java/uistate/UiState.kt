package uistate

/** What a screen shows for data it loads: still loading, the value, or the failure. */
sealed interface UiState

object Loading : UiState

class Success(val value: Any?) : UiState

class Failure(val error: Throwable?) : UiState
