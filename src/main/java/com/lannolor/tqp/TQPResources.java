/*
 * Holds static lookup tables for image assets and cannot be instantiated. The element ID constants
 * are indices into the parallel arrays imgNames and imgData, and together they use each value from
 * 0 to 19 exactly once.
 */
package com.lannolor.tqp;

public class TQPResources {
	// Image properties
	public static int[] imgStateLength = {0,0,20,0,0};
	/**
	 * Indexed by element ID, so reordering this array means renumbering the constants and imgData
	 * to match.
	 */
	public static String[] imgNames = {    "m_fbicon4_160x160","m_fbicon3_100x100","m_tqpbut4_32x32","m_fbicon2_70x70","m_tqpbut3_24x24","m_tqplogo4_121x38","m_tqplogo3_90x29","m_fbicon1_50x50","m_tqpbut2_17x17","m_tqpbut1_14x14","m_tqplogo2_67x21","m_tqpscroll4_20x20","m_tqplogo1_49x16","m_tqpscroll3_15x15","m_tqpscroll2_10x10","m_tqpscroll1_7x7","m_tqpslider4_7x8","m_tqpslider3_5x5","m_tqpslider2_5x5","m_tqpslider1_3x3",};
	/**
	 * Holds one pair per image name at the same index, matching the name's size suffix. For
	 * example, TQPLOGO4 = 5 selects "m_tqplogo4_121x38" and {121,38}.
	 */
	public static int[][] imgData = {
		{160,160},
		{100,100},
		{32,32},
		{70,70},
		{24,24},
		{121,38},
		{90,29},
		{50,50},
		{17,17},
		{14,14},
		{67,21},
		{20,20},
		{49,16},
		{15,15},
		{10,10},
		{7,7},
		{7,8},
		{5,5},
		{5,5},
		{3,3},
	};


	/**
	 * This array is empty, so any index into it throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] objectIdMap = {
	};
	
	// Element IDs
	public static final int TQPSLIDER3 = 17;
	public static final int TQPSLIDER2 = 18;
	public static final int TQPSLIDER1 = 19;
	public static final int TQPLOGO4 = 5;
	public static final int TQPLOGO3 = 6;
	public static final int TQPLOGO2 = 10;
	public static final int FBICON3 = 1;
	public static final int TQPLOGO1 = 12;
	public static final int FBICON4 = 0;
	public static final int FBICON1 = 7;
	public static final int FBICON2 = 3;
	public static final int TQPSLIDER4 = 16;
	public static final int TQPBUT2 = 8;
	public static final int TQPBUT3 = 4;
	public static final int TQPBUT4 = 2;
	public static final int TQPSCROLL4 = 11;
	public static final int TQPSCROLL2 = 14;
	public static final int TQPSCROLL3 = 13;
	public static final int TQPSCROLL1 = 15;
	public static final int TQPBUT1 = 9;
	

	// Configuration name
	public static final String CONF_NAME = "NAZWA KONFIGURACJI";

	/**
	 * The maximum width of a game object (sprites, layers and tiled layers included).
	 */
	public static final int MAX_GAME_OBJECT_WIDTH = 0;

	/**
	 * The maximum height of a game object (sprites, layers and tiled layers included).
	 */
	public static final int MAX_GAME_OBJECT_HEIGHT = 0;
	
	// Private constructor, avoids instantiation
	private TQPResources() {}
}
