/*
 * Keeps objects under string ids through weak references, shared through one static instance.
 */
package com.alsalio.nktms.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolderIntent {
	private final static DataHolderIntent holder = new DataHolderIntent();
	private Map<String,WeakReference<Object>> data;

	public static DataHolderIntent getInstance(){
		return holder;
	}

	public DataHolderIntent() {
		data = new HashMap<String,WeakReference<Object>>();
	}

	public void save(String id, Object object) {
		// A later save with the same id replaces the earlier entry.
		data.put(id, new WeakReference<Object>(object));
	}

	public Object retrieve(String id) {
		WeakReference<Object> objectWeakReference = data.get(id);
		// Null for an unknown id, or once the object has been garbage-collected; entries are never
		// removed.
		if(objectWeakReference == null)return null;
		return objectWeakReference.get();
	}
}
