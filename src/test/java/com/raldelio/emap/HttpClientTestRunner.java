package com.raldelio.emap;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for runs that reach the server with HttpClient 4.5. android-all carries old
 * copies of a few org.apache.http classes (its SSLSocketFactory lacks getSystemSocketFactory, which
 * SystemDefaultHttpClient calls), and the sandbox prefers android-all's copies; so org.apache.http is
 * left to the JVM's class path, where pom.xml puts HttpClient before android-all. The faulty class is
 * named as well: Robolectric reuses a sandbox whose configuration is equal, and its equality looks at
 * classes not to acquire but not at packages, so the package alone would share the sandbox of a plain
 * RobolectricTestRunner class run earlier.
 */
public class HttpClientTestRunner extends RobolectricTestRunner {
    public HttpClientTestRunner(Class<?> test) throws InitializationError {
        super(test);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
