/*
 * Single navigation event naming the stop group to open.
 */
package com.welnotor.welnotor.ui.home.timeline

sealed class TimelineEvent {
    data class NavigateToStop(val stopGroup: String) : TimelineEvent()
}
