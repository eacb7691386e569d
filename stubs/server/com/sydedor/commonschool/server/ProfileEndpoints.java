// Part of the backend stand-in (see BackendServer): the endpoints of this area.
// The profile screen's user update and its sign-in again (bindMobile) are posted to the SSO base with a
// blank (hidden) path, so both arrive at the empty route; the sign-in carries "mobile", the update does not.
package com.sydedor.commonschool.server;

import com.google.gson.JsonObject;

import java.util.Base64;

final class ProfileEndpoints {

    static void register(BackendServer server) {
        server.register("", request -> request.param("mobile") != null
                ? signIn(server, request) : updateUser(server, request));
        server.register("sso/oapi/user/thumb/update", request -> {
            JsonObject user = CoreEndpoints.currentUser(server, request);
            byte[] thumb = request.files.get("thumb");
            if (thumb == null || thumb.length == 0) {
                throw new BackendServer.Refusal("1001", "缺少头像图片");
            }
            user.addProperty("thumb", Base64.getEncoder().encodeToString(thumb));
            user.addProperty("photo", server.base + "user/thumb?uid=" + user.get("uid").getAsString());
            return view(user);
        });
        server.register("user/thumb", request -> {
            JsonObject user = CoreEndpoints.userBy(server, "uid", request.require("uid"));
            if (user == null || !user.has("thumb")) {
                throw new BackendServer.Refusal("404", "没有头像");
            }
            return new BackendServer.Raw(Base64.getDecoder().decode(user.get("thumb").getAsString()), "image/jpeg");
        });
    }

    /** The update of the caller's name and gender ("1" boy, "2" girl); an empty value leaves it as it is. */
    private static Object updateUser(BackendServer server, BackendServer.Request request) throws BackendServer.Refusal {
        JsonObject user = CoreEndpoints.currentUser(server, request);
        String name = request.param("name");
        String gender = request.param("gender");
        if (gender != null && !gender.isEmpty() && !gender.equals("1") && !gender.equals("2")) {
            throw new BackendServer.Refusal("1001", "性别不正确");
        }
        if (name != null && !name.trim().isEmpty()) {
            user.addProperty("name", name.trim());
        }
        if (gender != null && !gender.isEmpty()) {
            user.addProperty("gender", gender);
        }
        return view(user);
    }

    /** A sign-in as sso/oapi/login answers it; the sign covers the app id, mobile, password digest, "0" and 12. */
    private static Object signIn(BackendServer server, BackendServer.Request request) throws BackendServer.Refusal {
        String mobile = request.require("mobile");
        JsonObject user = CoreEndpoints.userBy(server, "mobile", mobile);
        if (user == null) {
            throw new BackendServer.Refusal("1002", "账号不存在");
        }
        String pwd = CoreEndpoints.md5(user.get("password").getAsString());
        if (!CoreEndpoints.md5(request.param("domainId") + "|" + mobile + "|" + pwd + "|0|12").equals(request.param("sign"))) {
            throw new BackendServer.Refusal("1003", "密码错误");
        }
        JsonObject data = view(user);
        data.addProperty("token", CoreEndpoints.md5("sso|" + user.get("uid").getAsString()));
        return data;
    }

    /** The user as replies show it: without password and picture bytes. */
    private static JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("thumb");
        return view;
    }
}
