/*
 * Holds a Waiter in a wrapper object, and toString labels it WaiterEB.
 */
package channels

import coroutines.Waiter

class WaiterBox(val waiter: Waiter) {
    override fun toString(): String = "WaiterEB($waiter)"
}
