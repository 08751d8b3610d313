/*
 * Each request's query string and form body are merged into one field map, with the body's value
 * winning on a repeated key. Requests are answered inside a lock on this Backend, so the in-memory
 * player, statement and bet arrays change one request at a time. A script that neither switch
 * matches gets a 404 with a failed JSON reply. Scripts in the first switch need no player. The
 * rest need a player found by p_id or user_id, or for play_game.php by the user_id inside the JSON
 * of its "data" field, and otherwise fail with "Unknown player". Wallets hold whole-number amounts
 * kept as strings, so adding, withdrawing and betting each parse and rewrite them.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the PHP scripts at its host, which can't be had): a small HTTP
 * server on 127.0.0.1, in memory, answering only the scripts the app calls. The app settings,
 * games with their hours, declared results and videos are read from stubs/backend/backend.json;
 * players, wallets, bets and withdrawals come from the requests.
 */
public class Backend {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private final JsonArray players = new JsonArray(), statements = new JsonArray(), bets = new JsonArray();
    /** What the scripts were told beside the players: the OTP sent to a mobile, a player's device token. */
    public final Map<String, String> otps = new HashMap<>(), tokens = new HashMap<>();

    private Backend(int port) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/backend.json")), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0: any free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The base URL the app's "backend.url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String script = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonElement reply;
        synchronized (this) {
            reply = answer(script, form);
        }
        byte[] bytes = (reply == null ? "{\"res\":\"failed\",\"msg\":\"No such script\"}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String script, Map<String, String> f) {
        JsonObject settings = data.getAsJsonObject("settings");
        JsonObject player = find(players, "p_id", f.getOrDefault("p_id", f.get("user_id")));
        switch (script) {
            case "whatsapp.php":
                return list(object("whats_app", settings.get("whats_app").getAsString()));
            case "check_transfer_status.php":
                return object("status", find(players, "p_mobile", f.get("mobile")) != null ? "1" : "0");
            case "send_sms.php":
                otps.put(f.get("mobile"), f.get("otp"));
                System.out.println("SMS to " + f.get("mobile") + ": your OTP is " + f.get("otp"));
                return object("status", "1", "msg", "OTP sent");
            case "register.php":
                return f.containsKey("ref_id") ? checkReferral(f.get("ref_id")) : register(f);
            case "login.php":
                player = find(players, "firebase_id", f.get("f_id"));
                return player == null ? failed("No player for this account") : success(player);
            case "update_device_token.php":
                if (find(players, "firebase_id", f.get("f_id")) == null) return failed("No player for this account");
                tokens.put(f.get("f_id"), f.get("token"));
                return object("res", "success");
            case "wallet_check_withdrawal.php":
                return success(settings);
            case "game.php":
                return object("res", "success", "data", data.get("games"));
            case "home_result.php":
                return homeResults();
            case "r_history.php":
                String month = f.get("year") + "-" + (f.get("month").length() == 1 ? "0" : "") + f.get("month");
                return object("res", "success", "data", results(month));
            case "setting.php":
                JsonObject game = find(data.getAsJsonArray("games"), "g_id", f.get("game_id"));
                return game == null ? failed("No such game") : isOpen(game) ? object("res", "success") : failed(game.get("g_name").getAsString() + " is closed now");
            case "video.php":
                return object("result", "success", "video", data.get("videos"));
        }
        JsonObject bet = script.equals("play_game.php") ? GSON.fromJson(f.get("data"), JsonObject.class) : null;
        if (bet != null) player = find(players, "p_id", bet.get("user_id").getAsString());
        if (player == null) return failed("Unknown player");
        switch (script) {
            case "wallet_check.php":
                return object("res", "success", "wallet", player.get("wallet").getAsString());
            case "add_money.php":
                return move(player, f.get("amount"), f.get("date"), "Add");
            case "withdrawal.php":
                if (f.getOrDefault("acc_no", "").isEmpty()) return failed("Save your bank account first");
                return move(player, f.get("amount"), f.get("date"), "Withdraw");
            case "add_withdrawal_history.php":
                return object("res", "success", "data", mine(statements, player, null, null));
            case "play_game.php":
                return play(player, bet);
            case "play_game_history.php":
                return object("res", "success", "data", mine(bets, player, f.get("datee"), f.get("g_id")));
            case "profile_view.php":
                return success(player);
            case "profile_edit.php":
                player.addProperty("p_f_name", f.get("fname"));
                player.addProperty("p_l_name", f.get("lname"));
                return object("result", "success", "msg", "Profile saved");
            case "commssion.php": // c_rate % of the bets of the friends who joined with this player's code
                long points = 0;
                for (JsonElement friend : players)
                    if (friend.getAsJsonObject().get("parent_id").equals(player.get("p_id")))
                        for (JsonElement placed : mine(bets, friend.getAsJsonObject(), null, null)) points += placed.getAsJsonObject().get("points").getAsLong();
                return object("res", "success", "commission", String.valueOf(points * player.get("c_rate").getAsLong() / 100.0));
        }
        return null;
    }

    private JsonElement checkReferral(String code) {
        JsonObject parent = find(players, "code", code);
        return parent == null ? failed("Invalid Refer Id") : object("res", "success", "parent_id", parent.get("p_id").getAsString());
    }

    private JsonElement register(Map<String, String> f) {
        if (find(players, "p_mobile", f.get("mobile")) != null || find(players, "firebase_id", f.get("f_id")) != null)
            return failed("Mobile already registered");
        String referral = f.getOrDefault("ref_idi", "");
        JsonObject parent = find(players, "code", referral);
        if (!referral.isEmpty() && parent == null) return failed("Invalid Refer Id");
        int code;
        do {
            code = 100000 + new SecureRandom().nextInt(900000);
        } while (find(players, "code", String.valueOf(code)) != null);
        JsonObject player = object("p_id", String.valueOf(players.size() + 1), "p_f_name", f.get("f_name"), "p_l_name", "",
                "p_mobile", f.get("mobile"), "firebase_id", f.get("f_id"), "code", code, "wallet", "0",
                "parent_id", parent == null ? "" : parent.get("p_id").getAsString(), "c_rate", data.get("commission_rate").getAsString());
        players.add(player);
        return success(player);
    }

    /** Adds money to the wallet, or takes it out where the wallet holds it; either is a statement row. */
    private JsonElement move(JsonObject player, String amount, String date, String type) {
        long value = positive(amount), wallet = player.get("wallet").getAsLong();
        if (value <= 0) return failed("Enter a valid amount");
        if (type.equals("Withdraw") && value > wallet) return failed("Insufficient balance");
        player.addProperty("wallet", String.valueOf(type.equals("Add") ? wallet + value : wallet - value));
        statements.add(object("p_id", player.get("p_id").getAsString(), "date", date, "amount", String.valueOf(value), "type", type));
        return object("result", "success", "msg", type + " of ₹" + value + " done");
    }

    private JsonElement play(JsonObject player, JsonObject bet) {
        JsonObject game = find(data.getAsJsonArray("games"), "g_id", bet.get("g_id").getAsString());
        long points = positive(bet.get("points").getAsString()), wallet = player.get("wallet").getAsLong();
        String number = bet.get("number").getAsString();
        if (game == null) return failed("No such game");
        if (!isOpen(game)) return failed(game.get("g_name").getAsString() + " is closed now");
        if (!number.matches("\\d{1,2}") || points <= 0) return failed("Enter a number (0-99) and points");
        if (points > wallet) return failed("Insufficient balance");
        player.addProperty("wallet", String.valueOf(wallet - points));
        bets.add(object("p_id", player.get("p_id").getAsString(), "g_id", game.get("g_id").getAsString(), "g_name", game.get("g_name").getAsString(),
                "number", number, "points", String.valueOf(points), "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return object("result", "success", "msg", "Played " + number + " for " + points + " points");
    }

    private static boolean isOpen(JsonObject game) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return now.compareTo(game.get("open").getAsString()) >= 0 && now.compareTo(game.get("close").getAsString()) < 0;
    }

    /** Each game's result with the latest date. */
    private JsonElement homeResults() {
        JsonArray latest = new JsonArray();
        for (JsonElement result : results("")) {
            JsonObject row = result.getAsJsonObject(), seen = find(latest, "g_id", row.get("g_id").getAsString());
            if (seen == null) latest.add(row);
            else if (row.get("date").getAsString().compareTo(seen.get("date").getAsString()) > 0) {
                latest.remove(seen);
                latest.add(row);
            }
        }
        return object("res", "success", "data", latest);
    }

    /** The declared results whose date starts with the prefix, each with its game's name. */
    private JsonArray results(String datePrefix) {
        JsonArray rows = new JsonArray();
        for (JsonElement result : data.getAsJsonArray("results")) {
            JsonObject row = result.getAsJsonObject().deepCopy();
            if (!row.get("date").getAsString().startsWith(datePrefix)) continue;
            row.add("g_name", find(data.getAsJsonArray("games"), "g_id", row.get("g_id").getAsString()).get("g_name"));
            rows.add(row);
        }
        return rows;
    }

    /** The player's rows, on the date and in the game where those are given. */
    private static JsonArray mine(JsonArray rows, JsonObject player, String date, String g_id) {
        JsonArray mine = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("p_id").equals(player.get("p_id")) && (date == null || r.get("date").getAsString().equals(date))
                    && (g_id == null || g_id.isEmpty() || r.get("g_id").getAsString().equals(g_id))) mine.add(r);
        }
        return mine;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows)
            if (value != null && row.getAsJsonObject().has(key) && row.getAsJsonObject().get(key).getAsString().equals(value))
                return row.getAsJsonObject();
        return null;
    }

    private static long positive(String amount) {
        try {
            return Long.parseLong(amount.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return object;
    }

    private static JsonArray list(JsonElement row) {
        JsonArray list = new JsonArray();
        list.add(row);
        return list;
    }

    private static JsonObject success(JsonObject row) {
        return object("res", "success", "data", list(row));
    }

    private static JsonObject failed(String msg) {
        return object("res", "failed", "result", "failed", "msg", msg);
    }
}
