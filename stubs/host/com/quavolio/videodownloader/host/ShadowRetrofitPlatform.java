/*
 * Part of the host (Robolectric): Retrofit 2.9 calls back on the main looper only where
 * java.vm.name is "Dalvik"; this makes it pick its Android platform here too, as on a device.
 */
package com.quavolio.videodownloader.host;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws Exception {
        Class<?> android = Class.forName("retrofit2.Platform$Android", true, ShadowRetrofitPlatform.class.getClassLoader());
        Constructor<?> constructor = android.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
