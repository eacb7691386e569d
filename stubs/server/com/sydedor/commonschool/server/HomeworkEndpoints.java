// Part of the backend stand-in (see BackendServer): the endpoints of this area (homework, wrong-question book,
// collection groups, image upload). State "homework" holds:
//   items     [{item_id, type "1" single / "2" multiple (bitmask answer) / "3" true-false / other written, type_name,
//               stem, option_list [{option_id "1".., option_name, option_content}], standard_option_id, video_list}]
//   tasks     [{task_id, task_name, subject_id, deadline "yyyy-MM-dd HH:mm:ss", items [item_id, ...]}]
//   answers   [{answer_id, task_id, uid, submitted, is_over_time, total_cost,
//               items {item_id: {reply, is_correct, isDo, images [{image_id, image_url}], face_videos [...]}}}]
//   errors [{uid, subject_id, item_id, homework_id, answer_id}], groups [{group_id, uid, subject_id, group_name}],
//   collections [{uid, group_id, item_id, homework_id, subject_id}], understand [{uid, homework_id, item_id, understand}],
//   no_video [{uid, homework_id, item_id}], tokens [{token, uid}], uploads [{key, uid, data (base64)}].
package com.sydedor.commonschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class HomeworkEndpoints {

    static void register(BackendServer server) {
        server.register("Sso/Homework/GetHomeworkItemByOrder", request -> {
            JsonObject answer = answer(server, request, request.require("answer_id"));
            JsonObject task = byId(list(server, "tasks"), "task_id", str(answer, "task_id"), "作业不存在");
            String itemId = itemAt(task, request.intParam("order", -1));
            return itemJson(server, request, itemId, answer);
        });
        server.register("Sso/Homework/ItemSubject", request -> {
            JsonObject item = byId(list(server, "items"), "item_id", request.require("item_id"), "题目不存在");
            String html = "<html><body>" + str(item, "stem") + "</body></html>";
            return new BackendServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        server.register("Sso/Error/AddErrorItem", request -> {
            String uid = uid(server, request);
            JsonObject answer = answer(server, request, request.require("answer_id"));
            String itemId = request.require("item_id");
            byId(list(server, "items"), "item_id", itemId, "题目不存在");
            if (errorOf(server, uid, request.require("subject_id"), itemId) != null) {
                throw new BackendServer.Refusal("1001", "该题已在错题本中");
            }
            JsonObject error = new JsonObject();
            error.addProperty("uid", uid);
            error.addProperty("subject_id", request.require("subject_id"));
            error.addProperty("item_id", itemId);
            error.addProperty("homework_id", str(answer, "task_id"));
            error.addProperty("answer_id", str(answer, "answer_id"));
            list(server, "errors").add(error);
            return idOnly(itemId);
        });
        server.register("Sso/Error/RemoveErrorItem", request -> {
            JsonObject error = errorOf(server, uid(server, request), request.require("subject_id"),
                    request.require("item_id"));
            if (error == null || !str(error, "homework_id").equals(request.param("homework_id"))) {
                throw new BackendServer.Refusal("1001", "错题不存在");
            }
            list(server, "errors").remove(error);
            return idOnly(str(error, "item_id"));
        });
        server.register("Sso/Error/GetErrorItemByOrder", request -> {
            String uid = uid(server, request);
            JsonArray found = recordsOf(server, "errors", uid, "subject_id", request.require("subject_id"));
            return detailsAt(server, request, uid, found, request.intParam("order", -1));
        });
        server.register("Sso/Collection/GetCollectionItemByOrder", request -> {
            String uid = uid(server, request);
            JsonArray found = recordsOf(server, "collections", uid, "group_id", request.require("parent_id"));
            return detailsAt(server, request, uid, found, request.intParam("order", -1));
        });
        server.register("Sso/Homework/GetItemDetailByOrder", request -> {
            String uid = uid(server, request);
            String homeworkId = request.require("homework_id");
            JsonObject task = byId(list(server, "tasks"), "task_id", homeworkId, "作业不存在");
            JsonObject record = new JsonObject();
            record.addProperty("item_id", itemAt(task, request.intParam("order", -1)));
            record.addProperty("homework_id", homeworkId);
            JsonArray one = new JsonArray();
            one.add(record);
            return detailsAt(server, request, uid, one, 0);
        });
        server.register("Sso/Homework/Answer", request -> {
            JsonObject answer = answer(server, request, request.require("answer_id"));
            if (answer.get("submitted").getAsBoolean()) {
                throw new BackendServer.Refusal("1001", "作业已提交");
            }
            JsonObject task = byId(list(server, "tasks"), "task_id", str(answer, "task_id"), "作业不存在");
            JsonArray sent = JsonParser.parseString(request.require("answer")).getAsJsonArray();
            JsonObject replies = answer.getAsJsonObject("items");
            for (JsonElement element : sent) {
                JsonObject reply = element.getAsJsonObject();
                String itemId = str(reply, "item_id");
                if (!task.getAsJsonArray("items").contains(reply.get("item_id"))) {
                    throw new BackendServer.Refusal("1001", "题目不属于该作业");
                }
                JsonObject item = byId(list(server, "items"), "item_id", itemId, "题目不存在");
                JsonObject entry = replies.has(itemId) ? replies.getAsJsonObject(itemId) : new JsonObject();
                String text = str(reply, "item_reply_answer");
                entry.addProperty("reply", text);
                // An objective item is marked by exact text match of the reply against
                // standard_option_id. A multiple-choice standard of "5" (options 1 and 3) needs
                // the reply "5". Other types get "-4".
                entry.addProperty("is_correct", objective(str(item, "type"))
                        ? (text.equals(str(item, "standard_option_id")) ? "1" : "0") : "-4");
                entry.addProperty("isDo", reply.has("isDo") ? str(reply, "isDo") : "");
                replies.add(itemId, entry);
            }
            // Lateness compares the two timestamps as strings, which orders them right only while
            // both use yyyy-MM-dd HH:mm:ss. create_time comes from the request, not from a clock
            // here.
            String overTime = request.require("create_time").compareTo(str(task, "deadline")) > 0 ? "1" : "0";
            answer.addProperty("submitted", true);
            answer.addProperty("is_over_time", overTime);
            answer.addProperty("total_cost", request.param("total_cost"));
            if (server.state.has("task_states")) {
                for (JsonElement element : server.state.getAsJsonArray("task_states")) {
                    if (str(element.getAsJsonObject(), "answer_id").equals(str(answer, "answer_id"))) {
                        element.getAsJsonObject().addProperty("task_state", "2");
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_over_time", overTime);
            return data;
        });
        server.register("Sso/Homework/GetAnswerCard", request -> {
            JsonObject answer = answer(server, request, request.require("answer_id"));
            JsonObject task = byId(list(server, "tasks"), "task_id", str(answer, "task_id"), "作业不存在");
            boolean submitted = answer.get("submitted").getAsBoolean();
            JsonArray cards = new JsonArray();
            for (JsonElement itemId : task.getAsJsonArray("items")) {
                JsonObject entry = answer.getAsJsonObject("items").getAsJsonObject(itemId.getAsString());
                JsonObject card = new JsonObject();
                card.add("id", itemId);
                // Before submission every card shows -1. After it, an item with no stored verdict
                // counts as 0.
                card.addProperty("correct", !submitted ? "-1"
                        : entry != null && entry.has("is_correct") ? str(entry, "is_correct") : "0");
                cards.add(card);
            }
            JsonObject data = new JsonObject();
            data.addProperty("task_id", str(task, "task_id"));
            data.addProperty("task_name", str(task, "task_name"));
            data.addProperty("subject_id", str(task, "subject_id"));
            data.addProperty("is_over_time", submitted ? str(answer, "is_over_time") : "0");
            data.add("list", cards);
            return data;
        });
        server.register("Sso/Homework/GetSubjectAnswerResult", request -> {
            JsonObject answer = answer(server, request, request.require("answer_id"));
            JsonObject entry = answer.getAsJsonObject("items").getAsJsonObject(request.require("item_id"));
            JsonObject data = new JsonObject();
            data.addProperty("is_correct", !answer.get("submitted").getAsBoolean() ? "2"
                    : entry != null && entry.has("is_correct") ? str(entry, "is_correct") : "0");
            data.add("face_videos", entry != null && entry.has("face_videos") ? entry.get("face_videos") : new JsonArray());
            return data;
        });
        server.register("Sso/Homework/GetVideoList", request ->
                byId(list(server, "items"), "item_id", request.require("item_id"), "题目不存在").get("video_list"));
        server.register("Sso/Homework/FeedbackNoVideo", request -> {
            String itemId = request.require("item_id");
            byId(list(server, "items"), "item_id", itemId, "题目不存在");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", uid(server, request));
            feedback.addProperty("homework_id", request.param("homework_id"));
            feedback.addProperty("item_id", itemId);
            list(server, "no_video").add(feedback);
            return idOnly(itemId);
        });
        server.register("Sso/Homework/ItemIsUnderstand", request -> {
            String uid = uid(server, request);
            String homeworkId = request.require("homework_id");
            String itemId = request.require("item_id");
            String understand = request.require("understand");
            if (!"0".equals(understand) && !"1".equals(understand)) {
                throw new BackendServer.Refusal("1001", "参数错误");
            }
            JsonObject record = understandOf(server, uid, homeworkId, itemId);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("uid", uid);
                record.addProperty("homework_id", homeworkId);
                record.addProperty("item_id", itemId);
                list(server, "understand").add(record);
            }
            record.addProperty("understand", understand);
            JsonObject data = idOnly(itemId);
            data.addProperty("feedback", understand);
            return data;
        });
        server.register("Sso/Collection/GetItemCollectionGroup", request -> {
            String uid = uid(server, request);
            String subjectId = request.require("subject_id");
            String itemId = request.require("item_id");
            JsonArray groups = new JsonArray();
            for (JsonElement element : list(server, "groups")) {
                JsonObject group = element.getAsJsonObject();
                if (uid.equals(str(group, "uid")) && subjectId.equals(str(group, "subject_id"))) {
                    JsonObject row = new JsonObject();
                    row.add("group_id", group.get("group_id"));
                    row.add("group_name", group.get("group_name"));
                    row.addProperty("is_collect", collected(server, uid, str(group, "group_id"), itemId) ? "1" : "0");
                    groups.add(row);
                }
            }
            return groups;
        });
        server.register("Sso/Collection/CollectionGroupOperation", request -> {
            String uid = uid(server, request);
            String subjectId = request.require("subject_id");
            if (!"add".equals(request.param("action"))) {
                throw new BackendServer.Refusal("1001", "不支持的操作");
            }
            String name = request.require("group_name");
            // The new group_id is one past the largest id among all users' groups, so ids stay
            // unique across the list: groups 1, 2 and 5 give 6.
            int maxId = 0;
            for (JsonElement element : list(server, "groups")) {
                JsonObject group = element.getAsJsonObject();
                maxId = Math.max(maxId, Integer.parseInt(str(group, "group_id")));
                if (uid.equals(str(group, "uid")) && subjectId.equals(str(group, "subject_id"))
                        && name.equals(str(group, "group_name"))) {
                    throw new BackendServer.Refusal("1001", "分组已存在");
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("group_id", String.valueOf(maxId + 1));
            group.addProperty("uid", uid);
            group.addProperty("subject_id", subjectId);
            group.addProperty("group_name", name);
            list(server, "groups").add(group);
            return group;
        });
        server.register("Sso/Collection/ItemCollectionOperation", request -> {
            String uid = uid(server, request);
            String subjectId = request.require("subject_id");
            String itemId = request.require("item_id");
            byId(list(server, "items"), "item_id", itemId, "题目不存在");
            String[] groupIds = request.require("group_ids").split(",");
            for (String groupId : groupIds) {
                JsonObject group = byId(list(server, "groups"), "group_id", groupId, "分组不存在");
                if (!uid.equals(str(group, "uid")) || !subjectId.equals(str(group, "subject_id"))) {
                    throw new BackendServer.Refusal("1001", "分组不存在");
                }
            }
            JsonArray collections = list(server, "collections");
            // Collecting replaces the old state. All the user's collections of this item in this
            // subject go first, walked backwards so removals skip nothing. Then one collection per
            // listed group is added, so group_ids is the full new set.
            for (int i = collections.size() - 1; i >= 0; i--) {
                JsonObject collection = collections.get(i).getAsJsonObject();
                if (uid.equals(str(collection, "uid")) && itemId.equals(str(collection, "item_id"))
                        && subjectId.equals(str(collection, "subject_id"))) {
                    collections.remove(i);
                }
            }
            for (String groupId : groupIds) {
                JsonObject collection = new JsonObject();
                collection.addProperty("uid", uid);
                collection.addProperty("group_id", groupId);
                collection.addProperty("item_id", itemId);
                collection.addProperty("homework_id", request.param("homework_id"));
                collection.addProperty("subject_id", subjectId);
                collections.add(collection);
            }
            JsonObject data = idOnly(itemId);
            data.addProperty("count", groupIds.length);
            return data;
        });
        server.register("Sso/Common/GetToken", request -> {
            String uid = uid(server, request);
            if (!"3".equals(request.param("type"))) {
                throw new BackendServer.Refusal("1001", "参数错误");
            }
            JsonObject token = new JsonObject();
            // The list's size is hashed in, so successive tokens for one user differ.
            token.addProperty("token", CoreEndpoints.md5("upload|" + uid + "|" + list(server, "tokens").size()));
            token.addProperty("uid", uid);
            list(server, "tokens").add(token);
            JsonObject data = new JsonObject();
            data.add("token", token.get("token"));
            data.addProperty("upload_url", base(server, request) + "Sso/Common/UploadFile");
            return data;
        });
        server.register("Sso/Common/UploadFile", request -> {
            JsonObject token = byId(list(server, "tokens"), "token", request.require("token"), "上传凭证无效");
            // the one file sent (BackendServer's multipart parser names a part with a filename by that filename)
            byte[] file = request.files.isEmpty() ? null : request.files.values().iterator().next();
            if (file == null || file.length == 0) {
                throw new BackendServer.Refusal("1001", "缺少文件");
            }
            JsonObject upload = new JsonObject();
            // The prefix is the upload count plus one, added as a number before the text. With two
            // earlier uploads, key a.jpg becomes 3_a.jpg.
            upload.addProperty("key", list(server, "uploads").size() + 1 + "_" + request.require("key"));
            upload.add("uid", token.get("uid"));
            upload.addProperty("data", Base64.getEncoder().encodeToString(file));
            list(server, "uploads").add(upload);
            JsonObject data = new JsonObject();
            data.add("key", upload.get("key"));
            return data;
        });
        server.register("Sso/Homework/Image", request -> {
            JsonObject upload = byId(list(server, "uploads"), "key", request.require("key"), "文件不存在");
            return new BackendServer.Raw(Base64.getDecoder().decode(str(upload, "data")), "image/jpeg");
        });
        server.register("Sso/Homework/UploadImage", request -> {
            String uid = uid(server, request);
            JsonObject answer = answer(server, request, request.require("answer_id"));
            JsonObject upload = byId(list(server, "uploads"), "key", request.require("file_name"), "文件不存在");
            if (!uid.equals(str(upload, "uid"))) {
                throw new BackendServer.Refusal("1001", "文件不存在");
            }
            JsonArray images = images(server, answer, request.require("item_id"));
            int next = 1;
            for (JsonElement element : images) {
                // The next image_id is one past the largest on this item, starting at 1. An id is
                // reused only after the highest one is removed.
                next = Math.max(next, Integer.parseInt(str(element.getAsJsonObject(), "image_id")) + 1);
            }
            JsonObject image = new JsonObject();
            image.addProperty("image_id", String.valueOf(next));
            image.addProperty("image_url", base(server, request) + "Sso/Homework/Image?key=" + str(upload, "key"));
            images.add(image);
            return image;
        });
        server.register("Sso/Homework/RemoveImage", request -> {
            JsonObject answer = answer(server, request, request.require("answer_id"));
            JsonArray images = images(server, answer, request.require("item_id"));
            images.remove(byId(images, "image_id", request.require("image_id"), "图片不存在"));
            return idOnly(request.param("item_id"));
        });
    }

    /** The base the app reached this route through (e.g. "{base}udo/"). */
    private static String base(BackendServer server, BackendServer.Request request) {
        return server.base + (request.prefix.isEmpty() ? "" : request.prefix + "/");
    }

    private static JsonArray list(BackendServer server, String key) {
        return server.state.getAsJsonObject("homework").getAsJsonArray(key);
    }

    private static String uid(BackendServer server, BackendServer.Request request) throws BackendServer.Refusal {
        return str(CoreEndpoints.currentUser(server, request), "uid");
    }

    /** The caller's own answer card. */
    private static JsonObject answer(BackendServer server, BackendServer.Request request, String answerId)
            throws BackendServer.Refusal {
        JsonObject answer = byId(list(server, "answers"), "answer_id", answerId, "答题卡不存在");
        if (!uid(server, request).equals(str(answer, "uid"))) {
            throw new BackendServer.Refusal("1001", "答题卡不存在");
        }
        return answer;
    }

    private static JsonObject byId(JsonArray array, String field, String id, String missing) throws BackendServer.Refusal {
        for (JsonElement element : array) {
            if (id.equals(str(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("1001", missing);
    }

    private static String itemAt(JsonObject task, int order) throws BackendServer.Refusal {
        JsonArray items = task.getAsJsonArray("items");
        // order is zero-based. A missing order gives the default -1 and so a refusal.
        if (order < 0 || order >= items.size()) {
            throw new BackendServer.Refusal("1001", "题目不存在");
        }
        return items.get(order).getAsString();
    }

    private static boolean objective(String type) {
        return "1".equals(type) || "2".equals(type) || "3".equals(type);
    }

    /** The images the caller attached to an item of an answer card (created empty). */
    private static JsonArray images(BackendServer server, JsonObject answer, String itemId) throws BackendServer.Refusal {
        JsonObject task = byId(list(server, "tasks"), "task_id", str(answer, "task_id"), "作业不存在");
        if (!task.getAsJsonArray("items").contains(new com.google.gson.JsonPrimitive(itemId))) {
            throw new BackendServer.Refusal("1001", "题目不存在");
        }
        JsonObject items = answer.getAsJsonObject("items");
        if (!items.has(itemId)) {
            items.add(itemId, new JsonObject());
        }
        if (!items.getAsJsonObject(itemId).has("images")) {
            items.getAsJsonObject(itemId).add("images", new JsonArray());
        }
        return items.getAsJsonObject(itemId).getAsJsonArray("images");
    }

    /** One item as the app reads it: the question, its standard answer, and the caller's reply on this card. */
    private static JsonObject itemJson(BackendServer server, BackendServer.Request request, String itemId, JsonObject answer)
            throws BackendServer.Refusal {
        JsonObject item = byId(list(server, "items"), "item_id", itemId, "题目不存在");
        JsonObject entry = answer == null ? null : answer.getAsJsonObject("items").getAsJsonObject(itemId);
        String reply = entry != null && entry.has("reply") ? str(entry, "reply") : "";
        JsonObject data = new JsonObject();
        data.addProperty("item_id", itemId);
        data.add("type", item.get("type"));
        data.add("type_name", item.get("type_name"));
        data.addProperty("subject_url", base(server, request) + "Sso/Homework/ItemSubject?item_id=" + itemId);
        JsonArray options = new JsonArray();
        for (JsonElement element : item.getAsJsonArray("option_list")) {
            JsonObject option = element.getAsJsonObject().deepCopy();
            int id = Integer.parseInt(str(option, "option_id"));
            // For type 2 the reply is a bitmask in which option n is chosen when bit n-1 is set,
            // so reply 6 checks options 2 and 3. For the other types the reply must equal the
            // option_id.
            boolean chosen = !reply.isEmpty() && ("2".equals(str(item, "type"))
                    ? (Integer.parseInt(reply) & (1 << (id - 1))) != 0 : reply.equals(str(option, "option_id")));
            option.addProperty("checked", chosen ? 1 : -1);
            options.add(option);
        }
        data.add("option_list", options);
        data.add("image_list", entry != null && entry.has("images") ? entry.get("images") : new JsonArray());
        data.addProperty("user_option_id", reply);
        data.addProperty("selector_do", entry != null && entry.has("isDo") ? str(entry, "isDo") : "");
        String subjectId = answer == null ? null : str(byId(list(server, "tasks"), "task_id", str(answer, "task_id"),
                "作业不存在"), "subject_id");
        data.addProperty("is_error", subjectId != null && errorOf(server, str(answer, "uid"), subjectId, itemId) != null
                ? "1" : "0");
        data.add("standard_option_id", item.get("standard_option_id"));
        data.addProperty("has_do", !reply.isEmpty());
        return data;
    }

    /** The details of the order-th record ({item_id, homework_id}) of a list: item, reply, understood and videos. */
    private static JsonObject detailsAt(BackendServer server, BackendServer.Request request, String uid, JsonArray records,
                                        int order) throws BackendServer.Refusal {
        if (order < 0 || order >= records.size()) {
            throw new BackendServer.Refusal("1001", "题目不存在");
        }
        JsonObject record = records.get(order).getAsJsonObject();
        String itemId = str(record, "item_id");
        String homeworkId = str(record, "homework_id");
        JsonObject answer = null;
        for (JsonElement element : list(server, "answers")) {
            JsonObject candidate = element.getAsJsonObject();
            // If the user has several answer cards for this homework, the last one in the list
            // wins. With none, answer stays null and the item shows no reply and is_error "0".
            if (uid.equals(str(candidate, "uid")) && homeworkId.equals(str(candidate, "task_id"))) {
                answer = candidate;
            }
        }
        JsonObject data = itemJson(server, request, itemId, answer);
        JsonObject item = byId(list(server, "items"), "item_id", itemId, "题目不存在");
        JsonObject understood = understandOf(server, uid, homeworkId, itemId);
        data.addProperty("task_id", homeworkId);
        data.addProperty("feedback", understood == null ? "-1" : str(understood, "understand"));
        data.addProperty("has_video", item.getAsJsonArray("video_list").size() > 0 ? "1" : "0");
        data.add("video_list", item.get("video_list"));
        return data;
    }

    private static JsonObject errorOf(BackendServer server, String uid, String subjectId, String itemId) {
        return recordOf(server, "errors", uid, "subject_id", subjectId, itemId);
    }

    private static JsonObject understandOf(BackendServer server, String uid, String homeworkId, String itemId) {
        return recordOf(server, "understand", uid, "homework_id", homeworkId, itemId);
    }

    private static boolean collected(BackendServer server, String uid, String groupId, String itemId) {
        return recordOf(server, "collections", uid, "group_id", groupId, itemId) != null;
    }

    /** The user's records of this list for the key, in order. */
    private static JsonArray recordsOf(BackendServer server, String listName, String uid, String keyField, String key) {
        JsonArray found = new JsonArray();
        for (JsonElement element : list(server, listName)) {
            JsonObject record = element.getAsJsonObject();
            if (uid.equals(str(record, "uid")) && key.equals(str(record, keyField))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The user's record of this list for the key and the item, or null. */
    private static JsonObject recordOf(BackendServer server, String listName, String uid, String keyField, String key,
            String itemId) {
        for (JsonElement element : recordsOf(server, listName, uid, keyField, key)) {
            if (itemId.equals(str(element.getAsJsonObject(), "item_id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject idOnly(String itemId) {
        JsonObject data = new JsonObject();
        data.addProperty("item_id", itemId);
        return data;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // Missing and JSON-null fields both give null, and numbers come back as their text.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
