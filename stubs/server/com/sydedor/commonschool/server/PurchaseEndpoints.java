// Part of the backend stand-in (see BackendServer): the endpoints of this area, buying courses with U-coins,
// topping U-coins up (an order that counts as paid only after a test's own call), exchanging U-coins for score,
// and the U-coin trade and score logs. Seeded balances are 0; nothing here credits a balance by itself.
package com.sydedor.commonschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PurchaseEndpoints {

    /** result codes of /account/pay and /account/getOrderResult, as the app reads them */
    public static final int PAID = 30307, FAILED = -30351, PROCESSING = -30352, ABNORMAL = -30353;

    static void register(BackendServer server) {
        server.register("order/courselist", request -> {
            CoreEndpoints.currentUser(server, request);
            String channelId = request.param("channel_id");
            if (channelId == null || channelId.isEmpty()) {
                // the lesson base is "{base}lesson/<channel id>/"
                channelId = request.prefix.replaceAll(".*/", "");
            }
            JsonObject courses = channelCourses(server, channelId);
            Set<Integer> grades = idList(request.param("screen_list_grade"));
            Set<Integer> subjects = idList(request.param("screen_list_subject"));
            JsonArray list = new JsonArray();
            for (JsonElement element : courses.getAsJsonArray("course_list")) {
                JsonObject course = element.getAsJsonObject();
                if (matches(grades, course, "grade") && matches(subjects, course, "subject")) {
                    list.add(course);
                }
            }
            JsonObject channel = channel(server, channelId);
            JsonObject data = new JsonObject();
            data.addProperty("channel_id", Integer.parseInt(channelId));
            data.addProperty("channel_name", text(channel, "channel_name", "name"));
            data.addProperty("channel_title", text(channel, "channel_title", "customerName"));
            data.addProperty("channel_image", text(channel, "channel_image", "logo"));
            data.add("channel_price", courses.get("channel_price"));
            data.add("course_list", list);
            return data;
        });
        server.register("account/pay", request -> {
            JsonObject user = CoreEndpoints.currentUser(server, request);
            switch (request.require("payType")) {
                case "1":
                    return payWithCoins(server, request, user);
                case "2":
                    return createChargeOrder(server, request, user);
                default:
                    throw new BackendServer.Refusal("1001", "不支持的支付方式");
            }
        });
        server.register("account/coinInfo", request -> {
            CoreEndpoints.currentUser(server, request);
            return server.state.get("charge_options");
        });
        server.register("account/getOrderResult", request -> {
            CoreEndpoints.currentUser(server, request);
            JsonObject order = order(server, request.require("transNo"));
            JsonObject data = new JsonObject();
            if (order == null || !order.get("uid").getAsString().equals(request.param("userId"))) {
                data.addProperty("result", ABNORMAL);
            } else {
                data.add("result", order.get("result"));
            }
            return data;
        });
        server.register("account/coinCreditInfo", request -> {
            JsonObject user = CoreEndpoints.currentUser(server, request);
            JsonArray options = new JsonArray();
            for (JsonElement element : server.state.getAsJsonArray("score_options")) {
                JsonObject option = element.getAsJsonObject().deepCopy();
                option.addProperty("isEnough", user.get("amt").getAsInt() >= option.get("price").getAsInt() ? 1 : 0);
                options.add(option);
            }
            return options;
        });
        server.register("account/coinScore", request -> {
            JsonObject user = CoreEndpoints.currentUser(server, request);
            // the app sends the option id under a blank key
            String goodsId = request.require("");
            JsonObject option = null;
            for (JsonElement element : server.state.getAsJsonArray("score_options")) {
                if (goodsId.equals(element.getAsJsonObject().get("id").getAsString())) {
                    option = element.getAsJsonObject();
                }
            }
            if (option == null) {
                throw new BackendServer.Refusal("1002", "兑换项不存在");
            }
            int price = option.get("price").getAsInt();
            int score = option.get("amt").getAsInt();
            if (user.get("amt").getAsInt() < price) {
                throw new BackendServer.Refusal("1003", "U币余额不足");
            }
            user.addProperty("amt", user.get("amt").getAsInt() - price);
            user.addProperty("score", user.get("score").getAsInt() + score);
            log(server, "trades", user, "兑换学分", -price);
            log(server, "credits", user, "U币兑换", score);
            JsonObject data = new JsonObject();
            data.add("amt", user.get("amt"));
            data.add("score", user.get("score"));
            return data;
        });
        server.register("account/tradeInfo", request -> page(server, request, "trades"));
        server.register("account/creditLog", request -> page(server, request, "credits"));
    }

    /**
     * A test's own call: the payment service's word on an order. PAID credits the order's U-coins once;
     * any other code (FAILED, PROCESSING, ABNORMAL) is what /account/getOrderResult then answers.
     */
    public static void answerOrder(BackendServer server, String transNo, int result) {
        synchronized (server) {
            JsonObject order = order(server, transNo);
            if (order == null) {
                throw new IllegalArgumentException("no order " + transNo);
            }
            if (result == PAID && order.get("result").getAsInt() != PAID) {
                JsonObject user = CoreEndpoints.userBy(server, "uid", order.get("uid").getAsString());
                user.addProperty("amt", user.get("amt").getAsInt() + order.get("amt").getAsInt());
                log(server, "trades", user, "U币充值", order.get("amt").getAsInt());
            }
            order.addProperty("result", result);
        }
    }

    private static Object payWithCoins(BackendServer server, BackendServer.Request request, JsonObject user)
            throws BackendServer.Refusal {
        String channelId = request.require("schoolId");
        JsonObject courses = channelCourses(server, channelId);
        int amt = Integer.parseInt(request.require("amt"));
        Set<Integer> remoteIds = new HashSet<>();
        for (JsonElement element : JsonParser.parseString(request.require("resource")).getAsJsonArray()) {
            remoteIds.add(element.getAsJsonObject().get("resourceId").getAsInt());
        }
        // the price is the server's: the channel price for every course, else the sum of the chosen ones
        int sum = 0, found = 0, all = 0;
        for (JsonElement element : courses.getAsJsonArray("course_list")) {
            JsonObject course = element.getAsJsonObject();
            all++;
            if (remoteIds.contains(course.get("remoteId").getAsInt())) {
                found++;
                sum += course.get("price").getAsInt();
            }
        }
        if (found == 0 || found != remoteIds.size()) {
            throw new BackendServer.Refusal("1002", "课程不存在");
        }
        int price = found == all ? courses.get("channel_price").getAsInt() : sum;
        if (amt != price) {
            throw new BackendServer.Refusal("1004", "价格不符");
        }
        JsonObject data = new JsonObject();
        if (user.get("amt").getAsInt() < price) {
            data.addProperty("result", FAILED);
            return data;
        }
        user.addProperty("amt", user.get("amt").getAsInt() - price);
        JsonArray bought = user.has("bought") ? user.getAsJsonArray("bought") : new JsonArray();
        for (Integer id : remoteIds) {
            bought.add(id);
        }
        user.add("bought", bought);
        log(server, "trades", user, "购买课程：" + text(channel(server, channelId), "channel_name", "name"), -price);
        data.addProperty("result", PAID);
        return data;
    }

    private static Object createChargeOrder(BackendServer server, BackendServer.Request request, JsonObject user)
            throws BackendServer.Refusal {
        if (!"1".equals(request.param("channel"))) {
            throw new BackendServer.Refusal("1001", "不支持的支付渠道");
        }
        String coinId = request.require("coinId");
        JsonObject option = null;
        for (JsonElement element : server.state.getAsJsonArray("charge_options")) {
            if (coinId.equals(element.getAsJsonObject().get("id").getAsString())) {
                option = element.getAsJsonObject();
            }
        }
        if (option == null || !option.get("amt").getAsString().equals(request.param("amt"))) {
            throw new BackendServer.Refusal("1002", "充值项不存在");
        }
        JsonArray orders = server.state.getAsJsonArray("orders");
        String transNo = "T" + (100001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("transNo", transNo);
        order.add("uid", user.get("uid"));
        order.add("amt", option.get("amt"));
        order.add("price", option.get("price"));
        // unpaid until the payment service (a test's own call) says otherwise
        order.addProperty("result", FAILED);
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("result", PAID);
        data.addProperty("transNo", transNo);
        data.addProperty("invoke", "out_trade_no=\"" + transNo + "\"&subject=\"U币充值\"&total_fee=\""
                + option.get("price").getAsInt() + "\"&sign=\"" + CoreEndpoints.md5(transNo + "|" + option.get("price")) + "\"");
        return data;
    }

    /** One page of the user's log, newest first, of the records before previousId (0: from the newest). */
    private static Object page(BackendServer server, BackendServer.Request request, String key)
            throws BackendServer.Refusal {
        JsonObject user = CoreEndpoints.currentUser(server, request);
        int previousId = request.intParam("previousId", 0);
        int pageSize = request.intParam("pageSize", 15);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : server.state.getAsJsonArray(key)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("uid").getAsString().equals(user.get("uid").getAsString())
                    && (previousId == 0 || record.get("id").getAsInt() < previousId)) {
                mine.add(record);
            }
        }
        mine.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray data = new JsonArray();
        for (JsonObject record : mine.subList(0, Math.min(pageSize, mine.size()))) {
            data.add(record);
        }
        return data;
    }

    static void log(BackendServer server, String key, JsonObject user, String name, int amt) {
        int id = 0;
        for (String k : new String[]{"trades", "credits"}) {
            for (JsonElement element : server.state.getAsJsonArray(k)) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", id + 1);
        record.add("uid", user.get("uid"));
        record.addProperty("name", name);
        record.addProperty("amt", amt);
        record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        server.state.getAsJsonArray(key).add(record);
    }

    private static JsonObject channelCourses(BackendServer server, String channelId) throws BackendServer.Refusal {
        JsonObject all = server.state.getAsJsonObject("courses");
        if (channelId == null || !all.has(channelId)) {
            throw new BackendServer.Refusal("1002", "频道不存在");
        }
        return all.getAsJsonObject(channelId);
    }

    /** The channel of the home tabs' seed with this id, or null. */
    private static JsonObject channel(BackendServer server, String channelId) {
        if (server.state.has("channels")) {
            for (JsonElement element : server.state.getAsJsonArray("channels")) {
                JsonObject channel = element.getAsJsonObject();
                if (channel.has("id") && channelId.equals(channel.get("id").getAsString())) {
                    return channel;
                }
            }
        }
        return null;
    }

    private static String text(JsonObject object, String... fields) {
        for (String field : fields) {
            if (object != null && object.has(field) && !object.get(field).isJsonNull()) {
                return object.get(field).getAsString();
            }
        }
        return "";
    }

    private static JsonObject order(BackendServer server, String transNo) {
        for (JsonElement element : server.state.getAsJsonArray("orders")) {
            if (transNo.equals(element.getAsJsonObject().get("transNo").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** "[3,5]" as a set; "[0]" or nothing means no filter (an empty set). */
    private static Set<Integer> idList(String list) {
        Set<Integer> ids = new HashSet<>();
        if (list != null) {
            for (String id : list.replaceAll("[\\[\\] ]", "").split(",")) {
                if (!id.isEmpty() && !"0".equals(id)) {
                    ids.add(Integer.parseInt(id));
                }
            }
        }
        return ids;
    }

    private static boolean matches(Set<Integer> ids, JsonObject course, String field) {
        return ids.isEmpty() || !course.has(field) || ids.contains(course.get(field).getAsInt());
    }
}
