/*
 * Records a relock response on the owning Poller: a null result clears its active flag, otherwise
 * the returned Boolean is copied.
 */
package app.asset;

class ActiveCallback implements ResponseCallback {
final Poller owner;
public void onResponse(Boolean result){
if (result == null) {
owner.active = false;
} else {
owner.active = result.booleanValue();
}
}
@Override
public void responded(Object result){
onResponse((Boolean)result);
}
ActiveCallback(final Poller owner) {
super();
this.owner = owner;
}
}
