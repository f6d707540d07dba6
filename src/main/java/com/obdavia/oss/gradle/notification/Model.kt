package com.obdavia.oss.gradle.notification

/**
 * The values the templates see, each property's value under its key.
 */
class Model {
  private val content = mutableMapOf<String, Any>()

  fun addAllProperties(properties: List<Property>) {
    // A later property with the same key replaces the earlier value.
    properties.forEach { content[it.key] = it.value }
  }

  fun getContent(): Map<String, Any> = content
}
