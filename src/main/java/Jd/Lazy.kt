package Jd

/** A value computed on first use and kept (see com.google.common.util.concurrent.c_2.o). */
interface Lazy<T> : kotlin.Lazy<T>
