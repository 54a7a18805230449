package Bd

import java.util.concurrent.atomic.AtomicReference

/** The errors a stream collected so far; [e_2] adds to it and ends it. */
class c_2 : AtomicReference<Throwable?>()
