package app.zalretix

/** Default sink for errors of SDK calls: logged, never thrown on. */
object DefaultDispatch : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        ErrorHandler.handle(error)
    }
}
