/*
 * Declares a lookup from a string key to one of four collection levels, each carrying a fixed
 * integer from 0 to 3.
 */
package app.heartbeat;

public interface HeartBeatController {

    public enum CollectionLevel {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        private final int value;

        CollectionLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    CollectionLevel getCollectionLevel(String str);
}
