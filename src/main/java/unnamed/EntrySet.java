/*
 * A set view of a ConcurrentEntryMap's entries that has no storage of its own: every operation
 * forwards to the map. Adds go through putIfAbsent, contains reads the map's data table of MapNode
 * objects directly, and removals use the key and value pair. Iteration hands out an EntryIterator
 * over that table's values. Both toArray methods wrap each entry in a new SimpleEntry rather than
 * returning the live views.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map.Entry;

final class EntrySet extends AbstractSet<Entry>
{

    final ConcurrentEntryMap outer;
    /**
     * This is the same object as outer; both fields point at the backing map.
     */
    private final ConcurrentEntryMap map;


    EntrySet(ConcurrentEntryMap entryMap)
    {
    	this.map = this.outer = entryMap;
    }

    /**
     * Adds this entry if absent.
     *
     * @return true if it was absent
     */
    public boolean addIfAbsent(Entry o)
    {
    	// An existing key is not overwritten. Adding an entry whose key is already present returns
    	// false even when the value differs.
    	return this.map.putIfAbsent(o.getKey(), o.getValue()) == null;
    }

    public boolean add(Entry entry)
    {
        return addIfAbsent(entry);
    }

    public void clear()
    {
        map.clear();
    }

    public boolean contains(Object o)
    {
        boolean result = false;
        if(o instanceof Entry)
        {
            Entry entry = (Entry)o;
            MapNode node = (MapNode)this.map.data.get(entry.getKey());
            // An entry counts only when its key is mapped and the stored node value equals the
            // entry's value. A missing key gives false.
            result = node != null && node.value.equals(entry.getValue());
        }
        return result;
    }

    public Iterator<Entry> iterator()
    {
        return new EntryIterator(this.outer, this.map.data.values().iterator());
    }

    public boolean remove(Object o)
    {
        boolean result = false;
        if(!(o instanceof Entry))
        {
            result = false;
        } else
        {
            Entry entry = (Entry)o;
            result = this.map.remove(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public int size()
    {
        return this.map.size();
    }

    public Object[] toArray()
    {
        // size() is read once, for the initial capacity only. If the map changes during iteration,
        // the list just grows past it or stays shorter.
        Collection<Object> e = new ArrayList<Object>(size());
        java.util.Map.Entry temp;
        for(Iterator<Entry> it = iterator(); it.hasNext(); e.add(new SimpleEntry(temp)))
        {
            temp = (java.util.Map.Entry)it.next();
        }
        return e.toArray();
    }

    public Object[] toArray(Object a[])
    {
        Collection<Object> e = new ArrayList<Object>(size());
        java.util.Map.Entry temp;
        for(Iterator<Entry> it = iterator(); it.hasNext(); e.add(new SimpleEntry(temp)))
        {
            temp = (java.util.Map.Entry)it.next();
        }
        // This follows Collection.toArray(T[]): the given array is filled when it is large enough,
        // otherwise a new array of its runtime type is returned.
        return e.toArray(a);
    }

}
