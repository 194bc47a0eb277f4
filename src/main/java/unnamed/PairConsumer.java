/*
 * A callback that receives two objects at once; each implementation decides what to do with the
 * pair.
 */
package unnamed;

public interface PairConsumer
{

    public abstract void accept(Object first, Object second);
}
