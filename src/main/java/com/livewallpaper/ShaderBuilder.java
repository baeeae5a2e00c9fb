package com.livewallpaper;

/**
 * Collects the declarations and main-body lines of the chosen shader features, in the order
 * they are added.
 */
public final class ShaderBuilder {
	public final StringBuilder declarations = new StringBuilder();
	public final StringBuilder mainBody = new StringBuilder();

	public void add(ShaderFeature feature) {
		declarations.append(feature.declarations);
		mainBody.append(feature.mainBody);
	}
}
