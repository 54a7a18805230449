package live

import parser.JsonParser

/** What the platforms' live checkers are made from. */
class LiveVideoCheckerFactory(
    @JvmField val statusHelper: LiveStatusHelper,
    @JvmField val jsonParser: JsonParser,
)
