/*
 * Supplies an Accuracy, a LocationFlow store and a PriorityLevel to whoever holds it.
 */
package app.zalretix;

import flow.LocationFlow;
import tracking.Accuracy;

public interface GtComponents {
    Accuracy getAccuracy();
    LocationFlow getStorage();
    PriorityLevel getPriorityLevel();
}
