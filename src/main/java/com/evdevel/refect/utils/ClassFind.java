/*
 * Lists the classes of a package by walking the URLs the class loader gives for its path. A file
 * URL is searched as a directory tree, a jar URL by scanning all of the jar's entries. Classes are
 * loaded without initialisation and gathered in insertion order; any error stops the walk and
 * returns what was found so far.
 */
package com.evdevel.refect.utils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 找出一个包中的类 (类路径上的目录和 jar)
 */
public class ClassFind {

	public static Set<Class<?>> getClasses(String packageName) {
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		// Without a context loader, falls back to the one that loaded this class.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassFind.class.getClassLoader();
		}
		String path = packageName.replace('.', '/');
		try {
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					// Decoded because file URLs escape characters, for example a space as %20.
					findInDirectory(new File(URLDecoder.decode(url.getFile(), "UTF-8")),
							packageName, loader, classes);
				} else if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						// The prefix also matches subfolders, so subpackages count;
						// "com/a/b/C.class" becomes "com.a.b.C".
						if (name.startsWith(path + "/") && name.endsWith(".class")) {
							addClass(name.substring(0, name.length() - 6).replace('/', '.'),
									loader, classes);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classes;
	}

	private static void findInDirectory(File dir, String packageName,
			ClassLoader loader, Set<Class<?>> classes) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Recursion extends the package name with the directory name, so nested classes
				// get their full names.
				findInDirectory(file, packageName + "." + file.getName(), loader, classes);
			} else if (file.getName().endsWith(".class")) {
				String name = file.getName();
				addClass(packageName + "." + name.substring(0, name.length() - 6),
						loader, classes);
			}
		}
	}

	private static void addClass(String name, ClassLoader loader, Set<Class<?>> classes) {
		try {
			// false skips static initializers; Throwable is swallowed so a class that can't load
			// is just left out.
			classes.add(Class.forName(name, false, loader));
		} catch (Throwable e) {
		}
	}
}
