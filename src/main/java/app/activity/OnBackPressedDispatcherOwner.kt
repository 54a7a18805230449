package app.activity

/** The owner of a back-press dispatcher (the AndroidX type, under the name the helpers use). */
typealias OnBackPressedDispatcherOwner = androidx.activity.OnBackPressedDispatcherOwner
