package preferencedialogs

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.preference.PreferenceDialogFragmentCompat

/** Shows the page named by the data URL of the preference's intent, links opening inside. */
class WebViewPreferenceDialog : PreferenceDialogFragmentCompat() {

    private var webView: WebView? = null

    override fun onCreateDialogView(context: Context): View = WebView(context).apply {
        webViewClient = WebViewClient()
        preference.intent?.dataString?.let { loadUrl(it) }
        webView = this
    }

    /** Nothing is stored: the page is only read, and the view is released. */
    override fun onDialogClosed(positiveResult: Boolean) {
        webView?.destroy()
        webView = null
    }
}
