/*
 * Serves as one multi-purpose handler whose integer kind picks the role an instance plays, with
 * the three untyped slots first, second and third holding that role's state. Each constructor
 * fills the slots in the layout its role's methods cast them to, so a method only works on an
 * instance built by the matching constructor; a mismatch fails with a ClassCastException. Roles
 * include a time-indexed cue list, a single-format sample track writer, transport and deframer
 * callbacks, rewarded-video and VAST click bridges, API-secret decoding, device feature setup,
 * playback history recording, a media browser tree, constraint-layout measuring and reflective
 * method calls. Some state moves between calls: consume replaces the stored format,
 * onRewardedVideoLoaded stores the callback the other video events use, and getApiSecrets caches
 * its decoded secret.
 */
package app.media.dispatch

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.PowerManager
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Base64
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.FIXED
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
import animation.ShapeKeyframeAnimation
import browse.MediaRepository
import browse.PodcastStore
import captions.CueEntry
import checks.Preconditions
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.facebook.appevents.AppAccessor
import com.facebook.appevents.AppHelpers
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.tappx.a.VastClickable
import com.tappx.a.VastClickListener
import com.tappx.a.VastTrackers
import com.tappx.a.VastVideo
import com.tappx.sdk.adapters.AdmobRewardedRenderer
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxRewardedVideo
import com.tappx.sdk.android.TappxRewardedVideoListener
import constraints.Widget
import constraints.WidgetContainer
import crash.CrashReporter
import crypto.AesCipher
import C0.b_2 as Cue
import dates.DateFormats
import db.EpisodePlayEvent
import db.RadioEntity
import db.RadioPlayEvent
import transport.DeframerListener as MessageListener
import encoding.Ids
import extract.ExtractorOutput
import extract.TrackOutput
import files.MetricsFileFilter
import holders.ValueHolder
import location.GetLocation
import lists.UserListEntry
import logging.AppLog
import masks.Mask
import measure.Measure
import measurer.Measurer
import mediautil.Assertions as Checks
import D0.u_2 as Searches
import mediautil.Assertions
import mediautil.IndexedComparator
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster
import model.BrowsableEntity
import model.Playable
import model.PlaybackSession
import model.PodcastEpisode
import model.Radio
import model.UserCountry
import model.UserLocation
import org.json.JSONObject
import paths.FileNames
import platform.DeviceInfo
import player.PlayerState
import regions.Region
import rewards.DefaultRewardItem
import rpc.Status as CallStatus
import sdk.ApiSecret
import sdk.Base64Codec
import sdk.DeviceConnectionRepository
import sdk.DiskLogger
import sdk.RepoTask
import sdk.Schedule
import sdk.ScheduleType
import sdk.SdkConfig
import sdk.SdkLog
import sdk.SecretsResult
import sdk.TelephonyPhoneStateRepo
import secrets.SecretsCryptor
import state.State
import stations.StationStore
import storage.SecretStore
import transport.ClientStream
import tasks.BytesReadTask
import B1.e_2 as Subtitle
import tracks.TrackIdGenerator
import transport.DeframerClosedTask
import transport.DeframerListener
import transport.DeframerTask
import transport.LocationCache
import rpcinternal.MessageProducer
import transport.TransportExecutor
import ts.SectionPayloadReader
import wrappers.Box
import java.io.File
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException

/**
 * Implements several unrelated listener and reader interfaces at once; which overrides are
 * meaningful depends on the slot layout chosen at construction, since each override casts the
 * slots to its own types.
 */
open class ActionHandler : Subtitle, SectionPayloadReader, DeframerListener, VastClickListener, TappxRewardedVideoListener {

    // selects which role this instance plays; first, second and third hold that role's state
    var kind : Int = 0
    var first : Any? = null
    var second : Any? = null
    var third : Any? = null

    /**
     * Stores target in third and source in first, leaving second null; the argument order differs
     * from the slot order.
     */
    constructor(kind: Int, target: Any?, source: Any?) {
        this.kind = kind
        third = target
        first = source
    }

    /**
     * Reads the slots in the kind 23 layout: first the clickable, third the video ad, second the
     * Context. Click trackers fire with the ad's current playhead and media file URL before the
     * click-through URL is opened, so tracking is sent even if opening the URL fails.
     */
    override fun onClick() {
        val clickable = first as VastClickable
        val trackers = clickable.clickTrackers
        val ad = third as VastVideo
        VastTrackers.fire(trackers, null, ad.playheadMs(), ad.mediaFileUrl(), second as Context)
        clickable.openClickThrough(ad.clickThroughUrl(), null)
    }

    /**
     * Only sets kind; flag is ignored and all three slots stay null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Copies the arguments into the slots in the same order; the Intent constructor relies on this
     * to store uri, action and MIME type for the kind 7 toString.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Slots are filled out of argument order: primary to first, secondary to second and text to
     * third. Every en dash in text becomes a hyphen, so "10–12" is stored as "10-12".
     */
    constructor(primary: String, text: String, secondary: String) {
        kind = 10
        first = primary
        second = secondary
        third = text.replace('\u2013', '-')
    }

    /**
     * Slot order matches the branches of getMechanism: rolling window in first, fixed window in
     * second, event based in third.
     */
    constructor(
        rollingWindowScheduleMechanism: ValueHolder,
        fixedWindowScheduleMechanism: ValueHolder,
        eventBasedScheduleMechanism: ValueHolder
    ) {
        kind = 17
        first = rollingWindowScheduleMechanism
        second = fixedWindowScheduleMechanism
        third = eventBasedScheduleMechanism
    }

    /**
     * Pulls streams until the producer returns null, appending each to the deque in third (the
     * kind 19 layout), so arrival order is kept; the streams are queued here, not read.
     */
    override fun messagesAvailable(producer: MessageProducer) {
        while (true) {
            val stream: InputStream = producer.next() ?: return
            (third as ArrayDeque<InputStream>).add(stream)
        }
    }

    /**
     * Layout used by updateFeatures: first is reset and initialised, each repo in the second list
     * gets a task posted, third is added to or removed from the loggers.
     */
    constructor(repository: DeviceConnectionRepository, phoneStateRepos: ArrayList<*>, mlvisDiskLogger: DiskLogger) {
        kind = 13
        first = repository
        second = phoneStateRepos
        third = mlvisDiskLogger
    }

    /**
     * second must be an instance built with the (AesCipher, SecretsCryptor) constructor, because
     * getApiSecrets calls decodeSecrets on it; third starts null and later caches the decoded
     * secret.
     */
    constructor(store: SecretStore, decoder: ActionHandler) {
        kind = 12
        first = store
        second = decoder
    }

    /**
     * Layout read by onClick: the ad in third, the clickable in first, the Context in second.
     */
    constructor(ad: VastVideo, task: VastClickable, context: Context) {
        kind = 23
        third = ad
        first = task
        second = context
    }

    /**
     * The cryptor's crash reporter is read once here and kept in third; decodeSecrets reports
     * through this stored reference, not through the cryptor.
     */
    constructor(cipher: AesCipher, secretsCryptor: SecretsCryptor) {
        kind = 18
        first = cipher
        second = secretsCryptor
        third = secretsCryptor.crashReporter
    }

    /**
     * Layout for loadMediaChildren, which reads the Context from first and the repository from
     * second.
     */
    constructor(context: Context, repository: MediaRepository, getLocation: GetLocation) {
        kind = 29
        first = context
        second = repository
        third = getLocation
    }

    /**
     * Builds two lists that run parallel to masks: index i of first holds the shape animation from
     * mask i's path keyframes and index i of second its opacity animation. An empty mask list
     * gives two empty lists.
     */
    constructor(masks: List<*>) {
        kind = 5
        third = masks
        first = ArrayList<Any>(masks.size)
        second = ArrayList<Any>(masks.size)
        for (i in masks.indices) {
            val maskAnimations = first as ArrayList<Any>
            val maskPath = (masks[i] as Mask).maskPath
            maskAnimations.add(ShapeKeyframeAnimation(maskPath.keyframes))
            val opacity = (masks[i] as Mask).opacity
            (second as ArrayList<Any>).add(opacity.createAnimation())
        }
    }

    /**
     * first is an unmodifiable copy, so later changes to the caller's list don't change the cues.
     * second interleaves times, entry i's start at 2i and end at 2i+1. For entries (0,1000) and
     * (500,1500), second is [0,1000,500,1500] and third becomes [0,500,1000,1500].
     */
    constructor(entries: ArrayList<*>) {
        kind = 4
        first = Collections.unmodifiableList(ArrayList(entries))
        second = LongArray(entries.size * 2)
        for (i in entries.indices) {
            val entry = entries[i] as CueEntry
            val index = i * 2
            val times = second as LongArray
            times[index] = entry.startTimeUs
            times[index + 1] = entry.endTimeUs
        }
        val times = second as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        // The copy is stored before it is sorted; the sort works in place on that same array, so
        // third ends up sorted.
        third = sorted
        Arrays.sort(sorted)
    }

    /**
     * The deque starts empty and is filled by messagesAvailable; the listener and executor are
     * only held.
     */
    constructor(listener: MessageListener, executor: TransportExecutor) {
        kind = 19
        third = ArrayDeque<InputStream>()
        second = listener
        first = executor
    }

    /**
     * The format carries only the sample MIME type; init announces it to the track output and
     * consume may replace it with one that has a subsample offset.
     */
    constructor(mimeType: String) {
        kind = 9
        val builder = Format.Builder()
        builder.setSampleMimeType(mimeType)
        first = builder.build()
    }

    /**
     * The status is checked for null before it is stored; the payload is kept as given, even when
     * null.
     */
    constructor(payload: Any?) {
        kind = 11
        val status = CallStatus.DEFAULT
        Preconditions.requireNonNull(status, "status")
        first = status
        second = payload
        third = null
    }

    /**
     * Delegates with kind 7 so toString renders the intent's data URI, action and type.
     */
    constructor(intent: Intent) : this(intent.data, intent.action, intent.type, 7)

    /**
     * Each instance gets its own new LocationCache in third.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 25
        third = LocationCache()
        first = context
        second = locationManager
    }

    /**
     * first collects widgets for collectMarkedViews, second is the single Measure that
     * updateTrackState reuses, and third is the root container restoreLayoutState lays out.
     */
    constructor(container: WidgetContainer) {
        kind = 1
        first = ArrayList<Widget>()
        second = Measure()
        third = container
    }

    /**
     * Kind 21 gets two empty immutable lists and a null third. Any other kind gets an id built
     * from a fresh random UUID, State.INITIAL and an empty mutable list, so two such instances
     * never share an id string.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            21 -> {
                first = Collections.emptyList<Any>()
                second = Collections.emptyList<Any>()
            }
            else -> {
                val uuid = UUID.randomUUID().toString()
                first = Ids.fromString(uuid)
                second = State.INITIAL
                third = ArrayList<Any>()
            }
        }
    }

    /**
     * Writes an unfinished play event only when the application has history recording on. A radio
     * needs a non-null session with no items, a radio id other than -1 and a station row that
     * loads; a podcast episode needs a start date. In all other cases nothing is written.
     */
    fun recordPlayStart(playable: Playable?, session: PlaybackSession?, source: String?) {
        if (AppAccessor.application().isHistoryRecorded()) {
            val database = AppAccessor.application().g()
            if (playable is Radio) {
                if (session != null) {
                    val items = session.items
                    if (items.isEmpty()) {
                        val code = playable.details.country
                        // The tag comes from second; a null slot is written as an empty string.
                        val tag = second as String? ?: ""
                        val radioId = session.radioId
                        // A radio id of -1 skips the write, so no station lookup is made.
                        if (radioId != -1L) {
                            val station = database.radioDao.load(radioId) as RadioEntity?
                            var box: Box? = null
                            if (station != null) {
                                box = Box(station, 15)
                            }
                            if (box != null && items.isEmpty()) {
                                // The session is changed in place: a missing end date is set to
                                // now and stays on the session after this call.
                                if (session.endDate == null) {
                                    session.endDate = DateFormats.now()
                                }
                                val startDate = DateFormats.format(session.startDate)
                                val endDate = DateFormats.format(session.endDate)
                                val lastDate = DateFormats.format(session.lastDate)
                                val event = RadioPlayEvent()
                                event.extra = ""
                                event.origin = source
                                event.code = code
                                event.radioId = radioId
                                event.finished = false
                                val stationId: Long = (box.value as RadioEntity).id
                                event.stationId = stationId
                                event.startDate = startDate
                                event.endDate = endDate
                                // When the last date formats to an empty string, the start date is
                                // written instead.
                                event.lastDate = if (lastDate != "") lastDate else startDate
                                event.details = session.details
                                // origin is the caller's source and code is the station's country,
                                // which recordPlayEnd leaves empty.
                                event.tag = tag
                                database.appPlaybackEventDao.insert(event)
                            }
                        }
                    }
                }
            } else if (playable is PodcastEpisode) {
                // Both dates are formatted only when present; a missing end date reuses the start
                // date, so an open episode is written with equal start and end.
                var startDate: String? = null
                val started = playable.startDate
                if (started != null) {
                    startDate = DateFormats.format(started)
                }
                val ended = playable.endDate
                val endDate: String?
                if (ended != null) {
                    endDate = DateFormats.format(ended)
                } else {
                    endDate = startDate
                }
                if (startDate != null) {
                    val event = EpisodePlayEvent()
                    event.episodeId = playable.episodeId
                    event.podcastId = playable.podcastId
                    event.finished = false
                    event.startDate = startDate
                    event.endDate = endDate
                    database.appPodcastEventDao.insert(event)
                }
            }
        }
    }

    /**
     * Reads the playable from first, the tag from second and the session from third, and returns
     * without writing when the playable or session is null. It marks events finished and, unlike
     * recordPlayStart, does not check the history setting.
     */
    fun recordPlayEnd() {
        AppLog.tree.debug("playable end - playable=" + (first as Playable?) + "  wrapper=" + (third as PlaybackSession?))
        val playable = first as Playable? ?: return
        val session = third as PlaybackSession? ?: return
        val database = AppAccessor.application().g()
        if (playable is Radio) {
            // Radio events are written only for a session that has started.
            if (session.started) {
                val tag = second as String? ?: ""
                val radioId = session.radioId
                if (radioId != -1L) {
                    val station = database.radioDao.load(radioId) as RadioEntity?
                    var box: Box? = null
                    if (station != null) {
                        box = Box(station, 15)
                    }
                    if (box != null) {
                        if (session.endDate == null) {
                            session.endDate = DateFormats.now()
                        }
                        val startDate = DateFormats.format(session.startDate)
                        val endDate = DateFormats.format(session.endDate)
                        val lastDate = DateFormats.format(session.lastDate)
                        val event = RadioPlayEvent()
                        event.extra = ""
                        // origin and code are written empty here, while recordPlayStart fills
                        // them.
                        event.origin = ""
                        event.code = ""
                        event.radioId = radioId
                        event.finished = true
                        val stationId: Long = (box.value as RadioEntity).id
                        event.stationId = stationId
                        event.startDate = startDate
                        event.endDate = endDate
                        event.lastDate = if (lastDate != "") lastDate else startDate
                        event.details = session.details
                        event.tag = tag
                        database.appPlaybackEventDao.insert(event)
                    }
                }
            }
        } else if (playable is PodcastEpisode) {
            // Elapsed time runs from the episode's start date to now, not to its end date; without
            // a start date it is zero, but then no event is written.
            val now = Date().time
            val elapsed = now - (playable.startDate?.time ?: now)
            val started = playable.startDate
            val startDate: String?
            if (started != null) {
                startDate = DateFormats.format(started)
            } else {
                startDate = null
            }
            var endDate: String? = null
            val ended = playable.endDate
            if (ended != null) {
                endDate = DateFormats.format(ended)
            }
            // Both dates must be present; an episode with no end date writes nothing.
            if (startDate != null && endDate != null) {
                val event = EpisodePlayEvent()
                event.episodeId = playable.episodeId
                event.podcastId = playable.podcastId
                // Integer division drops partial seconds: 90,500 ms elapsed gives 90.
                event.listenedSeconds = elapsed / 1000
                event.startDate = startDate
                event.endDate = endDate
                event.finished = true
                database.appPodcastEventDao.insert(event)
            }
        }
    }

    /**
     * The container's minimums are cleared before the new size is set and restored after, so the
     * size is applied with no minimum in place. A negative saved minimum is restored as 0. The
     * pass and layout go to the root in third, which may be a different container from the
     * argument.
     */
    fun restoreLayoutState(container : WidgetContainer, pass : Int, width : Int, height : Int) {
        val minWidth : Int = container.minWidth
        val minHeight : Int = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        val root = third as WidgetContainer
        root.setPass(pass)
        root.layout()
    }

    /**
     * Rebuilds the list in first from scratch on every call: a child is kept when either its
     * horizontal (index 0) or vertical (index 1) behaviour is MATCH_CONSTRAINT.
     */
    fun collectMarkedViews(container : WidgetContainer) {

        val marked = first as ArrayList<Widget>
        marked.clear()

        val size = container.children.size
        for (index in 0 until size) {

            val widget = container.children[index] as Widget
            val behaviors = widget.mListDimensionBehaviors

            if (behaviors[0] == MATCH_CONSTRAINT || behaviors[1] == MATCH_CONSTRAINT) {
                marked.add(widget)
            }

        }

        // The container's graph is invalidated after the scan, whether or not any widget was
        // marked.
        container.invalidateGraph()

    }

    /**
     * Must run before consume, which requires the adjuster stored in second. A new id is generated
     * before it is read, then the track made from it goes into third and receives the format held
     * in first.
     */
    override fun init(adjuster : TimestampAdjuster, output : ExtractorOutput, idGenerator : TrackIdGenerator) {
        second = adjuster
        idGenerator.generateNewId()
        val trackOutput = output.track(idGenerator.trackId, 5)
        third = trackOutput
        trackOutput.format(first as Format)
    }

    /**
     * first must be a ClientStream; the byte count is handled by a task on the transport thread,
     * not on the calling thread.
     */
    override fun bytesRead(numBytes : Int) {
        val task = BytesReadTask(this, numBytes, 3)
        (first as ClientStream).runOnTransportThread(task)
    }

    /**
     * The failure cause is handed to a task run on the transport thread of the ClientStream in
     * first.
     */
    override fun deframeFailed(cause : Throwable) {
        val task = DeframerTask(1, this, cause)
        (first as ClientStream).runOnTransportThread(task)
    }

    /**
     * Needs init to have run; the state check fails when second is null. While the adjuster has no
     * offset yet, the data is dropped and nothing is written. Once an offset exists, all remaining
     * bytes become one sample at the adjuster's last adjusted timestamp.
     */
    override fun consume(data : ParsableByteArray) {
        Assertions.checkStateNotNull(second as TimestampAdjuster?)
        val offsetUs = (second as TimestampAdjuster).getTimestampOffsetUs()
        var sampleTimeUs = C.TIME_UNSET
        if (offsetUs == C.TIME_UNSET) {
            return
        }
        val format = first as Format
        // When the offset changes, a rebuilt format is stored in first and sent to the track, so
        // later calls compare against the new offset and the format is resent only on a change.
        if (offsetUs != format.subsampleOffsetUs) {
            val builder = format.buildUpon()
            builder.setSubsampleOffsetUs(offsetUs)
            val updated = builder.build()
            first = updated
            (third as TrackOutput).format(updated)
        }
        val size = data.bytesLeft()
        (third as TrackOutput).sampleData(data, size)
        val trackOutput = third as TrackOutput
        val adjuster = second as TimestampAdjuster
        sampleTimeUs = adjuster.lastAdjustedTimestampUs
        trackOutput.sampleMetadata(sampleTimeUs, 1, size, 0, null)
    }

    /**
     * The when covers every ScheduleType, so each schedule maps to exactly one slot in the kind 17
     * layout.
     */
    fun getMechanism(schedule : Schedule) : ValueHolder {
        return when (schedule.type) {
            ScheduleType.ROLLING_WINDOW -> first as ValueHolder
            ScheduleType.FIXED_WINDOW   -> second as ValueHolder
            ScheduleType.EVENT_BASED    -> third as ValueHolder
        }
    }

    /**
     * The partial-message flag is passed to a task run on the ClientStream's transport thread.
     */
    override fun deframerClosed(hasPartialMessage : Boolean) {
        val task = DeframerClosedTask(0, this, hasPartialMessage)
        (first as ClientStream).runOnTransportThread(task)
    }

    /**
     * Scans every entry on each call. An entry is active when start <= timeUs < end, so an entry
     * spanning [1000, 2000) is active at 1000 but not at 2000. Cues with a line position are
     * returned as they are, ahead of the unpositioned ones.
     */
    override fun getCues(timeUs : Long) : List<Cue> {
        val cues = ArrayList<Cue>()
        val unpositioned = ArrayList<CueEntry>()
        val entries = first as List<CueEntry>
        val times = second as LongArray
        for (index in entries.indices) {
            val timeIndex = index * 2
            if (times[timeIndex] <= timeUs && timeUs < times[timeIndex + 1]) {
                val entry = entries[index]
                val cue = entry.cue
                // -Float.MAX_VALUE marks a cue without a line position
                if (cue.line == -3.4028235E38f) {
                    unpositioned.add(entry)
                } else {
                    cues.add(cue)
                }
            }
        }
        // Only the unpositioned entries are sorted; the positioned cues keep their list order.
        Collections.sort(unpositioned, IndexedComparator(8))
        for (i in unpositioned.indices) {
            val cue = unpositioned[i].cue
            // cues without a line position are stacked upwards by their order
            cues.add(
                Cue(
                    cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap,
                    (-1 - i).toFloat(), 1, cue.lineAnchor, cue.position, cue.positionAnchor,
                    cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight,
                    cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees
                )
            )
        }
        return cues
    }

    /**
     * index must lie in [0, count); either bound failing throws from the argument check. Times
     * come from the sorted array, so they never decrease as index rises.
     */
    override fun getEventTime(index : Int) : Long {
        Checks.checkArgument(index >= 0)
        val times = third as LongArray
        Checks.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * Counts two times per entry and keeps duplicates: two entries give 4 even if they share
     * times.
     */
    override fun getEventTimeCount() : Int {
        return (third as LongArray).size
    }

    override fun getNextEventTimeIndex(timeUs : Long) : Int {
        val times = third as LongArray
        val index = Searches.b(times, timeUs, false)
        // A result at or past the array's end is turned into -1.
        return if (index >= times.size) -1 else index
    }

    /**
     * Returns the cached secret in third when present; otherwise it reads the stored string under
     * "sdk_secret" and decodes it through the handler in second. Only a non-null result is cached,
     * so while decoding yields nothing, each call reads and decodes the store again.
     */
    fun getApiSecrets(): ApiSecret? {
        val cached = third as ApiSecret?
        if (cached != null) {
            return cached
        }
        val stored = (first as SecretStore).getString("sdk_secret", null)
        if (stored != null) {
            val apiSecret = (second as ActionHandler).decodeSecrets(stored).apiSecret
            if (apiSecret != null) {
                third = apiSecret
            }
        }
        return third as ApiSecret?
    }

    /**
     * Picks the format by the count of '&'-separated fields: exactly 8 takes the legacy path and
     * anything else the encrypted-JSON path. A string with no '&' splits into one field, so it
     * goes to JSON. The result pairs a possibly re-encrypted string with the decoded secret or
     * null.
     */
    fun decodeSecrets(encryptedApiSecrets: String): SecretsResult {
        val cryptor = second as SecretsCryptor
        // "a&b&c&d&e&f&g&h" splits into 8 fields and sets this flag; seven or nine fields leave it
        // false.
        val fix_keys = encryptedApiSecrets.split("&").toTypedArray().size == 8
        val api_secret: ApiSecret?
        if (fix_keys) {
            SdkLog.info("Secrets", "Legacy SDK key format detected!")
            api_secret = try {
                val apiSecretsOldFormat = encryptedApiSecrets.split("&").toTypedArray()
                // Each of the 8 fields is Base64-decoded, and the first one is the key used to
                // decrypt the other seven.
                val keyAes = Base64Codec.decode(apiSecretsOldFormat[0])
                val hmacKey = Base64Codec.decode(apiSecretsOldFormat[1])
                val dataKey = Base64Codec.decode(apiSecretsOldFormat[2])
                val aesKey = Base64Codec.decode(apiSecretsOldFormat[3])
                val hmacHashKey = Base64Codec.decode(apiSecretsOldFormat[4])
                val ivKey = Base64Codec.decode(apiSecretsOldFormat[5])
                val dataHashKey = Base64Codec.decode(apiSecretsOldFormat[6])
                val platformKey = Base64Codec.decode(apiSecretsOldFormat[7])
                val hmacSecretDecrypted = AesCipher.decrypt(keyAes, hmacKey)
                val secretDecrypted = AesCipher.decrypt(keyAes, dataKey)
                val aesDecrypted = AesCipher.decrypt(keyAes, aesKey)
                val iVDecrypted = AesCipher.decrypt(keyAes, hmacHashKey)
                val dataHashDecrypted = AesCipher.decrypt(keyAes, ivKey)
                val platFormDecrypted = AesCipher.decrypt(keyAes, dataHashKey)
                val bundleIdDecrypted = AesCipher.decrypt(keyAes, platformKey)

                ApiSecret(
                    String(aesDecrypted, Charsets.UTF_8),
                    String(hmacSecretDecrypted, Charsets.UTF_8),
                    String(secretDecrypted, Charsets.UTF_8),
                    String(iVDecrypted, Charsets.UTF_8),
                    String(bundleIdDecrypted, Charsets.UTF_8),
                    "",
                    String(dataHashDecrypted, Charsets.UTF_8),
                    String(platFormDecrypted, Charsets.UTF_8)
                )
            } catch (exc: Exception) {
                SdkLog.error("SecretsCryptor", exc.toString())
                // Only these cryptographic exceptions turn into a null secret; any other
                // exception, for example from Base64 decoding, is rethrown.
                if (exc is NoSuchPaddingException ||
                    exc is NoSuchAlgorithmException ||
                    exc is InvalidKeyException ||
                    exc is BadPaddingException ||
                    exc is InvalidAlgorithmParameterException ||
                    exc is IllegalBlockSizeException) {
                    null
                } else {
                    throw exc
                }
            }
        } else {
            var decoded: String
            try {
                // The whole input is decrypted by the cipher in first, and the resulting text is
                // expected to be JSON.
                decoded = (first as AesCipher).decryptText(encryptedApiSecrets)
            } catch (e: IllegalArgumentException) {
                val message = "Secrets: Something went wrong with decoding ApiSecret: " + e.localizedMessage
                SdkLog.error("Secrets", message)
                // The crash reporter stored in third is required here; if it is null, an
                // UninitializedPropertyAccessException is thrown instead of the decoding error
                // being reported.
                val crashReporter = third as CrashReporter?
                    ?: throw UninitializedPropertyAccessException("lateinit property crashReporter has not been initialized")
                crashReporter.report(message)
                decoded = ""
            } catch (e2: IllegalBlockSizeException) {
                SdkLog.error("Secrets", "Secrets: Could not decode ApiSecret: " + e2.localizedMessage)
                decoded = ""
            }
            // Either catch leaves the text empty, which gives a null secret rather than a parse
            // attempt.
            if (decoded.isEmpty()) {
                api_secret = null
            } else {
                // getString throws a JSONException for a missing key, so a missing required field
                // makes the whole decode fail. optString gives an empty string instead.
                val jSONObject = JSONObject(decoded)
                val clientData = jSONObject.getJSONObject("client")
                val endpointData = jSONObject.getJSONObject("endpoints")
                val hmac = clientData.getString("hmac")
                val id = clientData.getString("")
                val secret = clientData.getString("secret")
                val code = clientData.getString("code")
                val sentryUrl = clientData.getString("sentryUrl")
                val optString = clientData.optString("tutelaApiKey")
                val apiEndpoint = endpointData.getString("api")
                val dataEndpoint = endpointData.getString("data")
                api_secret = ApiSecret(
                    hmac, id, secret, code,
                    sentryUrl, optString, apiEndpoint, dataEndpoint
                )
            }
        }
        SdkLog.debug()
        // Only secrets from the legacy format are checked for endpoints stored in the wrong order;
        // JSON-decoded secrets are returned unchanged.
        if (fix_keys && api_secret != null) {
            val foo = api_secret
            val dataEndpoint = foo.dataEndpoint
            // A data endpoint without the expected prefix means the two endpoints were stored
            // swapped.
            if (!dataEndpoint.startsWith("https://data-api")) {
                SdkLog.info("Secrets", "locally encrypted secret in the incorrect order detected! Fixing the urls")
                val hmac = foo.hmac
                val id = foo.id
                val secret = foo.secret
                val code = foo.code
                val sentryUrl = foo.sentryUrl
                val tutelaApiKey = foo.tutelaApiKey
                val apiEndpoint = foo.apiEndpoint
                // The endpoint arguments sit in the opposite positions from the decoded secret, so
                // the returned secret has its API and data endpoints exchanged.
                val api = ApiSecret(
                    hmac, id, secret, code,
                    sentryUrl, tutelaApiKey, dataEndpoint, apiEndpoint
                )
                SdkLog.info("Secrets", "api migrated decoded")
                val charset = cryptor.charset
                var encrypted_secrets: String?
                try {
                    // A new random 256-bit AES key is made on every migration, so two runs on the
                    // same input give different ciphertext.
                    val random = SecureRandom()
                    val generator = KeyGenerator.getInstance("AES")
                    generator.init(256, random)
                    val secret_key = generator.generateKey().encoded
                    val bundle_id    = AesCipher.encrypt(secret_key, id.toByteArray(charset))
                    val apiHash      = AesCipher.encrypt(secret_key, secret.toByteArray(charset))
                    val dataUrl      = AesCipher.encrypt(secret_key, hmac.toByteArray(charset))
                    val apiUrl       = AesCipher.encrypt(secret_key, code.toByteArray(charset))
                    val plantformUrl = AesCipher.encrypt(secret_key, dataEndpoint.toByteArray(charset))
                    val urlHash      = AesCipher.encrypt(secret_key, apiEndpoint.toByteArray(charset))
                    val app_version  = AesCipher.encrypt(secret_key, sentryUrl.toByteArray(charset))
                    encrypted_secrets = String.format(
                        Locale.US, "",
                        Base64.encodeToString(secret_key, Base64.NO_WRAP),
                        Base64.encodeToString(bundle_id, Base64.NO_WRAP),
                        Base64.encodeToString(apiHash, Base64.NO_WRAP),
                        Base64.encodeToString(dataUrl, Base64.NO_WRAP),
                        Base64.encodeToString(apiUrl, Base64.NO_WRAP),
                        Base64.encodeToString(plantformUrl, Base64.NO_WRAP),
                        Base64.encodeToString(urlHash, Base64.NO_WRAP),
                        Base64.encodeToString(app_version, Base64.NO_WRAP)
                    )
                } catch (exc : Exception) {
                    SdkLog.failure("SecretsCryptor", "Error encrypting secret", exc)
                    cryptor.crashReporter.report("Error encrypting secret : " + exc)
                    // These cryptographic failures leave the encrypted string null while the
                    // migrated secret is still returned; any other exception propagates.
                    if (exc is NoSuchPaddingException || exc is NoSuchAlgorithmException || exc is InvalidKeyException || exc is BadPaddingException || exc is IllegalBlockSizeException) {
                        encrypted_secrets = null
                    } else {
                        throw exc
                    }
                }
                SdkLog.info("Secrets", "re-encrypted")
                // The migrated secret is returned with the re-encrypted string, so the caller can
                // store it in place of the legacy one.
                return SecretsResult(encrypted_secrets, api)
            }
        }
        // Paths that need no migration return the input string unchanged next to the decoded
        // secret, which may be null.
        return SecretsResult(encryptedApiSecrets, api_secret)
    }

    /**
     * Returns null instead of a Boolean when second holds no KeyguardManager.
     */
    fun isKeyguardLocked(): Boolean? {
        val keyguardManager = second as KeyguardManager?
        if (keyguardManager == null) {
            SdkLog.info("CurrentScreenStatus", "perform() keyguardManager is null. Will return null.")
            return null
        }
        return keyguardManager.isKeyguardLocked
    }

    /**
     * The repository in first is always reset first. When device connection is enabled, it is
     * cleared, registered as a network and data listener, given the current telephony state, and
     * added as a cell-location and service-state listener. Every phone-state repo in second gets a
     * task posted whether or not the feature is enabled, and the disk logger in third is added or
     * removed by its own setting.
     */
    fun updateFeatures(config : SdkConfig) {
        SdkLog.debug()
        val handleFeatures = config.settings.deviceConnection.enabled
        (first as DeviceConnectionRepository).reset()
        if (handleFeatures) {
            val manager = first as DeviceConnectionRepository
            SdkLog.info("DeviceConnectionRepository", "initialise() called")
            manager.clear()
            manager.networkMonitor.addNetworkListener(manager)
            manager.networkMonitor.addDataListener(manager)
            val telephonyState = manager.telephonyProvider.current()
            manager.telephonyState = telephonyState
            val phoneStateRepo = telephonyState.phoneStateRepo
            if (phoneStateRepo != null) {
                // The check and the add run under the repo's lock, so the same listener is never
                // added twice; a second attempt is only logged as a warning.
                synchronized(phoneStateRepo.lock) {
                    if (!phoneStateRepo.cellLocationListeners.contains(manager)) {
                        SdkLog.info("TelephonyPhoneStateRepo",
                            "addListener() adding CellLocationChangedListener = " + manager)
                        phoneStateRepo.cellLocationListeners.add(manager)
                    } else {
                        SdkLog.warn("TelephonyPhoneStateRepo",
                            "addListener() CellLocationChangedListener already added = " + manager)
                    }
                }
            }
            // The telephony state is read back from the repository where it was just stored, so
            // both registrations use the same state.
            val telephonyState2 = manager.telephonyState
            if (telephonyState2 != null) {
                val phoneStateRepo2 = telephonyState2.phoneStateRepo
                if (phoneStateRepo2 != null) {
                    synchronized(phoneStateRepo2.lock) {
                        if (!phoneStateRepo2.serviceStateListeners.contains(manager)) {
                            SdkLog.info("TelephonyPhoneStateRepo",
                                "addListener() adding ServiceStateChangedListener = " + manager)
                            phoneStateRepo2.serviceStateListeners.add(manager)
                        } else {
                            SdkLog.warn("TelephonyPhoneStateRepo",
                                "addListener() serviceStateChangedListener already added = " + manager)
                        }
                    }
                }
            }
        }
        for (repo in second as List<TelephonyPhoneStateRepo>) {
            repo.handler.post(RepoTask(repo, 1))
        }
        // Adding checks for the logger first, so repeated calls with logging on leave a single
        // entry; turning logging off removes it.
        if (config.settings.diskLogging.enabled) {
            val logger = third as DiskLogger
            val loggers = SdkLog.loggers
            if (!loggers.contains(logger)) {
                loggers.add(logger)
            }
        } else {
            SdkLog.loggers.remove(third as DiskLogger)
        }
    }

    /**
     * Returns null when first holds no PowerManager. From API level 20 it uses isInteractive, and
     * on older versions it uses isScreenOn, which that level replaced.
     */
    fun isScreenInteractive(): Boolean? {
        val powerManager = first as PowerManager?
        if (powerManager == null) {
            SdkLog.info("CurrentScreenStatus", "perform() powerManager is null. Will return null.")
            return null
        } else if ((third as DeviceInfo).sdkVersion >= 20) {
            return powerManager.isInteractive
        } else {
            return powerManager.isScreenOn
        }
    }

    /**
     * second holds the rewarded-ad callback only after onRewardedVideoLoaded has stored it; until
     * then this and the other playback events do nothing.
     */
    override fun onRewardedVideoClicked(video: TappxRewardedVideo?) {
        val callback: MediationAdCallback? = second as MediationRewardedAdCallback?
        if (callback != null) {
            callback.reportAdClicked()
        }
    }

    /**
     * The close is reported first, then the renderer in third is asked to destroy its current ad,
     * whether or not a callback exists.
     */
    override fun onRewardedVideoClosed(video: TappxRewardedVideo?) {
        val callback: MediationAdCallback? = second as MediationRewardedAdCallback?
        if (callback != null) {
            callback.onAdClosed()
        }
        (third as AdmobRewardedRenderer).checkDestroyCurrentAd()
    }

    /**
     * Completion is reported before the reward, and the reward is granted only when a callback
     * exists.
     */
    override fun onRewardedVideoCompleted(video: TappxRewardedVideo?) {
        val callback = second as MediationRewardedAdCallback?
        if (callback != null) {
            callback.onVideoComplete()
            (second as MediationRewardedAdCallback).onUserEarnedReward(DefaultRewardItem())
        }
    }

    /**
     * The SDK error is turned into an ad error by the renderer in third and passed to the load
     * callback in first.
     */
    override fun onRewardedVideoLoadFailed(video: TappxRewardedVideo?, error: TappxAdError?) {
        val adError = (third as AdmobRewardedRenderer).getError(error)
        (first as MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>).onFailure(adError)
    }

    /**
     * The load callback in first returns the callback for the shown ad; storing it in second turns
     * on the playback event methods above and below.
     */
    override fun onRewardedVideoLoaded(video: TappxRewardedVideo?) {
        second = (first as MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>)
            .onSuccess(third as AdmobRewardedRenderer)
    }

    override fun onRewardedVideoPlaybackFailed(video: TappxRewardedVideo?) {
        val callback = second as MediationRewardedAdCallback?
        if (callback != null) {
            // Every playback failure is reported as a failure to show, with a fixed code and
            // message.
            callback.onAdFailedToShow(AdError(5, "Playback error", "com.tappx.mediation.google"))
        }
    }

    /**
     * Opened, video start and impression are reported in that order; nothing is reported before a
     * callback has been stored.
     */
    override fun onRewardedVideoStart(video: TappxRewardedVideo?) {
        val callback: MediationAdCallback = second as MediationRewardedAdCallback? ?: return
        callback.onAdOpened()
        (second as MediationRewardedAdCallback).onVideoStart()
        (second as MediationRewardedAdCallback).reportAdImpression()
    }

    /**
     * Does nothing when first holds no session. Otherwise it takes the legacy stream type from the
     * player state's audio attributes in third, switches the framework session to local playback
     * with that type and clears second.
     */
    fun restoreLocalPlayback() {
        val session = first as MediaSessionCompat?
        if (session != null) {
            val streamType = (third as PlayerState).audioAttributes.legacyStreamType
            val impl = session.mediaSession as android.media.session.MediaSession
            val builder = AudioAttributes.Builder()
            builder.setLegacyStreamType(streamType)
            impl.setPlaybackToLocal(builder.build())
            second = null
        }
    }

    /**
     * The file name comes from the impression id, and the file sits in an app-private directory;
     * getDir creates that directory if it does not exist, but the file itself is not created.
     */
    fun getMetricsFile(impressionId: String): File {
        val fileName: String = FileNames.build(impressionId, "")
        val dir = (first as Context).getDir("criteo_metrics", Context.MODE_PRIVATE)
        return File(dir, fileName)
    }

    /**
     * second is the method name, third the parameter types and first an optional required return
     * type. It returns null when no name is set, when no public method matches, or when the found
     * method's return type is not assignable to first. For example, with first set to
     * CharSequence, a method returning String is accepted and one returning Integer is rejected.
     */
    fun findMethod(cls: Class<*>?): Method? {
        var method: Method? = null
        val name: String? = second as String?
        if (name != null) {
            val found: Method? = findPublicMethod(cls, name, third as Array<Class<*>>?)
            if (found != null) {
                val returnType = first as Class<*>?
                if (returnType != null && !returnType.isAssignableFrom(found.returnType)) {
                    return method
                }
            }
            method = found
        }
        return method
    }

    /**
     * A method that is missing or rejected raises an AssertionError, and an access failure is
     * wrapped in one; an InvocationTargetException passes through to the caller, which is what
     * invokeChecked unwraps.
     */
    fun invokeMethod(receiver: Any, vararg args: Any?): Any? {
        val findMethod = findMethod(receiver.javaClass)
            ?: throw AssertionError(
                "Method " + (second as String?) + " not supported for object " + receiver
            )
        return try {
            findMethod.invoke(receiver, *args)
        } catch (e: IllegalAccessException) {
            val assertionError = AssertionError(
                "Unexpectedly could not call: "
                        + findMethod
            )
            assertionError.initCause(e)
            throw assertionError
        }
    }

    /**
     * Only kind 7 has its own text; null parts are left out. With only an action of "VIEW", the
     * result is "NavDeepLinkRequest{ action=VIEW }".
     */
    override fun toString(): String {
        when (kind) {
            7 -> {
                val sb = StringBuilder("NavDeepLinkRequest{")
                val uri = first as Uri?
                if (uri != null) {
                    sb.append(" uri=")
                    sb.append(uri.toString())
                }
                val action = second as String?
                if (action != null) {
                    sb.append(" action=")
                    sb.append(action)
                }
                val mimeType = third as String?
                if (mimeType != null) {
                    sb.append(" mimetype=")
                    sb.append(mimeType)
                }
                return sb.append(" }").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * A missing method or an inaccessible one is silently skipped. If the called method throws, a
     * RuntimeException is rethrown as it is and anything else is wrapped in an AssertionError.
     */
    fun invokeQuietly(receiver: Any, vararg args: Any?) {
        try {
            val findMethod = findMethod(receiver.javaClass)
            if (findMethod != null) {
                try {
                    findMethod.invoke(receiver, *args)
                } catch (e: IllegalAccessException) {
                    // an inaccessible method is skipped
                }
            }
        } catch (e2: InvocationTargetException) {
            val targetException = e2.targetException
            if (targetException is RuntimeException) {
                throw targetException
            }
            val assertionError = AssertionError("Unexpected exception")
            assertionError.initCause(targetException)
            throw assertionError
        }

    }

    /**
     * Unwraps exceptions the same way as invokeQuietly, but a missing method still fails through
     * invokeMethod's AssertionError, and the method's return value is passed back.
     */
    fun invokeChecked(receiver: Any, vararg args: Any?): Any? {
        return try {
            invokeMethod(receiver, *args)
        } catch (e2: InvocationTargetException) {
            val targetException = e2.targetException
            if (targetException is RuntimeException) {
                throw targetException
            }
            val assertionError = AssertionError("Unexpected exception")
            assertionError.initCause(targetException)
            throw assertionError
        }

    }

    fun listMetricsFiles(): List<File> {
        // listFiles returns null when the directory can't be listed, and that case becomes an
        // empty list; otherwise the result is a fixed-size list over the filtered files.
        val listFiles = (first as Context).getDir("criteo_metrics", Context.MODE_PRIVATE).listFiles(MetricsFileFilter())
        if (listFiles == null) {
            return Collections.emptyList()
        }
        return Arrays.asList(*listFiles)
    }

    /**
     * The location is fetched once and used for every item's subtitle. The root id returns the
     * fixed menu, each known id returns its list, and an unknown id returns null.
     */
    fun loadMediaChildren(nodeId: String): ArrayList<MediaBrowserCompat.MediaItem>? {
        val location = GetLocation.current()
        val context = first as Context
        val repository = second as MediaRepository
        if (nodeId != "__ROOT__") {
            if (nodeId == "NAV_FAVORITES") {
                val entries = repository.userLists.favorites() as Iterable<UserListEntry>
                return entries.mapTo(ArrayList()) { buildBrowsableItem(it.entity, location) }
            }
            if (nodeId == "NAV_RECENTS") {
                val entries = repository.userLists.recents() as Iterable<UserListEntry>
                return entries.mapTo(ArrayList()) { buildBrowsableItem(it.entity, location) }
            }
            if (nodeId == "NAV_STATION_TOPS") {
                // Top stations are requested with a limit of 200, the same limit the region detail
                // list uses.
                val stations = repository.stations.topStations(200) as Iterable<Radio>
                return stations.mapTo(ArrayList()) { buildPlayableItem(it, location) }
            }
            if (nodeId == "NAV_STATION_REGION_LIST") {
                val regions = StationStore.regions()
                val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>(regions.size)
                val iterator = regions.iterator()
                while (iterator.hasNext()) {
                    val region = iterator.next() as Region
                    val mediaId = "NAV_STATION_REGION_DETAIL/" + region.id
                    // Each region becomes a browsable item whose id appends the region id to the
                    // prefix that the detail branch below matches.
                    val subtitle = context.getString(2132017219, region.stationCount.toString())
                    mediaItems.add(
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(region.name).setSubtitle(subtitle).build(), 1
                        )
                    )
                }
                return mediaItems
            }
            if (nodeId.startsWith("NAV_STATION_REGION_DETAIL")) {
                // The text after the last '/' is parsed as the region id, so
                // "NAV_STATION_REGION_DETAIL/42" gives 42; a non-numeric tail throws
                // NumberFormatException.
                val regionId = nodeId.split(*charArrayOf('/')).last().toLong()
                val stations = StationStore.regionStations(200, regionId) as ArrayList<Radio>
                return stations.mapTo(ArrayList()) { buildPlayableItem(it, location) }
            }
            if (nodeId == "NAV_NEAR_ME") {
                val stations = repository.nearbyStations() as Iterable<Radio>
                return stations.mapTo(ArrayList()) { buildPlayableItem(it, location) }
            }
            if (nodeId == "NAV_PODCASTS") {
                // The non-null assertion throws when no user country can be resolved; a null
                // podcast list is treated as empty.
                val userCountry = UserCountry.from(AppAccessor.application().g(), AppHelpers.countryCode(false))!!
                val code = userCountry.country.code
                val podcasts = PodcastStore.podcastsForCountry(code)
                return (podcasts ?: emptyList()).mapTo(ArrayList()) { buildPodcastItem(it, location) }
            }
            // Any id not matched above that also lacks the episodes prefix returns null.
            if (!nodeId.startsWith("NAV_PODCAST_EPISODES")) {
                return null
            }
            // The podcast id is parsed from the last '/' segment, the id that buildPodcastItem
            // appends after this prefix.
            val podcastId = nodeId.split(*charArrayOf('/')).last().toLong()
            val episodes = PodcastStore.episodes(podcastId)
            return (episodes ?: emptyList()).mapTo(ArrayList()) { buildPlayableItem(it, location) }
        }
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
        val stationTops = buildSimpleItem(this, "NAV_STATION_TOPS", context.getString(2132017341))
        val favoriteStations = buildSimpleItem(this, "NAV_FAVORITES", context.getString(2132017337))
        val recentStations = buildSimpleItem(this, "NAV_RECENTS", context.getString(2132017339))
        val nearbyStations = buildSimpleItem(this, "NAV_NEAR_ME", context.getString(2132017338))
        val podcasts = buildSimpleItem(this, "NAV_PODCASTS", context.getString(2132017247))

        var regions: MediaBrowserCompat.MediaItem? = null
        // The region entry appears only when regions exist; the menu order is top stations,
        // regions, favorites, recents, nearby and podcasts.
        if (StationStore.hasRegions()) {
            regions = buildSimpleItem(this, "NAV_STATION_REGION_LIST", context.getString(2132017243))
        }
        mediaItems.add(stationTops)
        if (regions != null) {
            mediaItems.add(regions)
        }
        mediaItems.add(favoriteStations)
        mediaItems.add(recentStations)
        mediaItems.add(nearbyStations)
        mediaItems.add(podcasts)
        return mediaItems
    }

    /**
     * Copies the widget's behaviours and current size into the one Measure held in second, so
     * every field the measurer reads is written first. It writes the measured size and baseline
     * back onto the widget, then resets the strategy to 0, and it returns whether the measurer
     * asked for a solver pass.
     */
    fun updateTrackState(state: Int, track: Widget, set: Measurer): Boolean {
        val behaviors = track.mListDimensionBehaviors
        val data: Measure = second as Measure

        data.horizontalBehavior = behaviors[0]
        data.verticalBehavior = behaviors[1]
        data.horizontalDimension = track.getWidth()
        data.verticalDimension = track.getHeight()
        data.measuredNeedsSolverPass = false
        data.measureStrategy = state

        val horizontalMatch = data.horizontalBehavior == MATCH_CONSTRAINT
        val verticalMatch = data.verticalBehavior == MATCH_CONSTRAINT
        val horizontalUseRatio = horizontalMatch && track.mDimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && track.mDimensionRatio > 0.0f

        val resolvedDefaults: IntArray = track.mResolvedMatchConstraintDefault
        // A MATCH_CONSTRAINT axis with a positive dimension ratio and a resolved default of 4 is
        // measured as FIXED instead.
        if (horizontalUseRatio && resolvedDefaults[0] == 4) {
            data.horizontalBehavior = FIXED
        }
        if (verticalUseRatio && resolvedDefaults[1] == 4) {
            data.verticalBehavior = FIXED
        }

        set.measure(track, data)
        track.setWidth(data.measuredWidth)
        track.setHeight(data.measuredHeight)
        track.hasBaseline = data.measuredHasBaseline
        track.setBaselineDistance(data.measuredBaseline)

        data.measureStrategy = 0
        return data.measuredNeedsSolverPass
    }

    companion object {
        /**
         * Exposed to Java as a plain static field; no code here sets it.
         */
        @JvmField
        var sharedInstance: ActionHandler? = null

        /**
         * The handler argument is not used. Flag 1 marks the item as browsable, so these items
         * open child lists instead of playing.
         */
        @JvmStatic
        fun buildSimpleItem(mediaBrowserCallback2: ActionHandler, mediaID: String, title: String): MediaBrowserCompat.MediaItem {
            return MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder().setMediaId(mediaID).setTitle(title).build(), 1
            )
        }

        /**
         * Flag 2 marks the item as playable; the icon URI is parsed from the image URL as given.
         */
        @JvmStatic
        fun buildPlayableItem(item: Playable, location: UserLocation): MediaBrowserCompat.MediaItem {
            val mediaId: String = item.getMediaID()
            val title: String = item.getTitle()
            val subtitle: String = item.getSubTitle(location)
            val imageUrl: String = item.getImageURL()
            val icon: Uri = Uri.parse(imageUrl)
            return MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(title).setSubtitle(subtitle).setIconUri(icon).build(), 2
            )
        }

        /**
         * The id uses the prefix that loadMediaChildren parses for episodes, so browsing the item
         * lists that podcast's episodes. A null title throws at the non-null assertion.
         */
        @JvmStatic
        fun buildPodcastItem(podcast: Podcast, location: UserLocation): MediaBrowserCompat.MediaItem {
            val mediaId = "NAV_PODCAST_EPISODES/" + podcast.id
            val title = podcast.title
            val subtitle = podcast.getSubTitle(location)
            val icon = Uri.parse(podcast.artworkUrl)
            return MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(title!!).setSubtitle(subtitle).setIconUri(icon).build(), 1
            )
        }

        /**
         * Starts at cls and climbs the superclasses until it reaches a public class, returning
         * null once the chain runs out. getMethod also finds inherited public methods, and null
         * parameter types mean a method with no parameters. A missing method gives null, not an
         * exception.
         */
        @JvmStatic
        fun findPublicMethod(cls: Class<*>?, name: String, parameterTypes: Array<Class<*>>?): Method? {
            if (cls == null) {
                return null
            }
            val method: Method
            try {
                // only public classes are searched; otherwise the superclass is tried
                if ((cls.modifiers and Modifier.PUBLIC) == 0) {
                    return findPublicMethod(cls.superclass, name, parameterTypes)
                }
                method = cls.getMethod(name, *(parameterTypes ?: arrayOf()))
            } catch (e: NoSuchMethodException) {
                return null
            }
            return if ((method.modifiers and Modifier.PUBLIC) == 0) {
                null
            } else {
                method
            }
        }

        /**
         * Podcasts become browsable items and every other entity becomes a playable one; an entity
         * that is neither a Podcast nor a Playable throws ClassCastException.
         */
        @JvmStatic
        fun buildBrowsableItem(entity: BrowsableEntity, location: UserLocation): MediaBrowserCompat.MediaItem {
            return if (entity is Podcast) {
                buildPodcastItem(entity, location)
            } else {
                buildPlayableItem(entity as Playable, location)
            }
        }
    }
}
