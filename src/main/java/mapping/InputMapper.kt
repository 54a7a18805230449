package mapping

/** Maps one stored or collected value into another form. */
interface InputMapper {
    fun mapInput(o: Any?): Any?
}
