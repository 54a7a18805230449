package E6

import D6.g_2
import D6.q_2
import java.net.URL

/** Loads a plain URL through the loader for image URLs. */
class b_2(private val urlLoader: q_2) : q_2 {
    override fun handles(model: Any): Boolean = model is URL

    override fun load(model: Any): Any? = urlLoader.load(g_2((model as URL).toString()))
}
