/*
 * Builds and runs a settings screen from the XML resource id passed in the fragment arguments.
 * onCreatePreferences inflates the screen, clears icon space, and fills list preferences:
 * countries from the country DAO, radios from favorite and recent selections, and equalizer
 * presets. It also wires the alarm and sleep-timer listeners. Clicks go either to custom dialogs
 * picked by preference type or to actions such as the battery optimization screens. Stored-value
 * changes come back through onSharedPreferenceChanged, which refreshes the sleep timer and alarm
 * views and reschedules alarms. onViewCreated creates the MediaBrowserConnection that onStart
 * connects, and onStart and onStop register and unregister the receiver, the billing listener and
 * the shared preference listener in pairs.
 */
package com.tordato.beldanex.screens.preferences

import alarm.AlarmToggleListener
import alarms.AlarmScheduler

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference

import app.BillingStateListener

import app.billing.BillingManager
import app.billing.DelegatingHandler

import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.ituner.preference.NumberPickerPreference
import com.garlano.ituner.preference.SupportPreference
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.preference.WebViewPreference
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import com.tordato.beldanex.R
import com.tordato.beldanex.preference.alarm.AlarmPreference
import com.tordato.beldanex.preference.sleeptimer.SleepTimerPreference
import com.facebook.appevents.AppAccessor
import com.facebook.internal.ScreenEventReceiver

import consent.ConsentManager

import app.dao.DaoSession

import di.AppModule

import app.events.BroadcastHelper as EventsHelper

import handlers.DefaultHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import listeners.SleepTimerListener

import logging.Logger

import media.MediaBrowserConnection

import navigation.Navigator

import objects.CountryView
import objects.Radio

import permissions.AlarmPermissionsDialog

import playback.ConnectionCallback

import app.preference.ExpandableSummaryProvider
import app.preference.UnlockCallback

import preferencedialogs.ExpandableListPreferenceDialog
import preferencedialogs.ImageListPreferenceDialog
import preferencedialogs.NumberPreferenceDialog
import preferencedialogs.SupportPreferenceDialog
import preferencedialogs.TimePreferenceDialog
import preferencedialogs.WebViewPreferenceDialog

import premium.PremiumDialog

import prefs.PrefUtils as PreferenceUtils

import selections.EntityType
import selections.SelectionType
import selections.UserSelection
import selections.UserSelectionQueries

import sleeptimer.SleepTimerUpdater

import timerdialogs.SleepTimerDurationDialog

import tracking.EventTracker

import usecases.LoadRadiosUseCase

import java.lang.ref.WeakReference
import java.time.LocalTime

/**
 * Preference screen that also listens to its own SharedPreferences; the listener is only
 * registered between onStart and onStop, so changes made while stopped are not seen here.
 */
class PreferencesFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Lazy, so AppAccessor.application().r() is first called when an analytics event is actually
     * tracked; later reads reuse the same value.
     */
    private val analyticsManager = lazy { AppAccessor.application().r() }

    /**
     * Lazy; first read either in updatePremiumPreferences (only when appUnlockRepository.t() is
     * false) or in onStart.
     */
    private val billingManager = lazy { BillingManager.instance }

    /**
     * Assigned in onViewCreated and used in onStart and onStop; a read before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaBrowserConnection: MediaBrowserConnection
    /**
     * Added to the billing manager in onStart and removed in onStop, so billing callbacks only
     * arrive while the fragment is started.
     */
    private val billingListener = BillingStateListener(this, 8)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing key yields 0.
        val preferencesId = requireArguments().getInt("ARG_PREFERENCES_RES", 0)
        val preferenceManager = preferenceManager
            ?: throw RuntimeException("This should be called after super.onCreate.")
        // The inflated preferences are merged into the current root screen, or into a new screen
        // when none is set yet.
        val screen =
            preferenceManager.inflateFromResource(requireContext(), preferencesId, preferenceManager.preferenceScreen)
        // The screen must be installed before the findPreference lookups below, which all search
        // this screen and return null otherwise.
        applyPreferenceScreen(screen)
        updatePremiumPreferences()
        populateEqualizerPresets()

        // Removes the misc category when the inflated resource gave it no children, so no empty
        // header is shown.
        findPreference<PreferenceCategory>("misc_category")?.let {
            if (it.preferenceCount == 0) {
                it.parent?.removePreference(it)
            }
        }

        // ===============================================
        // Expandable List Preference extra setup
        // ===============================================
        // Home screen radio list -> summary
        findPreference<ExpandableListPreference>(getString(R.string.key_home_screen_content_radios_value))
            ?.let { preference ->
                preference.summaryProvider =
                    ExpandableSummaryProvider(
                        preference = preference,
                        fragment = this,
                        kind = 0,
                    )
            }

        // Alarm radio list -> summary
        findPreference<ExpandableListPreference>(getString(R.string.key_alarm_radio_list))
            ?.let { preference ->
                preference.summaryProvider =
                    ExpandableSummaryProvider(
                        preference = preference,
                        fragment = this,
                        kind = 1,
                    )
            }

        // ===============================================
        // Alarm Preference listeners
        // ===============================================
        if (isAdded) {
            // Only wired while attached, because getString and the listener need the fragment's
            // context.
            val alarmPreference = findPreference<AlarmPreference>(getString(R.string.key_alarm_activate))
            if (alarmPreference != null) {
                // The listener gets both the preference and this fragment, so a toggle can reach
                // back into the screen.
                alarmPreference.onToggleListener = AlarmToggleListener(23, alarmPreference, this)

                // The alarm radio list is only enabled while the alarm switch is on
                val newValue = alarmPreference.isAlarmOn
                // Same rule as syncAlarmSwitch, applied once at creation so the list starts in the
                // right state.
                findPreference<ExpandableListPreference>(getString(R.string.key_alarm_radio_list))
                    ?.isEnabled = newValue
            }
        }

        if (isAdded) {
            findPreference<SleepTimerPreference>(getString(R.string.key_sleep_timer))
                ?.apply {
                    // Inside apply, this is the SleepTimerPreference, so the labeled this passes
                    // the fragment as the first argument.
                    timerListener = SleepTimerListener(this@PreferencesFragment, false, this, 24)
                }
        }

        // Fills the alarm and home-screen radio lists; this must follow their summary providers
        // above.
        updateRadioListPreferences()

        // ===============================================
        // List preferences
        // ===============================================
        if (isAdded) {
            val homeRadiosCountry: ImageListPreference? =
                findPreference<ImageListPreference>(resources.getString(R.string.key_home_screen_content_country))
            if (homeRadiosCountry != null) {
                // Only countries with Show_in_list true are offered, sorted by name ascending.
                val countryDao: GDAOCountryDao = AppAccessor.application().g().countryDao
                val resultCountries: List<CountryView> =
                    CountryView.fromEntities(
                        countryDao.queryBuilder()
                            .where(GDAOCountryDao.Properties.Show_in_list.eq(true))
                            .orderAsc(GDAOCountryDao.Properties.Name)
                            .list(),
                    )
                // Three parallel arrays indexed alike: the shown name, the stored country code and
                // a drawable name. For example, code "xx" gives the image name
                // "drawable/country_xx".
                val countryNames: Array<CharSequence?> =
                    arrayOfNulls<CharSequence>(resultCountries.size)
                val countryIdentifiers: Array<CharSequence?> =
                    arrayOfNulls<CharSequence>(resultCountries.size)
                val countryImages: Array<CharSequence?> =
                    arrayOfNulls<CharSequence>(resultCountries.size)
                for (i in resultCountries.indices) {
                    countryNames[i] = resultCountries[i].country.name
                    countryIdentifiers[i] = resultCountries[i].country.code
                    countryImages[i] = "drawable/country_" + resultCountries[i].country.code
                }
                homeRadiosCountry.entries = countryNames
                homeRadiosCountry.entryValues = countryIdentifiers
                homeRadiosCountry.entryImages = countryImages
            }
        }

        updatePremiumPreferences()
        populateEqualizerPresets()
        updateBatterySummary()
    }

    /**
     * Picks a dialog by preference type; every custom dialog receives the preference key under
     * "key" and looks the preference up by it.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        val dialog: DialogFragment?
        if (preference is ExpandableListPreference) {
            dialog = ExpandableListPreferenceDialog().apply {
                arguments =
                    Bundle().apply {
                        putString("key", preference.key)
                        // The expandable list dialog also gets a placeholder icon id.
                        putInt("placeholder_icon", R.drawable.placeholder)
                    }
            }
        } else {
            val isTimePref = preference is TimePreference
            val key = preference.key
            if (isTimePref) {
                dialog = TimePreferenceDialog()
                val args = Bundle()
                args.putString("key", key)
                dialog.arguments = args
            } else if (preference is NumberPickerPreference) {
                // The sleep timer value preference uses its own dialog
                dialog = if (key == getString(R.string.key_sleep_timer_volume_value)) {
                    // Chosen by key rather than by type, so every other NumberPickerPreference
                    // falls to NumberPreferenceDialog.
                    SleepTimerDurationDialog().apply {
                        arguments = bundleOf("key" to key)
                    }
                } else {
                    NumberPreferenceDialog().apply {
                        val args = Bundle()
                        args.putString("key", key)
                        arguments = args
                    }
                }
            } else if (preference is ImageListPreference) {
                dialog = ImageListPreferenceDialog()
                val args = Bundle()
                args.putString("key", key)
                dialog.arguments = args
            } else if (preference is SupportPreference) {
                dialog = SupportPreferenceDialog()
                val args = Bundle()
                args.putString("key", key)
                dialog.arguments = args
            } else if (preference is WebViewPreference) {
                dialog = WebViewPreferenceDialog()
                val args = Bundle()
                args.putString("key", key)
                dialog.arguments = args
            } else {
                dialog = null
            }
        }

        // If it was one of our custom Preferences, show its dialog
        if (dialog != null) {
            // The dialog finds its preference through its target fragment, so the target must be
            // set before show.
            dialog.setTargetFragment(this, 0)
            // Types not matched above leave dialog null and go to the library's default handling
            // in the else branch.
            dialog.show(parentFragmentManager, "preference.dialog")
        } else {
            // Could not be handled here. Try with the super method.
            super.onDisplayPreferenceDialog(preference)
        }
    }

    @Suppress("CanBeVal")
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A preference without a key is reported as not handled, and super is skipped.
        val key = preference.key ?: return false

        // The branches compare against resource strings; the first match wins and super is still
        // called after any branch.
        when (key) {
            getString(R.string.key_subscription) ->
                activity?.let { PremiumDialog().show(it.supportFragmentManager, null) }

            getString(R.string.key_privacy_settings) ->
                activity?.let {
                    // When appUnlockRepository.t() is true, privacy settings open directly;
                    // otherwise consent is requested, with an UnlockCallback holding this
                    // fragment, the activity and the consent manager.
                    if (AppModule.appUnlockRepository.t()) {
                        Navigator.openPrivacySettings(it)
                    } else {
                        val consentManager: ConsentManager = AppAccessor.application().b()
                        consentManager.requestConsent(UnlockCallback(this, it, consentManager))
                    }
                }

            getString(R.string.key_background_activity) -> {
                val context = requireContext()
                val powerManager =
                    context.getSystemService(Context.POWER_SERVICE) as PowerManager

                val packageUri = Uri.fromParts("package", context.packageName, null)

                try {
                    @SuppressLint("BatteryLife")
                    val intent = if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                        Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            packageUri
                        )
                    } else {
                        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    }
                    context.startActivity(intent)
                } catch (throwable: Throwable) {
                    Logger.instance.error(
                        throwable,
                        "Error requesting system popup, open settings as fallback",
                    )
                    context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                }

                // Checked right after the settings screen is launched, before the user can answer
                // it, so the event reflects the state at click time.
                if (!(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                        .isIgnoringBatteryOptimizations(context.packageName)
                ) {
                    val analytics = analyticsManager.value
                    Logger.instance.debug("clickedBatteryPreference()")
                    EventTracker.track(null, "V2_BATTERY_PREFERENCE_CLICKED", analytics.client)
                }
            }

            getString(R.string.key_use_simple_clock) -> {
                // The cast requires that key to belong to a TwoStatePreference. The toggle has
                // already happened when this runs, so turning the switch on reads true and tracks
                // CLOCK_MODE_ENABLED.
                val pref = preference as TwoStatePreference
                val analytics = analyticsManager.value
                val checked = pref.isChecked
                Logger.instance.debug("changedClockModeSetting($checked)")
                EventTracker.track(
                    null,
                    if (checked) "CLOCK_MODE_ENABLED" else "CLOCK_MODE_DISABLED",
                    analytics.client,
                )
            }
        }

        // super still handles fragment and navigation clicks for every key.
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Clears icon space on the whole tree first, so the screen is never shown with the reserved
     * gap.
     */
    fun applyPreferenceScreen(preferenceScreen: PreferenceScreen) {
        refreshPreferences(preferenceScreen)
        this.preferenceScreen = preferenceScreen
    }

    /**
     * Recursively removes the reserved icon space from every preference of the group.
     */
    private fun refreshPreferences(preferences: PreferenceGroup) {
        // The recursion covers nested categories at any depth; groups themselves also lose their
        // icon space.
        for (i in 0 until preferences.preferenceCount) {
            val preference: Preference = preferences.getPreference(i)

            preference.isIconSpaceReserved = false

            // The actual recursive call
            if (preference is PreferenceGroup) {
                refreshPreferences(preference)
            }
        }
    }

    /**
     * Both flags default to false, so a call with no arguments changes nothing. Each part runs
     * only while the preference has a bound view and shared preferences.
     */
    private fun updateSleepTimer(volume: Boolean = false, duration: Boolean = false) {
        val sleepTimer =
            findPreference<SleepTimerPreference>(getString(R.string.key_sleep_timer))
        if (sleepTimer != null) {
            if (volume && sleepTimer.boundView != null) {
                val settings = sleepTimer.sharedPreferences
                if (settings != null) {
                    // 15 is used when no volume value is stored yet.
                    sleepTimer.volumeValue = settings.getInt(
                        sleepTimer.keyFor(R.string.key_sleep_timer_volume_value),
                        15,
                    )
                    sleepTimer.updateVolumeView()
                }
            }
            if (duration && sleepTimer.boundView != null) {
                val settings = sleepTimer.sharedPreferences
                if (settings != null) {
                    // A missing duration reads as 0, which sets isTimerSet false, so the switch
                    // shows off; any positive value turns it on.
                    sleepTimer.duration = settings.getLong(
                        sleepTimer.keyFor(R.string.key_sleep_timer_duration),
                        0L,
                    )
                    sleepTimer.isTimerSet = sleepTimer.duration > 0L
                    sleepTimer.updateSwitch()
                    sleepTimer.updateSummary()
                }
            }
        }
    }

    /**
     * Public so other callers can rebuild both radio lists, for example after the user selections
     * change.
     */
    fun updateRadioListPreferences() {
        if (!isAdded) {
            return
        } // fragment not attached to an activity
        val radioPref: ExpandableListPreference? =
            findPreference(resources.getString(R.string.key_alarm_radio_list))
        val homeScreenValuePref: ExpandableListPreference? =
            findPreference(resources.getString(R.string.key_home_screen_content_radios_value))
        // Skips the database queries when neither list is on this screen.
        if (radioPref == null && homeScreenValuePref == null) {
            return
        }
        val daoSession: DaoSession = AppAccessor.application().g()

        val types = listOf(EntityType.RADIO)
        // Favorites and recents are read once and shared by both lists, so both show the same
        // entries.
        val favorites = UserSelectionQueries.getSelections(
            daoSession,
            SelectionType.FAVORITE,
            types,
        )
        val recents = UserSelectionQueries.getSelections(daoSession, SelectionType.RECENT, types)

        if (radioPref != null) {
            fillRadioEntries(radioPref, daoSession, favorites, recents)
        }
        if (homeScreenValuePref != null) {
            fillRadioEntries(homeScreenValuePref, daoSession, favorites, recents)
        }
    }

    /**
     * Fills four parallel arrays at the same indexes, in this order: the current radio if stored,
     * a "None" entry, then favorites, then recents.
     */
    private fun fillRadioEntries(
        targetPref: ExpandableListPreference,
        daoSession: DaoSession,
        favorites: ArrayList<UserSelection>,
        recents: ArrayList<UserSelection>,
    ) {
        // The selected value must be an integer string; 0 means no radio is selected, and any
        // other text throws NumberFormatException.
        val currentVal =
            targetPref.getSelectedValue().toString().toInt()
        // The currently selected radio comes first
        val currentRadio =
            if (currentVal == 0) null else Radio.findById(daoSession, currentVal)
        // One slot per favorite and per recent, one for the "None" entry, and one more for the
        // current radio when the selected radio is stored. For example, with 3 favorites, 2 recents
        // and a stored selected radio 42, that gives 3 + 2 + 2 = 7 entries. With a selected value
        // of 0, or a radio no longer stored, it gives 6.
        val arraySize = favorites.size + recents.size + (if (currentRadio == null) 1 else 2)
        val radioNames = arrayOfNulls<CharSequence>(arraySize)
        val radioIdentifiers = arrayOfNulls<CharSequence>(arraySize)
        val radioImages = arrayOfNulls<CharSequence>(arraySize)
        val radioSubtitle = arrayOfNulls<CharSequence>(arraySize)
        var cursor = 0

        // The current radio takes slot 0 with an empty subtitle. It can also appear again among
        // favorites or recents, because no duplicates are removed.
        if (currentRadio != null) {
            radioNames[0] = currentRadio.entity.name
            radioIdentifiers[0] = currentRadio.getRadioId().toString()
            radioImages[0] = currentRadio.getImageURL()
            radioSubtitle[0] = ""
            cursor++
        }

        // We must include a "None" value in the list
        radioNames[cursor] = getString(R.string.radio_for_alarm_none_selected)
        // "0" matches the currentVal of 0 that means nothing is selected.
        radioIdentifiers[cursor] = "0"
        radioImages[cursor] = ""
        radioSubtitle[cursor] = ""
        cursor++

        var currentString = getString(R.string.my_favorites_label)
        for (i in favorites.indices) {
            radioNames[cursor] = favorites[i].item.getTitle()
            radioIdentifiers[cursor] =
                favorites[i].item.getObjectId().toString()
            radioImages[cursor] = favorites[i].item.getImageURL()
            radioSubtitle[cursor] = currentString
            cursor++
        }
        currentString = getString(R.string.history)
        for (i in recents.indices) {
            radioNames[cursor] = recents[i].item.getTitle()
            radioIdentifiers[cursor] =
                recents[i].item.getObjectId().toString()
            radioImages[cursor] = recents[i].item.getImageURL()
            radioSubtitle[cursor] = currentString
            cursor++
        }
        // All four arrays have the same length, so every entry has a value, an image and a
        // subtitle.
        targetPref.entries = radioNames
        targetPref.entryValues = radioIdentifiers
        targetPref.entryImages = radioImages
        targetPref.entrySubtitles = radioSubtitle
    }

    /**
     * Public so the summary can be refreshed after the user returns from the system settings.
     */
    fun updateBatterySummary() {
        val backgroundPref = findPreference<Preference>(getString(R.string.key_background_activity))
            ?: return

        val context = requireContext()

        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        // A package that is not exempt gets the "optimized" summary; an exempt one gets "not
        // optimized".
        val summary = if (!pm.isIgnoringBatteryOptimizations(context.packageName)) {
            R.string.back_activity_summary_optimized
        } else {
            R.string.back_activity_summary_not_optimized
        }
        backgroundPref.setSummary(backgroundPref.context.getString(summary))
    }

    /**
     * Skipped when detached, because resources and the lookups below need the fragment's context.
     */
    fun populateEqualizerPresets() {
        if (!isAdded) {
            return
        } // fragment not attached to an activity
        val equalizerPreset =
            findPreference<Preference>(getString(R.string.key_equalizer_preset))
        // The preset list is only built when appUnlockRepository.t() is true; otherwise the
        // preference is removed from its category.
        if (AppModule.appUnlockRepository.t()) {
            @Suppress("DEPRECATION")
            val equalizer = Equalizer(0, 1)
            val numberOfPresets = equalizer.numberOfPresets.toInt()
            // One extra slot for the flat entry. For example, with 5 presets the arrays hold 6
            // items: the flat label with value "-1", then presets 0 to 4 at indexes 1 to 5 with
            // values "0" to "4".
            val names = arrayOfNulls<String>(numberOfPresets + 1)
            val values = arrayOfNulls<String>(numberOfPresets + 1)
            names[0] = getString(R.string.pref_flat_equalizer_label)
            values[0] = "-1"
            for (i in 0 until numberOfPresets) {
                names[i + 1] = equalizer.getPresetName(i.toShort())
                values[i + 1] = "$i"
            }
            // Entries are only set when the preference is a ListPreference; the equalizer is
            // released either way.
            if (equalizerPreset is ListPreference) {
                val pref: ListPreference = equalizerPreset
                pref.setEntries(names)
                pref.entryValues = values
            }
            equalizer.setEnabled(false)
            // Only the preset names were needed, so the native effect is let go.
            equalizer.release()
        } else {
            val category =
                findPreference<PreferenceCategory>(getString(R.string.key_cat_equalizer))
            if (equalizerPreset != null && category != null) {
                category.removePreference(equalizerPreset)
            }
        }
    }

    /**
     * Skipped when detached, because resources and the application calls need the fragment's
     * context.
     */
    fun updatePremiumPreferences() {
        if (!isAdded) {
            return
        }
        findPreference<Preference>(resources.getString(R.string.key_version_selector))?.let { pref ->
            pref.setSummary(AppAccessor.application().k())
        }

        findPreference<Preference>(resources.getString(R.string.key_subscription))?.let { pref ->
            // Only kept while not unlocked and billing is ready
            if (!AppModule.appUnlockRepository.t()) {
                // billingManager is only read on this path, so the billing instance is not touched
                // when t() is true.
                val billingClient = billingManager.value.billingClient
                if (billingClient != null && billingClient.isReady()) {
                    // Returns from updatePremiumPreferences itself, which is possible because let
                    // is inline, so the subscription preference stays.
                    return
                }
            }
            // Reached when t() is true, or when the billing client is null or not ready; the
            // preference is then removed from its parent.
            pref.parent?.removePreference(pref)
        }
    }

    /**
     * Keeps the alarm radio list enabled only while the alarm preference reports on; does nothing
     * if either preference is missing.
     */
    fun syncAlarmSwitch() {
        val alarmActivateKey = getString(R.string.key_alarm_activate)
        val alarmRadioListKey = getString(R.string.key_alarm_radio_list)

        val alarmActivate = findPreference<AlarmPreference>(alarmActivateKey) ?: return
        val alarmRadioListPref = findPreference<Preference>(alarmRadioListKey) ?: return

        val newValue = alarmActivate.isAlarmOn
        alarmRadioListPref.isEnabled = newValue
    }

    override fun onResume() {
        super.onResume()

        // Read from the application's preferences, with false when nothing is stored.
        val is24Hour = PreferenceUtils.getBoolean(
            requireActivity().application,
            R.string.key_is_24_hour_time,
            false,
        )

        // let on a nullable receiver, so the it?. check below handles a missing alarm preference.
        findPreference<AlarmPreference>(getString(R.string.key_alarm_activate)).let {
            // Runs only when the alarm is on and the stored flag is false.
            if (it?.isAlarmOn == true && !is24Hour) {
                // The stored flag is off, so switch the preference off too
                it.switchOff()

                // Sync alarm switch and alarm radio list preference states
                syncAlarmSwitch()
            }
        }

        // Only the duration is reread on resume; the volume is refreshed through the change
        // listener.
        updateSleepTimer(duration = true)
        // Refreshed on resume because the exemption may have changed in the system settings while
        // the screen was hidden.
        updateBatterySummary()
    }

    override fun onSharedPreferenceChanged(
        sharedPrefs: SharedPreferences?,
        key: String?,
    ) {
        // Ignored when detached, so the getString and requireContext calls below cannot throw.
        if (!isAdded) {
            return
        }
        sharedPrefs ?: return
        key ?: return
        val keyAlarmMode = getString(R.string.key_is_24_hour_time)
        val alarmHourKey = getString(R.string.key_alarm_time_hour)
        val alarmMinutesKey = getString(R.string.key_alarm_time_minutes)
        val alarmRadioKey = getString(R.string.key_alarm_radio_list)
        val volumeKey = getString(R.string.key_sleep_timer_volume_value)
        val durationKey = getString(R.string.key_sleep_timer_duration)

        when (key) {
            getString(R.string.key_home_screen_content_country) -> {
                // Nothing to handle for the home screen country
            }

            volumeKey ->
                updateSleepTimer(volume = true, duration = false)

            durationKey ->
                updateSleepTimer(volume = false, duration = true)

            // All four alarm keys share this branch: each change is checked for exact-alarm
            // permission and then rescheduled.
            keyAlarmMode,
            alarmHourKey,
            alarmMinutesKey,
            alarmRadioKey,
            -> {
                if (key == keyAlarmMode) {
                    syncAlarmSwitch()
                } else if (key == alarmMinutesKey) {
                    // Rebuild the alarm time from the stored value
                    val alarmTimePref =
                        findPreference<AlarmPreference>(getString(R.string.key_alarm_activate))
                    // The time view is only rebuilt while the alarm preference is bound to a view.
                    if (alarmTimePref != null && alarmTimePref.boundView != null) {
                        (alarmTimePref.sharedPreferences)?.let { sharedPreferences ->
                            val timeSt = sharedPreferences.getString(
                                alarmTimePref.keyFor(R.string.key_alarm_time_minutes),
                                "08:00",
                            )
                            // Midnight is used only when getString returns null; a missing value
                            // gives the "08:00" default.
                            alarmTimePref.alarmTime = if (timeSt == null) {
                                LocalTime.of(0, 0)
                            } else {
                                LocalTime.of(
                                    TimePreference.parseHour(timeSt),
                                    TimePreference.parseMinute(timeSt),
                                )
                            }
                            alarmTimePref.updateTimeView()
                        }
                    }
                }
                val context = requireContext()
                // This branch requires the alarm preference on the screen; otherwise the non-null
                // assertion throws.
                val alarmTimePref: AlarmPreference =
                    findPreference(getString(R.string.key_alarm_activate))!!
                // Switch warning when enabling the option
                if (alarmTimePref.isAlarmOn &&
                    !com.facebook.appevents.AlarmHelpers.canScheduleExactAlarms(context)
                ) {
                    // Revert the setting
                    alarmTimePref.switchOff()
                    // Showing a dialog after the state is saved would throw IllegalStateException,
                    // so in that case the dialog is skipped.
                    if (!childFragmentManager.isStateSaved) {
                        AlarmPermissionsDialog()
                            .show(childFragmentManager, ALARM_PERMISSIONS)
                    }
                } else {
                    val analytics = analyticsManager.value
                    // Scheduling runs on the IO dispatcher in GlobalScope, so it is not tied to
                    // this fragment's lifecycle.
                    GlobalScope.launch(Dispatchers.IO) {
                        AlarmScheduler.sync(context, analytics)
                    }
                    com.facebook.appevents.AlarmHelpers
                        .notifyAlarmUpdated(context)
                }
                // The usage event is tracked only when the alarm mode flag changes and is now
                // stored as true.
                if (key == keyAlarmMode &&
                    sharedPrefs.getBoolean(keyAlarmMode, false)
                ) {
                    val analytics = analyticsManager.value
                    Logger.instance.debug("usedAlarm()")
                    EventTracker.track(null, "V2_USED_ALARM", analytics.client)
                }
            }

            getString(R.string.key_equalizer_preset) -> {
                // Applying the changed preset
                val context = requireContext()
                // The change is broadcast as an event, and the equalizer is applied by whoever
                // receives it.
                EventsHelper.sendEvent(
                    context,
                    "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED",
                )
            }

            getString(R.string.key_sleep_timer_visible) -> {
                val context = requireContext()
                // Applies the sleep timer visibility change through SleepTimerUpdater with the
                // current context.
                SleepTimerUpdater.update(context)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Uses the connection created in onViewCreated.
        mediaBrowserConnection.connect()

        val context = requireContext()
        // Listens for user-selection updates and alarm permission results only while started.
        EventsHelper.registerActions(
            context,
            eventReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS",
        )

        billingManager.value.addListener(billingListener)
        // The change listener is registered last and unregistered first in onStop, so changes are
        // not handled while the other parts are set up or torn down.
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        // Unregistered in mirror order of onStart, before super.onStop.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)

        mediaBrowserConnection.disconnect()

        val context = requireContext()
        EventsHelper.unregisterReceiver(context, eventReceiver)

        billingManager.value.removeListener(billingListener)
        super.onStop()
    }

    /**
     * Returns the first item of the use case result cast to Radio; an empty result throws
     * NoSuchElementException and a non-Radio item throws ClassCastException.
     */
    suspend fun loadRadio(): Radio {
        val useCase = LoadRadiosUseCase(
            AppAccessor.application().databaseHelper(),
            DelegatingHandler(DefaultHandler),
        )
        return useCase.execute().first() as Radio
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.preferences_screen_background)
        requireArguments().getInt("ARG_PREFERENCES_RES", 0)
        val context = requireContext()
        // A new connection is made each time the view is created and replaces the previous one.
        val conn = MediaBrowserConnection(context)

        // The callback holds the fragment through a WeakReference, so it does not keep the
        // fragment alive by itself.
        val callback = ConnectionCallback(WeakReference(this), 7)
        conn.callback = callback
        // The callback is both stored on the connection and registered with it.
        conn.registerCallback(callback)
        mediaBrowserConnection = conn
    }

    /**
     * Created with the fragment and registered for the two event actions in onStart.
     */
    private val eventReceiver = ScreenEventReceiver(this, 21)

    companion object {
        // Tag for the alarm permissions dialog shown in the child fragment manager.
        private const val ALARM_PERMISSIONS = "ALARM_PERMISSIONS"
    }
}
