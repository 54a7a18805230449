package headerviews

/** Layout variant of the search-screen header. */
enum class SearchHeaderVersion {
    AlternativeWithoutIcon
}
