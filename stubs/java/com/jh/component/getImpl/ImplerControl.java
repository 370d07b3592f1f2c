// Stand-in for the platform's implementation lookup: (component, interface) -> the registered class,
// taken from its static getInstance() where it has one; null when the component is not in this app.
package com.jh.component.getImpl;

import com.jh.component.Registry;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ImplerControl {
	private static final ImplerControl INSTANCE = new ImplerControl();

	public static ImplerControl getInstance() {
		return INSTANCE;
	}

	public Object getImpl(String component, String interfaceName, Object arg) {
		for (String[] entry : Registry.entries("impl")) {
			if (entry[1].equals(component) && entry[2].equals(interfaceName)) {
				try {
					Class<?> clazz = Class.forName(entry[3]);
					try {
						Method getInstance = clazz.getMethod("getInstance");
						if (Modifier.isStatic(getInstance.getModifiers())) {
							return getInstance.invoke(null);
						}
					} catch (NoSuchMethodException e) {
						// no singleton: a new instance serves
					}
					return clazz.newInstance();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}
}
