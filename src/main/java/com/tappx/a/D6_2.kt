package com.tappx.a

/** Type tag for objects the ad code hands around as opaque holders; it asks for no members. */
interface D6_2
