package unnamed;

/**
 * Which entry ConcurrentEntryMap evicts past its capacity: LRU, the least recently read or
 * written.
 */
enum EvictionPolicy {
	/**
	 * The only constant, so every map uses least-recently-used order.
	 */
	LRU
}
