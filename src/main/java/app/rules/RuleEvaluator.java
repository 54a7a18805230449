package app.rules;

/**
 * Single-method contract that decides a rule from five integer inputs.
 */
public interface RuleEvaluator {
    boolean evaluate(int currentScreen, int hasTvScreen, int hasRadioScreen, int hasPopularScreen, int extraValue);
}
