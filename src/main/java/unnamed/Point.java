/*
 * Plain holder for a start and an end coordinate pair.
 */
package unnamed;

public class Point {
	public int startX;
	public int startY;
	public int endX;
	public int endY;
}
