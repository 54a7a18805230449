package app.settings

/**
 * The store a WorkManager-style holder keeps its settings in. The holder only keeps it (see
 * CastMediaPlayer's 7-argument constructor), so the type asks for no members.
 */
interface SettingsStore
