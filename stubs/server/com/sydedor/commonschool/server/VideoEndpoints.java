// Part of the backend stand-in (see BackendServer): video detail, votes, comments (pages, text/voice posts, replies,
// likes, reports) and video notes. State: "videos" (each with "votes" uid->1|2, "notes", "comments"), "video_voices".
package com.sydedor.commonschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Handlers registered here first resolve the caller through caller, which refuses unless the
 * request's token equals the md5 of the uid, a pipe and the route. They then read or change the
 * shared server.state objects in place, so a vote, like, report or new comment is seen by every
 * later request. Comments are ordered by sec * 100000 + inc, and newComment takes an inc one past
 * the largest already used for the current second across all videos, so a new comment sorts first.
 * Voice bytes are kept base64-encoded under video_voices, and the Voice route returns them as
 * audio/amr without checking a token.
 */
final class VideoEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        server.register("Sso/VideoNew/VideoDetail", request -> {
            String uid = caller(server, request).get("uid").getAsString();
            JsonObject video = video(server, request.require("video_business_id"));
            JsonObject data = new JsonObject();
            for (String key : new String[]{"title", "teacher_name", "time", "note_url", "video_url", "view_num",
                    "avator", "school_name"}) {
                data.add(key, video.get(key));
            }
            JsonObject votes = video.getAsJsonObject("votes");
            int like = 0;
            int dislike = 0;
            for (Map.Entry<String, JsonElement> vote : votes.entrySet()) {
                if (vote.getValue().getAsInt() == 1) {
                    like++;
                } else {
                    dislike++;
                }
            }
            data.addProperty("is_like", votes.has(uid) ? votes.get(uid).getAsInt() : 0);
            data.addProperty("like_num", like);
            data.addProperty("dislike_num", dislike);
            return data;
        });
        server.register("Sso/VideoNew/VideoOperation", request -> {
            String uid = caller(server, request).get("uid").getAsString();
            JsonObject votes = video(server, request.require("video_business_id")).getAsJsonObject("votes");
            String type = request.require("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new BackendServer.Refusal("1001", "参数错误");
            }
            if (votes.has(uid)) {
                throw new BackendServer.Refusal("1001", "您已评价过该视频");
            }
            votes.addProperty(uid, Integer.parseInt(type));
            return new JsonObject();
        });
        server.register("Sso/VideoNew/VideoNotes", request -> {
            caller(server, request);
            return video(server, request.require("video_business_id")).get("notes");
        });
        server.register("Sso/VideoNew/CommentList", request -> {
            String uid = caller(server, request).get("uid").getAsString();
            JsonArray comments = video(server, request.require("video_business_id")).getAsJsonArray("comments");
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement comment : comments) {
                sorted.add(comment.getAsJsonObject());
            }
            // Newest first by (sec, inc); "more" continues after the cursor the client sends.
            sorted.sort((a, b) -> Long.compare(key(b), key(a)));
            boolean more = "more".equals(request.param("type"));
            long cursor = request.intParam("sec", 0) * 100000L + request.intParam("inc", 0);
            JsonArray page = new JsonArray();
            for (JsonObject comment : sorted) {
                if (page.size() < PAGE_SIZE && (!more || key(comment) < cursor)) {
                    page.add(view(comment, uid));
                }
            }
            return page;
        });
        server.register("Sso/VideoNew/AddComment", request -> {
            JsonObject user = caller(server, request);
            JsonObject video = video(server, request.require("video_business_id"));
            video.getAsJsonArray("comments").add(newComment(server, request, user, video));
            return new JsonObject();
        });
        server.register("Sso/VideoNew/ReplyComment", request -> {
            JsonObject user = caller(server, request);
            JsonObject video = video(server, request.require("video_business_id"));
            JsonObject target = comment(video, request.require("comment_id"));
            String toUserId = request.require("to_user_id");
            if (!toUserId.equals(target.get("from_user_id").getAsString())) {
                throw new BackendServer.Refusal("1001", "回复对象不符");
            }
            if (toUserId.equals(user.get("uid").getAsString())) {
                throw new BackendServer.Refusal("1001", "无法给自己回复");
            }
            JsonObject reply = newComment(server, request, user, video);
            reply.addProperty("to_user_id", toUserId);
            reply.add("to_user_name", target.get("from_user_name"));
            video.getAsJsonArray("comments").add(reply);
            return new JsonObject();
        });
        server.register("Sso/Video/CommnetLike", request -> {
            String uid = caller(server, request).get("uid").getAsString();
            JsonArray likers = anyComment(server, request.require("question_id")).getAsJsonArray("likers");
            for (JsonElement liker : likers) {
                if (uid.equals(liker.getAsString())) {
                    throw new BackendServer.Refusal("1001", "您已赞过该评论");
                }
            }
            likers.add(uid);
            return new JsonObject();
        });
        server.register("Sso/VideoNew/CommentReport", request -> {
            String uid = caller(server, request).get("uid").getAsString();
            JsonObject comment = anyComment(server, request.require("comment_id"));
            if (!comment.has("reports")) {
                comment.add("reports", new JsonArray());
            }
            for (JsonElement reporter : comment.getAsJsonArray("reports")) {
                if (uid.equals(reporter.getAsString())) {
                    throw new BackendServer.Refusal("1001", "您已举报过该评论");
                }
            }
            comment.getAsJsonArray("reports").add(uid);
            return new JsonObject();
        });
        server.register("Sso/VideoNew/Voice", request -> {
            JsonObject voices = server.state.getAsJsonObject("video_voices");
            String id = request.require("comment_id");
            if (voices == null || !voices.has(id)) {
                throw new BackendServer.Refusal("404", "no such voice: " + id);
            }
            return new BackendServer.Raw(Base64.getDecoder().decode(voices.get(id).getAsString()), "audio/amr");
        });
    }

    /** The signed-in caller: a known uid whose token signs the route, as the app's sendRequest computes it. */
    static JsonObject caller(BackendServer server, BackendServer.Request request) throws BackendServer.Refusal {
        JsonObject user = CoreEndpoints.currentUser(server, request);
        if (!CoreEndpoints.md5(user.get("uid").getAsString() + "|" + request.route).equals(request.param("token"))) {
            throw new BackendServer.Refusal("1005", "令牌错误");
        }
        return user;
    }

    static JsonObject video(BackendServer server, String id) throws BackendServer.Refusal {
        for (JsonElement video : server.state.getAsJsonArray("videos")) {
            if (id.equals(video.getAsJsonObject().get("video_business_id").getAsString())) {
                return video.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("1001", "视频不存在");
    }

    static JsonObject comment(JsonObject video, String id) throws BackendServer.Refusal {
        for (JsonElement comment : video.getAsJsonArray("comments")) {
            if (id.equals(comment.getAsJsonObject().get("comment_id").getAsString())) {
                return comment.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("1001", "评论不存在");
    }

    static JsonObject anyComment(BackendServer server, String id) throws BackendServer.Refusal {
        for (JsonElement video : server.state.getAsJsonArray("videos")) {
            try {
                return comment(video.getAsJsonObject(), id);
            } catch (BackendServer.Refusal notHere) {
                // look in the next video
            }
        }
        throw new BackendServer.Refusal("1001", "评论不存在");
    }

    private static long key(JsonObject comment) {
        return comment.get("sec").getAsLong() * 100000L + comment.get("inc").getAsLong();
    }

    /** A comment as the caller sees it: user_id is the viewer, like_num and is_like from the likers. */
    private static JsonObject view(JsonObject comment, String uid) {
        JsonObject row = comment.deepCopy();
        JsonArray likers = (JsonArray) row.remove("likers");
        row.remove("reports");
        row.addProperty("user_id", uid);
        row.addProperty("like_num", likers.size());
        int isLike = 0;
        for (JsonElement liker : likers) {
            if (uid.equals(liker.getAsString())) {
                isLike = 1;
            }
        }
        row.addProperty("is_like", isLike);
        return row;
    }

    /** A new text or voice comment by the user; its (sec, inc) sorts it first. */
    private static JsonObject newComment(BackendServer server, BackendServer.Request request, JsonObject user,
                                         JsonObject video) throws BackendServer.Refusal {
        byte[] voice = request.files.get("voice");
        if (voice != null && voice.length == 0) {
            voice = null;
        }
        String content = request.param("content");
        if (voice == null && (content == null || content.trim().isEmpty())) {
            throw new BackendServer.Refusal("1001", "评论内容为空");
        }
        long sec = System.currentTimeMillis() / 1000;
        long inc = 0;
        int count = 0;
        for (JsonElement other : server.state.getAsJsonArray("videos")) {
            for (JsonElement comment : other.getAsJsonObject().getAsJsonArray("comments")) {
                count++;
                JsonObject c = comment.getAsJsonObject();
                if (c.get("sec").getAsLong() == sec) {
                    inc = Math.max(inc, c.get("inc").getAsLong() + 1);
                }
            }
        }
        String id = "c" + (count + 1) + "_" + sec + "_" + inc;
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", id);
        comment.add("from_user_id", user.get("uid"));
        comment.add("from_user_name", user.get("name"));
        comment.add("from_user_photo", user.get("photo"));
        comment.addProperty("content", voice == null ? content.trim() : "");
        if (voice != null) {
            if (!server.state.has("video_voices")) {
                server.state.add("video_voices", new JsonObject());
            }
            server.state.getAsJsonObject("video_voices").addProperty(id, Base64.getEncoder().encodeToString(voice));
            String prefix = request.prefix.isEmpty() ? "" : request.prefix + "/";
            comment.addProperty("voice_url", server.base + prefix + "Sso/VideoNew/Voice?comment_id=" + id);
            comment.addProperty("voice_length", request.intParam("voice_length", 0));
        }
        comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000)));
        comment.addProperty("sec", sec);
        comment.addProperty("inc", inc);
        comment.add("likers", new JsonArray());
        return comment;
    }
}
