/* Stand-in for the default Lookup of the IDE: the services the host adds, then META-INF/services. */
package ide;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

public class HostLookup extends ProxyLookup {
    static final InstanceContent SERVICES = new InstanceContent();

    public HostLookup() {
        super(new AbstractLookup(SERVICES), Lookups.metaInfServices(HostLookup.class.getClassLoader()));
    }
}
