package construction

/** Makes an instance of a type (Gson's object constructor). */
typealias InstanceFactory = ObjectFactory

/** Allocates an object without calling any constructor. */
typealias Allocator = com.google.gson.internal.UnsafeAllocator
