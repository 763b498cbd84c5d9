/*
 * An empty TransferableObject that Asset2 registers under "arc:asset".
 */
package app.asset;

class AssetTransferable implements TransferableObject {

}
