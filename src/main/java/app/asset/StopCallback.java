/*
 * Marks the owning Poller inactive once the unlock response arrives, whatever the response holds.
 */
package app.asset;

class StopCallback implements ResponseCallback {
final Poller owner;
public void onResponse(ServiceResponse result){
owner.active = false;
}
@Override
public void responded(Object result){
onResponse((ServiceResponse)result);
}
StopCallback(final Poller owner) {
super();
this.owner = owner;
}
}
