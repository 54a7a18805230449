package app.zalretix;

import com.google.common.util.concurrent.c_2;

import kotlin.Lazy;

public abstract class DefaultSettings {
    /**
     * A Lazy built by passing FactorySupplier.exceptionHandlerFactory to c_2.o.
     */
    public static final Lazy DEFAULT_SETTINGS =
            c_2.o(
                    FactorySupplier.exceptionHandlerFactory);
}
