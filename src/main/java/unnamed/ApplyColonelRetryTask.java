package unnamed;


import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's leader application that could not be sent: the submitting dialog closes.
 */
public class ApplyColonelRetryTask implements Runnable {

    private final MyGroupFragment fragment;

    public ApplyColonelRetryTask(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyGroupFragment.getLoadingDialog(fragment).dismiss();
    }
}
