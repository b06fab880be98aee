/* Stand-in for the game's servers (outside service), to try the rank lists and gift codes on this machine: a plain HTTP server on 127.0.0.1 that answers, from its own memory, the requests of RankUtils (POST /default/ranking) and the gift code requests of ServerUtils (POST /default/game). The game uses it when started with the system property wordcross.server set to its address. */
package com.caldetec.aws;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the players it is sent (by user id) and ranks them by level, keeps the player names it is
 * sent, and redeems the gift codes it was started with, once per player. Nothing is stored on disk.
 * Run: {@code java com.caldetec.aws.StandInServer [port] [CODE:coins:hints ...]} (port 8765).
 */
public class StandInServer {
    /** At most this many players are sent in the total list. */
    private static final int LIST_SIZE = 500;

    private final HttpServer server;
    private final Map<String, JsonValue> players = new LinkedHashMap<>();
    private final Set<String> names = new LinkedHashSet<>();
    /** Gift code to its reward {coins, hints}. */
    private final Map<String, int[]> giftCodes = new HashMap<>();
    /** "uuid code" of every redeemed code. */
    private final Set<String> redeemed = new HashSet<>();

    /** Starts answering on the port (0: a free one); each gift code is written CODE:coins:hints. */
    public StandInServer(int port, String... codes) throws IOException {
        for (String code : codes) {
            String[] parts = code.split(":");
            giftCodes.put(parts[0], new int[]{Integer.parseInt(parts[1]), Integer.parseInt(parts[2])});
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/default/ranking", exchange -> answer(exchange, true));
        server.createContext("/default/game", exchange -> answer(exchange, false));
        server.start();
    }

    /** The address to give the game as wordcross.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange, boolean ranking) throws IOException {
        JsonValue answer;
        try {
            JsonValue request = new JsonReader().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = ranking ? rank(request) : game(request);
        } catch (RuntimeException e) {
            answer = status(400);
        }
        byte[] body = answer.toJson(JsonWriter.OutputType.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonValue rank(JsonValue request) {
        String action = request.getString("action");
        if (action.equals("update")) {
            JsonValue player = new JsonValue(JsonValue.ValueType.object);
            for (String field : new String[]{"user_id", "user_name", "profile_pic"}) {
                player.addChild(field, new JsonValue(request.getString(field)));
            }
            player.addChild("level", new JsonValue(request.getLong("level")));
            player.addChild("erudition", new JsonValue(request.getLong("erudition")));
            players.put(request.getString("user_id"), player);
            names.add(request.getString("user_name"));
            return status(0);
        } else if (action.equals("put_name")) {
            names.add(request.getString("user_name"));
            return status(0);
        } else if (action.equals("get_name")) {
            JsonValue list = new JsonValue(JsonValue.ValueType.array);
            for (String name : names) {
                list.addChild(new JsonValue(name));
            }
            JsonValue answer = status(0);
            answer.addChild("result", new JsonValue(list.toJson(JsonWriter.OutputType.json)));
            return answer;
        } else if (action.equals("get_all")) {
            Array<JsonValue> sorted = new Array<>(players.values().toArray(new JsonValue[0]));
            sorted.sort((a, b) -> a.getLong("level") != b.getLong("level")
                    ? Long.compare(b.getLong("level"), a.getLong("level"))
                    : a.getString("user_name").compareTo(b.getString("user_name")));
            JsonValue list = new JsonValue(JsonValue.ValueType.array);
            int playerRank = -1;
            for (int i = 0; i < sorted.size; i++) {
                if (sorted.get(i).getString("user_id").equals(request.getString("user_id"))) {
                    playerRank = i;
                }
                if (i < LIST_SIZE) {
                    list.addChild(sorted.get(i));
                }
            }
            JsonValue answer = status(0);
            answer.addChild("player_rank", new JsonValue(playerRank));
            answer.addChild("result", new JsonValue(list.toJson(JsonWriter.OutputType.json)));
            return answer;
        }
        return status(1);
    }

    /** Gift codes only: the cloud save needs a Facebook login and the purchase check a purchase. */
    private JsonValue game(JsonValue request) {
        String method = request.getString("method");
        String used = request.getString("uuid") + " " + request.getString("redeemCode");
        if (method.equals("redeem")) {
            int[] reward = giftCodes.get(request.getString("redeemCode"));
            if (reward == null) {
                return status(301);
            } else if (redeemed.contains(used)) {
                return status(302);
            }
            JsonValue data = new JsonValue(JsonValue.ValueType.object);
            data.addChild("coin", new JsonValue(reward[0]));
            data.addChild("hint", new JsonValue(reward[1]));
            data.addChild("desc", new JsonValue(reward[0] + " coins and " + reward[1] + " of each hint"));
            JsonValue answer = status(300);
            answer.addChild("data", data);
            return answer;
        } else if (method.equals("redeem_confirm") && giftCodes.containsKey(request.getString("redeemCode"))) {
            redeemed.add(used);
            return status(0);
        }
        return status(502);
    }

    private static JsonValue status(int code) {
        JsonValue answer = new JsonValue(JsonValue.ValueType.object);
        answer.addChild("status_code", new JsonValue(code));
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String[] codes = new String[Math.max(args.length - 1, 0)];
        System.arraycopy(args, Math.min(1, args.length), codes, 0, codes.length);
        StandInServer server = new StandInServer(port, codes);
        System.out.println("Stand-in server at " + server.url() + " (start the game with -Dwordcross.server=" + server.url() + ")");
    }
}
