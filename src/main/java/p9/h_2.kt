package p9

/** A subtitle decoder's output buffer. */
class h_2 : o9.h_2()
