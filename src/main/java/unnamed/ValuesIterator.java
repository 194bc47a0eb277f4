/*
 * Iterates the map's values by wrapping an EntryIterator over its data values. next takes each
 * entry's value, and remove goes through the entry iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class ValuesIterator implements Iterator {
	private final EntryIterator entryIterator;
	final ConcurrentEntryMap map;

	ValuesIterator(ConcurrentEntryMap map) {
		this.map = map;
		entryIterator = new EntryIterator(this.map,
				this.map.data.values().iterator());
	}

	public boolean hasNext() {
		return entryIterator.hasNext();
	}

	public Object next() {
		Map.Entry e = entryIterator.nextEntry();
		return e.getValue();
	}

	public void remove() {
		entryIterator.remove();
	}
}
