// Stand-in for the gone YouTube gdata v2 JSON feed server, answering from a data file.
// The app asks http://gdata.youtube.com/...; with http.proxyHost=127.0.0.1 and http.proxyPort=<port>
// those requests reach this server as absolute URIs, so it routes on their path and raw query.
package gdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import org.json.*;

public class GdataServer {
	static final String API = "http://gdata.youtube.com/feeds/api/";

	public static HttpServer start(int port, String dataPath) throws IOException {
		Path data = Path.of(dataPath);
		JSONObject db;
		try {
			db = new JSONObject(Files.readString(data, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		Path thumb = data.resolveSibling("gdata-thumb.png");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				serve(ex, db, thumb);
			} catch (JSONException e) {
				throw new IOException(e);
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	static void serve(HttpExchange ex, JSONObject db, Path thumb) throws IOException, JSONException {
		String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
		Map<String, String> q = new HashMap<>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int i = p.indexOf('=');
			q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
		}
		String[] s = path.split("/"); // "", feeds, api, users|videos, name|id, route
		String route = s.length == 6 && path.startsWith("/feeds/api/") ? s[3] + "/" + s[5] : path;
		JSONObject videos = db.getJSONObject("videos"), user = db.getJSONObject("users").optJSONObject(s.length > 4 ? s[4] : "");
		List<String> ids = new ArrayList<>();
		JSONArray entries = new JSONArray();
		int total = -1;
		// Every /thumbs/ path gets the same gdata-thumb.png, whereas the real service served each
		// video's own thumbnails.
		if (path.startsWith("/thumbs/")) {
			send(ex, "image/png", Files.readAllBytes(thumb));
			return;
		}
		if (route.equals("users/playlists")) {
			JSONArray pls = user == null ? new JSONArray() : user.getJSONArray("playlists");
			for (int i = 0; i < pls.length(); i++) {
				String pid = pls.getJSONObject(i).getString("id");
				entries.put(new JSONObject().put("id", t(API + "users/" + s[4] + "/playlists/" + pid))
						.put("yt$playlistId", t(pid)).put("title", t(pls.getJSONObject(i).getString("title"))));
			}
			total = pls.length();
		} else if (route.equals("users/favorites")) {
			add(ids, user == null ? null : user.getJSONArray("favorites"));
		} else if (route.equals("/feeds/api/videos") && q.containsKey("vq")) {
			// Matches only titles, keeping every video whose title contains all the words,
			// unranked; the real search looked beyond titles and ordered its results by relevance.
			String[] words = q.get("vq").toLowerCase(Locale.ROOT).trim().split("\\s+");
			for (Iterator<String> it = videos.keys(); it.hasNext();) {
				String id = it.next(), title = videos.getJSONObject(id).getString("title").toLowerCase(Locale.ROOT);
				if (Arrays.stream(words).allMatch(title::contains))
					ids.add(id);
			}
		} else if (route.equals("videos/related")) {
			add(ids, videos.has(s[4]) ? videos.getJSONObject(s[4]).getJSONArray("related") : null);
		} else {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		if (total < 0) { // video feeds: all but related are paged by start-index (1-based) and max-results
			total = ids.size();
			int from = Math.min(Math.max(Integer.parseInt(q.getOrDefault("start-index", "1")), 1) - 1, total);
			int n = Math.max(Integer.parseInt(q.getOrDefault("max-results", "25")), 0);
			// The related feed is returned whole here, ignoring start-index and max-results, which
			// the real API applied to it too.
			if (!route.equals("videos/related"))
				ids = ids.subList(from, Math.min(from + n, total));
		}
		for (String id : ids)
			entries.put(entry(id, videos.getJSONObject(id)));
		JSONObject feed = new JSONObject().put("openSearch$totalResults", t(total)).put("entry", entries);
		send(ex, "application/json; charset=UTF-8", new JSONObject().put("feed", feed).toString().getBytes(StandardCharsets.UTF_8));
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static void add(List<String> ids, JSONArray a) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++)
			ids.add(a.getString(i));
	}

	static JSONObject entry(String id, JSONObject v) throws JSONException {
		String media = "http://gdata.youtube.com/media/" + id, th = "http://gdata.youtube.com/thumbs/" + id;
		return new JSONObject().put("id", t(API + "videos/" + id)).put("title", t(v.getString("title")))
				.put("published", t(v.getString("published")))
				.put("link", new JSONArray().put(o("rel", "alternate", "href", "http://www.youtube.com/watch?v=" + id))
						.put(o("rel", "http://gdata.youtube.com/schemas/2007#video.related", "href", API + "videos/" + id + "/related")))
				.put("author", new JSONArray().put(new JSONObject().put("name", t(v.getString("author")))))
				.put("media$group", new JSONObject()
						.put("media$content", new JSONArray().put(o("url", media + "/1.3gp", "yt$format", 1)).put(o("url", media + "/6.3gp", "yt$format", 6)))
						.put("media$thumbnail", new JSONArray().put(o("url", th + "/0.png", "width", "480")).put(o("url", th + "/default.png", "width", "120"))));
	}

	static JSONObject o(String k1, Object v1, String k2, Object v2) throws JSONException {
		return new JSONObject().put(k1, v1).put(k2, v2);
	}

	static JSONObject t(Object v) throws JSONException {
		return new JSONObject().put("$t", v);
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : "stubs/gdata.json");
		System.out.println("gdata stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
