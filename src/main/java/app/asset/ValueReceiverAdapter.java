package app.asset;

/**
 * Passes values from the listener list on to {@link ValueReceiver ValueReceiver}
 * instances.
 *
 * @see ValueReceiver
 */
public class ValueReceiverAdapter extends ListenerList
{

    /**
     * Passes the value to the receiver.
     */
    protected void dispatch(ValueReceiver v, Object vv)
    {
        v.receive(vv);
    }

    @Override
    protected void accept(Object vv, Object i)
    {
        // Every listener must be a ValueReceiver. The value reaches it unchanged.
        dispatch((ValueReceiver)vv, i);
    }
}
