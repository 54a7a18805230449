package miniplayerviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.tordato.beldanex.R

/**
 * The mini player bar's views: the fragment fills them from what plays. [root] is the bar itself;
 * [binding] holds the inner layout's parts that the playback states animate.
 */
class MiniPlayerView(context: Context) : FrameLayout(context) {

    /** The parts of the inner layout; loosely typed, the mini player casts what it animates. */
    class Binding(val root: View) {
        /** The loading animation, run while the stream connects. */
        val content: View = root.findViewById<View>(R.id.mini_player_loading)!!
        val stateAnimation: View = root.findViewById<View>(R.id.mini_player_state)!!
        /** The play/pause controls, faded back in after a failed connection. */
        val playableGroup: View = root.findViewById<View>(R.id.mini_player_controls_group)!!
        /** The play/pause button: shows the action a tap takes. */
        val action: View = root.findViewById<View>(R.id.mini_player_play)!!
        /** The pro button: the subscribe offer, or the favourite button once unlocked. */
        val unlockButton: View = root.findViewById<View>(R.id.mini_player_pro)!!
        val favButton: View = root.findViewById<View>(R.id.mini_player_fav)!!
    }

    val binding: Binding? = Binding(LayoutInflater.from(context).inflate(R.layout.mini_player_view, this, true)
        .findViewById<View>(R.id.mini_player_root)!!)

    val root: View get() = this
    /** Cover, title and subtitle: hidden until an item is known. */
    val hasPlayableGroup: View = findViewById<View>(R.id.mini_player_texts_group)!!
    val playableIcon: ImageView = findViewById<ImageView>(R.id.mini_player_icon)!!
    val tvTitle: TextView = findViewById<TextView>(R.id.mini_player_title)!!
    val tvSubtitle: TextView = findViewById<TextView>(R.id.mini_player_subtitle)!!
    val ibIconMore: ImageButton = findViewById<ImageButton>(R.id.mini_player_more)!!
    val ibIconPlay: ImageButton = findViewById<ImageButton>(R.id.mini_player_play)!!
    val ibIconFav: ImageButton = findViewById<ImageButton>(R.id.mini_player_fav)!!
    val ibIconPro: ImageButton = findViewById<ImageButton>(R.id.mini_player_pro)!!

    /** The stream is connecting: the loading animation runs over the play button. */
    fun showConnecting() {
        binding?.content?.visibility = View.VISIBLE
    }
}
