package com.welnotor.welnotor.ui.settings

import androidx.preference.PreferenceFragmentCompat

/** The base of the app's preference screens. */
abstract class BaseSettingsFragment : PreferenceFragmentCompat()
