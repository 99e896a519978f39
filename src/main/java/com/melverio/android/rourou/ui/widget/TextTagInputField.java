/*
 * Comment-entry panel that inflates its own child views: a text tag preview, an input box, a
 * comment button and a canvas. Clicks on the canvas or button go to a TextTagInputFieldListener,
 * unless the stored account equals "string_default", in which case a login toast is shown and
 * RegisterActivity is started. Text edits are watched by a TextChangeWatcher given this field,
 * which can reach the cached text and listener only through the static setText and getListener
 * accessors.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ToastUtils;

import unnamed.TextChangeWatcher;

/**
 * 输入评论文字的布局
 *
 */
public class TextTagInputField extends RelativeLayout implements View.OnClickListener{
	
	public static final String TAG = "TextTagInputField";
	
	//上下文
	private Context context;
	//根布局
	public View rootView;
	//文字和演示标签的背景
	public RelativeLayout rlytText;
	//参考View
	public View reference;
	//画布
	public View canvas;
	//文字标签
	public TextTag textTag;
	//输入框
	public EditText etText;
	//评论按钮
	public Button btnComment;
	//评论文字内容
	private String text;
	//TextTagInputField成员监听
	private TextTagInputFieldListener listener;
	
	//接口方法，评论执行以及文字变化的回调
	public interface TextTagInputFieldListener {
		public void onCommentClick(String text);
		//点击画布时的回调，参数表示文字是否为空
		public void onCancel(boolean isEmptyClose);
		//当文字变化的时候
		public void onTextChange(String text);
	}
	
	public TextTagInputField(Context context) {
		super(context);
		init(context);
	}
	
	public TextTagInputField(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TextTagInputField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * View的初始化
	 * 
	 * @param context 上下文
	 */
	public void init(Context context) {
		//记录外界的上下文
		this.context = context;
		// Inflating with this as the root adds the views as children of this layout, and it runs
		// before the edit-mode check so the editor still shows them.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.view_text_tag_input_field, this);

		// In the layout editor the view references stay null, and no listeners are set.
		if(isInEditMode()) return;
		
		rlytText = (RelativeLayout) rootView.findViewById(R.id.v_text_tag);
		reference = rootView.findViewById(R.id.v_reference);
		canvas = rootView.findViewById(R.id.v_canvas);
		textTag = (TextTag) rootView.findViewById(R.id.tt_text_tag);
		btnComment = (Button) rootView.findViewById(R.id.btn_comment);
		etText = (EditText) rootView.findViewById(R.id.et_text);
		
	    //监听画布的点击
		canvas.setOnClickListener(this);
		//监听评论的点击
		btnComment.setOnClickListener(this);
		//输入文字的监听
		etText.addTextChangedListener(new TextChangeWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		// The account check comes before the id switch, so both canvas and button clicks are
		// redirected while the account is "string_default".
		if("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
			SuperToast toast = ToastUtils.genActivityToast(context);
			toast.setText(context.getString(R.string.recommend_login));
			toast.show();
			Intent intent = new Intent();
			intent.setClass(context, RegisterActivity.class);
			intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
			context.startActivity(intent);
		} else {
			
			switch(v.getId()) {
			case R.id.v_canvas:
				if(listener != null) {
					// Passes true when the input box is empty when the canvas is tapped.
					listener.onCancel(TextUtils.isEmpty(etText.getText().toString()));
				}
				break;
			case R.id.btn_comment:
				if(listener != null) {
					listener.onCommentClick(etText.getText().toString());
				}
				break;
			}
		}
	}
	
	//让触摸事件停留在这个View上
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps touches on this panel from reaching views behind it.
		return true;
	}

	/**
	 * 重置布局的数据
	 * 
	 */
	public void reset() {
		textTag.reset();
		// setText("") fires the TextWatcher added in init, as typing would.
		etText.setText("");
	}
	
	/**
	 * 获取文字
	 * 
	 * @return 文字内容
	 * 
	 */
	public String getText() {
		// Returns the value cached through the static setText, not read from etText, and null
		// until that has been called.
		return text;
	}
	
	/**
	 * 设置点击、文字变化监听
	 * 
	 * @param listener 监听
	 */
	public void setTextTagInputFieldListener(TextTagInputFieldListener listener) {
		this.listener = listener;
	}

	// Accessors for the unnamed package (TextChangeWatcher)
	public static void setText(TextTagInputField field, String text) {
		field.text = text;
	}

	public static TextTagInputFieldListener getListener(TextTagInputField field) {
		return field.listener;
	}
}
