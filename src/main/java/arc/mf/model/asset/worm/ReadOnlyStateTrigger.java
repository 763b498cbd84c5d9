/*
 * Enumerates three trigger constants, CREATE, ADD and READONLY, with no behaviour.
 */
package arc.mf.model.asset.worm;

public enum ReadOnlyStateTrigger {

    CREATE, ADD, READONLY;

}
