package com.google.gson

/** JSON null, under the name the code uses for it. */
typealias q_2 = JsonNull
