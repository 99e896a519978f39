// Part of the server replacement (see StubServer): the paths of the plan and task jobs: plans, daily tasks, records, statistics.
package stubserver;

final class TaskApi {

    private TaskApi() {
    }

    static void register(StubServer server) {
    }
}
