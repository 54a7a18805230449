package headerviews

/** Layout variant of the main-tab header. */
enum class MainHeaderVersion {
    AlternativeWithoutIcon
}
