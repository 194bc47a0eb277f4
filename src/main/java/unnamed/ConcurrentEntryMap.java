/*
 * Each key maps in data to a MapNode that also sits in a circular doubly linked list headed by a
 * sentinel. Writes add or move a node to the tail, and an LRU read moves it there too. When an
 * insert pushes the size over capacity, head.next is dropped. The listener runs after the lock is
 * released.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A bounded map: past its capacity it evicts by its policy and hands each evicted key and value to
 * the listener. Reads of data are lock-free; changes and the eviction order are kept under the
 * map's lock.
 */
final class ConcurrentEntryMap extends AbstractMap implements ConcurrentMap {

	/**
	 * The values are MapNode wrappers, not the caller's values; every read unwraps them.
	 */
	final ConcurrentMap data = new ConcurrentHashMap();
	private final EvictionPolicy policy;
	private final int capacity;
	private final PairConsumer listener;
	// Sentinel of the circular eviction list: head.next is evicted first.
	private final MapNode head = new MapNode(null, null);

	private ConcurrentEntryMap(EvictionPolicy policy, int capacity, PairConsumer listener) {
		this.policy = policy;
		this.capacity = capacity;
		// A null listener becomes a no-op, so eviction can call accept without a check.
		this.listener = listener == null ? new NoopPairConsumer() : listener;
		// An empty list is the sentinel pointing to itself.
		head.prev = head.next = head;
	}

	public static ConcurrentEntryMap create(EvictionPolicy policy, int capacity, PairConsumer listener) {
		return new ConcurrentEntryMap(policy, capacity, listener);
	}

	private void unlink(MapNode node) {
		node.prev.next = node.next;
		node.next.prev = node.prev;
		// The links are cleared under the node's lock, so a reader that checks isUnlinked sees a
		// node that is already removed.
		synchronized (node) {
			node.prev = node.next = null;
		}
	}

	private void append(MapNode node) {
		synchronized (node) {
			node.prev = head.prev;
			node.next = head;
		}
		head.prev.next = node;
		head.prev = node;
	}

	public Object get(Object key) {
		MapNode node = (MapNode) data.get(key);
		if (node == null) {
			return null;
		}
		if (policy == EvictionPolicy.LRU) {
			synchronized (this) {
				// The node may have been removed between data.get and taking the lock; relinking
				// it would put a dead node back into the order.
				if (!node.isUnlinked()) {
					unlink(node);
					append(node);
				}
			}
		}
		return node.value;
	}

	public Object put(Object key, Object value) {
		return put(key, value, false);
	}

	public Object putIfAbsent(Object key, Object value) {
		return put(key, value, true);
	}

	private Object put(Object key, Object value, boolean onlyIfAbsent) {
		// Null keys and values are rejected, as in ConcurrentHashMap.
		if (key == null || value == null) {
			throw new NullPointerException();
		}
		MapNode evicted = null;
		Object old;
		synchronized (this) {
			MapNode node = (MapNode) data.get(key);
			if (node != null) {
				old = node.value;
				// putIfAbsent leaves an existing value and its place in the order unchanged.
				if (!onlyIfAbsent) {
					node.value = value;
					unlink(node);
					append(node);
				}
				return old;
			}
			node = new MapNode(key, value);
			data.put(key, node);
			append(node);
			// One insert adds one entry, so at most one node is evicted. Example: with capacity 2,
			// putting a, b, c gives size 3 and evicts a, the oldest.
			if (data.size() > capacity) {
				evicted = head.next;
				data.remove(evicted.key);
				unlink(evicted);
			}
		}
		// Calling the listener outside the synchronized block keeps user code from running while
		// the map is locked.
		if (evicted != null) {
			listener.accept(evicted.key, evicted.value);
		}
		return null;
	}

	public synchronized Object remove(Object key) {
		MapNode node = (MapNode) data.remove(key);
		if (node == null) {
			return null;
		}
		unlink(node);
		return node.value;
	}

	public synchronized boolean remove(Object key, Object value) {
		MapNode node = (MapNode) data.get(key);
		if (node == null || !node.value.equals(value)) {
			return false;
		}
		// Reentrant call to the synchronized remove, which also unlinks the node.
		remove(key);
		return true;
	}

	public synchronized Object replace(Object key, Object value) {
		MapNode node = (MapNode) data.get(key);
		if (node == null) {
			return null;
		}
		Object old = node.value;
		// Replacing a value does not move the node in the eviction order.
		node.value = value;
		return old;
	}

	public synchronized boolean replace(Object key, Object oldValue, Object newValue) {
		MapNode node = (MapNode) data.get(key);
		if (node == null || !node.value.equals(oldValue)) {
			return false;
		}
		node.value = newValue;
		return true;
	}

	public synchronized void clear() {
		// The keys are copied to an array before removing. Neither clear nor remove calls the
		// listener.
		for (Object key : data.keySet().toArray()) {
			remove(key);
		}
	}

	public int size() {
		return data.size();
	}

	public boolean containsKey(Object key) {
		return data.containsKey(key);
	}

	public boolean containsValue(Object value) {
		for (Object node : data.values()) {
			if (((MapNode) node).value.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public Set entrySet() {
		return new EntrySet(this);
	}

	public Collection values() {
		return new ValuesView(this);
	}
}
