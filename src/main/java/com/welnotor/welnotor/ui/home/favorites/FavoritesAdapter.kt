/*
 * Turns favorite directions and stops into a flat list of rows and binds them to three row layouts
 * in a RecyclerView. ItemFactory builds the lists: directions are sorted by route number and, when
 * several transport types exist or separators are forced, grouped under one header per type; stops
 * can go under a single header. FavoriteDiffCallback diffs the rows, and a time-only change
 * arrives as the TIME payload, so only the departure time is rebound through bindTime. Full binds
 * dim rows whose route, direction or stop data is missing and attach listeners to clickable rows.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.FavoriteDirection
import com.welnotor.welnotor.data.model.FavoriteStop
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Time
import com.welnotor.welnotor.data.model.Transport
import androidx.core.content.ContextCompat
import app.util.getRootContext
import app.util.getString
import app.util.getStringArray
import app.util.setTextOrHide
import color.ColorResolver
import com.welnotor.welnotor.databinding.ItemFavoriteStopBinding
import com.welnotor.welnotor.databinding.ItemFavoriteTransportBinding
import com.welnotor.welnotor.databinding.ItemTransportSeparatorBinding
import java.time.DayOfWeek
import base.BaseListAdapter
import base.BaseViewHolder
import dev.chrisbanes.insetter.applyInsetter
import util.TimeFactory
import util.nearestDay

/**
 * onLongClick is invoked by FavoriteLongClickListener with the long-pressed item.
 */
class FavoritesAdapter(
    val onItemClick: (FavoritesAdapter.Item) -> Unit,
    val onLongClick: (FavoritesAdapter.Item) -> Unit,
) : BaseListAdapter<FavoritesAdapter.Item>(FavoriteDiffCallback) {

    /**
     * Each concrete kind maps to one view type in getItemViewType, and both separator kinds share
     * the separator layout.
     */
    sealed class Item {

        /**
         * Marks rows that get click and long-click listeners in onBindViewHolder; separators do
         * not.
         */
        abstract class ClickableItem : Item()

        data class DirectionItem(
            @JvmField val model: FavoriteDirection,
            @JvmField val time: Time?,
            @JvmField val currentDay: DayOfWeek,
        ) : ClickableItem() {
            /**
             * Declared in the class body, so it is left out of equals, hashCode and copy. It is
             * recomputed from model and currentDay on every construction, and is null when the
             * direction or its days are missing.
             */
            @JvmField val week: DayOfWeek? = model.direction?.days?.let { nearestDay(it, currentDay) }

            override fun toString() = "Direction(model=$model, time=$time, currentDay=$currentDay)"
        }

        data class StopItem(
            @JvmField val model: FavoriteStop,
        ) : ClickableItem() {
            override fun toString() = "Stop(model=$model)"
        }

        sealed class SeparatorItem : Item() {
            abstract fun getLabel(context: Context): String

            object StopSeparatorItem : SeparatorItem() {
                override fun getLabel(context: Context) = context.getString(R.string.title_bus_stops)
                override fun toString() = "Separator(stop)"
            }

            data class TransportSeparatorItem(
                @JvmField val type: Transport,
            ) : SeparatorItem() {
                /**
                 * A name resource of 0 is not a valid Android resource id, so the type's code2 is
                 * shown instead.
                 */
                override fun getLabel(context: Context) = if (type.nameRes != 0) context.getString(type.nameRes) else type.code2
                override fun toString() = "Separator($type)"
            }
        }

        object ItemFactory {

            /**
             * Each direction row gets a Time built from nowMinutes. forceSeparators keeps the type
             * header even when only one transport type is present.
             */
            fun buildDirectionItems(
                directions: List<FavoriteDirection>,
                nowMinutes: Int,
                currentDay: DayOfWeek,
                forceSeparators: Boolean,
            ): List<Item> {
                // Sorts by the first integer in the route name, falling back to routeCode when the
                // route is missing or its name yields nothing; the sort is stable, so ties keep
                // input order. Each model is copied with minutes cleared, so a changed minutes
                // value lives only in the item's time, and the diff sees a time-only change as the
                // TIME payload rather than as a new model.
                val items = directions
                    .sortedWith { d1, d2 ->
                        val r1 = d1.route?.let { Route.RouteNumberParser.parseFirstInt(it.name) } ?: Route.RouteNumberParser.parseFirstInt(d1.routeCode)
                        val r2 = d2.route?.let { Route.RouteNumberParser.parseFirstInt(it.name) } ?: Route.RouteNumberParser.parseFirstInt(d2.routeCode)
                        compareValues(r1, r2)
                    }
                    .map { model ->
                        DirectionItem(
                            model = FavoriteDirection(
                                id = model.id,
                                group = model.group,
                                type = model.type,
                                routeCode = model.routeCode,
                                directionGroup = model.directionGroup,
                                stopCode = model.stopCode,
                                route = model.route,
                                direction = model.direction,
                                stop = model.stop,
                                minutes = null,
                            ),
                            time = model.minutes?.let { TimeFactory.create(nowMinutes, it) },
                            currentDay = currentDay,
                        )
                    }

                // groupBy keeps the order in which each type first appears and keeps the sorted
                // order inside each group.
                val itemsByType = items.groupBy { it.model.type }
                // With no directions the map is empty (size 0), so the else branch runs and yields
                // an empty list.
                val removeSeparation = itemsByType.size == 1

                // A single type without forced separators returns the sorted rows bare, with no
                // header.
                return if (removeSeparation && !forceSeparators) {
                    itemsByType.values.first()
                } else {
                    // Groups are ordered by type id, each led by its header; for example, a type
                    // with id 2 and two rows plus a type with id 1 and one row give [header 1,
                    // row, header 2, row, row].
                    val itemsPerType = itemsByType
                        .entries
                        .sortedBy { it.key.id }
                        .map { (type, directions) ->
                            mutableListOf<Item>().apply {
                                add(SeparatorItem.TransportSeparatorItem(type))
                                addAll(directions)
                            }
                        }
                    itemsPerType.flatten()
                }
            }

            fun buildStopItems(
                stops: List<FavoriteStop>,
                withSeparator: Boolean,
            ): List<Item> {
                val stopItems = stops.map { StopItem(it) }
                // With withSeparator the stop header is added even when stops is empty, giving a
                // one-row list.
                return if (withSeparator) {
                    mutableListOf<Item>().apply {
                        add(SeparatorItem.StopSeparatorItem)
                        addAll(stopItems)
                    }
                } else {
                    stopItems
                }
            }

        }
    }

    private companion object {

        /**
         * Checked in the payload bind; it must stay equal to the string FavoriteDiffCallback
         * returns, or every change rebinds the whole row.
         */
        const val DIRECTION_PAYLOAD = "TIME"
    }

    /**
     * These numbers must agree with the branches in onCreateViewHolder. ClickableItem is not
     * sealed, so other subclasses reach the else and throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is Item.SeparatorItem -> 0
            is Item.DirectionItem -> 1
            is Item.StopItem -> 2
            else -> throw UnsupportedOperationException("Unknown item type: $item")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Picks the generated inflate function for the view type and hands it to BaseViewHolder
        // together with the parent.
        val binding: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding = when (viewType) {
            0 -> ItemTransportSeparatorBinding::inflate
            1 -> ItemFavoriteTransportBinding::inflate
            2 -> ItemFavoriteStopBinding::inflate
            else -> throw UnsupportedOperationException("Can't handle such viewType: $viewType")
        }

        return BaseViewHolder(parent, binding).apply {
            // Adds horizontal padding for the navigation bar and display cutout insets to every
            // row.
            itemView.applyInsetter {
                type(navigationBars = true, displayCutout = true) { padding(horizontal = true) }
            }
        }
    }

    /**
     * A TIME payload updates only the time views of a direction row; any other payload list,
     * including an empty one, is handed to the superclass.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        holder as BaseViewHolder<*>
        // Only the departure time is rebound for the TIME payload
        if (DIRECTION_PAYLOAD in payloads) {
            val item = getItem(position) as Item
            // Rows that are not directions ignore the payload and keep their views unchanged.
            when (item) {
                is Item.DirectionItem -> {
                    val binding = holder.binding as ItemFavoriteTransportBinding
                    binding.bindTime(item)
                }
                else -> {}
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder<*>
        val item = getItem(position)
        when (item) {
            is Item.SeparatorItem -> with(holder.binding as ItemTransportSeparatorBinding) {
                subtitle.text = item.getLabel(getRootContext())
            }
            is Item.DirectionItem -> with(holder.binding as ItemFavoriteTransportBinding) {
                val direction = item.model
                // Names fall back to the stored group and stop codes when the linked data is
                // missing.
                title.text = direction.direction?.name ?: direction.directionGroup
                subtitle.text = direction.stop?.name ?: direction.stopCode

                val routeName = direction.route?.formatDisplayName ?: direction.routeCode
                routeView.text = routeName
                // Tints the route background with the transport type's color using SRC_IN, which
                // keeps the drawable's shape but replaces its color.
                routeView.background = ContextCompat.getDrawable(getRootContext(), R.drawable.background_route)
                    ?.also {
                        it.setColorFilter(
                            ColorResolver.getRouteColor(direction.type, getRootContext()),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                // Uses the same missing-data test as bindTime; such rows are dimmed as a whole.
                val isBroken = direction.route == null || direction.direction == null || direction.stop == null
                if (isBroken) {
                    root.setChildrenAlpha(0.5f)
                } else {
                    // Alpha is reset to 1 first because a recycled view may still be dimmed. Then
                    // only the route badge is dimmed when week is null or differs from currentDay.
                    root.setChildrenAlpha(1f)
                    routeView.alpha = when (item.week) {
                        item.currentDay -> 1f
                        else -> 0.5f
                    }
                }

                bindTime(item)
            }
            is Item.StopItem -> with(holder.binding as ItemFavoriteStopBinding) {
                val stop = item.model
                title.text = stop.stop?.name ?: stop.stopGroup
                description.setTextOrHide(stop.stop?.description)

                // A stop row is dimmed when its stop data is missing, and its title falls back to
                // stopGroup.
                root.setChildrenAlpha(if (stop.stop == null) 0.5f else 1f)
            }
            else -> {}
        }

        // Listeners go only on clickable rows. Separators use their own view type, so their
        // recycled views never carry listeners left by direction or stop rows.
        if (item is Item.ClickableItem) {
            holder.itemView.setOnClickListener(FavoriteClickListener(
                adapter = this,
                item = item,
            ))

            holder.itemView.setOnLongClickListener(FavoriteLongClickListener(
                adapter = this,
                item = item,
            ))
        }
    }

    /**
     * Shared by full and payload binds, so every branch sets the visibility of both time views;
     * otherwise a recycled row would keep the previous row's state.
     */
    fun ItemFavoriteTransportBinding.bindTime(item: Item.DirectionItem) {
        val direction = item.model
        if (direction.route == null || direction.direction == null || direction.stop == null) {
            time.isVisible = false
            timeDiff.isVisible = false
        } else if (item.week == item.currentDay) {
            time.isVisible = true
            val time = item.time
            when {
                time != null -> {
                    this.time.text = time.formatTime(getRootContext())
                    this.timeDiff.text = time.formatDiff(getRootContext())
                    timeDiff.isVisible = true
                    // A diff of 0 or 1 is drawn bold and larger values normal; the typeface is
                    // derived from the current one so its family is kept.
                    val style = when (time.diff) {
                        0, 1 -> Typeface.BOLD
                        else -> Typeface.NORMAL
                    }
                    timeDiff.typeface = Typeface.create(timeDiff.typeface, style)
                }
                else -> {
                    // With no time for today, the no_wifi text takes the time slot and the diff is
                    // hidden.
                    this.time.setText(R.string.no_wifi)
                    this.timeDiff.isVisible = false
                }
            }
        } else {
            // On another day the diff view names that day. DayOfWeek.value runs from 1 for MONDAY
            // to 7 for SUNDAY, so SATURDAY (6) reads index 5 of the string array.
            item.week?.let { day ->
                time.isVisible = false
                timeDiff.isVisible = true
                timeDiff.text = getString(
                    R.string.workdays_on_weekdays,
                    getStringArray()[day.value - 1]
                )
            } ?: run {
                // With no service day known, both views are hidden.
                time.isVisible = false
                timeDiff.isVisible = false
            }
        }
    }

    /**
     * Sets alpha on direct children only and leaves the layout's own alpha untouched; nested views
     * are faded through their parent.
     */
    fun ConstraintLayout.setChildrenAlpha(alpha: Float) {
        for (index in 0 until childCount) {
            (getChildAt(index) ?: throw IndexOutOfBoundsException()).let { view -> view.alpha = alpha }
        }
    }
}
