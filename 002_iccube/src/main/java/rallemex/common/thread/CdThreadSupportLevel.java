/*
 * Levels for the CdThreadSupport annotation; THREAD_SAFE is the only one.
 */
package rallemex.common.thread;

public enum CdThreadSupportLevel {
  THREAD_SAFE
}
