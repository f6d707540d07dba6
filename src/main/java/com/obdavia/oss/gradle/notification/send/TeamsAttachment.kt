/*
 * Serializable attachment pairing arbitrary JSON content with its content type.
 */
package com.obdavia.oss.gradle.notification.send

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TeamsAttachment(val content: JsonElement, val contentType: String)
