/*
 * Every create call goes to the wrapped component's own factory; only kind 10 puts a Trace section
 * around that call, and any other kind returns its result directly.
 */
package components

import android.os.Trace
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory as Factory

/** Wraps a component's factory; kind 10 traces each creation under the component's [name]. */
class ComponentFactory(private val kind: Int, private val name: String, private val component: Component<*>) : Factory<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(container: ComponentContainer): Any? {
        val factory = component.factory as Factory<Any?>
        if (kind != 10) return factory.create(container)
        Trace.beginSection(name)
        // The finally block ends the section even when the factory throws, so beginSection and
        // endSection stay paired on this thread.
        try {
            return factory.create(container)
        } finally {
            Trace.endSection()
        }
    }
}
