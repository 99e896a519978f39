// Part of the server replacement (see StubServer): the paths the app calls, each answer computed
// from the Store.
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Top;

final class Api {

    private Api() {
    }

    static void registerAll(StubServer server) {
        account(server);
    }

    private static void account(StubServer server) {
        final Store store = server.store;
        server.on("/user/SendMobileVerificationCode", r -> {
            String phone = r.require("mobile");
            boolean registered = store.userByPhone(phone) != null;
            if ("regist".equals(r.get("action")) && registered) {
                throw new ApiError(101, "this phone is registered already");
            }
            if (!"regist".equals(r.get("action")) && !registered) {
                throw new ApiError(102, "no account with this phone");
            }
            store.issueCode(phone);
            return null;
        });
        server.on("/user/CheckMobilVerificationCode", r -> {
            String code = store.codes.get(r.require("mobile"));
            if (code == null || !code.equals(r.require("code"))) {
                throw new ApiError(103, "wrong verification code");
            }
            return null;
        });
        server.on("/user/registV2", r -> {
            String phone = r.require("userName");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(r.require("code"))) {
                throw new ApiError(103, "wrong verification code");
            }
            if (store.userByPhone(phone) != null) {
                throw new ApiError(101, "this phone is registered already");
            }
            Store.User user = store.addUser(phone, r.require("password"));
            store.codes.remove(phone);
            return new Top().with("data", new Top().with("token", store.issueToken(user)).with("userId", user.id));
        });
        server.on("/user/login", r -> {
            Store.User user = store.userByPhone(r.require("userName"));
            if (user == null || !user.password.equals(r.require("password"))) {
                throw new ApiError(104, "wrong phone or password");
            }
            return new Top().with("token", store.issueToken(user)).with("userId", user.id);
        });
        server.on("/user/ResetPwd", r -> {
            Store.User user = store.userByPhone(r.require("mobile"));
            if (user == null) {
                throw new ApiError(102, "no account with this phone");
            }
            user.password = r.require("password");
            return null;
        });
    }
}
