// Part of the server replacement (see StubServer): the paths of the content jobs: posts, replies, likes, collections, tags, articles.
package stubserver;

final class ContentApi {

    private ContentApi() {
    }

    static void register(StubServer server) {
    }
}
