package app.deps

/** A component in the dependency graph: the nodes it needs and the nodes that need it. */
class ComponentNode(val info: ComponentInfo) {
    val dependencies = HashSet<ComponentNode>()
    val dependents = HashSet<ComponentNode>()
}
