/*
 * A mutable four-float vector; set and copyFrom write every component and return this so calls can
 * be chained.
 */
package app.render;

public class Vec4 {
	public float x, y, z, w;

	/**
	 * w is not assigned here and keeps Java's default of 0.
	 */
	public Vec4() {
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
	}

	public Vec4 set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Vec4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Copies all four components, w included.
	 */
	public Vec4 copyFrom(Vec4 other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.w = other.w;
		return this;
	}
}
