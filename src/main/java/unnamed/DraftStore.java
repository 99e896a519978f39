package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * PostTextActivity's drafts, one per channel (no channel is a key of its own), held while the app runs.
 */
public class DraftStore {

    private static final Map<String, DraftStore> STORES = new HashMap<String, DraftStore>();

    private final ContentDraft draft = new ContentDraft("", false);

    public static synchronized DraftStore forChannel(String channelId) {
        String key = channelId == null ? "" : channelId;
        DraftStore store = STORES.get(key);
        if (store == null) {
            store = new DraftStore();
            STORES.put(key, store);
        }
        return store;
    }

    public ContentDraft getDraft() {
        return draft;
    }
}
