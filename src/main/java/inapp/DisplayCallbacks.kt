package inapp

import listeners.ImpressionListener

/** The callbacks of one shown in-app message; the host holds the message and who hears of its impression. */
class DisplayCallbacks(@JvmField val host: DisplayHost)

/** What is on screen: the message (null once dismissed) and the listener told of its impression. */
class DisplayHost(@JvmField val message: InAppMessage?, @JvmField val listener: ImpressionListener?)

/** An in-app message and the campaign it belongs to. */
class InAppMessage(@JvmField val metadata: CampaignMetadata)

class CampaignMetadata(@JvmField val campaignId: String)
