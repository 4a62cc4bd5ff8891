/*
 * Static game-wide state for the level, chosen jet, plane and level unlocks, ship and guardian
 * levels, and scores, plus helpers for splitting strings, an HTTP reachability check and a garbage
 * collection hint.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ResourceManager {

	public static int level = 1;
	public static int jetPlayer = 0;
	public static boolean[] isUnlockPlane = {true,true,true,false,false,false,false};
	public static int levelUnlock[]={1, 0, 0, 0, 0, 0,0, 0, 0, 0};
	public static int shipLevel[]={1, 1, 1, 1, 1, 1,1};
	public static int guardLevel = 1;
	public static int ScoreLevels[] = {0,0,0,0,0,0,0,0,0,0};
	public static String[] country = new String[]{"ALL","ARS","BDT","BRL","CLP","COP","CRC","CYP","DOP","ECS","SVC","HNL","IEP","KES","KWD","LVL","LTL","LUF","MXN","ANG","PAB","PYG","PEN","SAR","SGD","UYU","VEF"};
	
	public static String connection;
	public static int gameCompleted = 0;
	

	
	public static int indexLanguage = 0;
	
	
	public static void selectJetPlayer( int id ) {
		jetPlayer = id;
	}
	
	public static int getJetPlayer() {
		return jetPlayer;
	}

	

	/**
	 * Splits at every occurrence of delimeter and keeps empty pieces: "a,,b" with "," gives "a",
	 * "" and "b". A string without the delimiter gives a single element.
	 */
	public static String[] split(String string, String delimeter) {
		Vector<String> split = new Vector<String>();

		int i = string.indexOf(delimeter);
		while (i >= 0) {
			split.addElement( string.substring(0, i) );
			string = string.substring( i + delimeter.length() );
			i = string.indexOf(delimeter);
		}
		split.addElement(string);

		String[] sp = new String[split.size()];
		if (split.size() > 0) {
			for (int m = 0; m < split.size(); m++) {
				sp[m] = split.elementAt(m).toString();
			}
		}
		return sp;
	}

	/**
	 * Returns "connected" for status 200, "failed" for any other status, and an empty string when
	 * opening the connection or reading the status throws IOException.
	 */
	public static String requestUsingGET(String url) {
		HttpConnection httpConn = null;
		String strResponse = "";

		try {
			httpConn = (HttpConnection) Connector.open(url);
			
			if (httpConn.getResponseCode() != HttpConnection.HTTP_OK) {
				strResponse = "failed";
			} else {
				strResponse = "connected";
			}

			if (httpConn != null) {
				httpConn.close();
			}
		} catch (IOException e) {
		
		}
		return strResponse;
	}
	
	/**
	 * Only hints to the VM that it should collect garbage.
	 */
	public static void cleanUp () {
		
		System.gc();
	}
	

}
