package holders

/** The SDK's schedule mechanisms are held in the shared value holder. */
typealias ValueHolder = app.ads.base.ValueHolder
