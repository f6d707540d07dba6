// Stand-in for a Slack incoming webhook and New Relic's deployments endpoint, which these machines
// cannot reach. Run: java stubs/WebhookStub.java PORT. Prints one line per POST and answers 200;
// an empty body gets 400.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WebhookStub {
  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String apiKey = exchange.getRequestHeaders().getFirst("X-Api-Key");
      System.out.println(exchange.getRequestURI().getPath() + (apiKey == null ? "" : " X-Api-Key=" + apiKey) + " " + body);
      // Any key passes here. New Relic refuses invalid keys.
      exchange.sendResponseHeaders(body.isEmpty() ? 400 : 200, -1);
      exchange.close();
    });
    server.start();
  }
}
