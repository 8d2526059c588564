/*
 * Keeps a map from long keys to objects in two parallel arrays sorted by key, found by binary
 * search. Deletes only mark a slot with a shared marker object and set a flag. The next call that
 * needs dense indices (size, indexOfKey, keyAt, valueAt, or a put or insert that hits full
 * capacity) compacts the arrays first. Appending a key larger than the last stored one skips the
 * search. Every other key goes through insert, which reuses a marked slot where it can before
 * shifting entries.
 */
package collection;

public class LongKeyMap<E> implements Cloneable {
	/**
	 * Marker stored in values for a deleted entry; its key stays in place, so keys remain sorted
	 * and binary search still works across it.
	 */
	private static final Object TOMBSTONE = new Object();
	  /**
	   * True while at least one TOMBSTONE lies below size; cleared only by compact or clear.
	   */
	  private boolean garbage = false;
	  private long[] keys;

	  private Object[] values;

	  /**
	   * Count of used slots, including tombstoned ones until the next compact.
	   */
	  private int size;

	  public LongKeyMap() {
	    this(10);
	  }

	  public LongKeyMap(int initialCapacity) {
	    if (initialCapacity == 0) {
	      keys = ArrayHelper.EMPTY_LONGS;
	      values = ArrayHelper.EMPTY_OBJECTS;
	    } else {
	      initialCapacity = ArrayHelper.idealArraySize(initialCapacity);
	      keys = new long[initialCapacity];
	      values = new Object[initialCapacity];
	    }
	  }


	  /**
	   * Slides live entries left in order over the tombstoned ones. For example, keys [1,3,5] with
	   * values [a,TOMBSTONE,c] become keys [1,5,5], values [a,c,null] and size 2. Slots at or past
	   * the new size are never read.
	   */
	  private void compact() {
	    int n = size;
	    long[] keys = this.keys;
	    Object[] values = this.values;

	    int o = 0;
	    for (int i = 0; i < n; i++) {
	      Object val = values[i];

	      if (val != TOMBSTONE) {
	        if (i != o) {
	          keys[o] = keys[i];
	          values[o] = val;
	          values[i] = null;
	        }

	        o++;
	      }
	    }

	    garbage = false;
	    size = o;
	  }

	  public void put(long key, E value) {
	    // Only a key above the current last key can simply be appended; equal or smaller keys need
	    // a search to overwrite or keep the order.
	    if (size != 0 && key <= keys[size - 1]) {
	    	insert(key, value);
	      return;
	    }

	    // Compacting may free room so the arrays need not grow.
	    if (garbage && size >= keys.length) {
	      compact();
	    }

	    int pos = size;
	    if (pos >= keys.length) {
	      // New length comes from ArrayHelper.idealArraySize; the old contents are copied across
	      // unchanged.
	      int n = ArrayHelper.idealArraySize(pos + 1);

	      long[] nkeys = new long[n];
	      Object[] nvalues = new Object[n];

	      System.arraycopy(keys, 0, nkeys, 0, keys.length);
	      System.arraycopy(values, 0, nvalues, 0, values.length);

	      keys = nkeys;
	      values = nvalues;
	    }

	    keys[pos] = key;
	    values[pos] = value;
	    size = pos + 1;
	  }

	  public void clear() {
	    // Only value slots are nulled so their objects can be collected; keys and capacity are
	    // kept.
	    int n = size;
	    Object[] values = this.values;

	    for (int i = 0; i < n; i++) {
	      values[i] = null;
	    }

	    size = 0;
	    garbage = false;
	  }

	  @Override
	  public LongKeyMap<E> clone()  {
	    LongKeyMap<E> clone = null;

		try {
			// super.clone copies size and garbage; the arrays are then cloned so the two maps
			// don't share storage, though the stored values themselves are shared.
			clone = (LongKeyMap<E>) super.clone();
			clone.keys = keys.clone();
			clone.values = values.clone();
		}catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}

	    return clone;
	  }

	  public boolean containsKey(long key) {
	    return indexOfKey(key) >= 0;
	  }

	  public E get(long key) {
	    return get(key, null);
	  }

	  @SuppressWarnings("unchecked")
	  public E get(long key, E valueIfKeyNotFound) {
	    // No compaction here; a key whose slot holds TOMBSTONE is treated as absent.
	    int i = ArrayHelper.binarySearch(keys, size, key);

	    if (i < 0 || values[i] == TOMBSTONE) {
	      return valueIfKeyNotFound;
	    } else {
	      return (E) values[i];
	    }
	  }

	  public int indexOfKey(long key) {
	    // Compacting first makes the returned index match the positions keyAt and valueAt use.
	    if (garbage) compact();
	    return ArrayHelper.binarySearch(keys, size, key);
	  }

	  public boolean isEmpty() {
	    return size() == 0;
	  }

	  public long keyAt(int index) {
	    if (garbage) compact();
	    return keys[index];
	  }

	  public void insert(long key, E value) {
	    int i = ArrayHelper.binarySearch(keys, size, key);
	    // An existing key is overwritten, which also revives a tombstoned entry in place.
	    if (i >= 0) values[i] = value;
	    else {
	      // Complement of the negative search result gives the insertion point.
	      i = ~i;
	      // Reusing a tombstoned slot keeps the order, since its old key is above the new one and
	      // the key before it is below. For example, keys [2,4,6] with 4 deleted, inserting 3
	      // gives i=1 and keys [2,3,6] with no shift.
	      if (i < size && values[i] == TOMBSTONE) {
	        keys[i] = key;
	        values[i] = value;
	        return;
	      }
	      if (garbage && size >= keys.length) {
	        compact();
	        // Search again because indices may have changed.
	        i = ~ArrayHelper.binarySearch(keys, size, key);
	      }

	      if (size >= keys.length) {
	        int n = ArrayHelper.idealArraySize(size + 1);
	        long[] nkeys = new long[n];
	        Object[] nvalues = new Object[n];
	        System.arraycopy(keys, 0, nkeys, 0, keys.length);
	        System.arraycopy(values, 0, nvalues, 0, values.length);

	        keys = nkeys;
	        values = nvalues;
	      }
	      // Shift the tail one place right to open slot i; no shift when appending at the end.
	      if (size - i != 0) {
	        System.arraycopy(keys, i, keys, i + 1, size - i);
	        System.arraycopy(values, i, values, i + 1, size - i);
	      }

	      keys[i] = key;
	      values[i] = value;
	      size++;
	    }
	  }

	  public void delete(long key) {
	    int i = ArrayHelper.binarySearch(keys, size, key);
	    if (i >= 0 && values[i] != TOMBSTONE) {
	      values[i] = TOMBSTONE;
	      garbage = true;
	    }
	  }

	  /**
	   * Index is a raw slot with no compaction first, unlike keyAt and valueAt; the two agree once
	   * no tombstones remain.
	   */
	  public void removeAt(int index) {
	    if (values[index] != TOMBSTONE) {
	      values[index] = TOMBSTONE;
	      garbage = true;
	    }
	  }


	  public int size() {
	    if (garbage) compact();
	    return size;
	  }

	  @SuppressWarnings("unchecked")
	  public E valueAt(int index) {
	    if (garbage) compact();
	    return (E) values[index];
	  }

	@Override
	public String toString() {
		// size() compacts, so the loop below sees only live entries and keyAt/valueAt do no
		// further work.
		if (size() <= 0) return "{}";

		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) buffer.append(", ");

			long key = keyAt(i);
			buffer.append(key);
			buffer.append('=');

			E value = valueAt(i);
			// A map stored inside itself is printed as a label instead of recursing.
			if (value != this) buffer.append(value);
			else buffer.append("(this Map)");
		}
		buffer.append('}');

		return buffer.toString();
	}

}
