package com.welnotor.welnotor.exception

/** Thrown when the reminder's minute receiver could not be made. */
class MinuteChangeListenerCreateException : Exception("The minute change receiver was not created")
