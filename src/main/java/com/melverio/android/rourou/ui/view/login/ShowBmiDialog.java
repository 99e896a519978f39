package com.melverio.android.rourou.ui.view.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.melverio.android.rourou.R;

import unnamed.DismissBmiClickListener;

/**
 * 显示BMI的dialog
 */
public class ShowBmiDialog extends AlertDialog
{
    /**
     * Static, so the dialog and its Context outlive the caller.
     */
    private static ShowBmiDialog instance;

    /**
     * The Context the current instance was created with.
     */
    private static Context instanceContext;

    public ShowBmiDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bmi_dialog);
        ImageView close_iv = (ImageView) findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new DismissBmiClickListener(this));
    }

    /**
     * Lazily created single instance. The dialog is created again when a different Context is passed.
     */
    public static ShowBmiDialog getInstence(Context context)
    {
        if (null == instance || instanceContext != context)
        {
            instance = new ShowBmiDialog(context);
            instanceContext = context;
        }
        return instance;
    }

}
