package com.livewallpaper;

/**
 * Parts of the background's fragment shader: each declares its uniforms and changes
 * texFragBase in main.
 */
public enum ShaderFeature {
	/** Mixes in the next background by u_alpha. */
	TRANSITION("uniform lowp sampler2D u_texture1;\nuniform lowp float u_alpha;\n",
			"texFragBase = mix(texFragBase, texture2D(u_texture1, v_texCoord), u_alpha);\n"),
	/** Applies the colour matrix. */
	COLOR("uniform lowp mat4 u_mat4;\n",
			"texFragBase = u_mat4 * texFragBase;\n"),
	/** Scales the brightness. */
	LIGHT("uniform lowp float u_light;\n",
			"texFragBase.rgb = texFragBase.rgb * u_light;\n");

	final String declarations;
	final String mainBody;

	ShaderFeature(String declarations, String mainBody) {
		this.declarations = declarations;
		this.mainBody = mainBody;
	}
}
