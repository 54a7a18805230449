// Stand-in for a Criteo SDK internal (com.criteo.publisher): a background call whose result goes
// into the future it holds in b.
package com.criteo.publisher;

public class p_2 {
    public final Object b;

    public p_2(Object future) {
        this.b = future;
    }
}
