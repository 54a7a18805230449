package app.zalretix;

import com.google.common.util.concurrent.c_2;

import kotlin.Lazy;

public abstract class DefaultRuntime {
    /**
     * A Lazy built by passing FactorySupplier.runtimeFactory to c_2.o.
     */
    public static final Lazy DEFAULT_RUNTIME =
            c_2.o(
                    FactorySupplier.runtimeFactory);
}
