package app.di

import services.AppServices

/** The app-wide services under the name the preference callbacks use. */
typealias AppModule = AppServices
