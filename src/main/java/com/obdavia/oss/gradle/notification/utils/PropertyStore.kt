package com.obdavia.oss.gradle.notification.utils

import com.obdavia.oss.gradle.notification.NotificationConfiguration
import com.obdavia.oss.gradle.notification.Property
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

private val json = Json(JsonConfiguration.Stable)

/**
 * The key becomes the file name, so each key has exactly one file.
 */
private fun propertyFile(propertyKey: String) = File(NotificationConfiguration.storeDirectory, "$propertyKey.json")

/**
 * Stores the property under its key, replacing what was stored under that key before.
 */
fun saveProperty(property: Property) {
  // mkdirs creates any missing parent folders and does nothing if the folder exists.
  NotificationConfiguration.storeDirectory.mkdirs()
  // writeText replaces the whole file, which is what makes saving overwrite.
  propertyFile(property.key).writeText(json.stringify(Property.serializer(), property))
}

fun isPropertyExisting(propertyKey: String): Boolean = propertyFile(propertyKey).isFile

/**
 * All stored properties, each as its own subclass; none while the store folder does not exist.
 */
fun getAllProperties(): List<Property> =
  NotificationConfiguration.storeDirectory.listFiles { file -> file.extension == "json" }.orEmpty()
    .sortedBy { it.name }
    .map { json.parse(Property.serializer(), it.readText()) }
