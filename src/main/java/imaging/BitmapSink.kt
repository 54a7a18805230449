/*
 * Lets imaging code name bitmappool's BitmapSink without importing that package.
 */
package imaging

typealias BitmapSink = bitmappool.BitmapSink
