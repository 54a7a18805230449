package L8

/** Where an extractor writes the samples of one track. */
interface w_2
