/*
 * A generic ListView adapter whose rows are DisplayListItem objects: each item names its own
 * ViewHolder class, which getView creates through its no-argument constructor for a fresh row,
 * inflates, and stores as the row's tag before handing drawing to the item's onShow. The
 * constructor calls registerDisplayListItemMap so that subclasses register their item types before
 * any count or view type is asked for. View-type count and index come from
 * DisplayItemWithDomainManager when getDomainCategory is non-null, otherwise from
 * DisplayItemManager keyed by getAdapterTag. A map from display tag to holder records which holder
 * currently shows which item.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.router.DisplayItemWithDomainManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsListAdapter<T extends DisplayListItem> extends BaseAdapter {
	private Context mContext;
	protected List<T> mList;
	/**
	 * Maps an item's display tag to the holder last bound to it; entries are replaced as rows are
	 * recycled.
	 */
	private HashMap<String, ViewHolder> viewHolderHashMap;

	public AbsListAdapter(Context context) {
		mContext = context;
		viewHolderHashMap = new HashMap<String, ViewHolder>();
		mList = new ArrayList<T>();

		// This runs inside the superclass constructor, so a subclass override executes before that
		// subclass's own field initializers have run.
		registerDisplayListItemMap();
	}

	/**
	 * Registers the item types; the default registers through registerViewHolderMap, the hook of
	 * adapters whose types live in DisplayItemWithDomainManager.
	 */
	protected void registerDisplayListItemMap() {
		registerViewHolderMap();
	}

	/**
	 * Key for DisplayItemManager lookups; it defaults to the domain category, so non-domain
	 * subclasses override it with their own name.
	 */
	protected String getAdapterTag() {
		return getDomainCategory();
	}

	/** Domain of the adapters that register in DisplayItemWithDomainManager; null for the others. */
	protected String getDomainCategory() {
		return null;
	}

	protected void registerViewHolderMap() {
	}

	public void setList(List<T> list) {
		setData(list);
	}
	
	public void setData(List<T> data){
		mList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for an empty list; for a non-empty list an out-of-range position throws
		// from List.get.
		return (mList == null || mList.size() == 0) ? null : mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		// Only a row with no recycled view gets a new holder; a recycled view keeps the holder
		// already stored in its tag.
		if (convertView == null) {
			ViewHolder viewHolder = null;
			try {
				viewHolder = (ViewHolder) item.getViewHolderClazz().newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (viewHolder != null) {
				convertView = viewHolder.inflate(mContext, parent);
				convertView.setTag(viewHolder);
			}
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// The old entry is dropped only if the map still points to this same holder, so a newer
		// holder under the same tag is kept. For example, if holder A showed tag "x" and is now
		// recycled for "y", the entry "x"→A is removed and "y"→A is added.
		removeOldViewHolder(viewHolder);
		addViewHolder(viewHolder, item);
		bindView(viewHolder, item, position);
		return convertView;
	}

	protected void bindView(ViewHolder viewHolder,T item, int position) {
		item.onShow(mContext, viewHolder, position, getCount());
	}

	private void removeOldViewHolder(ViewHolder viewHolder) {
		if (viewHolderHashMap.containsKey(viewHolder.tag) && viewHolderHashMap.get(viewHolder.tag) == viewHolder) {
			viewHolderHashMap.remove(viewHolder.tag);
		}

	}

	private void addViewHolder(ViewHolder viewHolder, T item) {
		viewHolder.tag = item.getDisplayItemTag();
		viewHolderHashMap.put(viewHolder.tag, viewHolder);
	}

	@Override
	public int getViewTypeCount() {
		// A non-null domain category sends both the count and the per-position type to
		// DisplayItemWithDomainManager.
		if (getDomainCategory() != null) {
			return DisplayItemWithDomainManager.getViewCount(getDomainCategory());
		}
		return DisplayItemManager.getViewTypeCount(getAdapterTag());
	}

	@Override
	public int getItemViewType(int position) {
		T displayListItem = getItem(position);
		if (getDomainCategory() != null) {
			return DisplayItemWithDomainManager.getViewType(displayListItem.getClass(), getDomainCategory());
		}
		return DisplayItemManager.getItemViewType(displayListItem.getClass(), getAdapterTag());
	}

}
