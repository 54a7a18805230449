// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad topics of the user, as the topics service last gave them. */
public class TopicManager {
    private volatile List<Object> topics = Collections.emptyList();

    public List<Object> getTopics() {
        return topics;
    }

    public static void a(TopicManager manager, List<?> topics) {
        manager.topics = Collections.unmodifiableList(new ArrayList<Object>(topics));
    }
}
