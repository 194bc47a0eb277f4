/*
 * A PairConsumer that ignores both arguments, for callers that need a consumer but no action.
 */
package unnamed;

final class NoopPairConsumer implements PairConsumer
{
    NoopPairConsumer()
    {
    }

    public void accept(Object first, Object second)
    {
    }
}
