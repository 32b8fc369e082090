package com.welnotor.welnotor.net

import com.welnotor.welnotor.App
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.welnotor.welnotor.Config
import java.io.File
import java.nio.file.Files
import transit.TransitServer

/**
 * Starts the transit stand-in (stubs/server) on a free port, over a copy of its data folder, and
 * points the app at it through remote config (rest_url_api).
 */
class TransitStandIn {
    val data: File = Files.createTempDirectory("transit").toFile().also { dir ->
        File("stubs/server/data").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
    }
    val server = TransitServer(0, data)

    init {
        // Config.remote puts its XML defaults asynchronously on first use: let them land before these
        while (Config.remote.getString("rest_url_api").isEmpty()) Thread.sleep(5)
        val defaults = DefaultsXmlParser.getDefaultsFromXml(App.get(), 2132213769)
        val task = Config.remote.setDefaultsAsync(defaults + ("rest_url_api" to server.url()))
        while (!task.isComplete) Thread.sleep(5)
    }

    /** Publishes a newer version of a city: its version number and its first minute move on. */
    fun publish(city: String, version: Int, firstMinute: Int) {
        val file = File(data, "$city.json")
        file.writeText(
            file.readText()
                .replace(Regex("\"number\":\\d+"), "\"number\":$version")
                .replaceFirst(Regex("\"minutes\":\\[0,\\d+"), "\"minutes\":[0,$firstMinute")
        )
    }

    fun stop() {
        server.stop()
        data.deleteRecursively()
    }
}
