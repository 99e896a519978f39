// Stand-in for the Umeng update SDK (not served by any registry): there is no update server here, so
// every check reports that there is no update.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
