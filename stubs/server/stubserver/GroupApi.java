// Part of the server replacement (see StubServer): the paths of the group and points jobs: groups, members, applications, points.
package stubserver;

final class GroupApi {

    private GroupApi() {
    }

    static void register(StubServer server) {
    }
}
