// Stand-in for CacheWebView's extension config (ren.yale.android.cachewebviewlib.config): the set of file
// extensions that may be served locally; html pages never are.
package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CacheExtensionConfig {
    /**
     * Starts empty, so nothing is served until extensions are added; the real config begins with
     * common static-file extensions.
     */
    private final Set<String> extensions = new HashSet<>();

    public synchronized CacheExtensionConfig addExtension(String extension) {
        String ext = normalize(extension);
        if (ext != null) {
            extensions.add(ext);
        }
        return this;
    }

    public synchronized CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(normalize(extension));
        return this;
    }

    public synchronized boolean canCache(String extension) {
        String ext = normalize(extension);
        return ext != null && !ext.equals("html") && !ext.equals("htm") && extensions.contains(ext);
    }

    private static String normalize(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.trim().toLowerCase(Locale.ROOT);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext.isEmpty() ? null : ext;
    }
}
