package splashscreen

/**
 * The screen a SplashPresenter reports to. The splash activity is the only one; the task casts the
 * view back to it to flag the finished task and try to open the main screen.
 */
interface SplashView
