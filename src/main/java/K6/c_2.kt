package K6

/** An animated GIF ready to draw; [b] is its shared state, whose [State.b] is the frame loader. */
class c_2(@JvmField val b: State) {
    class State(@JvmField val b: Any)
}
