// Part of the server replacement (see StubServer): the paths of the account jobs: passwords, first-run profile, tags and recommended groups at sign-up.
package stubserver;

import stubserver.StubServer.ApiError;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // the first-run profile: avatar (an uploaded picture), nickname, gender and statement
        server.on("/user/saveAvatarAndName", r -> {
            Store.User me = store.me(r);
            byte[] image = r.files.get("image");
            // the profile editor sends one field per save; a save carrying none changes nothing
            if (image == null && r.get("nickName") == null && r.get("manifesto") == null && r.get("gender") == null) {
                throw new ApiError(1, "missing parameter");
            }
            if (image != null) {
                me.avatar = "/files/avatar-" + me.id + "-" + store.newId() + ".jpeg";
                store.files.put(me.avatar, image);
            }
            if (r.get("nickName") != null) {
                me.nickname = r.get("nickName");
            }
            if (r.get("manifesto") != null) {
                me.statement = r.get("manifesto");
            }
            me.sex = r.getInt("gender", me.sex);
            return null;
        });
    }
}
