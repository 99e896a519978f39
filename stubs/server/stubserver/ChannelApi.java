// Part of the server replacement (see StubServer): the paths of the old channel screens, answered from the data the store already holds.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A channel of the old screens is a topic (Store.topics, the same "sid"); following, pinning, unfollowing and a
 * channel's description, its contents, posting into it, the carousel (/note/listTopSubjects) and the hot channels
 * (/note/listHotSubjects) are TopicApi's paths. Here: my channels.
 */
final class ChannelApi {

    private ChannelApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // the channels I follow, pinned ones first, each with "top"
        server.on("/group/listMyChannel", r -> {
            Store.User me = store.me(r);
            List<Object> pinned = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (Store.Topic topic : store.topics.values()) {
                if (topic.followers.contains(me.id)) {
                    boolean top = topic.pinnedBy.contains(me.id);
                    Map<String, Object> channel = TopicApi.view(store, topic);
                    channel.put("top", top ? 1 : 0);
                    (top ? pinned : others).add(channel);
                }
            }
            pinned.addAll(others);
            return pinned;
        });
    }
}
