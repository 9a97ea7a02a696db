/*
 * Repairs the class loader of a restored state Bundle on API 28 and 29 only. It tries to load the
 * fragment manager state class through the Bundle's current class loader. If that class is not
 * found, it replaces the loader with the given context's class loader. On other API levels, or
 * with a null Bundle, it returns without touching anything.
 */
package app.reader.constants

import android.content.Context
import android.os.Build
import android.os.Bundle

/**
 * 修复 Bundle ClassLoader 的工具类
 */
class BundleClassLoaderFixer {
    
    companion object {
        /**
         * 检查是否需要使用这个修复
         */
        private fun isAffectedVersion(): Boolean {
            return android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q ||  // API 29
                   android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P      // API 28
        }
        
        /**
         * 修复 Bundle 的 ClassLoader
         * 对 savedInstanceState 进行 ClassLoader 修复
         */
        @JvmStatic
        fun fixClassLoader(context: Context , savedInstanceState: Bundle?) {
            if (!isAffectedVersion() || savedInstanceState == null) {
                return
            }
            
            // 先用 Bundle 的 ClassLoader 加载一个已知的类，失败时换成应用的 ClassLoader
            try {
                // The loaded class is thrown away; only whether loading throws matters here.
                savedInstanceState.classLoader.loadClass(
                    "androidx.fragment.app.FragmentManagerState"
                )
            } catch (e: ClassNotFoundException) {
                // Only ClassNotFoundException leads to the swap; any other exception from
                // loadClass propagates to the caller.
                savedInstanceState.classLoader = context.classLoader
                e.printStackTrace()
            }
        }
    }
}
