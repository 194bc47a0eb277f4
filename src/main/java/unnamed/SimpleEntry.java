/*
 * Copies a key and value from another entry at construction. Later setValue calls change only this
 * copy. equals and hashCode follow the Map.Entry contract, so it equals any entry with the same
 * key and value.
 */
package unnamed;

import java.util.Map;

class SimpleEntry implements Map.Entry {
	private final Object key;
	private Object value;

	public SimpleEntry(Map.Entry e) {
		key = e.getKey();
		value = e.getValue();
	}

	private static boolean equalsNullSafe(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public boolean equals(Object o) {
		boolean eq = false;
		if (o == this)
			eq = true;
		else if (!(o instanceof Map.Entry))
			eq = false;
		else {
			Map.Entry e = (Map.Entry) o;
			if (equalsNullSafe(key, e.getKey())
					&& equalsNullSafe(value, e.getValue()))
				eq = true;
		}
		return eq;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public int hashCode() {
		// A null key or value adds 0, so an entry with both null hashes to 0.
		return ((key == null) ? 0 : key.hashCode())
				^ ((value == null) ? 0 : value.hashCode());
	}

	public Object setValue(Object newValue) {
		Object oldValue = value;
		value = newValue;
		return oldValue;
	}

	public String toString() {
		return key + "=" + value;
	}
}
