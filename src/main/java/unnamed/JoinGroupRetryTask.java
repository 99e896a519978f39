package unnamed;


import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's join request that could not be sent: the submitting dialog closes.
 */
public class JoinGroupRetryTask implements Runnable {

    private final MyGroupFragment fragment;

    public JoinGroupRetryTask(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyGroupFragment.getLoadingDialog(fragment).dismiss();
    }
}
