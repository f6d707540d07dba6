/*
 * Shared sending flow for notifiers: implementations supply sendNotification, while send wraps it
 * with error logging and an optional rethrow. The no-argument send first builds a Model from all
 * collected properties. process renders a Mustache template against the model's content, and
 * getJson turns payloads into JSON for implementations.
 */
package com.obdavia.oss.gradle.notification.send

import com.github.mustachejava.DefaultMustacheFactory
import com.github.mustachejava.MustacheFactory
import com.obdavia.oss.gradle.notification.Model
import com.obdavia.oss.gradle.notification.NotificationConfiguration
import com.obdavia.oss.gradle.notification.utils.getAllProperties
import java.io.StringWriter
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import org.gradle.api.logging.Logging

interface Sender {

    var template: String

    fun sendNotification(model: Model)

    fun send(model: Model) {
        try {
            sendNotification(model)
        } catch (exception: Exception) {
            Logging.getLogger(this.javaClass).error("Something went wrong while sending", exception)
            // Failures are swallowed after logging unless the global throwExceptions flag is set.
            if (NotificationConfiguration.throwExceptions) {
                throw exception
            }
        }
    }

    fun send() {
        val model = Model()
        model.addAllProperties(getAllProperties())
        this.send(model)
    }

    fun process(model: Model) = process(template, model)

    fun process(template: String, model: Model): String {
        // A fresh factory on every call compiles the template by name each time.
        val mf: MustacheFactory = DefaultMustacheFactory()
        val mustache = mf.compile(template)
        val payload = StringWriter()
        mustache.execute(payload, model.getContent())
        return payload.toString()
    }

    fun <T> getJson(serializer: SerializationStrategy<T>, value: T): String = Json(JsonConfiguration.Stable).stringify(serializer, value)
}
