/*
 * CyvaRixManager turns view tracking on or off based on event settings fetched at runtime.
 * initialize schedules fetchEventSettings, which queries the app settings and parses two lists of
 * event names into the sets. If either set is non-empty and a rule file exists, it initializes
 * EventPredictor and reprocesses the current activity. processActivity starts tracking only when
 * enabled is true, the predictor is initialized and at least one set has names; otherwise it stops
 * tracking. Each method checks CrashShieldHandler first and sends throwables to handleThrowable.
 */
package app.cyvarix

import android.app.Activity

import activitytracking.CurrentActivityHolder

import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.FacebookSdk

import crashshield.CrashShieldHandler

import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

import modelfiles.RuleFileStore

import org.json.JSONObject

import viewtracking.ViewTracking

object CyvaRixManager {
    /**
     * processActivity starts tracking only while this is true.
     */
    @JvmField
    val enabled = AtomicBoolean(false)
    /**
     * LinkedHashSet keeps insertion order and drops duplicate names. parseEventSettings only adds
     * to these sets, so repeated fetches accumulate names.
     */
    @JvmField
    val productionEvents = LinkedHashSet<String>()
    @JvmField
    val predictionEligibleEvents = LinkedHashSet<String>()

    /**
     * The lock covers only scheduling the fetch, not the fetch itself.
     */
    @JvmStatic
    @Synchronized
    fun initialize() {
        if (CrashShieldHandler.isObjectCrashing(CyvaRixManager::class.java)) {
            return
        }
        try {
            // The settings fetch runs on the executor from FacebookSdk.getExecutor(), so initialize returns without
            // waiting for it.
            FacebookSdk.getExecutor().execute { fetchEventSettings() }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(CyvaRixManager::class.java, t)
        }
    }

    @JvmStatic
    fun processActivity(activity: Activity) {
        if (CrashShieldHandler.isObjectCrashing(CyvaRixManager::class.java)) {
            return
        }
        try {
            try {
                if (enabled.get()) {
                    // Stays false if reading EventPredictor fails or it is marked crashing, which
                    // leads to stopTracking below.
                    var predictorReady = false
                    if (!CrashShieldHandler.isObjectCrashing(EventPredictor::class.java)) {
                        try {
                            predictorReady = EventPredictor.initialized
                        } catch (t: Throwable) {
                            CrashShieldHandler.handleThrowable(EventPredictor::class.java, t)
                        }
                    }
                    if (predictorReady &&
                        (!productionEvents.isEmpty() || !predictionEligibleEvents.isEmpty())
                    ) {
                        ViewObserverRegistry.observers
                        ViewTracking.startTracking(activity)
                        return
                    }
                }
                // Reached whenever any start condition fails, so tracking is stopped rather than
                // left in its previous state.
                ViewObserverRegistry.observers
                ViewTracking.stopTracking(activity)
            } catch (e: Exception) {
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(CyvaRixManager::class.java, t)
        }
    }

    fun fetchEventSettings() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val settingsResult = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
            if (settingsResult != null) {
                val eventsSettingsString = settingsResult.suggestedEventsSetting
                if (eventsSettingsString != null) {
                    parseEventSettings(eventsSettingsString)
                    // Checked after parsing, so names from earlier fetches also count.
                    if (!productionEvents.isEmpty() || !predictionEligibleEvents.isEmpty()) {
                        val rulesFile = RuleFileStore.getRuleFile()
                        if (rulesFile != null) {
                            EventPredictor.initialize(rulesFile)
                            // Reprocessing lets an activity already on screen, which
                            // processActivity stopped while the predictor was not ready, start
                            // tracking now.
                            val activity = CurrentActivityHolder.activityReference?.get()
                            if (activity != null) {
                                processActivity(activity)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
    }

    /**
     * Missing keys are skipped. Example: {"production_events":["a","b"]} adds a and b to
     * productionEvents and leaves predictionEligibleEvents unchanged. Malformed JSON is caught
     * silently, and names added before a failure stay in the sets.
     */
    fun parseEventSettings(eventSettings: String) {
        if (CrashShieldHandler.isObjectCrashing(this)) return

        try {
            val jsonObject = JSONObject(eventSettings)
            if (jsonObject.has("production_events")) {
                val jsonArray = jsonObject.getJSONArray("production_events")
                val length = jsonArray.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        productionEvents.add(jsonArray.getString(i))
                    }
                }
            }
            if (jsonObject.has("eligible_for_prediction_events")) {
                val jsonArray = jsonObject.getJSONArray("eligible_for_prediction_events")
                val length = jsonArray.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        predictionEligibleEvents.add(jsonArray.getString(i))
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
    }
}
