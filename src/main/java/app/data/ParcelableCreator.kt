/*
 * Decodes parcelled objects of many library types through one Parcelable.Creator chosen by an
 * index. Most branches defer to the type's own CREATOR, while the rest call a constructor directly
 * or read fields by hand in the order they were written. The file-wide suppression lets the code
 * reach library members that Kotlin's visibility rules would otherwise hide, such as several
 * constructors below.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.data

import android.media.MediaDescription
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import androidx.media3.common.DrmInitData
import androidx.media3.common.Metadata
import androidx.media3.common.StreamKey
import androidx.media3.container.MdtaMetadataEntry
import androidx.media3.container.Mp4LocationData
import androidx.media3.container.Mp4TimestampData
import androidx.media3.exoplayer.hls.HlsTrackMetadataEntry
import androidx.navigation.NavBackStackEntryState
import com.facebook.AccessToken
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest.ParcelableResourceWithMimeType
import com.facebook.Profile
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.flac.PictureFrame
import com.google.android.exoplayer2.metadata.flac.VorbisComment
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.material.badge.BadgeState.State
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.util.Timer
import java.util.Locale

/**
 * One Parcelable.Creator for many classes selected by `type`. createFromParcel and newArray must
 * map each index to the same class, and any unlisted type falls to Profile.
 */
class ParcelableCreator(@JvmField val type: Int) : Parcelable.Creator<Any> {
    /**
     * Each branch must consume exactly what the matching writer put in the parcel; reading too few
     * or too many fields shifts every later read. An index with no branch, such as 40, decodes as
     * Profile.
     */
    override fun createFromParcel(parcel: Parcel): Any = when (type) {
        0 -> DrmInitData.CREATOR.createFromParcel(parcel)
        1 -> Metadata.CREATOR.createFromParcel(parcel)
        2 -> StreamKey.CREATOR.createFromParcel(parcel)
        3 -> Counter(parcel)
        4 -> Trace(parcel, false)
        // Reads three ints, then a presence flag: a non-zero flag is followed by a byte array,
        // while a flag of 0 gives null and reads nothing more. Kotlin evaluates the arguments left
        // to right, which fixes the read order.
        5 -> ColorInfo(parcel.readInt(), parcel.readInt(), parcel.readInt(), if (parcel.readInt() != 0) parcel.createByteArray() else null)
        6 -> PerfSession(parcel)
        7 -> MdtaMetadataEntry.CREATOR.createFromParcel(parcel)
        8 -> Mp4LocationData.CREATOR.createFromParcel(parcel)
        9 -> Mp4TimestampData.CREATOR.createFromParcel(parcel)
        // Two longs, read in the order they were written.
        10 -> Timer(parcel.readLong(), parcel.readLong())
        // The badge state's own creator reads its fields in the order they were written.
        11 -> State.CREATOR.createFromParcel(parcel)
        // A different DrmInitData class from branch 0, so the two indices are not interchangeable.
        12 -> com.google.android.exoplayer2.drm.DrmInitData.CREATOR.createFromParcel(parcel)
        // Reads two strings, then a count n, then n entries of two ints and four strings each;
        // List builds them in index order, so n = 2 reads twelve more fields and n = 0 gives an
        // empty list.
        13 -> HlsTrackMetadataEntry(parcel.readString(), parcel.readString(), List(parcel.readInt()) { HlsTrackMetadataEntry.VariantInfo(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()) })
        14 -> NavBackStackEntryState(parcel)
        15 -> WrappedParcelable(parcel)
        16 -> {
            // The string is written before the int
            val value = parcel.readString()!!
            // The constructor takes the int first, so the reads are taken into locals before the
            // call.
            val number = parcel.readInt()
            AppInfoTable(number, value)
        }
        17 -> EventMessage.CREATOR.createFromParcel(parcel)
        18 -> MediaItem.CREATOR.createFromParcel(parcel)
        // Decodes a framework MediaDescription and wraps it as the compat type.
        19 -> MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel))
        20 -> MediaMetadataCompat.CREATOR.createFromParcel(parcel)
        // A rating style int, then a float value.
        21 -> RatingCompat.CREATOR.createFromParcel(parcel)
        22 -> PictureFrame.CREATOR.createFromParcel(parcel)
        23 -> VorbisComment.CREATOR.createFromParcel(parcel)
        24 -> IcyHeaders.CREATOR.createFromParcel(parcel)
        25 -> IcyInfo.CREATOR.createFromParcel(parcel)
        26 -> AccessToken(parcel)
        // Three ints and four strings come from the parcel.
        27 -> FacebookRequestError.CREATOR.createFromParcel(parcel)
        // The method's return type is non-null, so a null from this creator throws a
        // NullPointerException here.
        28 -> ParcelableResourceWithMimeType.CREATOR.createFromParcel(parcel)!!
        else -> Profile.CREATOR.createFromParcel(parcel)
    }

    /**
     * Each branch allocates an array of the class its createFromParcel branch returns, so type 5
     * with size 3 gives a ColorInfo array of three nulls; the cast changes only the static type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (type) {
        0 -> arrayOfNulls<DrmInitData>(size)
        1 -> arrayOfNulls<Metadata>(size)
        2 -> arrayOfNulls<StreamKey>(size)
        3 -> arrayOfNulls<Counter>(size)
        4 -> arrayOfNulls<Trace>(size)
        5 -> arrayOfNulls<ColorInfo>(size)
        6 -> arrayOfNulls<PerfSession>(size)
        7 -> arrayOfNulls<MdtaMetadataEntry>(size)
        8 -> arrayOfNulls<Mp4LocationData>(size)
        9 -> arrayOfNulls<Mp4TimestampData>(size)
        10 -> arrayOfNulls<Timer>(size)
        11 -> arrayOfNulls<State>(size)
        12 -> arrayOfNulls<com.google.android.exoplayer2.drm.DrmInitData>(size)
        13 -> arrayOfNulls<HlsTrackMetadataEntry>(size)
        14 -> arrayOfNulls<NavBackStackEntryState>(size)
        15 -> arrayOfNulls<WrappedParcelable>(size)
        16 -> arrayOfNulls<AppInfoTable>(size)
        17 -> arrayOfNulls<EventMessage>(size)
        18 -> arrayOfNulls<MediaItem>(size)
        19 -> arrayOfNulls<MediaDescriptionCompat>(size)
        20 -> arrayOfNulls<MediaMetadataCompat>(size)
        21 -> arrayOfNulls<RatingCompat>(size)
        22 -> arrayOfNulls<PictureFrame>(size)
        23 -> arrayOfNulls<VorbisComment>(size)
        24 -> arrayOfNulls<IcyHeaders>(size)
        25 -> arrayOfNulls<IcyInfo>(size)
        26 -> arrayOfNulls<AccessToken>(size)
        27 -> arrayOfNulls<FacebookRequestError>(size)
        28 -> arrayOfNulls<ParcelableResourceWithMimeType<*>>(size)
        else -> arrayOfNulls<Profile>(size)
    } as Array<Any?>
}
