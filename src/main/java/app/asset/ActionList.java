package app.asset;

import java.util.ArrayList;

/**
 * The actions offered on something, such as a result set, in the order they are added.
 */
public class ActionList extends ArrayList<Action> {
}
