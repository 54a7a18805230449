package Q0

import android.media.MediaCodecInfo

/** The list of media codecs on the device and their features. */
interface s_2 {
    fun getCodecCount(): Int

    fun getCodecInfoAt(index: Int): MediaCodecInfo

    /** Whether the codec supports the feature for the mime type. */
    fun a(feature: String, mimeType: String, secureCapabilities: MediaCodecInfo.CodecCapabilities): Boolean

    /** Whether the codec requires the feature. */
    fun b(feature: String, secureCapabilities: MediaCodecInfo.CodecCapabilities): Boolean

    fun secureDecodersExplicit(): Boolean
}
