/*
 * Shows reply tags laid over one content item, sized square to the screen width by default, and
 * turns touches on it into tagging and show/hide actions. On release or cancel, onTouchEvent
 * reports the point as a percentage of width and height, plus the layout's screen bounds, to a
 * TagLayoutListener. If the finger stayed within the touch slop, it also reports a tap with the
 * adapter's reply count. The static loadTags replaces the layout's worker task and runs it; the
 * task waits while the adapter is paused, then fills or reuses TextTag children from child index 1
 * on. DefaultTagLayoutListener places a TextTagInput at a long-pressed point, clamped to the
 * layout's bounds, and toggles reply alpha on taps.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.NewReplyLeftClickListener;
import unnamed.NewReplyRightClickListener;
import unnamed.ReplyLeftClickListener;
import unnamed.ReplyRightClickListener;

public class TagLayout extends RelativeLayout {

	public static final String TAG = TagLayout.class.getSimpleName();

	/**
	 * Set on ACTION_DOWN and compared with upX/upY on release to tell a tap from a drag.
	 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;

	/**
	 * Distance in pixels from ViewConfiguration; a release within it on both axes counts as a tap.
	 */
	private int touchSlop;

	/**
	 * Divisors for the percentages sent to the listener. In edit mode init returns early, so both
	 * stay 0.
	 */
	private int width;
	private int height;

	/**
	 * When null, touches are still consumed but nothing is reported.
	 */
	private TagLayoutListener listener;
	/**
	 * Held weakly; the worker task compares itself with this reference to learn whether a newer
	 * loadTags call has replaced it.
	 */
	private WeakReference<TagLayoutWorkerTask> taskRef;
	private WeakReference<NewContentAdapter> adapterRef; 

	/**
	 * Set with selectedTags in setTagLayoutListener; it is passed to the listener and also used as
	 * the adapter position when counting replies.
	 */
	private int tagIndex;
	private SparseBooleanArray selectedTags;
	
	/**
	 * Reads the stored field, not the measured height; setmHeight changes only the field, while
	 * setHeight also resizes the view.
	 */
	public int getmHeight() {
		return height;
	}

	public void setmHeight(int height) {
		this.height = height;
	}

	public int getmWidth() {
		return width;
	}

	public void setmWidth(int width) {
		this.width = width;
	}

	public TagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TagLayout(Context context) {
		super(context);
		init(context);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Width comes from the application context's screen size and height copies it, so percentages
	 * are taken over a square unless setHeight or setmHeight changes it.
	 */
	private void init(Context context) {
		if (isInEditMode()) {
			return;
		}
		// 获取屏幕宽度
		this.width = SysUtils.getScreenWidth(RootApp.getContext());

		this.height = this.width;

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

	}

	/**
	 * Writes into the existing LayoutParams object, so layout params must already be assigned
	 * before this is called.
	 */
	public void setHeight(int height) {
		ViewGroup.LayoutParams lp = this.getLayoutParams();

		this.height = height;
		lp.height = height;

		this.setLayoutParams(lp);
	}

	/**
	 * Always returns true, so this view keeps receiving the rest of each gesture it starts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			break;

		// A cancelled gesture is treated like a release: it reports its last point and can still
		// count as a tap if it barely moved.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			upX = x;
			upY = y;

			if (listener != null) {
				int[] location = new int[2];
				this.getLocationOnScreen(location);
				float minX = location[0];
				float maxX = minX + this.getWidth();

				float minY = location[1];
				float maxY = minY + this.getHeight();

				// event coordinates are relative to this view, while the bounds are screen
				// coordinates. Example: width 1080 and upX 540 give 540 * 100 / 1080 = 50.
				listener.tag(upX * 100 / width, upY * 100 / height, minX, maxX, minY, maxY, tagIndex);

				if (Math.abs(downX - upX) <= touchSlop && Math.abs(downY - upY) <= touchSlop) {					

					int replyCount = 0;

					NewContentAdapter adapter;

					if (adapterRef != null && (adapter = adapterRef.get()) != null) {
						// tagIndex doubles as the adapter position of this layout's content. replyCount
						// stays 0 when the adapter is gone or there are no replies.
						Content content = (Content) adapter.getItem(tagIndex);
						if (content != null && content.getReplies() != null) {
							replyCount = content.getReplies().size();
						}
					}
					
					// The analytics event is recorded before the tap callback runs.
					MobclickAgent.onEvent(this.getContext(), "tagButtonClick");

					listener.onTagClick(this, selectedTags, tagIndex, replyCount);
				}
			}

			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * selectedTags is kept by reference, so the toggles made in onTagClick land in the caller's
	 * array.
	 */
	public void setTagLayoutListener(TagLayoutListener listener, SparseBooleanArray selectedTags, int tagIndex) {
		this.listener = listener;
		this.selectedTags = selectedTags;
		this.tagIndex = tagIndex;
	}

	public void setTagLayoutTask(TagLayoutWorkerTask task) {
		taskRef = new WeakReference<TagLayoutWorkerTask>(task);
	}

	public TagLayoutWorkerTask getTagLayoutTask() {
		return taskRef != null ? taskRef.get() : null;
	}

	public void setContentsAdapter(NewContentAdapter adapter) {
		adapterRef = new WeakReference<NewContentAdapter>(adapter);	
	}
	
	public NewContentAdapter getContentsAdapter() {
		return adapterRef != null ? adapterRef.get() : null;	
	}

	/**
	 * Both static accessors return null for a null layout, so callers can chain them without
	 * checks.
	 */
	public static TagLayoutWorkerTask getTagLayoutTask(TagLayout layout) {

		return layout != null ? layout.getTagLayoutTask() : null;
	}	
	
	public static NewContentAdapter getContentsAdapter(TagLayout layout) {

		return layout != null ? layout.getContentsAdapter() : null;
	}
	

	/**
	 * Cancels the current task only when its flag is non-empty and differs from the new one. A
	 * task still waiting to reach doInBackground has a null flag and is left running. It always
	 * returns true; a task that is not cancelled is still superseded by the new reference and
	 * later fails the identity checks. Example: old "a" and new "b" cancels; old "a" and new "a"
	 * does not.
	 */
	public static boolean cancelPotentialTask(TagLayout layout, String flag) {
		TagLayoutWorkerTask task = getTagLayoutTask(layout);

		if (task != null) {
			String taskFlag = task.getFlag();
			if (!TextUtils.isEmpty(taskFlag) && !taskFlag.equals(flag)) {
				task.cancel(true);
			}
		}
		return true;
	}

	/**
	 * The task is stored on the layout before execute, so the identity check in doInBackground can
	 * see it. The parameter order flag, replies, canBeAdded, width, height must match the indices
	 * cast in doInBackground.
	 */
	public static void loadTags(TagLayout layout, NewContentAdapter adapter, String flag, List<Reply> replies, boolean canBeAdded) {
		if (cancelPotentialTask(layout, flag)) {
			TagLayoutWorkerTask task = new TagLayoutWorkerTask(layout);
			layout.setTagLayoutTask(task);
			layout.setContentsAdapter(adapter);
			task.execute(flag, replies, canBeAdded, layout.width, layout.height);
		}
	}

	/**
	 * Does no loading off the UI thread beyond waiting; all view work happens in onPostExecute. It
	 * holds its layout weakly so a detached layout can be collected.
	 */
	public static final class TagLayoutWorkerTask extends AsyncTask<Object, Void, Object> {

		private final WeakReference<TagLayout> layoutRef;

		private boolean canBeAdded;

		private String flag;

		private List<Reply> replies;

		private int twidth;
		private int theight;
		
		/**
		 * Taken from the application context, so dimension lookups do not depend on the layout
		 * still being alive.
		 */
		private Resources resources;

		public TagLayoutWorkerTask(TagLayout layout) {
			layoutRef = new WeakReference<TagLayout>(layout);
			this.resources = RootApp.getContext().getResources();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Fields are filled on the background thread and read later in onPostExecute; the flag
			// is null until this runs.
			this.flag = (String) params[0];
			this.replies = (List<Reply>) params[1];
			this.canBeAdded = (Boolean) params[2];
			this.twidth = (Integer) params[3];
			this.theight = (Integer) params[4];
			
			if (layoutRef != null) {
				TagLayout layout = layoutRef.get();

				if (layout != null) {
					NewContentAdapter adapter = TagLayout.getContentsAdapter(layout);   
					// Only the layout's current task waits; a task that has been replaced cancels
					// itself.
					if (this == TagLayout.getTagLayoutTask(layout)) {
						// Polls every 1 ms. The adapter was read once before the loop, and only
						// its paused flag is re-read. A missing adapter does not wait, and a
						// cancelled task stops waiting.
						while (adapter != null && adapter.isPaused().get() == true && !isCancelled()) {
							SystemClock.sleep(1);
						}
					} else {
						// cancel invalid task
						this.cancel(true);
					}
				} else {
					// cancel task whose layout is gone
					this.cancel(true);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Runs only when the task was not cancelled and is still the layout's current task on
			// a live layout.
			if (!isCancelled() && layoutRef != null) {

				TagLayout layout = layoutRef.get();

				if (layout != null && this == TagLayout.getTagLayoutTask(layout)) {
				
					// Includes child 0, which is never a reply tag, so count - 1 reply tags
					// already exist.
					int count = layout.getChildCount();
					
					// only load new tag to TagLayout
					if (canBeAdded == true) {
						// load new content
						if (replies.size() > 0) {
							// Only the newest reply is bound. Example: three replies and count 3
							// give lastIndex 2, and 2 < 2 is false, so a new tag is appended as
							// child 3; with count 4, child 3 is reused.
							int lastIndex = replies.size() - 1;
							Reply reply = replies.get(lastIndex);							
							TextTag view;
							if (lastIndex < (count - 1)) {
								view = (TextTag) layout.getChildAt(lastIndex + 1);
								view.setText(reply.getText());									
								view.setAvatar(reply.getAvatar());	
								// Both the reused and the new tag start fully transparent here.
								view.setAlpha(0.0f);
							} else {
								view = new TextTag(layout.getContext());
								view.setText(reply.getText());									
								view.setAvatar(reply.getAvatar());									
								layout.addView(view);
								view.setAlpha(0.0f);
							}
							
							// The listeners are replaced on every bind, so a reused tag points at
							// its current reply.
							view.leftAvatar.setOnClickListener(new NewReplyLeftClickListener(this, layout, reply));
							view.rightAvatar.setOnClickListener(new NewReplyRightClickListener(this, layout, reply));
							TagLayout.initOverseerLayout(view, resources, reply);
							// A new global layout listener is added on every bind, carrying the
							// width and height captured when loadTags ran.
							view.getViewTreeObserver().addOnGlobalLayoutListener(
									new TextTag.TextTagLayoutListener(view, reply, twidth, theight));
							
							// reset new index and flag
							NewContentAdapter adapter = TagLayout.getContentsAdapter(layout);
							// canBeAdded is reset only when the adapter is still reachable.
							if (adapter != null) {								
								adapter.setNewIndex(-1);								
								canBeAdded = false;
							}	
						}
					} 
					// reload the whole content
					else {
						// Reply i maps to child i + 1. Reused tags keep their current alpha, while
						// newly added tags start transparent.
						for (int i = 0; i < replies.size(); i++) {
							Reply reply = replies.get(i);
							TextTag view;
							if (i < count - 1) {
								view = (TextTag) layout
										.getChildAt(i + 1);
								view.setText(reply.getText());									
								view.setAvatar(reply.getAvatar());	
							} else {
								view = new TextTag(RootApp.getContext());
								view.setText(reply.getText());									
								view.setAvatar(reply.getAvatar());
								layout.addView(view);
								view.setAlpha(0.0f);
							}
												
							view.leftAvatar.setOnClickListener
							(new ReplyLeftClickListener(this, layout, reply));
							view.rightAvatar.setOnClickListener
							(new ReplyRightClickListener(this, layout, reply));
							TagLayout.initOverseerLayout(view, resources, reply);
							view.getViewTreeObserver().addOnGlobalLayoutListener(
									new TextTag.TextTagLayoutListener(view, reply, twidth, theight));
						}
						// Tags left over from a content with more replies are removed.
						if (count - 1 > replies.size()) {
							// Example: count 5 (four tags) and two replies remove two views
							// starting at child 3, which leaves children 0 to 2.
							layout.removeViews(replies.size() + 1, count - 1 - replies.size());
						}
					}
				}
			}
		}
		
		/**
		 * Read by cancelPotentialTask; returns null until doInBackground has run.
		 */
		public String getFlag() {
			return flag;
		}
	}
	
	/**
	 * Sets the avatar decorations and the text margins for one reply's tag. The top margin starts
	 * from a dimension and grows by the avatar's image margin each time a decoration step shows
	 * one. The hat step below sets a decoration in every branch, so an overseer or worker adds the
	 * image margin twice and everyone else adds it once.
	 */
	public static void initOverseerLayout(TextTag view, Resources resources, Reply reply) {		
		RelativeLayout.LayoutParams leftTvLp =
				(RelativeLayout.LayoutParams)view.tvLeftText.getLayoutParams();
		RelativeLayout.LayoutParams rightTvLp =
				(RelativeLayout.LayoutParams)view.tvRightText.getLayoutParams();
		
		float leftTextTagMarginLeft = resources.getDimensionPixelOffset(
				R.dimen.text_tag_text_margin_left);
		float rightTextTagMarginRight = resources.getDimensionPixelOffset(
				R.dimen.text_tag_text_margin_right);
		float textTagMarginTop = resources.getDimensionPixelOffset(
				R.dimen.text_tag_text_margin_top);
		
		// The overseer check comes before the worker check, so a reply marked as both gets the
		// overseer drawable.
		if (BooleanUtils.isTrue(reply.getOverseer())) {
			// set Overseer decoration
			view.leftAvatar.setDecoration(R.drawable.ic_overseer, 1);
			view.leftAvatar.setShowDecoration(true);
			view.rightAvatar.setDecoration(R.drawable.ic_overseer, 1);
			view.rightAvatar.setShowDecoration(true);			
			textTagMarginTop += view.leftAvatar.getImageMarginTop();
		} else if (BooleanUtils.isTrue(reply.getWorker())) {
			// set Worker decoration
			view.leftAvatar.setDecoration(R.drawable.ic_worker, 1);
			view.leftAvatar.setShowDecoration(true);
			view.rightAvatar.setDecoration(R.drawable.ic_worker, 1);
			view.rightAvatar.setShowDecoration(true);
			textTagMarginTop += view.leftAvatar.getImageMarginTop();
		} else {
			// Not Overseer decoration
			view.leftAvatar.setShowDecoration(false);
			view.rightAvatar.setShowDecoration(false);
		}
		
		// set group hat decoration
		String groupRole = reply.getGroupRole();
		// Comparing from the literal handles a null group role, which falls through to the normal
		// hat.
		if ("leader".equals(groupRole)) {
			// large group leader
			if ("large".equals(reply.getGroupType())) {
				view.leftAvatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
				view.leftAvatar.setShowDecoration(true);
				view.rightAvatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
				view.rightAvatar.setShowDecoration(true);		
				textTagMarginTop += view.leftAvatar.getImageMarginTop();
			}
			// small group leader
			else if ("small".equals(reply.getGroupType())) {
				view.leftAvatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
				view.leftAvatar.setShowDecoration(true);
				view.rightAvatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
				view.rightAvatar.setShowDecoration(true);		
				textTagMarginTop += view.leftAvatar.getImageMarginTop();
			}
			// normal user hat
			else {
				view.leftAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
				view.leftAvatar.setShowDecoration(true);
				view.rightAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
				view.rightAvatar.setShowDecoration(true);		
				textTagMarginTop += view.leftAvatar.getImageMarginTop();
			}									
		} else {
			// normal user hat
			view.leftAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
			view.leftAvatar.setShowDecoration(true);
			view.rightAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
			view.rightAvatar.setShowDecoration(true);	
			textTagMarginTop += view.leftAvatar.getImageMarginTop();
		}
		
		// The margins are cast to int when written, so any fraction in the summed top margin is
		// dropped.
		leftTvLp.leftMargin = (int)leftTextTagMarginLeft;
		leftTvLp.topMargin = (int)textTagMarginTop;
		
		view.tvLeftText.setLayoutParams(leftTvLp);
		
		rightTvLp.rightMargin = (int)rightTextTagMarginRight;
		rightTvLp.topMargin = (int)textTagMarginTop;
	
		view.tvRightText.setLayoutParams(rightTvLp);
		
	}
	
	/**
	 * Overseer status comes from the "is_overseer" preference, defaulting to false, not from a
	 * reply. Only the show flag is changed here; no drawable is set. The reference view's height
	 * becomes the avatar width plus, for an overseer, the image margin.
	 */
	public static void initOverseerLayout(TextTagInput input, Resources resources) {		
		RelativeLayout.LayoutParams leftTvLp =
				(RelativeLayout.LayoutParams)input.textTag.tvLeftText.getLayoutParams();
		RelativeLayout.LayoutParams rightTvLp =
				(RelativeLayout.LayoutParams)input.textTag.tvRightText.getLayoutParams();
		RelativeLayout.LayoutParams referenceLp =
				(RelativeLayout.LayoutParams)input.reference.getLayoutParams();
		
		float leftTextTagMarginLeft = resources.getDimensionPixelOffset(
				R.dimen.text_tag_text_margin_left);
		float rightTextTagMarginRight = resources.getDimensionPixelOffset(
				R.dimen.text_tag_text_margin_right);
		float textTagMarginTop = resources.getDimensionPixelOffset(
				R.dimen.text_tag_text_margin_top);
		float referenceDelta = resources.getDimensionPixelOffset(
				R.dimen.text_tag_avatar_width);
		
		if (PreferenceUtils.getBoolean(RootApp.getContext(), "is_overseer", false) == true) {
			// set Overseer decoration			
			input.textTag.leftAvatar.setShowDecoration(true);			
			input.textTag.rightAvatar.setShowDecoration(true);			
			textTagMarginTop += input.textTag.leftAvatar.getImageMarginTop();
			referenceDelta += input.textTag.leftAvatar.getImageMarginTop();
		} else {
			// Not Overseer decoration
			input.textTag.leftAvatar.setShowDecoration(false);
			input.textTag.rightAvatar.setShowDecoration(false);
		}
		
		leftTvLp.leftMargin = (int)leftTextTagMarginLeft;
		leftTvLp.topMargin = (int)textTagMarginTop;
		
		input.textTag.tvLeftText.setLayoutParams(leftTvLp);
		
		rightTvLp.rightMargin = (int)rightTextTagMarginRight;
		rightTvLp.topMargin = (int)textTagMarginTop;
	
		input.textTag.tvRightText.setLayoutParams(rightTvLp);
		
		referenceLp.height = (int)referenceDelta;
		
		input.reference.setLayoutParams(referenceLp);
	}

	/**
	 * Holds the list and the input weakly and does nothing once either is gone. Tag placement
	 * happens only while the list reports a long press, and reply toggling only when it does not.
	 */
	public static class DefaultTagLayoutListener implements TagLayoutListener {

		private final WeakReference<PullToRefreshListView> viewRef;
		private final WeakReference<TextTagInput> inputRef;

		/**
		 * Bounds of the last tagged layout; the Y values are shifted up by the action bar and
		 * refresh item heights.
		 */
		private float minX;
		private float maxX;
		private float minY;
		private float maxY;
		
		private Resources resources;
		private int avatarWidth;
		private int avatarHeight;		
		private int actionBarHeight;
		private int refreshItemHeight;
		private int inputMarginLeft;

		private DefaultTagLayoutHelper helper;

		public DefaultTagLayoutListener(PullToRefreshListView view, TextTagInput input) {
			this.viewRef = new WeakReference<PullToRefreshListView>(view);
			this.inputRef = new WeakReference<TextTagInput>(input);

			this.resources = RootApp.getContext().getResources();
			this.avatarWidth = this.resources.getDimensionPixelOffset(R.dimen.text_tag_avatar_width);
			this.avatarHeight = this.resources.getDimensionPixelOffset(R.dimen.text_tag_avatar_height);
			this.actionBarHeight = this.resources.getDimensionPixelOffset(R.dimen.action_bar_height);
			this.refreshItemHeight = this.resources.getDimensionPixelOffset(R.dimen.refresh_item_height);
			this.inputMarginLeft = this.resources.getDimensionPixelOffset(R.dimen.text_tag_input_field_margin_left);
		}

		@Override
		public void tag(float upX, float upY, float minX, float maxX, float minY, float maxY, int index) {

			PullToRefreshListView view;

			if (viewRef != null && (view = viewRef.get()) != null) {
				if (view.isLongPressed()) {
					// A non-negative index and percentages within 0..100 inclusive mean the
					// release landed inside this layout.
					if (index >= 0 && upX >= 0 && upX <= 100 && upY >= 0 && upY <= 100) {
						// 点击点在content块中
						// bind target point
						TextTagInput input;

						if (inputRef != null && (input = inputRef.get()) != null) {
							// The input is reset and shown with the user's own avatar and empty
							// text before it is positioned.
							input.reset();
							input.setVisibility(View.VISIBLE);

							input.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
							input.textTag.setText("");
							
							TagLayout.initOverseerLayout(input, resources);
							
							this.minX = minX;
							this.maxX = maxX;
							this.minY = minY - actionBarHeight - refreshItemHeight;
							this.maxY = maxY - actionBarHeight - refreshItemHeight;
							// The avatar box is centred on the list's own recorded release point,
							// not on the percentages passed in. For an overseer the box is raised
							// by the avatar's image margin.
							float leftMargin = view.mUpX - avatarWidth / 2;
							float rightMargin = leftMargin + avatarWidth;
							float topMargin;
							if (PreferenceUtils.getBoolean(RootApp.getContext(), "is_overseer", false) == true) {
								// set Overseer decoration	
								topMargin = view.mUpY - avatarHeight / 2 - input.textTag.leftAvatar.getImageMarginTop();
							} else {
								// Not Overseer decoration
								topMargin = view.mUpY - avatarHeight / 2;
							}
							float bottomMargin = topMargin + avatarHeight;

							// Clamps the box into the bounds. Example: minX 0, maxX 1080, avatar
							// width 100 and mUpX 1060 give left 1010 and right 1110 > 1080, so
							// left becomes 980. If the layout is narrower than the avatar, the max
							// clamp is applied last and wins.
							if (leftMargin < this.minX) {
								leftMargin = this.minX;
								rightMargin = leftMargin + avatarWidth;
							}

							if (rightMargin > this.maxX) {
								leftMargin = this.maxX - avatarWidth;
							}

							if (topMargin < this.minY) {
								topMargin = this.minY;
								bottomMargin = topMargin + avatarHeight;
							}

							if (bottomMargin > this.maxY) {
								topMargin = this.maxY - avatarHeight;
							}

							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarWidth, avatarHeight);
							// The input field's own left margin is subtracted because the
							// reference view is placed inside that field.
							lp.leftMargin = (int) leftMargin - inputMarginLeft;
							lp.topMargin = (int) topMargin;
							input.reference.setLayoutParams(lp);

							lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							// The text tag sits at the reference view's left and top, so it
							// follows the clamped position.
							lp.addRule(RelativeLayout.ALIGN_LEFT, input.reference.getId());
							lp.addRule(RelativeLayout.ALIGN_TOP, input.reference.getId());
							input.textTag.setLayoutParams(lp);							

							input.textTag.setVisibility(View.VISIBLE);	

							if (this.helper != null) {
								// The helper receives the percentages and the shifted Y bounds.
								this.helper.tagSuccess(upX, upY, this.minY, this.maxY, index);
							}
						}
					} else {
						// 点击点在content块以外
						if (this.helper != null) {
							// Called when the index is negative or the release falls outside
							// 0..100 on either axis.
							this.helper.tagFail();
						}
					}
				} 
			}			
		}

		@Override
		public void onTagClick(TagLayout layout, SparseBooleanArray selectedTags, int index, int replyCount) {
			
			PullToRefreshListView view;

			if (viewRef != null && (view = viewRef.get()) != null) {
				// Taps during a long press are ignored, and so are negative indexes; selectedTags
				// must be the array given to setTagLayoutListener.
				if (!view.isLongPressed()) {
					// click on tag
					if (index >= 0) {
						// A missing entry reads as false. A false entry hides children 1..replyCount and
						// stores true. A true entry shows them and stores false. For example, replyCount =
						// 2 touches children 1 and 2 only.
						boolean isShown = selectedTags.get(index);
						if (isShown) {
							for (int i = 1; i < replyCount + 1; i++) {
								View reply = layout.getChildAt(i);
								if (reply != null) {
									reply.setAlpha(1.0f);
								}
							}
						} else {							
							for (int i = 1; i < replyCount + 1; i++) {
								View reply = layout.getChildAt(i);
								if (reply != null) {
									reply.setAlpha(0.0f);
								}
							}
						}
						selectedTags.put(index, !isShown);
					}
				}
			}
		}

		/**
		 * With no helper, placement still happens but neither success nor failure is reported.
		 */
		public void setDefaultTagLayoutHelper(DefaultTagLayoutHelper helper) {
			this.helper = helper;
		}
	}

	/**
	 * Receives the outcome of each long-press tag attempt from DefaultTagLayoutListener.
	 */
	public interface DefaultTagLayoutHelper {
		void tagSuccess(float upX, float upY, float minY, float maxY, int index);

		void tagFail();
	}
	
	/**
	 * Both callbacks run from onTouchEvent on the UI thread: tag on every release or cancel, and
	 * onTagClick after it, only for taps.
	 */
	public interface TagLayoutListener {
		/**
		 * 
		 * this callback is used to tell the caller where the target point to be
		 * located in terms of screen position.
		 * 
		 * @param upX
		 *            x of changed percent
		 * @param upY
		 *            y of changed percent
		 * @param minX
		 *            the left margin of current layout bound relative to screen
		 *            position
		 * @param maxX
		 *            the right margin of current layout bound relative to screen
		 *            position
		 * @param minY
		 *            the top margin of current layout bound relative to screen
		 *            position
		 * @param maxY
		 *            the bottom margin of current layout bound relative to
		 *            screen position
		 */
		void tag(float upX, float upY, float minX, float maxX, float minY, float maxY, int index);

		/**
		 * 
		 * @param layout
		 *            which TagLayout this item belongs to
		 * @param replyCount
		 *            nReplys for the selected layout
		 */
		void onTagClick(TagLayout layout, SparseBooleanArray selectedTags, int index, int replyCount);
	}
}
