// Stand-in for the statistics servers: answers /bukkit/saveStats.php over HTTP and HTTPS on this machine, printing and keeping each query.
package standin;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.*;

/**
 * Starts once, serving /bukkit/saveStats.php on loopback ports 443 (keyed from the trust-store
 * properties) and 80; each query is printed, kept, then answered 200 without body.
 */
public class StatsServer implements HttpHandler {
	public static final List<String> queries = new CopyOnWriteArrayList<>();
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started)
			return;
		started = true;
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		serve(https);
		serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0));
	}

	private static void serve(HttpServer server) {
		server.createContext("/bukkit/saveStats.php", new StatsServer());
		server.start();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		System.out.println("Statistics received: " + query);
		queries.add(query);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}
}
