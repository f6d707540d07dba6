package com.obdavia.oss.gradle.notification.send

import kotlinx.serialization.Serializable

/**
 * A New Relic deployment, posted inside [NewRelicData].
 */
@Serializable
data class Deployment(val revision: String, val changelog: String, val user: String, val description: String)
