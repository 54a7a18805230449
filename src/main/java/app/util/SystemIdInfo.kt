package app.util

class SystemIdInfo(val workSpecId: String, val generation: Int, val systemId: Int) {

    // compares this object with the specified object and checks if they are equal
    override fun equals(other: Any?): Boolean {
        // Equal only when all three fields match, which keeps this consistent with hashCode.
        if (this === other) return true
        if (other !is SystemIdInfo) return false

        if (workSpecId != other.workSpecId) return false
        if (generation != other.generation) return false
        return systemId == other.systemId

    }

    // returns a hash code value for the object, based on its properties
    override fun hashCode(): Int {
        // Example: with workSpecId hash h, generation 2 and systemId 5, the result is
        // (h*31+2)*31+5 = h*961+67, wrapping on Int overflow.
        var result = workSpecId.hashCode()
        result = result * 31 + generation
        result = result * 31 + systemId
        return result
    }

    // a String containing the values of its workSpecId, generation, and systemId properties,
    // providing a human-readable representation of the object.
    override fun toString(): String {
        return "SystemIdInfo(workSpecId=$workSpecId, generation=$generation, systemId=$systemId)"
    }
}
