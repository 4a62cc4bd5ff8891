package com.lannolor.tqp;

/**
 * The EventListener interface is used to capture generic events, such as
 * a request to close the application, or the user enters the game given focus.
 */

public interface EventListener{
	/**
	 *  Called when the data service requests the application to be closed. 
	 */
	void requestQuit();
	/**
	 *  Called when the game should handle the fact that the player entered the game with focus. 
	 */
	void gainFocus();
	/**
	 *  Called when the game should handle the fact that the player has left the game running with no focus.
	 */
	void loseFocus();
	
	/**
	 * Called when the game is requesting if it should ask the data service to load any images or send any images.
	 */
	boolean isAcceptingImages();
	/**
	 *  @return true if the player will be accepting any daily reward notifications. 
	 */
	boolean isAcceptingDailyReward();
	
	/** Called when the game is awarded a daily reward 
	 * 
	 * 	@param dailyCredits amount of credits won 
	 */
	void dailyReward(int dailyCredits);
}
