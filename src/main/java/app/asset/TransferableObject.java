package app.asset;

/**
 * What takes part in drag and drop under a transfer type: the objects that travel, and what
 * TransferableObjectRegistry holds for each type.
 */
public interface TransferableObject {
}
