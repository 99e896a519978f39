// Part of the server replacement (see StubServer): the paths of the message jobs: notifications, group messages, new followers, radio, reports, push.
package stubserver;

final class MessageApi {

    private MessageApi() {
    }

    static void register(StubServer server) {
    }
}
