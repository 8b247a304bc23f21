package com.melnonex.soullighterwallpaperfree.logic;

/**
 * Position of a lighter's head or of one point of its trail.
 */
public class Point {
	public float x;
	public float y;

	public Point(float x, float y){
		this.x = x;
		this.y = y;
	}
}
