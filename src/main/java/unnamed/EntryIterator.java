/*
 * Iterates over the map's entries by wrapping each MapNode from the values iterator in a
 * MapEntryView tied to the owning ConcurrentEntryMap. remove deletes the last returned key and
 * value pair through that map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class EntryIterator
  implements Iterator
{

    final ConcurrentEntryMap outer;
    private final Iterator iterator;
    private Map.Entry lastEntry;

    public EntryIterator(ConcurrentEntryMap concurrentEntryMap, Iterator iterator)
    {
        this.outer = concurrentEntryMap;
        this.iterator = iterator;
    }

    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    public Map.Entry nextEntry()
    {
        lastEntry = new MapEntryView(outer, (MapNode)iterator.next());
        return lastEntry;
    }

    public Object next()
    {
        return nextEntry();
    }

    public void remove()
    {
        // remove is allowed once per next. lastEntry is cleared afterwards, so a second remove
        // throws IllegalStateException.
        if (lastEntry == null)
            throw new IllegalStateException();
        // Removal uses the map's two-argument remove with the key and value seen at next(), not
        // the wrapped iterator's remove.
        outer.remove(lastEntry.getKey(), lastEntry.getValue());
        lastEntry = null;
    }
}
