// Stand-in for recyclerview-animators' SlideInRightAnimator: the versions served for the support
// RecyclerView (1.0.3, 1.1.0) implement the item-animator API that RecyclerView 23 replaced, and the
// served 4.x is for AndroidX. Added items slide in from the right while they fade in.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInRightAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View parent = (View) holder.itemView.getParent();
        holder.itemView.setTranslationX(parent == null ? holder.itemView.getWidth() : parent.getWidth());
        return super.animateAdd(holder);
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder holder) {
        // Joins the fade-in that DefaultItemAnimator starts on the same view animator.
        holder.itemView.animate().translationX(0);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(0);
    }
}
