package K6

/** An animated GIF ready to draw, with its shared state and that state's frame loader. */
class c_2(@JvmField val state: State) {
    class State(@JvmField val frameLoader: Any)
}
