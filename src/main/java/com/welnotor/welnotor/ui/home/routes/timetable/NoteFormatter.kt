/*
 * Turns a timetable note into a marker line: an asterisk, the note's index, a spaced dash, then
 * the note's text. For example, index 2 with text "Weekends" gives "*2 - Weekends".
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.Note
import com.welnotor.welnotor.databinding.ItemTimetableBinding
import util.rootContext

private class NoteFormatter(private val binding: ItemTimetableBinding) : (Note) -> String {
    override fun invoke(note: Note): String {
        val context = binding.rootContext()
        return buildString {
            append("*")
            append(note.index)
            append(" - ")
            append(note.text)
        }
    }
}
