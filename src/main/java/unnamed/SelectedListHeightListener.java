/*
 * Animator update callback that resizes PostPuzzleActivity's picked-image RecyclerView to each
 * animated height, so the list grows or shrinks smoothly.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melverio.android.rourou.ui.view.tag.PostPuzzleActivity;

/**
 * Feeds the animated height to PostPuzzleActivity's bottom list of picked images.
 */
public class SelectedListHeightListener implements ValueAnimator.AnimatorUpdateListener {

    private final PostPuzzleActivity activity;

    public SelectedListHeightListener(PostPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RecyclerView selectedList = PostPuzzleActivity.getSelectedRecyclerView(activity);
        ViewGroup.LayoutParams layoutParams = selectedList.getLayoutParams();
        // The animator must produce int values, because a float animator makes this cast throw;
        // setting the params back afterwards is what requests the new layout.
        layoutParams.height = (Integer) animation.getAnimatedValue();
        selectedList.setLayoutParams(layoutParams);
    }
}
