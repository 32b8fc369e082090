/*
 * A function reference to ItemDayBinding.inflate, matching the signature of a layout inflater, an
 * optional parent and an attach flag.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemDayBinding

private val DayItemInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemDayBinding = ItemDayBinding::inflate
