/*
 * Stand-in for the backend's account endpoints (UserApi): sign-in with DES-encoded credentials,
 * device ids, web login by QR code, SMS codes per phone, invite codes, register and resetting a
 * forgotten password.
 */
package com.belsaren.server;

import static com.belsaren.server.StubServer.ajax;
import static com.belsaren.server.StubServer.op;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class AccountEndpoints implements StubServer.Endpoints {

    private final StubServer server;
    /** The last SMS code sent to each phone, until the user sends it back to register or reset. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Web sessions signed in by a scan: web session key to user id. */
    private final Map<String, Object> webLogins = new HashMap<>();

    AccountEndpoints(StubServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        String phone = p.get("phoneNumber");
        switch (path) {
            case "pai_user/loginCheck4App": {
                Map<String, Object> user = server.userByPhone(StubServer.undes(p.get("loginName")));
                if (user == null || !user.get("password").equals(StubServer.undes(p.get("loginPwd")))) {
                    return op(1, "手机号或密码错误", null);
                }
                user.put("userToken", "token-" + StubServer.text(user.get("userId")) + "-" + System.nanoTime());
                return op(0, "ok", StubServer.visible(user));
            }
            case "pai_user/updateDeviceId": {
                Map<String, Object> user = server.user(p);
                if (user == null || !user.get("userCode").equals(p.get("userCode"))) {
                    return refused();
                }
                user.put("deviceId", p.get("deviceId"));
                user.put("platform", p.get("platform"));
                return ajax("ok");
            }
            case "pai_user/qrLogin": {
                Map<String, Object> user = server.user(p);
                if (user == null || !StubServer.text(user.get("userId")).equals(StubServer.undes(p.get("userId")))) {
                    return op(1, "登录已失效，请重新登录", null);
                }
                webLogins.put(p.get("webSessionKey"), user.get("userId"));
                return op(0, "ok", p.get("webSessionKey"));
            }
            case "pai_message/addSmsInfo": {
                // reqType 0 registers a new phone, 1 resets the password of a registered one
                boolean registered = server.userByPhone(phone) != null;
                if ("0".equals(p.get("reqType")) && registered) {
                    return ajax("isExist");
                }
                if (!"0".equals(p.get("reqType")) && !registered) {
                    return refused();
                }
                smsCodes.put(phone, p.get("verificationCode"));
                return ajax(p.get("verificationCode"));
            }
            case "pai_user/queryInvite": {
                List<Map<String, Object>> inviter = StubServer.where(server.users, "inviteCode", p.get("inviteCode"));
                return inviter.isEmpty() ? refused() : ajax(inviter.get(0).get("userId"));
            }
            case "pai_user/userResigerMy": {
                if (server.userByPhone(phone) != null || !smsCodes.remove(phone, p.get("verificationCode"))) {
                    return refused();
                }
                long userId = server.nextId();
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userId", userId);
                user.put("userCode", phone);
                user.put("userPhone", phone);
                user.put("password", p.get("userPass"));
                user.put("userName", phone);
                user.put("userType", 1);
                user.put("isSubmit", 0);
                user.put("inviteCode", "INV" + userId);
                user.put("inviterId", p.get("userId"));
                user.put("registerDate", p.get("nowDate"));
                user.put("goldCount", 0);
                user.put("silverCount", 0);
                user.put("commentCount", 0);
                server.users.add(user);
                return ajax(userId);
            }
            case "pai_user/forgetPin": {
                Map<String, Object> user = server.userByPhone(phone);
                if (user == null || !smsCodes.remove(phone, p.get("verificationCode"))) {
                    return refused();
                }
                user.put("password", p.get("userPass"));
                return ajax("ok");
            }
            default:
                return null;
        }
    }

    /** The answer to a request the service turns down. */
    private static MockResponse refused() {
        return new MockResponse().setResponseCode(403);
    }
}
