// Part of the backend stand-in (see BackendServer): start, login, balance, advertisement and the files the seed names.
package com.sydedor.commonschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class CoreEndpoints {

    static void register(BackendServer server) {
        server.register("scm/oapi/platform/check_update", request -> server.state.get("update"));
        server.register("sso/oapi/login", request -> {
            String mobile = request.require("mobile");
            String pwd = request.require("pwd");
            JsonObject user = userBy(server, "mobile", mobile);
            if (user == null) {
                throw new BackendServer.Refusal("1002", "账号不存在");
            }
            if (!md5(user.get("password").getAsString()).equals(pwd)) {
                throw new BackendServer.Refusal("1003", "密码错误");
            }
            // The sign must be the md5 of domainId|mobile|pwd|0|12, where pwd is the md5 sent
            // above. For domainId 7, mobile 1 and pwd p, it is md5("7|1|p|0|12").
            if (!md5(request.require("domainId") + "|" + mobile + "|" + pwd + "|0|12").equals(request.param("sign"))) {
                throw new BackendServer.Refusal("1004", "签名错误");
            }
            JsonObject data = user.deepCopy();
            data.remove("password");
            // The token depends on the uid alone, so every login of a user gets the same token.
            data.addProperty("token", md5("sso|" + user.get("uid").getAsString()));
            data.addProperty("entrances", encrypt(server.state.get("entrances").toString()));
            return data;
        });
        server.register("account/getBalance", request -> {
            JsonObject user = currentUser(server, request);
            JsonObject data = new JsonObject();
            data.add("score", user.get("score"));
            data.add("amt", user.get("amt"));
            return data;
        });
        server.register("ad/getAd", request -> server.state.get("ad"));
    }

    /** A forced update (update_type "1") of a newer version than the request's appver refuses it with code 2001. */
    static void checkVersion(BackendServer server, BackendServer.Request request) throws BackendServer.Refusal {
        JsonObject update = server.state.getAsJsonObject("update");
        String appver = request.param("appver");
        if (appver != null && !"scm/oapi/platform/check_update".equals(request.route) && "1".equals(update.get("update_type").getAsString())
                && newer(update.get("version").getAsString(), appver)) {
            throw new BackendServer.Refusal("2001", "请更新到最新版本");
        }
    }

    private static boolean newer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0. For 1.10 against 1.9 the second part
        // gives 10-9, so 1.10 is newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    /** The user whose field has this value, or null. */
    static JsonObject userBy(BackendServer server, String field, String value) {
        for (JsonElement element : server.state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** The user named by the request's uid, or a refusal with code 995 (the app's login-failure code). */
    static JsonObject currentUser(BackendServer server, BackendServer.Request request) throws BackendServer.Refusal {
        String uid = request.param("uid");
        JsonObject user = uid == null ? null : userBy(server, "uid", uid);
        if (user == null) {
            throw new BackendServer.Refusal("995", "登录已失效");
        }
        return user;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES with the key the app decrypts the entrances with (CipherUtil). */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("ENTRANCE_THISHAH".getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
