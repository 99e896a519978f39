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
        ChannelApi.register(server);
        TopicApi.register(server);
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
        server.on("/discovery/square", r -> {
            Store.User me = store.me(r);
            java.util.List<Object> users = new java.util.ArrayList<>();
            for (Store.User user : store.usersById.values()) {
                if (user != me) {
                    users.add(Views.map("_id", user.id, "niceName", user.nickname, "avatar", user.avatar));
                }
            }
            // the carousel the operators set for the square; the posts with a picture, most liked first (nine slots)
            java.util.List<Object> carousels = new java.util.ArrayList<>();
            for (Store.Carousel carousel : store.carousels.getOrDefault("square", new java.util.ArrayList<>())) {
                carousels.add(Views.map("image", carousel.image, "type", carousel.type, "data", carousel.data));
            }
            java.util.List<Store.Post> liked = new java.util.ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (!post.image.isEmpty()) {
                    liked.add(post);
                }
            }
            liked.sort((a, b) -> b.likers.size() - a.likers.size());
            java.util.List<Object> posts = new java.util.ArrayList<>();
            for (Store.Post post : liked.subList(0, Math.min(9, liked.size()))) {
                Store.User author = store.usersById.get(post.authorId);
                Store.Group group = store.groupOf(author.id);
                posts.add(Views.map("_id", post.id, "userId", author.id, "images", post.image, "video", post.video,
                        "user", Views.map("_id", author.id, "niceName", author.nickname, "avatar", author.avatar,
                                "group_role", group == null ? "" : author.id.equals(group.leaderId) ? "leader" : "member",
                                "group_type", group == null ? "" : group.type)));
            }
            return Views.map("flash_views", carousels, "recommend_posts", posts, "recommend_users", users);
        });
        // /discovery/latestPosts and /discovery/following: ContentApi
        // the required-reading categories and the services (an outside one opens its url, an inside one the
        // screen its typeName names: hot_plan, video)
        server.on("/discovery/getServiceAndArticle", r -> {
            Store.User me = store.me(r);
            java.util.List<Object> categories = new java.util.ArrayList<>();
            for (Store.Article article : store.articles) {
                if (article.categoryId == null && article.required) {
                    categories.add(ContentApi.article(store, article, me));
                }
            }
            java.util.List<Object> services = new java.util.ArrayList<>();
            for (Store.Service service : store.services) {
                services.add(Views.map("type", "outside".equals(service.linkType) ? "url" : service.typeName,
                        "title", service.title, "icon", service.icon, "url", service.url));
            }
            return Views.map("articleCate", categories, "serviceList", services);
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

    /** The codes and messages are the ones the login, register and password screens tell apart. */
    private static void account(StubServer server) {
        final Store store = server.store;
        server.on("/user/SendMobileVerificationCode", r -> {
            String phone = r.require("mobile");
            boolean registered = store.userByPhone(phone) != null;
            if ("regist".equals(r.get("action")) && registered) {
                throw new ApiError(10001, "this phone is registered already");
            }
            if (!"regist".equals(r.get("action")) && !registered) {
                throw new ApiError(10002, "no account with this phone");
            }
            store.verifiedPhones.remove(phone);
            store.issueCode(phone);
            return null;
        });
        server.on("/user/CheckMobilVerificationCode", r -> {
            String phone = r.require("mobile");
            checkCode(store, phone, r.require("code"));
            store.verifiedPhones.add(phone);
            return null;
        });
        server.on("/user/registV2", r -> {
            String phone = r.require("userName");
            checkCode(store, phone, r.require("code"));
            if (store.userByPhone(phone) != null) {
                throw new ApiError(10001, "this phone is registered already");
            }
            Store.User user = store.addUser(phone, r.require("password"));
            store.codes.remove(phone);
            return new Top().with("data", new Top().with("token", store.issueToken(user)).with("userId", user.id));
        });
        server.on("/user/login", r -> {
            Store.User user = store.userByPhone(r.require("userName"));
            if (user == null) {
                throw new ApiError(10002, "no account with this phone");
            }
            if (!user.password.equals(r.require("password"))) {
                throw new ApiError(10003, "wrong password");
            }
            return new Top().with("token", store.issueToken(user)).with("userId", user.id);
        });
        // a platform user signs in, with an account of their own made at their first sign-in
        server.on("/user/SocialLogin", r -> {
            String type = r.require("type");
            if (!store.socialTypes.contains(type)) {
                throw new ApiError(10011, type + " sign-in is not open");
            }
            java.util.Map<?, ?> data = new com.google.gson.Gson().fromJson(r.require("data"), java.util.Map.class);
            Object openId = data.get("openid");
            if (openId == null) {
                throw new ApiError(1, "missing the platform user id");
            }
            Store.User user = store.socialUsers.get(type + " " + openId);
            if (user == null) {
                user = store.addUser(null, null);
                user.nickname = data.get("nickname") == null ? "" : data.get("nickname").toString();
                store.socialUsers.put(type + " " + openId, user);
            }
            return new Top().with("token", store.issueToken(user)).with("userId", user.id);
        });
        // a new password only for a phone whose code was checked since it was sent
        server.on("/user/ResetPwd", r -> {
            String phone = r.require("mobile");
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                throw new ApiError(10002, "no account with this phone");
            }
            if (!store.verifiedPhones.remove(phone)) {
                throw new ApiError(49, "please verify the phone with a code first");
            }
            store.codes.remove(phone);
            user.password = r.require("password");
            return null;
        });
    }

    /** The code last issued for the phone; the app sends it as a number. */
    private static void checkCode(Store store, String phone, String code) throws ApiError {
        String issued = store.codes.get(phone);
        if (issued == null) {
            throw new ApiError(48, "the code has expired, please ask for a new one");
        }
        try {
            if (Integer.parseInt(issued) != Integer.parseInt(code.trim())) {
                throw new ApiError(47, "wrong verification code");
            }
        } catch (NumberFormatException e) {
            throw new ApiError(47, "wrong verification code");
        }
    }
}
