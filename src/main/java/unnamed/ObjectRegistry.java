/*
 * Process-wide map from ids to objects behind a singleton that is created lazily. getInstance is
 * synchronized on the class, so only one instance is built.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectRegistry {

	private Map objects = new ConcurrentHashMap();
	
	private static ObjectRegistry instance;
	
	private ObjectRegistry() {
		
	}
	
	public static synchronized ObjectRegistry getInstance() {
		if (instance == null) {
			instance = new ObjectRegistry();
		}
		return instance;
	}
	
	public Object get(Object id) {
		return objects.get(id);
	}
	
	/**
	 * Null values are ignored rather than stored, since ConcurrentHashMap rejects them; a null id
	 * still throws.
	 */
	public void put(Object id, Object value) {
		if (value != null)
			objects.put(id, value);
	}
	
	public void clear() {
		objects.clear();
	}
	
	public void remove(Object id) {
		objects.remove(id);
	}
	
	public boolean contains(Object id) {
		return objects.containsKey(id);
	}
}
