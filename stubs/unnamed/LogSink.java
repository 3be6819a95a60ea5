// Stand-in for the Zoho SalesIQ Mobilisten SDK's log sink (the SDK is not served), the type of LoggingRunnable's
// constructor argument; no file calls a member of it.
package unnamed;

public interface LogSink {
}
