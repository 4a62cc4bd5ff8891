/*
 * Loads stage grids from an XML resource, makes altered copies of LCDUI images and estimates
 * angles, all through one lazily created shared instance. translateXML reads a Data element's p1
 * to p4 children and turns each comma-separated text into a 9 by 7 grid through parseGrid, storing
 * it on the given Stage. The pixel methods build a new image with alpha from a rewritten ARGB
 * array. getAngle feeds aTan2 and stores its degree result in the angle field, which setRotation
 * also writes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Helper {
	private static Helper instance = null;

	private float angle = 0.0f;

	public void translateXML(String path,Stage stage) {

	     KXmlParser parser = new KXmlParser();

		 InputStream is = this.getClass().getResourceAsStream(path);

	     InputStreamReader reader = new InputStreamReader(is);

	     try{

			parser.setInput(reader);

	        parser.nextTag();

	        // A root other than Data, or children out of p1 to p4 order, make require throw; the
	        // catch below prints it, and grids assigned before the failure keep their new values.
	        parser.require(XmlPullParser.START_TAG, null, "Data");

	        parser.nextTag();

	        while(parser.getEventType() != XmlPullParser.END_TAG){

	        	String name = parser.getName();

	        	name = name.trim();


				parser.require(XmlPullParser.START_TAG, null, "p1");

				  // nextText leaves the parser on this element's end tag, so nextTag moves to the
				  // next sibling; after p4 the loop condition sees that end tag and stops after
				  // one pass.
				  String stringGrid1 = parser.nextText();

				  stage.grid1 = parseGrid(stringGrid1);

	 			parser.nextTag();

	 			parser.require(XmlPullParser.START_TAG, null, "p2");

	 			  String stringGrid2 = parser.nextText();

	 			stage.grid2 = parseGrid(stringGrid2);

	 			parser.nextTag();

	 			parser.require(XmlPullParser.START_TAG, null, "p3");

  			  	String stringGrid3 = parser.nextText();

  			  	stage.grid3 = parseGrid(stringGrid3);

  			    parser.nextTag();

  			    parser.require(XmlPullParser.START_TAG, null, "p4");

				String stringGrid4 = parser.nextText();

				stage.grid4 = parseGrid(stringGrid4);

	        }

	        is.close();

	        reader.close();

	    }catch(XmlPullParserException e){

	        e.printStackTrace();

	    }catch (IOException e) {

	    	e.printStackTrace();

	    }

	}

	private int[][] parseGrid(String stringGrid) {

		// Filled row by row; cells without a value stay 0 and values past the 63rd are ignored.
		int[][] grid = new int[9][7];

		int iter = -1;

		String token = ",";

		Vector vector = new Vector();

		for(int i = stringGrid.indexOf(token);i >=0; i = stringGrid.indexOf(token)) {

			vector.addElement(stringGrid.substring(0,i));

			stringGrid = stringGrid.substring(i+token.length());

		}

		vector.addElement(stringGrid);

		String[] array = new String[vector.size()];

		if(vector.size() > 0) {

			for(int j = 0;j < vector.size(); j++ ) {

				array[j] = (String)vector.elementAt(j);

			}


		}

		for(int i = 0; i < 9; i++) {

			for(int j = 0; j < 7; j++) {

				if(iter < array.length-1) {

					iter++;

					// Values are truncated toward zero, so "2.9" stores 2, and "1,2,3" fills row 0
					// with 1, 2, 3. A blank token throws NumberFormatException to the caller.
					grid[i][j] = (int)Double.parseDouble(array[iter]);

				}

			}

		}

		return grid;

	}

	public Image rotateImage(Image src, float degrees,Graphics g) {

	    int width = src.getWidth();

	    int height = src.getHeight();

	    int[] rawInput = new int[width * height];

	    src.getRGB(rawInput, 0, width, 0, 0, width, height);

	    int[] rawOutput = new int[width * height];

	    double radians = degrees * Math.PI / 180.0d;

	    float cos = (float)Math.cos(radians), sin = (float)Math.sin(radians);

	    // Represent the rotation using fixed point with 8 fractional bits.

	    int fixedCos = (int)(cos * 256);

	    int fixedSin = (int)(sin * 256);

	    int cX = width >> 1;

	    int cY = height >> 1;

	    int ax = -cX, ay = -cY;

	    // Maps each output pixel back to its source pixel, rotating about the centre in 8.8 fixed
	    // point. At 0 degrees on a 4 by 4 image fixedCos is 256 and fixedSin 0, so dx = -512 + 512
	    // = 0 and each x step adds 256: tx equals x, an identity copy.
	    int dx = (ax * fixedCos) + (ay * fixedSin) + (cX << 8);

	    int dy = (ay * fixedCos) - (ax * fixedSin) + (cY << 8);

	    for(int y = 0; y < height; y++) {

	        int index = y * width;

	        int sx = dx, sy = dy;

	        for(int x = 0; x < width; x++, index++) {

	            int tx = sx >> 8; // approximate floor when x is negative

	            int ty = sy >> 8; // approximate floor when y is negative

	            // Source positions outside the image are clamped to the nearest edge pixel, so
	            // uncovered corners repeat edge colours.
	            if(tx < 0) tx = 0;

	            if(ty < 0) ty = 0;

	            if(tx > width-1)tx = width-1;

	            if(ty > height-1) ty = height-1;

	            int value = rawInput[tx + (ty * width)];

	            rawOutput[index] = value;

	            sx += fixedCos;

	            sy -= fixedSin;

	        }

	        ay++;

	        dx = (ax * fixedCos) + (ay * fixedSin) + (cX << 8);

	        dy = (ay * fixedCos) - (ax * fixedSin) + (cY << 8);

	   }

	    return Image.createRGBImage(rawOutput, width, height, true);

	}

	public static Helper getInstance(){

		if(instance == null){

			instance = new Helper();

		}

		return instance;

	}

	public Image transparent(Image img, int alpha,int color) {

		int ww = img.getWidth();

		int hh = img.getHeight();

		int[] rgbData = new int[ww*hh];

		img.getRGB(rgbData, 0, ww, 0, 0, ww, hh);

		for (int i = 0; i < rgbData.length; i++) {

		    int rgb = rgbData[i];

		    int a = 0;

		    if(-1 == (rgb & 0xFFFFFF))

		        a = 0; //fully transparent

		    else if(-1 == (rgb & 0xFFFFFF))

		        a = 0xFF; //fully opaque

		    else if(alpha > 0) a = alpha; //set as partially transparent

		    // Keeps the RGB bits and sets alpha to a, which is 0 unless alpha is positive.
		    rgbData[i] = (rgb & 0xFFFFFF) | (a << 24);

		}

		    return Image.createRGBImage(rgbData, ww, hh, true);

		}

 	public Image createTransparent(Image img) {

		int width = img.getWidth();

		int height= img.getHeight();

		int[] array= new int[width*height];

		for (int i= 0; i < array.length; i++)

			array[i]= 0x22000000;

	  		return Image.createRGBImage(array, width, height, true);

 		}

	public Image changeColor(Image img, int alpha,int color) {

		int ww = img.getWidth();

		int hh = img.getHeight();

		int[] rgbData = new int[ww*hh];

		img.getRGB(rgbData, 0, ww, 0, 0, ww, hh);

		for (int i = 0; i < rgbData.length; i++) {

		    int rgb = rgbData[i];

		    // Only fully transparent white survives; any other pixel becomes color at full
		    // opacity, since << binds tighter than |.
		    if(rgb != 0x00FFFFFF)

		        rgbData[i] = color | 0xFF << 24;

		}

		return Image.createRGBImage(rgbData, ww, hh, true);

	}

	public double aTan2(double y, double x) {

		// Linear in r within each half-plane, so exact at multiples of 45 degrees: y = 1, x = 1
		// gives r = 0 and pi/4; y = 0, x = -1 gives r = -1 and pi.
		final double coeff1 = Math.PI / 4d;

		final double coeff2 = 3d * coeff1;

		double angle;

		double abs_y = Math.abs(y);

		if (x >= 0d) {

		    // -pi/4 (45 deg) <= r <= pi/4 (45 deg)

		    double r = (x - abs_y) / (x + abs_y);

		    angle = coeff1 - coeff1 * r;

		} else {

		    // 3*pi/4 (135 deg) <= r <= 5*pi/4 (225 deg)

		    double r = (x + abs_y) / (abs_y - x);

		    angle = coeff2 - coeff1 * r;

		}

		if (y < 0d) {

		    // angle ranges in (-pi,0), the formula is negated

		    return -angle;

		}

		else return angle;

    }

	public float getAngle(int x1,int y1,int x2,int y2) {

		final double          deg = 180 / Math.PI;

        // The x difference goes in as y, so 0 means point 1 lies straight below point 2 on screen
        // and a positive angle means it is to the right. Identical points give 0/0 = NaN, which
        // the int cast turns into 0.
        angle = (int)((aTan2(x1 - x2, y1 - y2) * deg));

        return angle;

	}

	public void setRotation(int degrees) {

		angle = degrees;

	}



}
