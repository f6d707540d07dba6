/*
 * Renders the description and changelog templates against the same model, combines them with the
 * configured revision and user into a NewRelicData payload, and posts its JSON to webhook with
 * apiKey as a header.
 */
package com.obdavia.oss.gradle.notification.send

import com.obdavia.oss.gradle.notification.Http
import com.obdavia.oss.gradle.notification.Model

class NewRelicSender(
        override var template: String = "templates/newrelic-description.mustache",
        var changelogTemplate: String = "templates/newrelic-changelog.mustache",
        var webhook: String? = null,
        var apiKey: String? = null,
        var revision: String? = null,
        var user: String? = null
) : Sender {
    override fun sendNotification(model: Model) {
        val description: String = process(template, model)
        val changelog: String = process(changelogTemplate, model)
        // Each !! throws NullPointerException when its property is unset; send() catches that,
        // logs it, and rethrows only when configured to.
        val newRelicData = getJson(NewRelicData.serializer(), NewRelicData(Deployment(revision!!, changelog, user!!, description)))
        val headers = mapOf("X-Api-Key" to apiKey!!)
        Http().postJson(newRelicData, webhook!!, headers)
    }
}
