package com.obdavia.oss.gradle.notification

import java.io.File

/**
 * Settings a build script can change before its collectors and senders run.
 */
object NotificationConfiguration {
  /**
   * If true, collectors and senders rethrow their failures, so they fail the build.
   */
  @JvmStatic
  var throwExceptions: Boolean = false

  /**
   * The folder of the property store, one JSON file per property key.
   */
  @JvmStatic
  var storeDirectory: File = File("build/notification")
}
