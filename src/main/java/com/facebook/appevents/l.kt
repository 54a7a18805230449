package com.facebook.appevents

/** The SDK's own app-events logger (the one its internal events go through). */
typealias l = InternalAppEventsLogger
