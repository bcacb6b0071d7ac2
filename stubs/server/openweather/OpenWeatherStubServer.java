/*
 * Stand-in for OpenWeatherMap's web service (API 2.5), which can't be reached here: a small HTTP
 * server on 127.0.0.1 that answers /weather and /forecast (q, units) from a city table, a CSV of
 * name, condition id, description, temperature in °C, humidity, pressure, wind speed and wind
 * degree (may be empty). Run it alone with: java OpenWeatherStubServer.java PORT CITIES.csv
 */
package openweather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OpenWeatherStubServer {

    private static final int FORECAST_ENTRIES = 40;
    private static final long FORECAST_STEP_SECONDS = 3 * 60 * 60;

    private OpenWeatherStubServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("OpenWeather stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the port (0 picks a free one) with the city table of the CSV file. */
    public static HttpServer start(int port, Path cities) throws IOException {
        Map<String, String[]> table = new HashMap<>();
        for (String line : Files.readAllLines(cities, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] row = line.split(",", -1);
                table.put(row[0].trim().toLowerCase(Locale.ROOT), row);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, table));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> table) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null) ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        // No appid is read, so requests without a key are answered; OpenWeatherMap answers those
        // with 401.
        String city = query.getOrDefault("q", "").trim();
        String[] row = table.get(city.toLowerCase(Locale.ROOT));
        // Any units value but imperial gives °C here, whereas OpenWeatherMap gives Kelvin when
        // units is absent or standard.
        boolean imperial = "imperial".equals(query.get("units"));
        if (!path.endsWith("/weather") && !path.endsWith("/forecast")) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
        } else if (city.isEmpty()) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
        } else if (row == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        } else if (path.endsWith("/weather")) {
            String deg = row[7].trim().isEmpty() ? "" : ",\"deg\":" + row[7].trim();
            send(exchange, 200, String.format(Locale.ROOT,
                    "{\"cod\":200,\"name\":\"%s\",%s,\"main\":{\"temp\":%s,\"humidity\":%s,\"pressure\":%s},"
                            + "\"wind\":{\"speed\":%s%s}}",
                    json(row[0]), weather(row), temperature(row, imperial), row[4].trim(), row[5].trim(), row[6].trim(), deg));
        } else {
            StringBuilder list = new StringBuilder();
            // Entries start at the current second, whereas OpenWeatherMap's forecast entries fall
            // on three-hour marks.
            long now = System.currentTimeMillis() / 1000L;
            for (int i = 0; i < FORECAST_ENTRIES; i++) {
                // Every entry repeats the current row and lacks dt_txt and wind, which
                // OpenWeatherMap's entries carry.
                list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                        "{\"dt\":%d,\"main\":{\"temp\":%s,\"humidity\":%s,\"pressure\":%s},%s}",
                        now + i * FORECAST_STEP_SECONDS, temperature(row, imperial), row[4].trim(), row[5].trim(), weather(row)));
            }
            send(exchange, 200, String.format(Locale.ROOT, "{\"cod\":\"200\",\"cnt\":%d,\"list\":[%s],\"city\":{\"name\":\"%s\"}}",
                    FORECAST_ENTRIES, list, json(row[0])));
        }
    }

    private static String weather(String[] row) {
        return String.format(Locale.ROOT, "\"weather\":[{\"id\":%s,\"description\":\"%s\"}]", row[1].trim(), json(row[2].trim()));
    }

    private static String temperature(String[] row, boolean imperial) {
        double celsius = Double.parseDouble(row[3].trim());
        return String.format(Locale.ROOT, "%.2f", imperial ? celsius * 9 / 5 + 32 : celsius);
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
