// Stand-in for the licence server, which cannot be had here: it refuses every activation request.
// Run: java stubs/LicenceServer.java [port], default 8765 on this machine (VariousConfig licenseServerUrl).
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", exchange -> {
      exchange.getRequestBody().readAllBytes();
      byte[] answer = "licence key refused".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(403, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    System.out.println("licence server stand-in refusing on port " + port);
  }
}
