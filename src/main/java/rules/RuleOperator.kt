package rules

/** How the clicks rule and the time rule between interstitials combine. */
enum class RuleOperator { OR, AND }
