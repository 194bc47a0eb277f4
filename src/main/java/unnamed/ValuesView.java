/*
 * Provides a collection view of the map's values. size, contains and clear go straight to the map,
 * and iteration uses ValuesIterator.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class ValuesView extends AbstractCollection {
	final ConcurrentEntryMap map;

	ValuesView(ConcurrentEntryMap map) {
		this.map = map;
	}

	public void clear() {
		map.clear();
	}

	public boolean contains(Object o) {
		return map.containsValue(o);
	}

	public Iterator iterator() {
		return new ValuesIterator(this.map);
	}

	public int size() {
		return map.size();
	}

	/**
	 * Fills the list from one pass of the iterator rather than copying by size, so the array
	 * matches the entries actually visited. The size() capacity is only a hint.
	 */
	public Object[] toArray() {
		Collection c = new ArrayList(size());
		Iterator i = iterator();
		while (i.hasNext())
			c.add(i.next());
		return c.toArray();
	}

	public Object[] toArray(Object[] a) {
		Collection c = new ArrayList(size());
		Iterator i = iterator();
		while (i.hasNext())
			c.add(i.next());
		return c.toArray(a);
	}

}
