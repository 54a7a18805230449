package callbacks

/**
 * Marks a multi-role handler that callers may hand on as a plain callback object; the roles it
 * serves are told apart by its type, not by members of this interface.
 */
interface HandlerCallback
