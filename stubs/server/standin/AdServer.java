// STAND-IN for the SDK's ad and contest service, not in the project (README, Stand-ins).
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the ad and contest service that the SDK (com.lannolor.tqp) asks at its setting
 * updatelink. Plain Java SE for this machine: it listens on 127.0.0.1 only, at the port given, and
 * speaks the plain form of the SDK's pass-through encryption. It answers from a data file, read at
 * each request (stubs/server/service.xml):
 * - an update request (header req=news) gets the data's update element: settings, news and games
 *   items, the ranking. When it is a login (its field ud holds "e-mail:password"), the data's login
 *   says the answer: for its own e-mail and password the update with its path seq and user id, for
 *   any other an error code.
 * - any other request (Session.sendData: the settings with a new nick, the stage) is taken and
 *   answered empty.
 * Each request is printed and kept in requests: its headers si and req and its form fields, enc
 * decoded from Base64.
 *
 * Start: java stubs/server/standin/AdServer.java PORT stubs/server/service.xml
 */
public final class AdServer implements HttpHandler {
	public final List<Map<String, String>> requests = new Vector<>();
	public final HttpServer http;
	private final Path data;

	public AdServer(int port, Path data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Ad and contest service stand-in at http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> request = new HashMap<>();
		request.put("si", exchange.getRequestHeaders().getFirst("si"));
		request.put("req", exchange.getRequestHeaders().getFirst("req"));
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		for (int b; (b = in.read()) >= 0;)
			form.write(b);
		for (String field : new String(form.toByteArray(), UTF_8).split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0) request.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
		}
		if (request.containsKey("enc")) request.put("enc", new String(Base64.getDecoder().decode(request.get("enc")), UTF_8));
		System.out.println(request);
		requests.add(request);
		byte[] reply = "news".equals(request.get("req")) ? reply(request.get("enc")).getBytes(UTF_8) : new byte[0];
		exchange.sendResponseHeaders(200, reply.length > 0 ? reply.length : -1);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	// the SDK reads the text right after a start tag as it stands, so the white space between tags goes
	private String reply(String json) throws IOException {
		String text = new String(Files.readAllBytes(data), UTF_8).replaceAll(">\\s+<", "><");
		String update = text.substring(text.indexOf("<update>"), text.indexOf("</update>") + "</update>".length());
		Matcher ud = Pattern.compile("\"ud\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		if (!ud.find()) return update;
		Map<String, String> login = new HashMap<>();
		String tag = text.substring(text.indexOf("<login "), text.indexOf("/>", text.indexOf("<login ")));
		for (Matcher attribute = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(tag); attribute.find();)
			login.put(attribute.group(1), attribute.group(2));
		if (!ud.group(1).replaceAll("\\\\(.)", "$1").equals(login.get("email") + ":" + login.get("password")))
			return "<update><error code=\"" + login.get("error") + "\"/></update>";
		return update.replace("<update>", "<update><settings><usid>" + login.get("usid") + "</usid></settings><path seq=\"" + login.get("seq") + "\"/>");
	}
}
