/* Stand-in of the host platform's request context: one per thread, holding the org. */
package kd.bos.context;

public class RequestContext {
    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);
    private long orgId;

    public static RequestContext get() {
        return CURRENT.get();
    }

    public static void copyAndSet(RequestContext rc) {
        CURRENT.set(new RequestContext());
        get().setOrgId(rc.getOrgId());
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
