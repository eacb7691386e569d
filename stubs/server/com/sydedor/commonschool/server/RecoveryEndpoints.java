// Part of the backend stand-in (see BackendServer): the endpoints of this area (account recovery).
// State "verify_codes" keeps the last SMS code sent to each phone, per type: {"<mobile>": {"1": code, "2": code}}
// (type 1: change the bound phone, the number must be free; type 2: recover the password, the number must be a user's).
// A code is used up by the call that checks it.
package com.sydedor.commonschool.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

final class RecoveryEndpoints {
    private static final Random random = new Random();

    static void register(BackendServer server) {
        server.register("sso/oapi/verify_code/send", request -> {
            String mobile = request.require("mobile");
            String type = request.require("type");
            // 签名：APP授权码 + 手机号 + 类型
            if (!md5(request.require("domainId") + mobile + type).equals(request.param("sign"))) {
                throw new BackendServer.Refusal("1002", "签名错误");
            }
            JsonObject user = userByMobile(server, mobile);
            if ("2".equals(type) && user == null) {
                throw new BackendServer.Refusal("1003", "该手机号未注册");
            } else if ("1".equals(type) && user != null) {
                throw new BackendServer.Refusal("1004", "该手机号已被绑定");
            } else if (!"1".equals(type) && !"2".equals(type)) {
                throw new BackendServer.Refusal("1001", "验证码类型错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            JsonObject codes = server.state.getAsJsonObject("verify_codes");
            if (codes == null) {
                codes = new JsonObject();
                server.state.add("verify_codes", codes);
            }
            JsonObject perPhone = codes.getAsJsonObject(mobile);
            if (perPhone == null) {
                perPhone = new JsonObject();
                codes.add(mobile, perPhone);
            }
            perPhone.addProperty(type, code);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return data;
        });
        server.register("sso/oapi/mobile/update", request -> {
            String mobile = request.require("mobile");
            JsonObject user = userByUid(server, request.require("uid"));
            useCode(server, mobile, "1", request.require("verifyCode"));
            user.addProperty("mobile", mobile);
            user.addProperty("account_name", mobile);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return data;
        });
        server.register("user/forgetpassword", request -> {
            String mobile = request.require("mobile");
            String password = request.require("password");
            JsonObject user = userByMobile(server, mobile);
            if (user == null) {
                throw new BackendServer.Refusal("1003", "该手机号未注册");
            }
            useCode(server, mobile, "2", request.require("verifyCode"));
            user.addProperty("password", password);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return data;
        });
    }

    /** Checks the code last sent to this phone for this type, and uses it up. */
    private static void useCode(BackendServer server, String mobile, String type, String code) throws BackendServer.Refusal {
        JsonObject codes = server.state.getAsJsonObject("verify_codes");
        JsonObject perPhone = codes == null ? null : codes.getAsJsonObject(mobile);
        JsonElement sent = perPhone == null ? null : perPhone.get(type);
        if (sent == null || !sent.getAsString().equals(code)) {
            throw new BackendServer.Refusal("1005", "验证码错误");
        }
        perPhone.remove(type);
    }

    private static JsonObject userByMobile(BackendServer server, String mobile) {
        for (JsonElement element : server.state.getAsJsonArray("users")) {
            if (mobile.equals(element.getAsJsonObject().get("mobile").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userByUid(BackendServer server, String uid) throws BackendServer.Refusal {
        for (JsonElement element : server.state.getAsJsonArray("users")) {
            if (uid.equals(element.getAsJsonObject().get("uid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("995", "登录已失效，请重新登录");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
