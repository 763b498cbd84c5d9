/*
 * Completes the loader with the text search configuration from the returned config content, or
 * with null when no content came back.
 */
package app.asset;

public class TextSearchConfigCallback implements ResponseCallback {
final TextSearchConfigLoader owner;
public void onResult(ApplicationConfigContent result){
if (result == null) {
owner.complete(null);
}
 else {
owner.complete(result.getTextSearchConfig());
}
}
@Override
public void responded(Object result){
onResult((ApplicationConfigContent)result);
}
TextSearchConfigCallback(final TextSearchConfigLoader owner) {
super();
this.owner = owner;
}
}
