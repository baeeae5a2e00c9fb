/* Stand-in for the game framework's particle effect: emitters read from an effect file. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.a_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class i {
	/** The emitters. */
	public final a_2<l> a = new a_2<>();

	/** Reads one emitter a line ('#' starts a comment), with its image from imagesDir. */
	public void a(com.badlogic.gdx.c.a effectFile, com.badlogic.gdx.c.a imagesDir) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(effectFile.a()))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					a.a(new l(line, imagesDir));
				}
			}
		} catch (IOException ex) {
			throw new RuntimeException("Couldn't load effect " + effectFile, ex);
		}
	}
}
