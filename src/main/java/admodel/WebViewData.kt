package admodel

/** How a web-view creative is written: the HTML template and the macro the display URL replaces. */
class WebViewData(val config: Config) {

    class Config(val adTagTemplate: String?, val displayUrlMacro: String?)
}
