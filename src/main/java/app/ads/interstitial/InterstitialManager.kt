/*
 * Keeps one InterstitialSlot per configured AdConfig name, in factory order, and drives each slot
 * through loading, retrying and showing. tryLoad decides from a slot's state whether a new load is
 * allowed, and load asks the factory for an adapter and records the attempt.
 * InterstitialLoadCallback then marks the slot loaded and calls onReady when a show is pending,
 * and show displays the ad and resets the interaction counter. Retries are posted on handler with
 * the slot as token, so tryLoad, stop and loadAll(true) can cancel them. load and show do nothing
 * while started is false, and stop sets it false.
 */
package app.ads.interstitial

import com.tordato.beldanex.R
import app.text.MessageFormatter
import adconfig.AdConfig
import android.app.Activity
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.ads5.AdsHelper
import app.config2.TaggedHolder
import app.util.AdapterFactory
import app.util.LoadCallback
import collections.CollectionSizes
import consent.ConsentManager
import events.EventHandler
import revenue.PaidEventListener
import logging.Logger
import remoteconfig.RemoteConfig
import retry.RetryTask
import tasks.DelayedTask
import java.util.concurrent.TimeUnit
import kotlin.NoWhenBranchMatchedException

class InterstitialManager(
	val adsEnabled: Boolean,
	val preloadEnabled: Boolean,
	val factory: AdapterFactory,
	val dynamicParameters: AdsHelper,
	val adsConsent: ConsentManager,
	val adPreferences: TaggedHolder,
	val paidEventListener: PaidEventListener,
	val interstitialEvents: EventHandler
) {
	/**
	 * While null, tryLoad, show and scheduleRetry return without doing anything.
	 */
	var activity: Activity?
	val handler: Handler
	/**
	 * True until the first show; while it is true, logNextInterstitial reports the next
	 * interstitial as due now.
	 */
	var sessionStart: Boolean
	var started: Boolean
	/**
	 * The origin of a pending show request. None means no show is waiting, which
	 * InterstitialLoadCallback checks after each load.
	 */
	var state: ShowOrigin
	val slots: ArrayList<InterstitialSlot>

	init {
		started = false
		activity = null
		state = ShowOrigin.None
		sessionStart = true
		// The interactions-since-interstitial counter is reset to 0 on creation, but only when
		// preferences exist.
		val preferences = adPreferences.second as SharedPreferences?
		if (preferences != null) {
			val edit = preferences.edit()
			edit.putInt((adPreferences.first as Resources).getString(R.string.pref_key_interactions_since_interstitial), 0)
			edit.apply()
		}
		val configs = factory.configs as List<AdConfig>
		val mapped = ArrayList<String>(CollectionSizes.sizeOrDefault(configs, 10))
		for (config in configs) {
			mapped.add(config.name)
		}
		val interstitialSlots = ArrayList<InterstitialSlot>(CollectionSizes.sizeOrDefault(mapped, 10))
		for (name in mapped) {
			interstitialSlots.add(InterstitialSlot(name))
		}
		this.slots = interstitialSlots
		// The handler is bound to the constructing thread's looper, so construction throws on a
		// thread without a Looper.
		val looper = Looper.myLooper()!!
		this.handler = Handler(looper)
	}

	fun loadAll(force: Boolean) {
		if (force) {
			// A forced reload also drops every queued retry, not just those for one slot.
			this.handler.removeCallbacksAndMessages(null)
		}
		val iterator = this.slots.iterator()
		while (iterator.hasNext()) {
			tryLoad(force, iterator.next())
		}
	}

	fun tryLoad(force: Boolean, slot: InterstitialSlot) {
		val activity = this.activity ?: return
		val now = System.currentTimeMillis()
		if (!force) {
			// Ordinal 0 resets and loads, and ordinal 1 returns. Ordinal 2 reloads only after 60
			// minutes: an ad loaded 30 minutes ago returns here, one loaded 61 minutes ago
			// reloads. Ordinal 3 with fewer than 3 attempts loads again without a reset.
			when (slot.state.ordinal) {
				0 -> slot.reset()
				1 -> return
				2 -> {
					// This throws if loadedAt is null in ordinal 2.
					val loadedAt = slot.loadedAt!!
					val sixtyMinutes = 60_000L * 60
					if (now - loadedAt.toLong() < sixtyMinutes) return
				}

				3 -> {
					if (slot.loadAttempts >= 3) {
						val sinceLastAttempt = now - slot.lastAttemptAt
						// toMinutes truncates, so 4 min 59 s counts as 4 and is still throttled.
						// From 5 whole minutes on, the slot is reset and attempts restart.
						if (TimeUnit.MILLISECONDS.toMinutes(sinceLastAttempt) < 5) {
							val sb = StringBuilder("Throttled interstitial request (")
							sb.append(slot.name)
							sb.append(") from LOAD_ERROR")
							Logger.DEFAULT_WRITER.log(sb.toString())
							return
						}
						slot.reset()
					}
				}
			}
		} else {
			slot.reset()
		}
		// Cancels any retry queued for this slot, so it cannot start a second load beside this
		// one.
		this.handler.removeCallbacksAndMessages(slot)
		val callbackArg = LoadCallback(this, false, slot, 29)
		load(activity, slot, callbackArg)
	}

	fun load(
		activity: Activity,
		slot: InterstitialSlot,
		callbacks: LoadCallback
	) {
		if (!this.started) {
			return
		}
		val slotName = slot.name
		val factory = this.factory
		val list = factory.priorityNames as List<*>
		val teamIndex = list.indexOf(slotName)
		// Earlier names in the list get a higher priority
		val priority = if (teamIndex == -1) null else 100 - teamIndex
		// Example: a name at index 2 gets priority 98. A name missing from priorityNames gets
		// null, and then no adapter is created and no callback fires.
		priority?.let<Int, Unit> { priorityInt ->
			val priorityStr = "Loading interstitial for \"$slotName\" (priority=$priorityInt)"
			Logger.DEFAULT_WRITER.log(priorityStr)
			try {
				val adapter = factory.create(slotName)
				adapter.load(activity, this.adsConsent.isNonPersonalized(), callbacks, this.paidEventListener)
				// These fields change only after adapter.load returns. An adapter that fails
				// synchronously, as AdMobInterstitial does for an empty ad unit id, calls back
				// before they are set.
				slot.state = SlotState.LOADING
				slot.loadAttempts = slot.loadAttempts + 1
				slot.priority = priorityInt
				slot.adapter = adapter
				slot.lastAttemptAt = System.currentTimeMillis()
				slot.loadedAt = null
			} catch (e: Exception) {
				// A throw from create or load leaves the slot fields untouched and reports failure
				// instead.
				Logger.DEFAULT_WRITER.logError(e, "Error when loading interstitial for \"$slotName\"")
				callbacks.onFailed()
			}
		}
	}

	/**
	 * Resets every slot, cancels all queued retries and tasks, and clears the pending origin. The
	 * next session then starts fresh, and the first ad counts as due now.
	 */
	@Synchronized
	fun stop() {
		for (slot in this.slots) {
			slot.reset()
		}
		this.handler.removeCallbacksAndMessages(null)
		this.state = ShowOrigin.None
		this.started = false
		this.sessionStart = true
	}

	/**
	 * Returns the LOADED slot with an adapter and the highest priority, or null if there is none.
	 * The comparison is strict, so ties keep the earlier slot: with priorities 99, 100, 100 the
	 * second slot wins.
	 */
	fun findBestLoaded(): InterstitialSlot? {
		val loadedSlots = slots.filter { slot ->
			slot.adapter != null && slot.state == SlotState.LOADED
		}
		val iterator = loadedSlots.iterator()
		if (!iterator.hasNext()) {
			return null
		}
		var bestSlot: InterstitialSlot = iterator.next()
		if (!iterator.hasNext()) {
			return bestSlot
		}
		var bestPriority = bestSlot.priority
		do {
			val slot = iterator.next()
			val priority = slot.priority
			if (bestPriority < priority) {
				bestSlot = slot
				bestPriority = priority
			}
		} while (iterator.hasNext())
		return bestSlot
	}

	fun show(slot: InterstitialSlot, origin: ShowOrigin) {
		if (!this.started) {
			return
		}
		val activity = this.activity ?: return
		// This throws if the slot has no adapter or one of another type.
		val adapter = slot.adapter!! as AdMobInterstitial
		val interstitialAd = adapter.loadedAd
		if (interstitialAd == null) {
			// With no ad stored, a forced reload replaces the show. The caller still sees the
			// request as handled.
			this.tryLoad(true, slot)
		} else {
			interstitialAd.show(activity)
			this.sessionStart = false
			val prefs = this.adPreferences
			val editor = prefs.second as SharedPreferences?
			if (editor != null) {
				val writeable = editor.edit()
				writeable.putInt((prefs.first as Resources).getString(R.string.pref_key_interactions_since_interstitial), 0)
				writeable.apply()
			}
			val builder = StringBuilder("Showing interstitial! (name=")
			builder.append(slot.name)
			builder.append(", origin=")
			builder.append(origin)
			builder.append(", priority=")
			builder.append(slot.priority)
			builder.append(")")
			Logger.DEFAULT_WRITER.log(builder.toString())
			Handler(Looper.getMainLooper()).post(DelayedTask(this, 17))
		}
	}

	fun logNextInterstitial(now: Long) {
		val maxInteractions = AdsHelper.getInteractionsBetweenInterstitials()
		val maxTime = AdsHelper.getNewTimeBetweenInterstitials()
		val prefs = this.adPreferences
		val editor = prefs.second as SharedPreferences?
		var interactions = 0
		if (editor != null) {
			interactions = editor.getInt((prefs.first as Resources).getString(R.string.pref_key_interactions_since_interstitial), 0)
		}
		val lastShown = prefs.readSavedLong()
		// Example: with 5 allowed and 7 recorded interactions this gives 0. With maxTime 120000
		// and the last show 30000 ms ago, secondsLeft is 90. A stored -1 gives Long.MAX_VALUE.
		val maxClicks = Math.max(0, maxInteractions - interactions)
		val secondsLeft = if (lastShown == -1L) Long.MAX_VALUE else Math.max(
			0L,
			maxTime - (now - lastShown)
		) / 1000
		if (this.sessionStart) {
			Logger.DEFAULT_WRITER.log("Next interstitial at: now (session just started)")
			return
		}
		// Both values are computed first, but nothing is logged from them at session start. An
		// operator ordinal other than 0 or 1 throws.
		val operator = when (AdsHelper.getAdRuleOperator().ordinal) {
			0 -> "OR"
			1 -> "AND"
			else -> throw NoWhenBranchMatchedException()
		}
		val sb = StringBuilder()
		sb.append("Next interstitial at: ")
		sb.append(maxClicks)
		sb.append(" clicks left ")
		sb.append(operator)
		sb.append(" ")
		Logger.DEFAULT_WRITER.log(MessageFormatter.formatWith(sb, secondsLeft, " seconds left"))
	}

	fun isFirstAdDue(now: Long): Boolean {
		val prefs = this.adPreferences
		val editor = prefs.second as SharedPreferences?
		val lastInterstitialTime = if (editor != null) editor.getLong(
			(prefs.first as Resources).getString(R.string.pref_key_first_launch_time),
			-1L
		) else -1L
		if (lastInterstitialTime == -1L) {
			return true
		}
		// A stored time later than now also counts as due.
		if (lastInterstitialTime > now) {
			return true
		}
		val param = RemoteConfig.getInstance().parameters.get("time_to_first_interstitial")
		// Remote value is used only when it comes from source 1 or 2; otherwise 600 seconds
		val timeToShow = when (param.source) {
			1, 2 -> param.asLong()
			else -> 600L
		}
		// The threshold is in seconds. With the default 600, the ad is due once 600000 ms have
		// passed since the stored time.
		return now - lastInterstitialTime >= timeToShow * 1000
	}

	companion object {
		@JvmStatic
		fun onReady(
			interstitialManager: InterstitialManager,
			interstitialSlot: InterstitialSlot,
			showOrigin: ShowOrigin
		) {
			// When not started, the show is skipped and state keeps its origin. Otherwise state is
			// cleared even if show only triggers a reload.
			if (!interstitialManager.started) {
				interstitialManager.interstitialEvents.onShowSkipped()
			} else {
				interstitialManager.show(interstitialSlot, showOrigin)
				interstitialManager.state = ShowOrigin.None
			}
		}

		@JvmStatic
		fun scheduleRetry(interstitialManager: InterstitialManager, interstitialSlot: InterstitialSlot) {
			val activity = interstitialManager.activity
			if (activity != null) {
				val callbacks = LoadCallback(interstitialManager, false, interstitialSlot, 29)
				val attempts = interstitialSlot.loadAttempts
				// Retry after 3 s, then after 10 s, and give up from the third attempt on
				val delay: Long
				if (attempts <= 1) {
					delay = 3000L
				} else {
					if (attempts >= 3) {
						Logger.DEFAULT_WRITER.log("Stopped retrying interstitial \"${interstitialSlot.name}\" at loadAttempts=$attempts.")
						return
					}
					delay = 10000L
				}
				// postAtTime works on the uptime clock, so the delay is added to uptimeMillis. The
				// slot token lets tryLoad and stop remove this retry.
				val time = SystemClock.uptimeMillis() + delay
				interstitialManager.handler.postAtTime(
					RetryTask(interstitialManager, activity, interstitialSlot, callbacks, 17),
					interstitialSlot,
					time
				)
			}
		}
	}
}
