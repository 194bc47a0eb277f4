/*
 * Gives a live Map.Entry over a node of ConcurrentEntryMap. getValue reads the node, or the map
 * when the node is unlinked. setValue writes through map.replace. equals and hashCode follow the
 * Map.Entry contract by key and value.
 */
package unnamed;

import java.util.Map;

final class MapEntryView implements Map.Entry {
	final ConcurrentEntryMap map;
	private final MapNode node;
	private final ConcurrentEntryMap table;

	public MapEntryView(ConcurrentEntryMap map, MapNode n) {
		this.map = map;
		table = this.map;
		node = n;
	}

	private boolean equalsNullSafe(Object a, Object b) {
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
			if (equalsNullSafe(getKey(), e.getKey())
					&& equalsNullSafe(getValue(), e.getValue()))
				eq = true;
		}
		return eq;
	}

	public Object getKey() {
		return node.getKey();
	}

	public Object getValue() {
		Object currentValue;
		// For an unlinked node, the map's current mapping wins. The node's own value is used only
		// when the map returns null for the key.
		if (node.isUnlinked()) {
			currentValue = table.get(getKey());
			if (currentValue != null)
				return currentValue;
		}
		currentValue = node.getValue();
		return currentValue;
	}

	public int hashCode() {
		Object key = getKey();
		Object val = getValue();
		return ((key == null) ? 0 : key.hashCode())
				^ ((val == null) ? 0 : val.hashCode());
	}

	/**
	 * Returns what replace returns and does not change the node directly.
	 */
	public Object setValue(Object value) {
		return table.replace(getKey(), value);
	}

	public String toString() {
		return getKey() + "=" + getValue();
	}

}
