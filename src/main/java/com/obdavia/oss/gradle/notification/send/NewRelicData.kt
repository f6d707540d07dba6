/*
 * Serializable wrapper that nests a single Deployment under one field.
 */
package com.obdavia.oss.gradle.notification.send

import kotlinx.serialization.Serializable

@Serializable
data class NewRelicData(val deployment: Deployment)
