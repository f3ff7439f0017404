/**
 * A LogChain subclass with no state; its public constructor only delegates to a private one.
 */
final class DefaultInit extends LogChain
{
    private DefaultInit(byte unused)
    {
    }

    DefaultInit()
    {
        this((byte)0);
    }

}
