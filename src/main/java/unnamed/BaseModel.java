package unnamed;

/**
 * Common base of the app's models.
 */
public class BaseModel implements java.io.Serializable {
}
