/*
 * Loading the class passes two FactorySupplier probes to c_2.o. Reading FLAGS_NONE alone does not
 * load it, because the constant is inlined.
 */
package app.zalretix;

import com.google.common.util.concurrent.c_2;

public abstract class LocationConstants {

    public static final int FLAGS_NONE = 0;

    static {
        c_2.o(FactorySupplier.clientProbe);
        c_2.o(FactorySupplier.mediaTypeProbe);
    }
}
