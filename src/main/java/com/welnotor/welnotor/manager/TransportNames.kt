package com.welnotor.welnotor.manager

import com.welnotor.welnotor.data.model.Transport

/** The name of a transport type that has no name resource: its code as the server sent it. */
internal fun Transport.defaultName(): String = code2
