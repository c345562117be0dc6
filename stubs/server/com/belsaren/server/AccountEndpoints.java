/* Stand-in for the backend's account endpoints (UserApi): sign-in with DES-encoded credentials. */
package com.belsaren.server;

import static com.belsaren.server.StubServer.op;

import java.util.Map;

class AccountEndpoints implements StubServer.Endpoints {

    private final StubServer server;

    AccountEndpoints(StubServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "pai_user/loginCheck4App": {
                Map<String, Object> user = server.userByPhone(StubServer.undes(p.get("loginName")));
                if (user == null || !user.get("password").equals(StubServer.undes(p.get("loginPwd")))) {
                    return op(1, "手机号或密码错误", null);
                }
                user.put("userToken", "token-" + StubServer.text(user.get("userId")) + "-" + System.nanoTime());
                return op(0, "ok", StubServer.visible(user));
            }
            default:
                return null;
        }
    }
}
