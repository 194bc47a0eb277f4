/*
 * A wrapper whose equals matches only the identical wrapped object reference, never an equal copy.
 */
package unnamed;

final class IdentityKey
{
    private final Object target;

    public IdentityKey(Object obj)
    {
        this.target = obj;
    }

    public boolean equals(Object obj)
    {
        return obj == target;
    }
}
