package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.event.RefreshScorePointEvent;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * What the credits mall page asks of the app: copy a coupon code, log in, share, and refresh the
 * points shown elsewhere.
 */
public class CreditsListenerImpl implements CreditActivity.CreditsListener {

    private final CreditActivity activity;

    public CreditsListenerImpl(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopyCode(WebView view, String code) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
        Toast.makeText(activity, activity.getString(R.string.credit_code_copied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginClick(WebView view, String successUrl) {
        // The mall is opened logged in; a login request means the session is gone.
        if (PreferenceUtils.STRING_DEFAULT.equals(PreferenceUtils.getToken(RootApp.getContext()))) {
            GoUtils.toLoginForResult(activity);
        } else {
            view.loadUrl(successUrl);
        }
    }

    @Override
    public void onShareClick(WebView view, String url, String thumbnail, String title, String subtitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, subtitle + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void onLocalRefresh(WebView view, String credits) {
        // The points changed in the mall: the score screens reload theirs.
        EventBus.getDefault().post(new RefreshScorePointEvent());
    }
}
