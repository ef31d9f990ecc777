/*
 * Supplies the shared HTTP client: configure prepares it, and getHttpClient returns it.
 */
package com.brinotro.jjg.teacher.http;

import org.apache.http.impl.client.DefaultHttpClient;

public interface HttpClientProvider {

	void configure();
	
	DefaultHttpClient getHttpClient();
}
