// Stand-in host part: lists the classpath resources under a folder (directories and jars alike), as the game's resource manager does.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
    /** Every resource below {@code root}, by its path (e.g. "assets/ftresource/lang/en_us.json"). */
    public static TreeMap<String, URL> list(String root) {
        TreeMap<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                        if (!entry.isDirectory() && entry.getName().startsWith(root + "/")) {
                            found.putIfAbsent(entry.getName(), Resources.class.getClassLoader().getResource(entry.getName()));
                        }
                    }
                } else {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : files.filter(Files::isRegularFile).toList()) {
                            found.putIfAbsent(root + "/" + base.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public static com.google.gson.JsonObject json(String path) {
        java.net.URL url = Resources.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalArgumentException("Missing resource " + path);
        try (java.io.Reader r = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean exists(String path) {
        return Resources.class.getClassLoader().getResource(path) != null;
    }
}
