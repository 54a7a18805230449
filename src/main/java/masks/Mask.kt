package masks

/** A Lottie layer mask (path and opacity): the Lottie library's class. */
typealias Mask = com.airbnb.lottie.model.content.Mask
