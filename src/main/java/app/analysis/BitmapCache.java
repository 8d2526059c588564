/*
 * Maps string ids to BitmapDrawables in a HashMap. get returns null for an unknown id, and entries
 * stay until clear is called.
 */
package app.analysis;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

public class BitmapCache {
  private final HashMap<String, BitmapDrawable> cache = new HashMap<>();

  public void clear() {
    cache.clear();
  }

  public BitmapDrawable get(String id) {
    BitmapDrawable drawable = null;

    if (cache.containsKey(id)) drawable = cache.get(id);

    return drawable;
  }

  public boolean isEmpty() {
    return cache.isEmpty();
  }

  public void put(String id, BitmapDrawable drawable) {
    cache.put(id, drawable);
  }
}
