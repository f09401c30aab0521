package rallemex.iccube.request.request;

import rallemex.common.exception.CdRuntimeException;

/**
 * A request running on a thread, from begin to end; it may be cancelled from another thread.
 */
public class IcCubeRequest
{
    private static final ThreadLocal<IcCubeRequest> RUNNING = new ThreadLocal<>();

    private volatile boolean cancelled;

    public void begin()
    {
        RUNNING.set(this);
    }

    public void end()
    {
        RUNNING.remove();
    }

    public void cancel()
    {
        cancelled = true;
    }

    /**
     * Throws once the request running on this thread is cancelled.
     */
    public static void assertNotCancelled(String where)
    {
        IcCubeRequest request = RUNNING.get();

        if (request != null && request.cancelled)
        {
            throw new CdRuntimeException("request cancelled [" + where + "]");
        }
    }
}
