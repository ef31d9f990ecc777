/*
 * Aborts the client's current request on its own thread, then marks the client as aborted.
 */
package com.brinotro.jjg.teacher.http;

final class AbortThread
  extends Thread
{
  final ApiClient apiClient;
  
  AbortThread(ApiClient apiClient)
  {
    super();
    this.apiClient = apiClient;
  }
  
  @Override
  public final void run()
  {
	apiClient.currentRequest.abort();
	apiClient.aborted = true;
  }
}
