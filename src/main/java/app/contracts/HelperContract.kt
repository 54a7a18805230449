package app.contracts

/**
 * The helpers' contract: HelperUtils gives its helpers as static functions only (its companion);
 * nothing implements this with state.
 */
interface HelperContract
