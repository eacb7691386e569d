// Part of the backend stand-in (see BackendServer): the endpoints of this area.
// Home tabs (news, banners, recommendations), channels with per-user subscriptions, search, and a
// course's comments and notes (called on the channel's lesson base "{base}lesson/<id>/").
package com.sydedor.commonschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class LinkLessonEndpoints {
    /** Comments per page of course/getComments. */
    static final int COMMENT_PAGE = 5;
    /** Recommendations shown at a time; "换一批" moves on by this many. */
    static final int RECOMMEND_PAGE = 3;

    static void register(BackendServer server) {
        server.register("school/getNews", request -> {
            int previousId = request.intParam("previousId", 0);
            int pageSize = request.intParam("pageSize", 0);
            JsonArray news = new JsonArray();
            for (JsonElement item : array(server, "hotNews")) {
                int id = item.getAsJsonObject().get("id").getAsInt();
                if ((previousId <= 0 || id < previousId) && (pageSize <= 0 || news.size() < pageSize)) {
                    news.add(item);
                }
            }
            return news;
        });
        server.register("school/enterNews", request -> count(find(server, "hotNews", request.require("newsId"), "资讯"), "views"));
        server.register("school/getBanner", request -> {
            JsonArray banners = new JsonArray();
            for (JsonElement item : array(server, "banners")) {
                JsonObject banner = item.getAsJsonObject().deepCopy();
                if (banner.has("school")) {
                    banner.addProperty("isSubscribed", subscribed(server, request, banner.get("school").getAsInt()) ? 1 : 0);
                }
                banners.add(banner);
            }
            return banners;
        });
        server.register("school/bannerStatistics", request -> count(find(server, "banners", request.require("bannerId"), "轮播图"), "clicks"));
        server.register("school/getRecommendation", request -> {
            JsonArray all = array(server, "recommendations");
            JsonObject offsets = object(server, "recommendOffsets");
            String uid = request.param("uid");
            int offset = "2".equals(request.require("actionId")) && offsets.has(uid) ? offsets.get(uid).getAsInt() + RECOMMEND_PAGE : 0;
            offset = all.size() == 0 ? 0 : offset % all.size();
            offsets.addProperty(uid, offset);
            JsonArray page = new JsonArray();
            for (int i = 0; i < Math.min(RECOMMEND_PAGE, all.size()); i++) {
                JsonObject recommend = all.get((offset + i) % all.size()).getAsJsonObject().deepCopy();
                recommend.addProperty("isSubscribed", subscribed(server, request, recommend.get("id").getAsInt()) ? 1 : 0);
                if (recommend.has("remoteId")) {
                    recommend.addProperty("isBought", bought(server, request, recommend.get("remoteId").getAsInt()) ? 1 : 0);
                }
                page.add(recommend);
            }
            return page;
        });
        server.register("school/enterRecommendation", request -> {
            String recId = request.require("recId");
            for (JsonElement item : array(server, "recommendations")) {
                if (recId.equals(item.getAsJsonObject().get("recId").getAsString())) {
                    return count(item.getAsJsonObject(), "views");
                }
            }
            throw new BackendServer.Refusal("1002", "推荐不存在");
        });
        server.register("school/getSchool", request -> {
            boolean mine = "3".equals(request.param("type"));
            JsonArray channels = new JsonArray();
            for (JsonElement item : array(server, "channels")) {
                JsonObject channel = channelView(server, request, item.getAsJsonObject());
                if (!mine || channel.get("isSubscribed").getAsInt() == 1) {
                    channels.add(channel);
                }
            }
            // This reply carries "size" beside "data", so the envelope is written here.
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", "1000");
            envelope.addProperty("msg", "成功");
            envelope.add("data", channels);
            envelope.addProperty("size", channels.size());
            return new BackendServer.Raw(envelope.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
        server.register("school/searchSchool", request -> {
            String keyword = request.require("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement item : array(server, "channels")) {
                JsonObject channel = item.getAsJsonObject();
                if (channel.get("name").getAsString().contains(keyword) || channel.get("customerTitle").getAsString().contains(keyword)
                        || channel.get("customerName").getAsString().contains(keyword)) {
                    found.add(channelView(server, request, channel));
                }
            }
            return found;
        });
        server.register("school/schoolStatistics", request -> count(find(server, "channels", request.require("schoolId"), "频道"), "clicks"));
        server.register("school/subscribe", request -> {
            JsonObject channel = find(server, "channels", request.require("schoolId"), "频道");
            String action = request.require("actionId");
            JsonArray mine = subscriptions(server, request);
            JsonElement id = channel.get("id");
            if ("1".equals(action)) {
                if ("0".equals(channel.get("isAuthorized").getAsString())) {
                    throw new BackendServer.Refusal("1003", "本频道目前还未向校外学生开放");
                }
                if (!mine.contains(id)) {
                    mine.add(id);
                }
            } else if ("2".equals(action)) {
                mine.remove(id);
            } else {
                throw new BackendServer.Refusal("1001", "actionId 无效");
            }
            return new JsonObject();
        });
        server.register("course/getComments", request -> {
            String lastId = request.param("lastId");
            int last = lastId == null || lastId.isEmpty() ? 0 : Integer.parseInt(lastId);
            List<JsonObject> newestFirst = new ArrayList<>();
            for (JsonElement item : courseList(server, "courseComments", request.require("courseId"))) {
                newestFirst.add(0, item.getAsJsonObject());
            }
            JsonArray page = new JsonArray();
            for (JsonObject comment : newestFirst) {
                if ((last <= 0 || comment.get("id").getAsInt() < last) && page.size() < COMMENT_PAGE) {
                    page.add(comment);
                }
            }
            return page;
        });
        server.register("course/addComment", request -> {
            JsonArray comments = courseList(server, "courseComments", request.require("courseId"));
            String content = request.require("content");
            JsonObject author = CoreEndpoints.currentUser(server, request);
            int id = 0;
            for (JsonArray course : allCourseLists(server, "courseComments")) {
                for (JsonElement item : course) {
                    id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
                }
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(id + 1));
            comment.addProperty("author_name", author.get("name").getAsString());
            comment.addProperty("author_avator", author.get("photo").getAsString());
            comment.addProperty("create_time_fmt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.addProperty("video_like", "0");
            comment.addProperty("content", content);
            comment.addProperty("videoId", request.param("videoId"));
            comments.add(comment);
            return comment;
        });
        server.register("course/getNotes", request -> {
            JsonArray notes = new JsonArray();
            for (JsonElement image : courseList(server, "courseNotes", request.require("courseId"))) {
                JsonObject note = new JsonObject();
                note.add("image", image);
                notes.add(note);
            }
            return notes;
        });
    }

    /** A channel as the lists show it to the caller: its own subscription state added. */
    private static JsonObject channelView(BackendServer server, BackendServer.Request request, JsonObject channel) {
        JsonObject view = channel.deepCopy();
        view.addProperty("isSubscribed", subscribed(server, request, channel.get("id").getAsInt()) ? 1 : 0);
        return view;
    }

    private static boolean subscribed(BackendServer server, BackendServer.Request request, int channelId) {
        for (JsonElement id : subscriptions(server, request)) {
            if (id.getAsInt() == channelId) {
                return true;
            }
        }
        return false;
    }

    /** The caller's subscribed channel ids (state "subscriptions", by uid), created empty. */
    private static JsonArray subscriptions(BackendServer server, BackendServer.Request request) {
        JsonObject all = object(server, "subscriptions");
        String uid = String.valueOf(request.param("uid"));
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /** Whether the caller bought the course (the purchase area keeps the remote ids in the user's "bought"). */
    private static boolean bought(BackendServer server, BackendServer.Request request, int remoteId) {
        JsonObject user = request.param("uid") == null ? null : CoreEndpoints.userBy(server, "uid", request.param("uid"));
        if (user != null && user.has("bought")) {
            for (JsonElement id : user.getAsJsonArray("bought")) {
                if (id.getAsInt() == remoteId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list of a course under a state key (e.g. courseComments.21), created empty. */
    private static JsonArray courseList(BackendServer server, String key, String courseId) {
        JsonObject byCourse = object(server, key);
        if (!byCourse.has(courseId)) {
            byCourse.add(courseId, new JsonArray());
        }
        return byCourse.getAsJsonArray(courseId);
    }

    private static List<JsonArray> allCourseLists(BackendServer server, String key) {
        List<JsonArray> lists = new ArrayList<>();
        for (String courseId : object(server, key).keySet()) {
            lists.add(object(server, key).getAsJsonArray(courseId));
        }
        return lists;
    }

    private static JsonObject find(BackendServer server, String key, String id, String what) throws BackendServer.Refusal {
        for (JsonElement item : array(server, key)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("1002", what + "不存在");
    }

    /** Counts one more statistics event in the item's field. */
    private static JsonObject count(JsonObject item, String field) {
        item.addProperty(field, item.has(field) ? item.get(field).getAsInt() + 1 : 1);
        return new JsonObject();
    }

    private static JsonArray array(BackendServer server, String key) {
        return server.state.has(key) ? server.state.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject object(BackendServer server, String key) {
        if (!server.state.has(key)) {
            server.state.add(key, new JsonObject());
        }
        return server.state.getAsJsonObject(key);
    }
}
