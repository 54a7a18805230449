package app.htmlparser

/**
 * The tree builder's insertion modes: Initial before anything was read; InHead inside head (blank
 * text is dropped there); InBody for content; Text inside raw text (title, script, style, ...).
 */
enum class BuilderState { Initial, InHead, InBody, Text }
