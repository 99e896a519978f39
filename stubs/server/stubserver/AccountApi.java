// Part of the server replacement (see StubServer): the paths of the account jobs: passwords, first-run profile, tags and recommended groups at sign-up.
package stubserver;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
    }
}
