/*
 * A dialog fragment that registers as an item click listener but takes no action on item clicks.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

public class ListDialog extends DialogFragment implements AdapterView.OnItemClickListener
{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		
	}

}
