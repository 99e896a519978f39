/*
 * Dispatches cloud-setting changes to registered listeners on the UI thread; a single setting is
 * wrapped into a one-element list, so listeners always receive a list. Dispatch and registration
 * both hold this instance's monitor, so a registration from another thread waits until dispatch
 * ends. Only a call made from inside a listener, on the same thread, sees isRunning as true.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 subscribe mechanism for the observer.
 Listeners registered or removed while onChanged() is being dispatched are applied to a copy of the list,
 so the running iteration does not throw ConcurrentModificationException.
 */

public class CloudSettingEventPoster {
	
	boolean isRunning = false;
	
	static List<CloudSettingListener> mSettingListeners = Collections.synchronizedList(new ArrayList<CloudSettingListener>());
	
	static class InstanceHolder {
		public static CloudSettingEventPoster sInstance = new CloudSettingEventPoster();

		private InstanceHolder() {}
	}

	public static CloudSettingEventPoster getInstance() {
		return InstanceHolder.sInstance;
	}
	
	protected CloudSettingEventPoster() {

	}

	public void onChanged(final CloudSetting setting) {
		if(setting != null){
		    final ArrayList<CloudSetting> list = wrapToList(setting);
			CallbackUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The enhanced for loop reads mSettingListeners once, so a copy assigned by a
					// listener during the loop does not affect this iteration; the copy takes
					// effect from the next dispatch.
					synchronized (CloudSettingEventPoster.this) {
						isRunning = true;
						for(CloudSettingListener listener : mSettingListeners){
							listener.onChanged(list);
						}
						isRunning = false;
					}
				}
			});
		}
	}
	
	public void onChanged(final ArrayList<CloudSetting> list) {
		// Null or empty lists are dropped without posting anything.
		if(list != null && !list.isEmpty()){
			CallbackUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (CloudSettingEventPoster.this) {
						isRunning = true;
						for(CloudSettingListener listener : mSettingListeners){
							listener.onChanged(list);
						}
						isRunning = false;
					}
				}
			});
		}
	}
	
	private ArrayList<CloudSetting> wrapToList(CloudSetting setting){
		ArrayList<CloudSetting> list = new ArrayList<CloudSetting>();
		list.add(setting);
		return list;
	}

	public synchronized void registerListener(CloudSettingListener listener) {
		if(listener != null){
			if (isRunning) {
				mSettingListeners = new ArrayList<CloudSettingListener>(
						mSettingListeners);
			}
			mSettingListeners.add(listener);
		}
	}

	public synchronized void unregisterListener(CloudSettingListener listener) {
		if(listener != null){
			if (isRunning) {
				mSettingListeners = new ArrayList<CloudSettingListener>(
						mSettingListeners);
			}
			mSettingListeners.remove(listener);
		}
	}
}
