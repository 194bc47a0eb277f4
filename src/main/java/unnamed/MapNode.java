package unnamed;

/**
 * One mapping of ConcurrentEntryMap, linked into its eviction order.
 */
final class MapNode {
	final Object key;
	/**
	 * Volatile, so a value set on one thread is read without taking the lock.
	 */
	volatile Object value;
	MapNode prev;
	MapNode next;

	MapNode(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * True once the node has left the map.
	 */
	public synchronized boolean isUnlinked() {
		return prev == null;
	}
}
