/*
 * Stand-in for the app's backend server: keeps members in memory (passwords as MD5) and answers the app from
 * them, on this machine: java <this file> [port, 8080]
 */
package com.valmelia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** vsDtype of each request the app makes */
    static final String REGISTER = "1", LOGIN = "2", RESET_PASSWORD = "3", SCORE = "100", THIRD_PARTY_LOGIN = "2001";
    /** the points of the day's first login */
    static final int DAY_AWARD = 5;
    /** vsOutDataN of a member's answer: N, and the column it comes from */
    private static final String[] OUT = {"0", "id", "1", "name", "2", "phone", "3", "password", "7", "mine_code",
            "8", "other_code", "9", "vs9", "10", "vs10", "12", "score", "15", "imghead"};

    private final List<Map<String, String>> members = new ArrayList<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** Starts on this port (0: a free one), with one member: 13800000001, password 123456. */
    public Backend(int port) throws IOException {
        add("account", "13800000001", "phone", "13800000001", "password",
                "e10adc3949ba59abbe56e057f20f883e", "name", "小鲜", "score", "100");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes());
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            in.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        byte[] answer = answer(in).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    protected synchronized String answer(Map<String, String> in) {
        Map<String, String> member;
        switch (in.getOrDefault("vsDtype", "")) {
            case LOGIN:
                member = find("account", in.get("vsInData1"));
                if (member == null || !member.get("password").equals(in.get("vsInData3"))) {
                    return json("1", "帐号或密码错误");
                }
                return json(member);
            case SCORE:
                member = find("id", in.get("vsInData1"));
                if (member == null) {
                    return json("1", "会员不存在");
                }
                int award = 0;
                String today = LocalDate.now().toString();
                if ("2".equals(in.get("vsInData0")) && !today.equals(member.get("award_day"))) {
                    award = DAY_AWARD;
                    member.put("award_day", today);
                    member.put("score", String.valueOf(Integer.parseInt(member.get("score")) + award));
                }
                return json("0", "", "vsOutData0", member.get("score"), "vsOutData1", award + "");
            case THIRD_PARTY_LOGIN:
                member = find("kind", in.get("vsInData5"), "openid", in.get("vsInData6"));
                if (member == null) {
                    member = add("kind", in.get("vsInData5"), "openid", in.get("vsInData6"),
                            "name", in.get("vsInData1"), "imghead", in.get("vsInData15"));
                }
                return json(member);
            case REGISTER:
                String phone = in.get("vsInData2");
                if (find("account", phone) != null) {
                    return json("1", "该手机号已注册");
                }
                return json(add("account", phone, "phone", phone, "name", phone, "password", in.get("vsInData3")));
            case RESET_PASSWORD:
                member = find("phone", in.get("vsInData2"));
                if (member == null) {
                    return json("1", "该手机号未注册");
                }
                member.put("password", in.get("vsInData3"));
                return json("0", "");
            default:
                return json("1", "未知的请求");
        }
    }

    /** The member whose columns hold all these values (column, value, ...), or null. */
    private Map<String, String> find(String... where) {
        for (Map<String, String> member : members) {
            boolean all = true;
            for (int i = 0; i < where.length; i += 2) {
                all &= where[i + 1] != null && where[i + 1].equals(member.get(where[i]));
            }
            if (all) {
                return member;
            }
        }
        return null;
    }

    /** A new member with these values (column, value, ...), its own id and referral code. */
    private Map<String, String> add(String... values) {
        Map<String, String> member = new HashMap<>();
        String id = members.size() + 1 + "";
        member.put("id", id);
        member.put("mine_code", "XP" + id);
        member.put("score", "0");
        for (int i = 0; i < values.length; i += 2) {
            member.put(values[i], values[i + 1]);
        }
        members.add(member);
        return member;
    }

    private static String json(Map<String, String> member) {
        String[] fields = new String[OUT.length];
        for (int i = 0; i < OUT.length; i += 2) {
            fields[i] = "vsOutData" + OUT[i];
            fields[i + 1] = member.get(OUT[i + 1]);
        }
        return json("0", "", fields);
    }

    /** {"vnResult":result,"vsResultmsg":message,name:value,...}; a missing value is null */
    private static String json(String result, String message, String... fields) {
        StringBuilder json = new StringBuilder("{\"vnResult\":\"" + result + "\",\"vsResultmsg\":\"" + message + "\"");
        for (int i = 0; i < fields.length; i += 2) {
            String value = fields[i + 1];
            json.append(",\"").append(fields[i]).append("\":").append(value == null ? "null"
                    : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        return json.append('}').toString();
    }
}
