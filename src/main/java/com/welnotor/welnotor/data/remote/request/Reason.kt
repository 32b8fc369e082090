package com.welnotor.welnotor.data.remote.request

/**
 * Why the city list is requested; its code goes to the server with the request.
 */
enum class Reason(val code: String) {
    Initial("initial"),
    Settings("settings"),
    Expired("expired"),
    Wtf("wtf"),
    UpdateExpected("update_expected"),
}
