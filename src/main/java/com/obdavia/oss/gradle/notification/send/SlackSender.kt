/*
 * Renders the model with process, wraps the text and channel in a SlackData payload, serializes it
 * to JSON and posts it to the webhook.
 */
package com.obdavia.oss.gradle.notification.send

import com.obdavia.oss.gradle.notification.Http
import com.obdavia.oss.gradle.notification.Model

class SlackSender(override var template: String = "templates/slack-start.mustache", var webhook: String? = null, var channel: String? = null) : Sender {
    override fun sendNotification(model: Model) {

        val msg = process(model)

        // A null channel or webhook throws IllegalArgumentException, but only after the template
        // has been rendered.
        val postData = SlackData(channel = requireNotNull(channel), text = msg)
        val json = getJson(SlackData.serializer(), postData)
        Http().postJson(json, requireNotNull(webhook))
    }
}
