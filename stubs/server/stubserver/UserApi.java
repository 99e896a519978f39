// Part of the server replacement (see StubServer): the paths of the me tab and user jobs: profiles, follows, settings, services, shop.
package stubserver;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
    }
}
