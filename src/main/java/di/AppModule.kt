package di

import services.AppServices

/** The app-wide services under the name the settings and config code use. */
typealias AppModule = AppServices
