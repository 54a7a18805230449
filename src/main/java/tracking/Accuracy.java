package tracking;

/** Base of the SDK's keyed constants: id keys stored values, version the scheme of that key. */
public abstract class Accuracy {
    public final int id;
    public final int version;

    public Accuracy(int id, int version) {
        this.id = id;
        this.version = version;
    }
}
