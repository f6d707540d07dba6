/*
 * Sends a JSON body by HTTP POST, opening a new connection on each call, and throws an IOException
 * after disconnecting when the status is outside 200..299.
 */
package com.obdavia.oss.gradle.notification

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class Http {
  /**
   * POSTs [json] to [url] with the given [headers]; an answer outside 2xx throws an IOException.
   */
  fun postJson(json: String, url: String, headers: Map<String, String> = mapOf()) {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
    connection.outputStream.use { it.write(json.toByteArray()) }
    // Reading responseCode sends the request and waits for the answer, so it has to come after the
    // body is written.
    val status = connection.responseCode
    connection.disconnect()
    if (status !in 200..299) throw IOException("POST to $url answered $status")
  }
}
