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
        public String nickname = "";
        public String avatar = "";
        public String statement = "";
        public int sex;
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
