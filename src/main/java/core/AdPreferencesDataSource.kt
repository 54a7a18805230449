package core

/**
 * Where ad pacing state lives: the ad manager's preferences holder (TaggedHolder kind 8, made from
 * a context), under the name the start uses.
 */
typealias AdPreferencesDataSource = app.config2.TaggedHolder
