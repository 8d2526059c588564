package collection;

/**
 * Shared empty arrays, capacity rounding and the binary search that LongKeyMap uses on its sorted
 * key array.
 */
class ArrayHelper {
	static final long[] EMPTY_LONGS = new long[0];
	static final Object[] EMPTY_OBJECTS = new Object[0];

	  /**
	   * Rounds need up so that need * 8 bytes, less a 12-byte allocation header, fills a power of two.
	   * The same size serves both the long[] and the Object[] arrays.
	   */
	  static int idealArraySize(int need) {
	    need *= 8;
	    for (int i = 4; i < 32; i++) {
	      if (need <= (1 << i) - 12) return ((1 << i) - 12) / 8;
	    }
	    return need / 8;
	  }

	  /**
	   * Searches array[0..size) and returns the index of value, or ~insertionPoint when it is absent,
	   * so a negative result tells where the value would go.
	   */
	  static int binarySearch(long[] array, int size, long value) {
	    int lo = 0;
	    int hi = size - 1;

	    while (lo <= hi) {
	      int mid = (lo + hi) >>> 1;
	      long midVal = array[mid];

	      if (midVal < value) {
	        lo = mid + 1;
	      } else if (midVal > value) {
	        hi = mid - 1;
	      } else {
	        return mid;
	      }
	    }
	    return ~lo;
	  }
}
