package H7

/** Error codes the SDK reports. */
enum class c_2 { ONE_DT_PARSE_ERROR }
