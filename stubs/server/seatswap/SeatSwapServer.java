/*
 * Stand-in for the app's two servers (https://service.example and https://seatswap.example),
 * which can't be had here. A small HTTP server on loopback that serves both hosts' API paths from
 * a JSON data file of users, reservations and seats, read at start and kept in memory:
 *   POST /api/v1/auth_user            form mobile, token: finds or creates the user, issues a token
 *   GET  /api/v1/reservations         the bearer's reservations, {data, included}
 *   GET  /api/v1/reservations/{id}    {data: [reservation]}
 *   PUT  /api/v1/reservations/{id}    stores each listed seat's volunteer and requested
 * An unknown token or an inactive user gets 401 with {"errors": ...}.
 * Start: java seatswap.SeatSwapServer PORT DATA_FILE
 */
package seatswap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SeatSwapServer {
    private static final String RESERVATIONS = "/api/v1/reservations";

    private final HttpServer http;
    private final JsonArray users;
    private final JsonArray reservations;
    private final Map<String, JsonObject> seats = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();

    public SeatSwapServer(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        users = data.getAsJsonArray("users");
        reservations = data.getAsJsonArray("reservations");
        for (JsonElement seat : data.getAsJsonArray("seats")) {
            seats.put(seat.getAsJsonObject().get("id").getAsString(), seat.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/v1/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SeatSwapServer server = new SeatSwapServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Serving on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Finds the user with this mobile number, or adds one with no name and no email, and issues a
     * new auth token for it.
     */
    public synchronized JsonObject authUser(String mobile) {
        JsonObject user = null;
        long lastId = 0;
        for (JsonElement candidate : users) {
            lastId = Math.max(lastId, candidate.getAsJsonObject().get("id").getAsLong());
            if (candidate.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                user = candidate.getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", lastId + 1);
            user.addProperty("mobile", mobile);
            user.addProperty("active", true);
            users.add(user);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject publicUser = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "active"}) {
            publicUser.add(key, user.get(key));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("auth_token", token);
        reply.add("user", publicUser);
        return reply;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/api/v1/auth_user") && method.equals("POST")) {
            Map<String, String> form = parseForm(body);
            if (form.get("mobile") == null || form.get("token") == null) {
                reply(exchange, 422, error("mobile and token are required"));
            } else {
                reply(exchange, 200, authUser(form.get("mobile")));
            }
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = authorization == null ? null
                : usersByToken.get(authorization.replaceFirst("(?i)^bearer ", ""));
        if (user == null || !user.get("active").getAsBoolean()) {
            reply(exchange, 401, error("Not authorized"));
            return;
        }
        if (path.equals(RESERVATIONS) && method.equals("GET")) {
            reply(exchange, 200, listReservations(user));
            return;
        }
        JsonObject reservation = path.startsWith(RESERVATIONS + "/")
                ? findReservation(user, path.substring(RESERVATIONS.length() + 1)) : null;
        if (reservation == null) {
            reply(exchange, 404, error("Not found"));
        } else if (!method.equals("GET") && !method.equals("PUT")) {
            reply(exchange, 405, error("Method not allowed"));
        } else {
            if (method.equals("PUT")) {
                updateSeats(reservation, JsonParser.parseString(body).getAsJsonObject());
            }
            JsonArray data = new JsonArray();
            data.add(resource(reservation));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply(exchange, 200, reply);
        }
    }

    private JsonObject listReservations(JsonObject user) {
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonElement element : reservations) {
            JsonObject reservation = element.getAsJsonObject();
            if (reservation.get("user_id").getAsLong() == user.get("id").getAsLong()) {
                data.add(resource(reservation));
                for (JsonElement seatId : reservation.getAsJsonArray("seats")) {
                    included.add(seats.get(seatId.getAsString()));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.add("included", included);
        return reply;
    }

    private JsonObject findReservation(JsonObject user, String id) {
        for (JsonElement element : reservations) {
            JsonObject reservation = element.getAsJsonObject();
            if (reservation.get("id").getAsString().equals(id)
                    && reservation.get("user_id").getAsLong() == user.get("id").getAsLong()) {
                return reservation;
            }
        }
        return null;
    }

    /**
     * Stores volunteer and requested (sent as 1 or 0) of each listed seat of this reservation.
     */
    private void updateSeats(JsonObject reservation, JsonObject request) {
        JsonArray seatIds = reservation.getAsJsonArray("seats");
        for (JsonElement element : request.getAsJsonObject("reservation").getAsJsonArray("seats_attributes")) {
            JsonObject change = element.getAsJsonObject();
            if (seatIds.contains(change.get("id"))) {
                JsonObject attributes = seats.get(change.get("id").getAsString()).getAsJsonObject("attributes");
                attributes.addProperty("volunteer", change.get("volunteer").getAsInt() == 1);
                attributes.addProperty("requested", change.get("requested").getAsInt() == 1);
            }
        }
    }

    /**
     * A reservation as the app reads it: id, attributes and its seats under relationships.
     */
    private static JsonObject resource(JsonObject reservation) {
        JsonArray seatLinks = new JsonArray();
        for (JsonElement seatId : reservation.getAsJsonArray("seats")) {
            JsonObject link = new JsonObject();
            link.add("id", seatId);
            link.addProperty("type", "seats");
            seatLinks.add(link);
        }
        JsonObject seatsRelation = new JsonObject();
        seatsRelation.add("data", seatLinks);
        JsonObject relationships = new JsonObject();
        relationships.add("seats", seatsRelation);
        JsonObject resource = new JsonObject();
        resource.add("id", reservation.get("id"));
        resource.addProperty("type", "reservations");
        resource.add("attributes", reservation.get("attributes"));
        resource.add("relationships", relationships);
        return resource;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errors", message);
        return error;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
