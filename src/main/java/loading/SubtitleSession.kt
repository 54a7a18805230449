package loading

/** A parser for one kind of loaded manifest. */
interface SubtitleSession : StreamParser
