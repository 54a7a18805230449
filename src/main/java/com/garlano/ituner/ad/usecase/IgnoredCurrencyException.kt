package com.garlano.ituner.ad.usecase

/** Ad revenue in a currency the lifetime value does not add up (only USD counts). */
class IgnoredCurrencyException(message: String) : Exception(message)
