package Jd;

/** The "no value" result coroutine bodies written in Java start and finish with. */
public final class Unit {
    public static final Unit a = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
