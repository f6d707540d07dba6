/*
 * Models key/value properties that kotlinx.serialization reads polymorphically, tagged by each
 * subclass's SerialName, and gives Mustache templates one value to render. List-based subclasses
 * wrap their data in DecoratedCollection so templates can iterate it.
 */
package com.obdavia.oss.gradle.notification

import com.github.mustachejava.util.DecoratedCollection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Property {
  abstract val key: String
  abstract val value: Any

  @Serializable
  @SerialName("StringProperty")
  data class StringProperty(
    override var key: String = "",
    override var value: String = ""
  ) : Property() {
    override fun toString(): String {
      return "Property(key='$key', value='$value')"
    }
  }

  @Serializable
  @SerialName("ListProperty")
  data class ListProperty(override var key: String = "", @SerialName("value") var list: List<String> = listOf()) : Property() {
    override val value: Any
      get() = DecoratedCollection(list)

    override fun toString(): String {
      return "Property(key='$key', value='$list')"
    }
  }

  @Serializable
  @SerialName("JiraVersionProperty")
  data class JiraVersionProperty(override var key: String = "", @SerialName("value") var values: Map<String, List<Map<String, String>>> = mapOf()) : Property() {

    override val value: Any
      get() = DecoratedCollection(values.mapValues { DecoratedCollection(it.value) }.entries)

    override fun toString(): String {
      return "Property(key='$key', value='$values')"
    }
  }
}
