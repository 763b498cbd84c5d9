/*
 * Maps a service list reply to a list of the objects that ServiceMapper builds, one per service
 * element.
 */
package app.asset;

import java.util.List;

public class ServiceListQuery implements ServiceCallback {

    public static ServiceListQuery instance = new ServiceListQuery();

    @Override
    public List handle(XmlElement e, List warnings) {
        return e.selectFiltered("service", new ServiceMapper(this));
    }




}
