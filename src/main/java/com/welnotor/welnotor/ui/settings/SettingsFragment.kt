/*
 * Builds the settings screen from several preference XML resources and wires handlers for city
 * selection, auto-update, notifications, app language, night mode and an issue-report email. The
 * key fields are filled from string resources before super.onCreate, because onCreatePreferences
 * looks every preference up by those keys. onResume on API 33 and above selects the language list
 * entry that matches the app or system locale. onViewCreated starts three collectors on the view
 * model's state flow that keep the city summary and the auto-update list in step with the state.
 */
package com.welnotor.welnotor.ui.settings

import android.app.LocaleManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Build.BRAND
import android.os.Build.DEVICE
import android.os.Build.MODEL
import android.os.Build.PRODUCT
import android.os.Build.VERSION
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.net.toUri
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.util.navigateSafely
import app.util.startActivitySafely
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.welnotor.welnotor.App
import com.welnotor.welnotor.BuildConfig
import com.welnotor.welnotor.R
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import viewmodel.ViewModelFactory

class SettingsFragment : BaseSettingsFragment() {

    /**
     * Created through ViewModelFactory and scoped to this fragment; its container.stateFlow feeds
     * the summaries in onViewCreated and the city named in the report email's subject.
     */
    internal val viewModel by viewModels<SettingsViewModel> { ViewModelFactory() }

    /**
     * Preference keys are read from string resources, so each lookup matches the XML; being
     * lateinit, reading one before onCreate assigns it throws.
     */
    private lateinit var keyCity: String
    private lateinit var keyUpdate: String
    private lateinit var keyNotifications: String
    private lateinit var keyLocale: String
    private lateinit var keyNight: String
    private lateinit var keyMail: String
    private lateinit var keyVersion: String
    private lateinit var keyStore: String

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Calling this before the base onCreate has set the manager fails fast with this exception.
        val ctx = preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")
        // Inflate the root screen and, if a key is given, use that sub-screen as the root
        val screenCurrent = ctx.inflateFromResource(requireContext(), R.xml.preferences, null)
        // Starts as the root screen; with a rootKey it becomes that sub-screen, and require throws
        // IllegalArgumentException when the key is missing (findPreference gives null) or names
        // something other than a PreferenceScreen.
        var screen: Preference? = screenCurrent
        if (rootKey != null) {
            screen = screenCurrent.findPreference(rootKey)
            require(screen is PreferenceScreen) {
                "Preference object with key $rootKey is not a PreferenceScreen"
            }
        }
        setPreferenceScreen(screen as PreferenceScreen?)

        // Each resource is merged into the screen just set, in this order, which is the order the
        // sections appear in.
        addPreferencesFromResource(R.xml.preferences_notifications)
        addPreferencesFromResource(R.xml.preferences_look)
        addPreferencesFromResource(R.xml.preferences_report)
        addPreferencesFromResource(R.xml.preferences_version)
        addPreferencesFromResource(R.xml.preferences_store)

        preferenceScreen?.findPreference<Preference>(keyVersion)
            ?.setSummary(BuildConfig.VERSION_NAME)

        // Show the store the app was installed from, hide the entry if unknown
        preferenceScreen?.findPreference<Preference>(keyStore)?.apply {
            // A null or blank installer hides the entry; known packages get a readable label, for
            // example "com.android.vending" shows "Google PlayStore", and any other package name
            // is shown as it is.
            val installer = App.installerPackageName()
            if (!installer.isNullOrBlank()) {
                isVisible = true
                setSummary(
                    when (installer) {
                        "com.huawei.appmarket" -> "Huawei AppGallery"
                        "com.android.vending" -> "Google PlayStore"
                        "com.google.android.packageinstaller" -> "OS Package Installer"
                        "com.android.shell" -> "OS shell"
                        else -> installer
                    }
                )
            } else {
                isVisible = false
            }
        }

        // Returning true marks the click as handled, so no default handling follows the
        // navigation.
        preferenceScreen?.findPreference<Preference>(keyCity)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_selectCityFragment)
            true
        }

        preferenceScreen?.findPreference<Preference>(keyUpdate)?.onPreferenceChangeListener = AutoUpdateChangeListener(this)

        preferenceScreen?.findPreference<Preference>(keyNotifications)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Below API 26 there are no system channel settings: the app's own screen switches
            // its channels.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                findNavController().navigateSafely(ActionOnlyNavDirections(R.id.to_notifications))
                return@OnPreferenceClickListener true
            }
            // The channels are created first, so the system screen has them all to show.
            App.get().createNotificationChannels()
            val intent = Intent().apply {
                when {
                    // On API 26 and above the platform action plus the package extra opens this
                    // app's notification channel list directly.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        // for Android 8 and above
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        // for Android 5-7
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", requireContext().packageName)
                        putExtra("app_uid", requireContext().applicationInfo.uid)
                    }
                    else -> {
                        // otherwise
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                        data = Uri.parse("package:" + requireContext().packageName)
                    }
                }
                // NEW_TASK lets the settings activity start as its own task, since the intent is
                // launched from the context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            requireContext().startActivity(intent)
            true
        }

        preferenceScreen?.findPreference<Preference>(keyLocale)?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val localeList = LocaleListCompat.create(Locale(newValue as String))
            AppCompatDelegate.setApplicationLocales(localeList)
            true
        }

        // Unknown values return false, so the list keeps its previous value and the night mode is
        // left unchanged.
        preferenceScreen?.findPreference<Preference>(keyNight)?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val mode = when (newValue) {
                "auto" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                "on" -> AppCompatDelegate.MODE_NIGHT_YES
                "off" -> AppCompatDelegate.MODE_NIGHT_NO
                else -> return@OnPreferenceChangeListener false
            }
            AppCompatDelegate.setDefaultNightMode(mode)
            true
        }

        preferenceScreen?.findPreference<Preference>(keyMail)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // getString is a fragment call, so this runs only while the fragment is attached,
            // which holds while its preferences handle clicks.
            val addresses = arrayOf(getString(R.string.settings_issue_email))
            // The subject names the city and its downloaded version with the app's and the
            // system's versions; with no city selected those read null.
            val city = viewModel.container.stateFlow.value.city
            // SENDTO with a bare mailto: URI limits the chooser to email apps; the recipients go
            // in EXTRA_EMAIL instead of the URI.
            val email = Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:".toUri()
                putExtra(Intent.EXTRA_EMAIL, addresses)
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(
                        R.string.settings_issue_subject,
                        city?.name,
                        city?.versionDownloaded?.toString(),
                        BuildConfig.VERSION_NAME,
                        MODEL,
                        VERSION.RELEASE,
                    ),
                )
                // The body starts with a line to be replaced by the user's text, followed by
                // brand, device, model, product, OS release with SDK level and app version between
                // dashed lines.
                val message =
                    """
                        (...Введите здесь своё сообщение...)
                        
                        --------------------
                        Device model: $BRAND, $DEVICE, $MODEL
                        Product name: $PRODUCT
                        AndroidOS: ${VERSION.RELEASE} (${SDK_INT})
                        Application version: ${BuildConfig.VERSION_NAME}
                        --------------------
                    """.trimIndent()
                putExtra(Intent.EXTRA_TEXT, message)
            }
            startActivitySafely(email)
            true
        }
    }

    /**
     * The keys must be set before super.onCreate, because the base onCreate leads to
     * onCreatePreferences, which reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        keyCity = getString(R.string.settings_city)
        keyUpdate = getString(R.string.settings_update)
        keyNotifications = getString(R.string.settings_notifications)
        keyLocale = getString(R.string.settings_locale)
        keyNight = getString(R.string.settings_night)
        keyMail = getString(R.string.settings_report)
        keyVersion = getString(R.string.settings_version)
        keyStore = getString(R.string.settings_store)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        keyCity = getString(R.string.settings_city)
        keyUpdate = getString(R.string.settings_update)
        keyNotifications = getString(R.string.settings_notifications)
        keyLocale = getString(R.string.settings_locale)
        keyNight = getString(R.string.settings_night)
        keyMail = getString(R.string.settings_report)
        keyVersion = getString(R.string.settings_version)
        keyStore = getString(R.string.settings_store)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // for Android 13 (API level 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Looked up by the "locale" service name with a safe cast, so a missing service leaves
            // localeManager null and the list unchanged.
            val localeManager = requireContext().getSystemService("locale") as? LocaleManager
            // Tags of the languages the app offers; the first app locale matching one is
            // preferred, and system locales are used only when the app locale list is null.
            val tags = resources.getStringArray(R.array.locales_feeds)
            val locale =
                localeManager?.run {
                    applicationLocales
                        ?.getFirstMatch(tags)
                        ?: systemLocales?.getFirstMatch(tags)
                }
            val lang = locale?.language

            val preference = preferenceScreen?.findPreference<ListPreference>(keyLocale)
            // Only a language that is among the list's entry values is applied; findIndexOfValue
            // gives -1 otherwise, so for example a system language outside the list leaves the
            // saved choice unchanged.
            if (lang != null && (preference?.findIndexOfValue(lang) ?: -1) >= 0) {
                preference?.value = lang
            }
        }
    }

    companion object {

        /**
         * Formats as zero-padded day, month and four-digit year separated by dots, used in the
         * city summary.
         */
        private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // States without a city are dropped and equal consecutive cities are skipped, so the
        // summary is rebuilt only when the city changes; collection is tied to the view lifecycle
        // and stops when the view is destroyed.
        viewModel.container.stateFlow
            .mapNotNull {
                it.city
            }
            .distinctUntilChanged()
            .onEach { city ->
                AppLogger.instance.log("city: $city")
                // The summary fills three placeholders: the city name, the download date or an
                // empty string when there is none, and the update-available text or an empty
                // string.
                preferenceScreen?.findPreference<Preference>(keyCity)
                    ?.setSummary(
                        getString(
                            R.string.settings_city_with_date,
                            city.name,
                            city.dateDownloaded?.let { dateFormatter.format(it) } ?: "",
                            if (city.isUpdateAvailable) {
                                getString(R.string.settings_city_update_available)
                            } else {
                                ""
                            }
                        )
                    )
            }
            .catch { AppLogger.instance.logError(it, "catch city error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Entries and entryValues are built from the same list in the same order, so index i of
        // each refers to the same option, which ListPreference needs to match a stored value to
        // its title.
        viewModel.container.stateFlow
            .mapNotNull {
                it.autoUpdateValues
            }
            .distinctUntilChanged()
            .onEach { values ->
                AppLogger.instance.log("autoUpdateValues: $values")
                preferenceScreen?.findPreference<ListPreference>(keyUpdate)
                    ?.entries = values.map { getString(it.titleRes) }.toTypedArray()
                preferenceScreen?.findPreference<ListPreference>(keyUpdate)
                    ?.entryValues = values.map { it.value }.toTypedArray()
            }
            .catch { AppLogger.instance.logError(it, "catch autoUpdateValues error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each new selection sets both the stored value and the summary, so the summary shows the
        // selected option's title rather than the raw value.
        viewModel.container.stateFlow
            .mapNotNull {
                it.autoUpdatePreference
            }
            .distinctUntilChanged()
            .onEach { selection ->
                AppLogger.instance.log("autoUpdateSelection: $selection")
                preferenceScreen?.findPreference<ListPreference>(keyUpdate)?.value = selection.value
                preferenceScreen?.findPreference<ListPreference>(keyUpdate)?.setSummary(getString(selection.titleRes))
            }
            .catch { AppLogger.instance.logError(it, "catch autoUpdateSelection error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
