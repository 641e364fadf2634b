// Stand-in for the passenger server behind BASE_URL, which can't be had here: a small HTTP server
// on loopback that answers every call of the app's NetworkService from its own state (routes from
// connections.json, cards, payments, the passenger's current bus, paid trips), plus a plain
// stand-in page for the card provider, a billing service that is not rebuilt.
package passengerserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PassengerServer {

    private static final class Card {
        final int id;
        final String number;

        Card(int id, String number) {
            this.id = id;
            this.number = number;
        }
    }

    private static final class Payment {
        final int id;
        final JsonObject connection;
        int checks;
        String status = "in_progress";

        Payment(int id, JsonObject connection) {
            this.id = id;
            this.connection = connection;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonArray connections;
    private final List<Card> cards = new ArrayList<>();
    private final Map<Integer, Payment> payments = new LinkedHashMap<>();
    private final List<JsonObject> trips = new ArrayList<>();
    private JsonObject currentTrip;
    private int nextId = 1;

    /** Serves on 127.0.0.1 at the port (0: any free one) with the connections of the data file. */
    public PassengerServer(int port, Path connectionsFile) throws IOException {
        connections = gson.fromJson(Files.readString(connectionsFile), JsonArray.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app takes, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static final class Reply {
        final int status;
        final String type;
        final String body;
        final String location;

        Reply(int status, String type, String body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    private Reply json(Object value) {
        return new Reply(200, "application/json", gson.toJson(value), null);
    }

    private Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, "application/json", body.toString(), null);
    }

    private static Reply page(int status, String html) {
        return new Reply(status, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><body>" + html + "</body></html>", null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body,
                        exchange.getRequestHeaders().getFirst("Host"));
            }
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e.getMessage()));
        }
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, String body, String host) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String call = method + " " + parts[0] + (parts.length > 1 ? "/" + (isNumber(parts[1]) ? "{id}" : parts[1]) : "");
        switch (call) {
            case "GET connections":
                return json(connections);
            case "GET cards":
                return json(cardList());
            case "GET cards/service-url":
                JsonObject url = new JsonObject();
                url.addProperty("url", "http://" + host + "/provider/cards/new");
                return json(url);
            case "DELETE cards/{id}":
                int cardId = Integer.parseInt(parts[1]);
                if (!cards.removeIf(card -> card.id == cardId)) return error(404, "No card " + cardId);
                return new Reply(200, "application/json", "", null);
            case "POST payments":
                return pay(gson.fromJson(body, JsonObject.class));
            case "GET payments/{id}":
                return checkPayment(Integer.parseInt(parts[1]));
            case "GET travel":
                JsonObject travel = new JsonObject();
                travel.addProperty("inBoard", currentTrip != null);
                travel.addProperty("connectionId", currentTrip == null ? null : currentTrip.get("connectionId").getAsInt());
                return json(travel);
            case "POST travel/exit":
                if (currentTrip == null) return error(409, "The passenger is in no bus");
                currentTrip = null;
                return new Reply(200, "application/json", "", null);
            case "GET trips":
                return json(tripList());
            case "GET provider/cards":
                return page(200, "<h1>Card</h1><form method=\"post\" action=\"/provider/cards\">"
                        + "<input name=\"number\" inputmode=\"numeric\"><button type=\"submit\">Add</button></form>");
            case "POST provider/cards":
                return addCard(form(body).getOrDefault("number", ""));
            case "GET provider/{id}":
                return page(200, "<h1>The card is added</h1>");
            default:
                return error(404, "No such call: " + method + " " + path);
        }
    }

    private static boolean isNumber(String text) {
        return text.matches("\\d+");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The provider's form: a card of 16 digits is added, then the provider shows its success page. */
    private Reply addCard(String number) {
        String digits = number.replaceAll("\\s", "");
        if (!digits.matches("\\d{16}")) return page(400, "<p>Enter the 16 digits of the card.</p>");
        Card card = new Card(nextId++, digits.substring(0, 4) + " **** **** " + digits.substring(12));
        cards.add(card);
        return new Reply(303, "text/html", "", "/provider/" + card.id + "/success");
    }

    private JsonArray cardList() {
        JsonArray list = new JsonArray();
        for (Card card : cards) {
            JsonObject item = new JsonObject();
            item.addProperty("id", card.id);
            item.addProperty("number", card.number);
            list.add(item);
        }
        return list;
    }

    private JsonObject connection(int id) {
        for (JsonElement element : connections) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private Reply pay(JsonObject request) {
        if (request == null || !request.has("connectionId") || !request.has("cardId")) {
            return error(400, "connectionId and cardId are required");
        }
        int cardId = request.get("cardId").getAsInt();
        if (cards.stream().noneMatch(card -> card.id == cardId)) return error(400, "No card " + cardId);
        JsonObject connection = connection(request.get("connectionId").getAsInt());
        if (connection == null) return error(400, "No connection " + request.get("connectionId"));
        Payment payment = new Payment(nextId++, connection);
        payments.put(payment.id, payment);
        return json(status(payment));
    }

    /** A payment is in progress at its first check and succeeds at the next. */
    private Reply checkPayment(int id) {
        Payment payment = payments.get(id);
        if (payment == null) return error(404, "No payment " + id);
        if (payment.checks++ > 0 && payment.status.equals("in_progress")) {
            payment.status = "success";
            currentTrip = trip(payment.connection);
            trips.add(currentTrip);
        }
        return json(status(payment));
    }

    private static JsonObject status(Payment payment) {
        JsonObject status = new JsonObject();
        status.addProperty("id", payment.id);
        status.addProperty("status", payment.status);
        return status;
    }

    private JsonObject trip(JsonObject connection) {
        JsonObject route = connection.getAsJsonObject("route");
        JsonObject trip = new JsonObject();
        trip.addProperty("id", nextId++);
        trip.addProperty("payTime", OffsetDateTime.now(ZoneOffset.UTC).toString());
        trip.add("routeNumber", route.get("routeNumber"));
        trip.add("routeName", route.get("routeName"));
        trip.add("price", route.get("price"));
        trip.add("vehicleNumber", connection.getAsJsonObject("car").get("vehicleNumber"));
        trip.add("startPoint", route.get("startPoint"));
        trip.add("endPoint", route.get("endPoint"));
        trip.add("connectionId", connection.get("id"));
        return trip;
    }

    private JsonArray tripList() {
        JsonArray list = new JsonArray();
        for (JsonObject trip : trips) {
            JsonObject item = trip.deepCopy();
            item.addProperty("isActiveRoute", trip == currentTrip);
            list.add(item);
        }
        return list;
    }

    /** Usage: PassengerServer [port] [connections file]; port 8090 and stubs/server/connections.json by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/connections.json");
        PassengerServer server = new PassengerServer(port, data);
        server.start();
        System.out.println("Passenger server at " + server.url());
    }
}
