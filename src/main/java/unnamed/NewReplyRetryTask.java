package unnamed;


import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's reply that could not be sent: the sending dialog closes.
 */
public class NewReplyRetryTask implements Runnable {

    private final MyGroupFragment fragment;

    public NewReplyRetryTask(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyGroupFragment.getLoadingDialog(fragment).dismiss();
    }
}
