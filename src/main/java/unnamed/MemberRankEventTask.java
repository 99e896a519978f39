/*
 * Applies a member-ranking query result to MyGroupFragment. On success, the fragment's header
 * receives the member list carried by the event. On failure, a toast may show.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's member ranking: the header shows the members; an error other than a lost login shows.
 */
public class MemberRankEventTask implements Runnable {

    private final MyGroupFragment fragment;
    private final GroupBiz.QueryMemberRankForeEvent event;

    public MemberRankEventTask(MyGroupFragment fragment, GroupBiz.QueryMemberRankForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.isSuccess()) {
            MyGroupFragment.getHeader(fragment).setGroupMembers(event.getMembers());
        } else {
            BizErrorInfo bizErrorInfo = event.getBizError();
            // Code 6 is not toasted, and a failure with no business error shows nothing.
            if (bizErrorInfo != null && bizErrorInfo.getCode() != 6) {
                MyGroupFragment.getToast(fragment).setText(bizErrorInfo.getMessage());
                MyGroupFragment.getToast(fragment).show();
            }
        }
    }
}
