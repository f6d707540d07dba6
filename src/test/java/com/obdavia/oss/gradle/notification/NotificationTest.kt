/*
 * Tests the senders, collectors, templates and property store against a local HTTP server that
 * records each POST as the X-Api-Key header, a space and the body. Before each test, the global
 * configuration points the store at a fresh temporary folder holding version 1.2 and changes [a,
 * b], and exceptions are turned off. A test can then change the server's answer status or turn
 * exceptions on.
 */
package com.obdavia.oss.gradle.notification

import com.obdavia.oss.gradle.notification.collect.ListCollector
import com.obdavia.oss.gradle.notification.send.NewRelicSender
import com.obdavia.oss.gradle.notification.send.SlackSender
import com.obdavia.oss.gradle.notification.utils.getAllProperties
import com.obdavia.oss.gradle.notification.utils.saveProperty
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class NotificationTest {
  @TempDir
  lateinit var store: File
  /**
   * Port 0 lets the system pick a free port, and url reads the bound port back.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
  private val posted = mutableListOf<String>()
  /**
   * The handler reads this on each request, so a test can set it before sending.
   */
  private var status = 200
  private val url get() = "http://127.0.0.1:${server.address.port}/hook"

  @BeforeEach
  fun start() {
    // NotificationConfiguration is a shared object, so each test resets it here.
    NotificationConfiguration.throwExceptions = false
    NotificationConfiguration.storeDirectory = store
    saveProperty(Property.StringProperty("version", "1.2"))
    saveProperty(Property.ListProperty("changes", listOf("a", "b")))
    server.createContext("/") { exchange ->
      posted += (exchange.requestHeaders.getFirst("X-Api-Key") ?: "") + " " + exchange.requestBody.reader().readText()
      // A length of -1 sends the status with no response body.
      exchange.sendResponseHeaders(status, -1)
      exchange.close()
    }
    server.start()
  }

  @AfterEach
  fun stop() = server.stop(0)

  @Test
  fun slackPostsRenderedText() {
    SlackSender(webhook = url, channel = "#builds").send()
    // With no X-Api-Key header the recorded entry starts with an empty string, which is why it
    // begins with a space.
    assertEquals(listOf(""" {"channel":"#builds","text":"Build of version 1.2 started.\n- a\n- b\n"}"""), posted)
    // With no channel the sender is expected to post nothing, so the count stays 1.
    SlackSender(webhook = url).send()
    assertEquals(1, posted.size)
  }

  @Test
  fun newRelicPostsDeployment() {
    NewRelicSender(webhook = url, apiKey = "key", revision = "r1", user = "ci").send()
    assertEquals(listOf("""key {"deployment":{"revision":"r1","changelog":"a, b","user":"ci","description":"Version 1.2"}}"""), posted)
    // Without a revision, no second deployment is expected to be posted.
    NewRelicSender(webhook = url, apiKey = "key", user = "ci").send()
    assertEquals(1, posted.size)
  }

  @Test
  fun templatesIterateListsAndBothJiraLevels() {
    saveProperty(Property.JiraVersionProperty("jira", mapOf("1.0" to listOf(mapOf("id" to "X-1"), mapOf("id" to "X-2")))))
    val model = Model()
    model.addAllProperties(getAllProperties())
    assertEquals("[a|b] 1.0: X-1 X-2.", SlackSender().process("templates/test-nested.mustache", model))
  }

  @Test
  fun errorStatusThrowsOnlyWhenAsked() {
    status = 500
    // A 500 answer must not throw while throwExceptions is false.
    SlackSender(webhook = url, channel = "#builds").send()
    NotificationConfiguration.throwExceptions = true
    assertThrows(IOException::class.java) { SlackSender(webhook = url, channel = "#builds").send() }
  }

  @Test
  fun collectStoresAndOverwritesOnlyWhenAsked() {
    ListCollector("notes", listOf("n")).collect()
    assertEquals(Property.ListProperty("notes", listOf("n")), stored("notes"))
    ListCollector("changes", listOf("c")).collect()
    // Without overwrite, the stored changes keep a, b.
    assertEquals(listOf("a", "b"), (stored("changes") as Property.ListProperty).list)
    ListCollector("changes", listOf("c"), overwrite = true).collect()
    assertEquals(listOf("c"), (stored("changes") as Property.ListProperty).list)
  }

  @Test
  fun nullValueIsSwallowedUnlessExceptionsAreThrown() {
    ListCollector("notes").collect()
    // A collector given no list stores nothing, and keys come back sorted by file name.
    assertEquals(listOf("changes", "version"), getAllProperties().map { it.key })
    NotificationConfiguration.throwExceptions = true
    assertThrows(IllegalArgumentException::class.java) { ListCollector("notes").collect() }
  }

  @Test
  fun storeGivesBackEachSubclass() {
    val jira = Property.JiraVersionProperty("jira", mapOf("1.0" to listOf(mapOf("id" to "X-1"))))
    saveProperty(jira)
    // Files are read in name order: changes.json, jira.json, version.json.
    assertEquals(listOf(Property.ListProperty("changes", listOf("a", "b")), jira, Property.StringProperty("version", "1.2")), getAllProperties())
  }

  private fun stored(key: String) = getAllProperties().single { it.key == key }
}
