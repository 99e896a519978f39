// Part of the server replacement (see StubServer): everything the server holds, in memory.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class User {
        public String id;
        public String phone;
        public String password;
        public String token;
        public String deviceToken;
        public String nickname = "";
        public String avatar = "";
        public String statement = "";
        public int sex;
        public String height = "";
        public String weight = "";
        public String targetWeight = "";
        public String birthYear = "";
        public String birthMonth = "";
        public String birthDay = "";
        public String area = "";
        public int point;
        public int level;
        public long regTime = System.currentTimeMillis() / 1000;
    }

    /** A post (content) someone published. */
    public static class Post {
        public String id;
        public String authorId;
        public String text = "";
        public long time = System.currentTimeMillis() / 1000;
        public final List<String> likers = new ArrayList<>();
    }

    /** A service the service tab offers, as the operators publish it. */
    public static class Service {
        public String id;
        public String title = "";
        public String brief = "";
        public String url = "";
        public final List<String> readers = new ArrayList<>();
    }

    public final List<Post> posts = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** who follows whom: follower id to the ids they follow */
    public final Map<String, java.util.Set<String>> follows = new LinkedHashMap<>();
    /** the theme (splash) image's address, when the operators have set one */
    public String themeImage;

    public java.util.Set<String> followingsOf(String userId) {
        java.util.Set<String> set = follows.get(userId);
        if (set == null) {
            set = new java.util.LinkedHashSet<>();
            follows.put(userId, set);
        }
        return set;
    }

    public int followersOf(String userId) {
        int count = 0;
        for (java.util.Set<String> set : follows.values()) {
            if (set.contains(userId)) {
                count++;
            }
        }
        return count;
    }

    public List<Post> postsBy(String userId) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (post.authorId.equals(userId)) {
                list.add(post);
            }
        }
        return list;
    }

    /** Newest first. */
    public List<Post> newestPosts() {
        List<Post> list = new ArrayList<>(posts);
        java.util.Collections.reverse(list);
        return list;
    }

    public final Map<String, User> usersById = new LinkedHashMap<>();
    /** The last verification code issued per phone (no SMS can be sent: tests and the start command read it here). */
    public final Map<String, String> codes = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();
    private int nextId = 1;

    public String newId() {
        return String.valueOf(nextId++);
    }

    public User userByPhone(String phone) {
        for (User user : usersById.values()) {
            if (user.phone != null && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (User user : usersById.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** The user the request's token belongs to; code 6 (signed in elsewhere) when none does. */
    public User me(StubServer.Request request) throws StubServer.ApiError {
        User user = userByToken(request.get("token"));
        if (user == null) {
            System.out.println("[stub server] unknown token " + request.get("token"));
            throw new StubServer.ApiError(6, "please sign in again");
        }
        return user;
    }

    public User addUser(String phone, String password) {
        User user = new User();
        user.id = newId();
        user.phone = phone;
        user.password = password;
        usersById.put(user.id, user);
        return user;
    }

    public String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub server] verification code for " + phone + ": " + code);
        return code;
    }

    public String issueToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (pageSize <= 0) {
            return new ArrayList<>(all);
        }
        int from = Math.max(0, (page - 1) * pageSize);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
