package app.util2

/** One rule of a recipe: a field of the measured data, an operator (=, !=, >, <, in, contained) and the operand. */
class Condition(@JvmField val field: String, @JvmField val operator: String, @JvmField val operand: Any?)
