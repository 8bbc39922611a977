// Stand-in for the project's backend (not to be had here): a small server on this machine that answers
// the items and the ad unit of a project id from data.json and serves the files under files/.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object Backend {
    private val dir = File("stubs/backend")
    private var server: HttpServer? = null

    fun start(port: Int) {
        val data = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/item/") { exchange ->
                val items = JsonArray()
                data["items"].asJsonArray.filter { it.asJsonObject["projectID"].asString == exchange.projectId() }
                    .forEach { items.add(it) }
                exchange.send(200, items.toString().replace("{host}", "http://" + exchange.requestHeaders.getFirst("Host")))
            }
            createContext("/adunit/") { exchange ->
                val adUnit = data["adUnits"].asJsonArray.firstOrNull { it.asJsonObject["projectID"].asString == exchange.projectId() }
                if (adUnit == null) exchange.send(404, "{\"statusCode\":404,\"error\":\"Not Found\",\"message\":\"no ad unit\"}")
                else exchange.send(200, adUnit.toString())
            }
            createContext("/files/") { exchange ->
                val file = File(dir, exchange.requestURI.path)
                if (file.isFile) exchange.send(200, file.readBytes()) else exchange.send(404, "not found")
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun HttpExchange.projectId() = requestURI.path.substringAfterLast('/')

    private fun HttpExchange.send(status: Int, body: String) = send(status, body.toByteArray())

    private fun HttpExchange.send(status: Int, body: ByteArray) {
        sendResponseHeaders(status, body.size.toLong())
        responseBody.use { it.write(body) }
    }
}
