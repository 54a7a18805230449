package Z6

/** A condition a task run must meet; a() names what it checks. */
interface T1_2 {
    fun b(executionBundle: z6_2): Boolean
    fun a(): Any
}
