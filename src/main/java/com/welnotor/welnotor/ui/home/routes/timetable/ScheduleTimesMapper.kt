/*
 * Flattens schedules into one list of times sorted by minute, each paired with its stop code and
 * carrying the minutes until departure and a numbered note.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.Note
import com.welnotor.welnotor.data.model.Schedule
import com.welnotor.welnotor.data.model.Time

@Suppress("FunctionName")
internal class ScheduleTimesMapper(
	private val model: TimetableViewModel,
) {

	suspend operator fun invoke(
		schedules: List<Schedule>,
		minutes: Int,
	): List<Pair<Time, String>> {
		val groups = schedules.flatMap { schedule ->
			schedule.groups.filter { group ->
				group.index in schedule.groupIndexes
			}
		}

		// Notes are numbered from 1 by first appearance among the selected groups, and blank ones
		// are skipped; with notes A then B, a time in B's group gets Note(2, B).
		val notes = groups.mapNotNull { group ->
			group.note?.takeIf { note ->
				note.isNotBlank()
			}
		}.distinct()

		return schedules.flatMap { schedule ->
			schedule.minutes.mapIndexed { index, timeMinute ->
				val minutesAfterNow = timeMinute - minutes
				val group = schedule.groups.find { group ->
					group.index == schedule.groupIndexes[index]
				}
				val noteText = group?.note

				val note = if (group != null && !noteText.isNullOrBlank()) {
					Note(notes.indexOf(noteText) + 1, noteText)
				} else null

				Time(
					totalMinutes = timeMinute,
					diff = minutesAfterNow,
					note = note,
				)
			}.map { time ->
				time to schedule.stopCode
			}
		}.sortedBy { pair ->
			pair.first.totalMinutes
		}
	}
}
