// Stand-in for the Easemob chat SDK (not served by any registry): conversations and messages are kept
// in memory for the logged-in user, so a sent letter shows in its conversation and in the list.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    /* made at the first call; a test's driver drops it, so each test's black list starts empty */
    private static EMContactManager sInstance;

    private final List<String> mBlackList = new ArrayList<String>();

    public static synchronized EMContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMContactManager();
        }
        return sInstance;
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(mBlackList);
    }

    public synchronized void addUserToBlackList(String userName, boolean both) {
        if (!mBlackList.contains(userName)) {
            mBlackList.add(userName);
        }
    }

    public synchronized void deleteUserFromBlackList(String userName) {
        mBlackList.remove(userName);
    }
}
