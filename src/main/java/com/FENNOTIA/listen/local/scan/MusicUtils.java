/*
 * Static helpers that reshape scan results into indexed or array form.
 */
package com.FENNOTIA.listen.local.scan;

import android.util.SparseArray;

import com.FENNOTIA.listen.local.music.b.MusicItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MusicUtils {

	@SuppressWarnings("unchecked")
	public static SparseArray toPathSparseArray(List list){
		SparseArray<String> arr = new SparseArray<String>();
		int i=0;
		List<MusicItem> results = list;
		for(MusicItem localAudioItem : results){
			arr.put(i,localAudioItem.getPath());
			i++;
		}
		return arr;
	}

	@SuppressWarnings("rawtypes")
	public static String[] keysToArray(Map map){
		String[] keys = null;
		if(map!=null){
			keys = new String[map.size()];
			Iterator iterator = map.keySet().iterator();
			int i=0;
			while(iterator.hasNext()){
				keys[i] = (String) iterator.next();
				i++;
			}
		}
		return keys;
	}
}
