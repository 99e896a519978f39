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
        start(server);
        AccountApi.register(server);
        ContentApi.register(server);
        TaskApi.register(server);
        GroupApi.register(server);
        UserApi.register(server);
        MessageApi.register(server);
    }

    /** What the start route and the four tabs ask for when they open. */
    private static void start(StubServer server) {
        final Store store = server.store;
        server.on("/welcome/loadingimage", r -> Views.map("image", store.themeImage));
        server.on("/user/saveXGDeviceToken", r -> {
            store.me(r).deviceToken = r.require("DriveToken");
            return null;
        });
        server.on("/user/getUserInfoV2", r -> {
            Store.User me = store.me(r);
            Store.User user = r.get("userId") == null ? me : store.usersById.get(r.get("userId"));
            if (user == null) {
                throw new ApiError(105, "no such user");
            }
            return Views.userInfo(store, user, me);
        });
        // today's plan list: the plans the user chose (none until plans are chosen)
        server.on("/task/selectedTasksV3", r -> {
            store.me(r);
            return Views.map("finished_count", 0, "total", 0, "info", Views.none(), "show_newtask", 0,
                    "tool_task", Views.none());
        });
        server.on("/discovery/square", r -> {
            Store.User me = store.me(r);
            java.util.List<Object> users = new java.util.ArrayList<>();
            for (Store.User user : store.usersById.values()) {
                if (user != me) {
                    users.add(Views.map("_id", user.id, "niceName", user.nickname, "avatar", user.avatar));
                }
            }
            return Views.map("flash_views", Views.none(), "recommend_posts", Views.none(), "recommend_users", users);
        });
        server.on("/discovery/latestPosts", r -> {
            store.me(r);
            return Views.map("list", Store.page(Views.none(), r.getInt("page", 1), r.getInt("pageSize", 20)));
        });
        server.on("/discovery/following", r -> {
            store.me(r);
            return Views.map("total", 0, "title", "", "contents", Views.none());
        });
        server.on("/discovery/getServiceAndArticle", r -> {
            store.me(r);
            return Views.map("articleCate", Views.none(), "serviceList", Views.none());
        });
        server.on("/service/index", r -> {
            Store.User me = store.me(r);
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (Store.Service service : store.services) {
                list.add(Views.service(service, me));
            }
            return Store.page(list, r.getInt("page", 1), r.getInt("pageSize", 20));
        });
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
