package com.obdavia.oss.gradle.notification.collect

import com.obdavia.oss.gradle.notification.NotificationConfiguration
import com.obdavia.oss.gradle.notification.Property
import com.obdavia.oss.gradle.notification.utils.isPropertyExisting
import com.obdavia.oss.gradle.notification.utils.saveProperty
import org.gradle.api.logging.Logging

/**
 * Tasks that want to store properties can implement the Collector interface and use the [collect] function.
 * The [propertyKey] is used to store the property in a key-value store (see [com.obdavia.oss.gradle.notification.utils.saveProperty]).
 * If the property already exists, it will be overwritten if [overwrite] is true.
 * To actually collect a property, collectProperty must be implemented. It must create and return a [Property] object.
 */

interface Collector {
    /**
     * The key to store the property in a key-value store.
     */
    var propertyKey: String
    /**
     * If true, the property will be overwritten if it already exists.
     * Otherwise, the property will only be saved if it does not exist.
     */
    var overwrite: Boolean

    /**
     * Implement this method to return a Property object containing the collected data.
     */
    fun collectProperty(): Property

    /**
     * Actually collect the property and store it in a key-value store.
     * Can be called by the task action. Handles exceptions and overwriting.
     */
    fun collect() {
        // Each branch calls collectProperty separately, so collection runs only when a save will
        // follow; with overwrite false and the key already stored, nothing is collected.
        try {
            if (overwrite) saveProperty(collectProperty())
            // This re-reads overwrite after the first save; the two conditions exclude each other,
            // so at most one save happens per call.
            if (!overwrite && !isPropertyExisting(propertyKey)) saveProperty(collectProperty())
        } catch (ex: Exception) {
            // Failures are logged with their stack trace and, unless
            // NotificationConfiguration.throwExceptions is set, swallowed so the build goes on.
            Logging.getLogger(javaClass).error("Something went wrong while collecting", ex)
            if (NotificationConfiguration.throwExceptions) throw ex
        }
    }
}
