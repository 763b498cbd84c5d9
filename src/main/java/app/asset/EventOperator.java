package app.asset;

/**
 * How an event criterion compares the object of an event with its value.
 */
public enum EventOperator {
    EQUALS
}
