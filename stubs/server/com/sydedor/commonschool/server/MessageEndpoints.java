// Part of the backend stand-in (see BackendServer): the endpoints of this area.
// The push-message inbox: state "messages" holds each user's messages ({_id, userId, type, title, text, createTimes,
// isRead "0"/"1", isDelete "0"/"1", customData as an object, sent as a JSON string}); state "task_states" holds the
// state of each homework answer card ({answer_id, uid, task_state "1" to do, "2" done, "3" marked}).
package com.sydedor.commonschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessageEndpoints {

    static void register(BackendServer server) {
        server.register("pm/api/push/list", request -> {
            String userId = request.require("userId");
            String type = request.param("type");
            String isRead = request.param("isRead");
            String isDelete = request.param("isDelete");
            int page = Math.max(1, request.intParam("page", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 15));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.state.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (!userId.equals(str(message, "userId"))
                        || (type != null && !type.equals(str(message, "type")))
                        // isRead 2 asks for read and unread alike
                        || (isRead != null && !"2".equals(isRead) && !isRead.equals(str(message, "isRead")))
                        || (isDelete != null && !isDelete.equals(str(message, "isDelete")))) {
                    continue;
                }
                found.add(message);
            }
            found.sort(Comparator.comparing((JsonObject m) -> str(m, "createTimes")).reversed());
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
                JsonObject message = found.get(i);
                JsonObject item = new JsonObject();
                for (String key : new String[] {"_id", "title", "text", "createTimes", "isRead"}) {
                    item.addProperty(key, str(message, key));
                }
                item.addProperty("customData", message.get("customData").toString());
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("pageCount", (found.size() + pageSize - 1) / pageSize);
            data.add("data", items);
            return data;
        });
        server.register("pm/api/push/read", request -> {
            JsonObject message = find(server, request.require("userId"), request.require("_id"));
            message.addProperty("isRead", "1");
            return message.get("_id");
        });
        server.register("pm/api/push/del", request -> {
            String userId = request.require("userId");
            int count = 0;
            for (JsonElement element : server.state.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (userId.equals(str(message, "userId")) && "0".equals(str(message, "isDelete"))) {
                    message.addProperty("isDelete", "1");
                    count++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return data;
        });
        server.register("Sso/Task/GetStuTaskState", request -> {
            String answerId = request.require("answer_id");
            String uid = request.require("uid");
            for (JsonElement element : server.state.getAsJsonArray("task_states")) {
                JsonObject task = element.getAsJsonObject();
                if (answerId.equals(str(task, "answer_id")) && uid.equals(str(task, "uid"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("task_state", str(task, "task_state"));
                    return data;
                }
            }
            throw new BackendServer.Refusal("1001", "任务不存在");
        });
    }

    private static JsonObject find(BackendServer server, String userId, String id) throws BackendServer.Refusal {
        for (JsonElement element : server.state.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (id.equals(str(message, "_id")) && userId.equals(str(message, "userId"))
                    && "0".equals(str(message, "isDelete"))) {
                return message;
            }
        }
        throw new BackendServer.Refusal("1001", "消息不存在");
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
