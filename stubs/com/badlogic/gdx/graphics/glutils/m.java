/*
 * Stand-in for the game framework's shader program: it keeps its sources and finds attribute
 * and uniform locations in them; nothing is compiled.
 */
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class m {
	/** Pedantic: complain about a name that is not in the sources. */
	public static boolean a = true;
	public final String vertexShader, fragmentShader;
	final List<String> attributes = new ArrayList<>();
	final List<String> uniforms = new ArrayList<>();

	public m(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
		Matcher matcher = Pattern.compile("\\b(attribute|uniform)\\s+(\\w+\\s+)*?\\w+\\s+(\\w+)\\s*;")
				.matcher(vertexShader + "\n" + fragmentShader);
		while (matcher.find()) {
			List<String> names = matcher.group(1).equals("uniform") ? uniforms : attributes;
			if (!names.contains(matcher.group(3))) {
				names.add(matcher.group(3));
			}
		}
	}

	/** Location of an attribute, -1 if absent. */
	public int b(String name) {
		return location(attributes, name);
	}

	/** Location of a uniform, -1 if absent. */
	public int c(String name) {
		return location(uniforms, name);
	}

	private static int location(List<String> names, String name) {
		int index = names.indexOf(name);
		if (index < 0 && a) {
			throw new IllegalArgumentException("No " + name + " in the shader");
		}
		return index;
	}

	/** Begins. */
	public void a() {
	}

	/** Ends. */
	public static void b() {
	}

	public void a(int location, Matrix4 matrix) {
	}

	public void a(int location, float value) {
	}
}
