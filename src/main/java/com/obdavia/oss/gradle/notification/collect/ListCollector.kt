package com.obdavia.oss.gradle.notification.collect

import com.obdavia.oss.gradle.notification.Property

/**
 * Can be used to add a notification property with a list of [value] entries (text).
 * The [propertyKey] is used to store the property in a key-value store (see [com.obdavia.oss.gradle.notification.utils.saveProperty]).
 */
class ListCollector(override var propertyKey: String = "listProperty", val value: List<String>? = null, override var overwrite: Boolean = false) : Collector {
    /**
     * A null value makes requireNotNull throw IllegalArgumentException, which collect logs and
     * rethrows only when exceptions are configured to propagate.
     */
    override fun collectProperty(): Property = Property.ListProperty(propertyKey, requireNotNull(value))
}
