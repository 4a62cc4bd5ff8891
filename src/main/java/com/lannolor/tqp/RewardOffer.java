package com.lannolor.tqp;

import javax.microedition.lcdui.Image;

/**
 * One entry of the content cache as the dialog shows it: type 0 an ad or news item whose value is
 * the link it opens, 1 the invitation to log in, 2 a link to the community page.
 */
final class RewardOffer {
	final String title, urlText;
	final Image image;
	private String text, url;
	private int type;

	RewardOffer(String title, String text, Image image, String date, String url, String urlText, int type) {
		this.title = title;
		this.text = text;
		this.image = image;
		this.url = url;
		this.urlText = urlText;
		this.type = type;
	}

	/**
	 * May be null; the dialog then shows the title alone.
	 */
	final String getContent() {
		return text;
	}

	final int getType() {
		return type;
	}

	/**
	 * The url given to the constructor, whatever the type.
	 */
	final String getValue() {
		return url;
	}
}
