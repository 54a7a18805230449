package transport;

/** The transports of one subchannel: the one in use and the one still connecting (either may be null). */
public final class SubchannelState {
    public volatile ManagedTransport activeTransport;
    public volatile ManagedTransport pendingTransport;
}
