/*
 * Serializable payload pairing a Slack channel with the message text.
 */
package com.obdavia.oss.gradle.notification.send

import kotlinx.serialization.Serializable

@Serializable
data class SlackData(val channel: String, val text: String)
