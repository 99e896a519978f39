/*
 * Lets the user pick two to five photos for a puzzle. The content area swaps between a reused
 * album list fragment and a reused photo wall fragment. A photo-wall tap adds that photo's path to
 * selectedPaths, which backs a horizontal strip at the bottom, unless five are already held;
 * tapping a strip item removes it. The strip starts at zero height, grows by an animation when the
 * first photo is added and shrinks again when the last is removed. refreshBottomBar keeps the
 * count text and the start button in step with the list size.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.adapter.SelectedImageAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.DimenUtils;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

import unnamed.SelectedListHeightListener;

public class PostPuzzleActivity extends AbsBaseFragmentActivity implements View.OnClickListener, SelectedImageAdapter.OnRecyclerViewItemClickListener,
        PhotoWallFragment.OnPhotoWallItemClickListener, ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = PostPuzzleActivity.class.getSimpleName();

    /**
     * Height of the expanded bottom strip in dp; expandSelectedList and collapseSelectedList
     * convert it to pixels as the end point of their height animation.
     */
    public static final int RECYCLER_VIEW_HEIGHT = 98;

    /**
     * Upper bound on selected photos; once five are held, onPhotoItemClick shows a hint instead of
     * adding.
     */
    public static final int PUZZLE_IMAGE_COUNT_MAX = 5;

    /**
     * Fewest photos that make the start button clickable in refreshBottomBar.
     */
    public static final int PUZZLE_IMAGE_COUNT_MIN = 2;

    public static final int PUZZLE_IMAGE_COUNT_ZERO = 0;

    public static final int PUZZLE_IMAGE_COUNT_ONE = 1;

    private ActionBarSecondary actionBar;

    private TextView countText;

    private Button startButton;

    private RecyclerView selectedRecyclerView;

    private SlideInRightAnimator itemAnimator;

    private SelectedImageAdapter selectedAdapter;

    private SpacesItemDecoration spacesDecoration;

    private ArrayList<String> selectedPaths = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private FragmentManager fragmentManager;

    private PhotoAlbumFragment photoAlbumFragment;

    private PhotoWallFragment photoWallFragment;

    /**
     * True while the album list fragment is shown; onBackClick uses it to choose between closing
     * the screen and returning to the album list.
     */
    public boolean isListView;

    public boolean isOpen;

    /**
     * Static accessor exposing the private bottom list to code outside this class.
     */
    public static RecyclerView getSelectedRecyclerView(PostPuzzleActivity activity) {
        return activity.selectedRecyclerView;
    }

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, PostPuzzleActivity.class));
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_post_puzzle;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.puzzle_action_bar);
        actionBar.setActionBarListener(this);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.puzzle_rclv_selected);
        countText = (TextView) findViewById(R.id.puzzle_tv_count);
        startButton = (Button) findViewById(R.id.puzzle_btn_start);

        fragmentManager = getSupportFragmentManager();

        startButton.setOnClickListener(this);
        setPhotoAlbumFragment(mResources.getString(R.string.puzzle_photo_album));//显示相册列表
        initSelectedList();//初始化底部recyclerview
    }

    @Override
    public void onBackClick(View v) {
        if (isListView) {//在相册列表界面
            finish();
        } else {
            // From the photo wall, back returns to the album list instead of leaving the screen.
            setPhotoAlbumFragment(mResources.getString(R.string.puzzle_photo_album));
        }
    }

    @Override
    public void onLeftImgClick(View v) {}

    @Override
    public void onRightImgClick(View v) {}

    @Override
    public void onRightTextClick(View v) {}

    @Override
    protected void initExtraData() {
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * Shows the album list in the content frame and sets the action bar title, creating the
     * fragment on first use and reusing the same instance afterwards.
     */
    public void setPhotoAlbumFragment(String title) {
        isListView = true;
        if (photoAlbumFragment == null)
            photoAlbumFragment = new PhotoAlbumFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.puzzle_flyt_content, photoAlbumFragment);
        transaction.commit();
        actionBar.setTitle(title);
    }

    /**
     * Shows the photo wall for one folder. The click listener is attached only when the fragment
     * is first created, since the same instance is reused for every folder.
     */
    public void setPhotoWallFragment(String title, String folder) {
        isListView = false;
        if (photoWallFragment == null) {
            photoWallFragment = new PhotoWallFragment();
            photoWallFragment.setOnPhotoWallItemClickListener(this);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.puzzle_flyt_content, photoWallFragment);
        transaction.commit();
        actionBar.setTitle(title);
        photoWallFragment.setImageFolder(folder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.puzzle_btn_start:
                break;
        }
    }

    private void initSelectedList() {

        itemAnimator = new SlideInRightAnimator();
        selectedRecyclerView.setItemAnimator(itemAnimator);
        selectedRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(layoutManager);
        // Each strip item gets the same spacing on all four sides: the value DimenUtils.px2dp
        // returns for 30, truncated to int.
        spacesDecoration = new SpacesItemDecoration((int) DimenUtils.px2dp(this, 30));
        selectedRecyclerView.addItemDecoration(spacesDecoration);
        selectedAdapter = new SelectedImageAdapter(selectedPaths);
        selectedRecyclerView.setAdapter(selectedAdapter);

        // The height is forced to 0 so the strip starts hidden until expandSelectedList animates
        // it open. The cast requires the list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedRecyclerView.getLayoutParams();
        layoutParams.height = 0;
        selectedRecyclerView.setLayoutParams(layoutParams);
        selectedRecyclerView.setNestedScrollingEnabled(false);

        selectedAdapter.setOnRecyclerViewItemClickListener(this);

    }

    /**
     * Removes the tapped photo from the strip and ignores taps while an item animation is still
     * running. Example: with three paths, tapping position 1 removes that path, the count becomes
     * 2, and items from position 1 onwards are rebound so their positions are current.
     */
    @Override
    public void onItemClick(int position) {
        int currentCount = selectedPaths.size();
        if (!itemAnimator.isRunning()) {
            selectedAdapter.notifyItemRemoved(position);
            selectedPaths.remove(position);
            currentCount = currentCount-1;
            refreshBottomBar(currentCount);
            selectedAdapter.notifyItemRangeChanged(position, currentCount);
        }
        // Once the last photo is gone, the strip is animated back to zero height.
        if (currentCount == PUZZLE_IMAGE_COUNT_ZERO) {
            collapseSelectedList();
        }
    }

    /**
     * Adds a photo path from the wall. Example: with four selected, the path is inserted at index
     * 4, the count text shows 5 and the strip scrolls to index 4. A further tap then takes the
     * limit branch and shows the hint instead.
     */
    @Override
    public void onPhotoItemClick(String path) {
        int currentCount = selectedPaths.size();
        // The first selection opens the strip before its item is added.
        if (currentCount == PUZZLE_IMAGE_COUNT_ZERO) {
            expandSelectedList();
        }
        if (currentCount >= PUZZLE_IMAGE_COUNT_MAX) {
            if (!mToast.isShowing()) {
                mToast.setText(mResources.getString(R.string.puzzle_count_hint));
                mToast.show();
            }
        } else {
            if (!itemAnimator.isRunning()) {
                selectedAdapter.notifyItemInserted(currentCount);
                selectedPaths.add(path);
                currentCount = currentCount+1;
                refreshBottomBar(currentCount);
                selectedRecyclerView.smoothScrollToPosition(currentCount - 1);
            }
        }
    }

    private void expandSelectedList() {
        animateBottomBarHeight(0, DimenUtils.dp2px(this, RECYCLER_VIEW_HEIGHT));
    }

    private void collapseSelectedList() {
        animateBottomBarHeight(DimenUtils.dp2px(this, RECYCLER_VIEW_HEIGHT), 0);
    }

    /**
     * Animates the strip height between two pixel values over 300 ms, passing each frame's value
     * to a SelectedListHeightListener built with this activity.
     */
    private void animateBottomBarHeight(int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new SelectedListHeightListener(this));
        valueAnimator.start();
    }

    /**
     * With 2 to 5 photos the start button is clickable and uses the selector background; with 0 or
     * 1 it is unclickable and uses the other background. Counts above 5 change only the text, and
     * onPhotoItemClick never lets the list exceed 5.
     */
    public void refreshBottomBar(int count) {
        countText.setText(count+"");
        if (count >= PUZZLE_IMAGE_COUNT_MIN && count <= PUZZLE_IMAGE_COUNT_MAX) {
            startButton.setClickable(true);
            startButton.setBackgroundResource(R.drawable.bg_btn_start_puzzle_selector);
        } else if (count < PUZZLE_IMAGE_COUNT_MIN) {
            startButton.setClickable(false);
            startButton.setBackgroundResource(R.drawable.bg_btn_red_corner_new);
        }
    }

}
