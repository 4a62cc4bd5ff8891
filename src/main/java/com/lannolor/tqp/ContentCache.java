/*
 * Parses news, ad ("games") and ranking XML into hashtables keyed by field name, turns them into
 * RewardOffer and Leaderboard objects, and writes them back out as XML or into record stores.
 * Localized fields are held as String arrays indexed by the controller's language list. readItems
 * fills the parallel images/items arrays, which buildEntry, toNewsXml and saveAds read and
 * clearCache drops, so those callers must run before the next clearCache. Stored data lives in
 * "tqp_set" (record 1 news, record 2 rankings) and "tqp_adv" (record 0 weight list, records from 1
 * on one ad each).
 */
package com.lannolor.tqp;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.RmsStore;
import unnamed.Util;
import unnamed.XmlAttribute;
import unnamed.XmlReader;
import unnamed.XmlToken;

final class ContentCache {

	/**
	 * Image path per parsed item, index-aligned with items; may hold nulls for items without an
	 * img element.
	 */
	private String[] images;
	/**
	 * One map per parsed item with keys text, title, urltext (String[] per language), url, type,
	 * weight and date (String).
	 */
	private Hashtable[] items;
	/**
	 * Built offers; loadNews fills them in item order, loadAdvertisements in descending ad weight.
	 */
	private RewardOffer[] entries;
	/**
	 * One map per ranking table, consumed and discarded by toLeaderboards.
	 */
	private Vector rankings;
	private UpdateManager controller;
	/**
	 * adWeights holds the stored ad weights; order maps an entry slot to the item or ad index it
	 * came from.
	 */
	private int[] adWeights, order;
	private int adCount;
	
	ContentCache(UpdateManager controller) {
		this.controller = controller;
	}

	// element types: 8 = end of document, 16 = end tag, 128 = text
	private Hashtable readFields(XmlReader xp) {
		// Collects the child elements of one item until its closing item tag, so the caller's loop
		// resumes after the item.
		Hashtable ret = new Hashtable();
		for(XmlToken xe; (xe = xp.nextToken()).getType() != 8;) {
			// Names are checked before any equals call, since the comparisons below need a
			// non-null name.
			if(xe.getName() == null) continue;
			// Only the item end tag stops reading; end tags of nested elements such as lang are
			// skipped by the next line.
			if(xe.getType() == 16 && xe.getName().equals("item")) break;
			if(xe.getType() == 16) continue;
			if(xe.getName().equals("img") || xe.getName().equals("url")) {
				String name = xe.getName();
				// The value is taken from the very next token, so an element with no text, such as
				// an empty url, is stored as "".
				xe = xp.nextToken();
				if(xe.getType() == 128) {
					ret.put(name, xe.getText());
				} else ret.put(name, "");
			} else if(xe.getName().equals("title") ||
					  xe.getName().equals("text") ||
					  xe.getName().equals("urltext")) {
				// readLangMap gives language code to text; it is spread into an array sized to the
				// controller's languages. Codes the controller doesn't know are dropped and
				// missing ones stay null, e.g. codes {en,de} and map {de:"Hallo", fr:"Salut"} give
				// {null,"Hallo"}.
				Hashtable temp = UpdateManager.readLangMap(xp, xe.getName());
				Enumeration k = temp.keys();
				String[] t = new String[controller.getLangCodes().length];
				for(int idx = 0; k.hasMoreElements();) {
					String l = (String) k.nextElement();
					if((idx = controller.findLangIndex(l)) >= 0) t[idx] = (String) temp.get(l);
				}
				ret.put(xe.getName(), t);
			}
		}
		return ret;
	}
	
	final void readItems(XmlReader xp, String cont) {
		// Both arrays are cleared first, so when no item is found they stay null, which the
		// callers test through items != null.
		Vector items = new Vector();
		images = null;
		this.items = null;

		for(XmlToken xe; (xe = xp.nextToken()).getType() != 8 ;) {
			if(xe.getName() == null) continue;
			if(xe.getType() == 16 && xe.getName().equals(cont)) break;
			else if(xe.getType() == 16) continue;				
			if(xe.getName().equals("item")) {
				Hashtable t = readFields(xp);
				// Attributes are copied only when non-empty, so a blank weight or date leaves the
				// key absent.
				XmlAttribute temp = xe.getAttribute("weight");
				
				if(temp != null && temp.getValue() != null && 
				   temp.getValue().length() > 0) t.put("weight", temp.getValue());

				temp = xe.getAttribute("date");
				if(temp != null && temp.getValue() != null && 
				   temp.getValue().length() > 0) t.put("date", temp.getValue());

				temp = xe.getAttribute("type");
				if(temp != null && temp.getValue() != null && 
					temp.getValue().length() > 0) t.put("type", temp.getValue());
				else t.put("type", "0");
				
				items.addElement(t);
			}
		}
		if(items.size() > 0) {
			this.images = new String[items.size()];
			this.items = new Hashtable[items.size()];
			fillItems(this.images, this.items, items);
		}
	}

	final void readRankings(XmlReader xp) {
		// Each table becomes a map with size, url, title/text/urltext arrays and a "table" Vector
		// of result maps holding rank, name and result.
		this.rankings = new Vector();
		for(XmlToken xe; (xe = xp.nextToken()).getType() != 8;) {
			if(xe.getName() == null) continue;
			if(xe.getType() == 16 && xe.getName().equals("ranking")) break;
			if(xe.getType() == 16) continue;
			if(xe.getName().equals("table")) {
				Hashtable lb = new Hashtable();
				Vector v = new Vector();
				lb.put("size", xe.getAttribute("size").getValue());

				for(XmlToken xe2; (xe2 = xp.nextToken()).getType() != 8;) {
					if(xe2.getName() == null) continue;
					if(xe2.getType() == 16 && xe2.getName().equals("table")) break;
					if(xe2.getType() == 16) continue;
					if(xe2.getName().equals("result")) {
						Hashtable h = new Hashtable();
						h.put("rank", xe2.getAttribute("rank").getValue());
						h.put("name", xe2.getAttribute("name").getValue());
						// The result value is the next token; when it isn't text the "result" key
						// is left unset.
						xe2 = xp.nextToken();
						if(xe2.getType() == 128) h.put("result", xe2.getText());
						v.addElement(h);
					} else if(xe2.getName().equals("url")) {
						String name = xe2.getName();
						xe2 = xp.nextToken();
						if(xe2.getType() == 128) {
							lb.put(name, xe2.getText());
						} else lb.put(name, "");
					} else if(xe2.getName().equals("title") ||
							  xe2.getName().equals("text") ||
							  xe2.getName().equals("urltext")) {
						Hashtable temp = UpdateManager.readLangMap(xp, xe2.getName());
						Enumeration k = temp.keys();
						String[] t = new String[controller.getLangCodes().length];
						for(int idx = 0; k.hasMoreElements();) {
							String l = (String) k.nextElement();
							if((idx = controller.findLangIndex(l)) >= 0) t[idx] = (String) temp.get(l);
						}
						lb.put(xe2.getName(), t);
					}
				}
				lb.put("table", v);
				this.rankings.addElement(lb);
			}
		}
	}

	/**
	 * Copies only the known keys into fresh maps, keeping index i of _images and _items on the
	 * same parsed item; _images may be null.
	 */
	private static void fillItems(String[] _images, Hashtable[] _items, Vector parsedItems) {
		for(int i = 0; i < parsedItems.size(); i++) {
			Hashtable h = (Hashtable) parsedItems.elementAt(i);
			if(_images != null) _images[i] = (String) h.get("img");
			_items[i] = new Hashtable();
			if(h.get("text") != null)
				_items[i].put("text", (String[]) h.get("text"));
			if(h.get("title") != null) 
				_items[i].put("title", (String[]) h.get("title"));
			if(h.get("url") != null) {
				_items[i].put("url", (String) h.get("url"));
			}
			if(h.get("urltext") != null)
				_items[i].put("urltext", (String[]) h.get("urltext"));
			if(h.get("type") != null)
				_items[i].put("type", h.get("type"));
			if(h.get("weight") != null)
				_items[i].put("weight", h.get("weight"));
			if(h.get("date") != null)
				_items[i].put("date", h.get("date"));
		}
	}
	
	/**
	 * Counts entry slots, including unbuilt ones, and is zero before any load.
	 */
	final int count() {
		if(this.entries != null) return this.entries.length;
		else return 0;
	}

	final String toNewsXml() {
		// Returns "" once clearCache has run, because the serialization reads the parsed items.
		if(this.items == null || this.items.length == 0) return "";
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><news>");
		for(int i = 0; i < items.length; i++) {
			xml.append(itemToXml(this.images[i], items[i]));
		}
		xml.append("</news>");
		xml.append("</update>");
		return xml.toString();
	}
	
	private String itemToXml(String image, Hashtable item) {
		// The img element is always written, empty when there is no image, and so is url.
		if(item == null || item.isEmpty()) return "";
		StringBuffer xml = new StringBuffer("<item");
		if(item.get("type") != null)
			xml.append(" ").append("type").append("=\"").append(item.get("type")).append("\"");
		if(item.get("date") != null)
			xml.append(" ").append("date").append("=\"").append(item.get("date")).append("\"");
		xml.append("><img>");
		if(image != null) xml.append(image);
		xml.append("</img>"); 
		if(item.get("title") != null) {
			xml.append("<title>");
			// Loops over the controller's languages, so the stored array must be at least that
			// long; readFields builds it with exactly that length.
			for(int i = 0; i < controller.getLangCodes().length; i++)
				xml.append("<lang name=\"").append(controller.getLangCodes()[i]).append("\">").
					append(Util.escapeXml(((String[]) item.get("title"))[i])).append("</lang>");
			xml.append("</title>");
		}
		if(item.get("text") != null) {
			xml.append("<text>");
			for(int i = 0; i < controller.getLangCodes().length; i++)
				xml.append("<lang name=\"").append(controller.getLangCodes()[i]).append("\">").
					append(Util.escapeXml(((String[]) item.get("text"))[i])).append("</lang>");
			xml.append("</text>");
		}
		xml.append("<url>");
		xml.append(Util.escapeXml((String) item.get("url")));
		xml.append("</url>");
		String[] urlText = (String[]) item.get("urltext");
		if(urlText != null) {
			xml.append("<urltext>");
			for(int i = 0; i < controller.getLangCodes().length; i++)
				xml.append("<lang name=\"").append(controller.getLangCodes()[i]).append("\">").
					append(Util.escapeXml(urlText[i])).append("</lang>");			
			xml.append("</urltext>");
		}
		xml.append("</item>");
		return xml.toString();
	}
	
	/**
	 * Any exception while building, such as a size that isn't a number, makes the whole result "".
	 */
	final String rankingToXml() {
		if(this.rankings == null || this.rankings.isEmpty()) return "";
		try {
			StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><ranking>");
			for(int i = 0; i < this.rankings.size(); i++) {
				Hashtable lb = (Hashtable) this.rankings.elementAt(i);
				int size = 10;
				// A table without size defaults to 10, the same default toLeaderboards uses.
				if(lb.get("size") != null) size = Integer.parseInt((String) lb.get("size"));
				xml.append("<table size=\"").append(size).append("\"><title>");
				for(int j = 0; j < controller.getLangCodes().length; j++)
					xml.append("<lang name=\"").append(controller.getLangCodes()[j]).append("\">").
						append(Util.escapeXml(((String[]) lb.get("title"))[j])).append("</lang>");
				xml.append("</title>");
				String url = (String) lb.get("url");
				// urltext and url are written only for a non-empty url, matching the check in
				// toLeaderboards.
				if(url != null && url.length() > 0) {
					xml.append("<urltext>");
					for(int j = 0; j < controller.getLangCodes().length; j++)
						xml.append("<lang name=\"").append(controller.getLangCodes()[j]).append("\">").
							append(Util.escapeXml(((String[]) lb.get("urltext"))[j])).append("</lang>");
					xml.append("</urltext>");
					xml.append("<url>").append(Util.escapeXml(((String) lb.get("url")))).append("</url>");
				}
				Vector v = (Vector) lb.get("table");
				for(int j = 0; j < v.size(); j++) {
					Hashtable h = (Hashtable) v.elementAt(j);
					xml.append("<result name=\"").append(Util.escapeXml((String) h.get("name"))).
						append("\" rank=\"").append((String) h.get("rank")).append("\">").
						append((String) h.get("result")).append("</result>");
				}
				xml.append("</table>");
			}
			xml.append("</ranking></update>");
			return xml.toString();
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Record 0 is a list of semicolon-terminated weights, e.g. "5;1;3;" gives {5,1,3}. Text after
	 * the last semicolon is ignored, so "5;1" gives {5}. A missing record gives an empty array,
	 * and a weight that isn't a number makes the method return null.
	 */
	private int[] readAdWeights() {
		try {
			RmsStore db = new RmsStore("tqp_adv");
			String ad = db.readString(0);
			Vector temp = new Vector();
			if(ad != null) {
				while(ad.indexOf(";") >= 0) {
					temp.addElement(ad.substring(0, ad.indexOf(";")));
					ad = ad.substring(ad.indexOf(";") + 1);
				}
			}
			// adCount records how many stored ads exist, so indices at or above it mean built-in
			// entries.
			adCount = temp.size();
			int[] weights = new int[temp.size()];
			for(int i = 0; i < weights.length; i++)
				weights[i] = Integer.parseInt(temp.elementAt(i).toString());
			return weights;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	final void loadAdvertisements() {
		try {
			this.adWeights = readAdWeights();
			// With no weights the previous entries and order are kept unchanged.
			if(adWeights == null || adWeights.length <= 0) return;
			entries = new RewardOffer[adWeights.length];
			order = new int[adWeights.length];
			int[] remaining = new int[adWeights.length];
			for(int i = 0; i < adWeights.length; i++) 
				remaining[i] = adWeights[i];
			// order the ad indices by descending weight
			for(int i = 0; i < adWeights.length; i++) {
				int maxWeight = Integer.MIN_VALUE;
				int maxIndex = 0;
				// Strict > keeps the lower index on ties, e.g. weights {5,1,5} give order {0,2,1}.
				for(int j = 0; j < remaining.length; j++) {
					if(remaining[j] > maxWeight) {
						maxWeight = remaining[j];
						maxIndex = j;
					}
				}
				order[i] = maxIndex;
				// The chosen weight is set to the minimum so no later pass can pick it again.
				remaining[order[i]] = Integer.MIN_VALUE;
			}
			RmsStore db = new RmsStore("tqp_adv");
			for(int idx = 0; idx < order.length; idx++) {
				// With adWeights sized from adCount, order values are always below adCount, so this
				// branch is reached only if those two lengths differ.
				if(order[idx] >= adCount) {
					// built-in entry, not read from the store
					Hashtable temp = new Hashtable();
					if(order[idx] == order.length - 1) {
						temp.put("text", controller.getJoinMessages());
						temp.put("type", "1");
						if(controller.getJoinWeight() != null)
							temp.put("weight", controller.getJoinWeight());
					} else {
						temp.put("text", controller.getFacebookMessages());
						temp.put("url", controller.getFbUrl());
						temp.put("type", "2");
						if(controller.getFbWeight() != null)
							temp.put("weight", controller.getFbWeight());
					}
					items = new Hashtable[]{temp};
					images = null;
					entries[idx] = buildEntry(0);
					continue;
				}
				// Ad k sits in record k+1 because record 0 holds the weight list; saveAds writes
				// the ads in that same order.
				byte[] t = db.readBytes(order[idx] + 1);
				// A missing record leaves this entry null.
				if(t == null || t.length <= 0) continue;
				try {
					ByteArrayInputStream bais = new ByteArrayInputStream(t);
					InputStreamReader isr = new InputStreamReader(bais, "UTF-8");
					XmlReader xp = new XmlReader(isr);
					
					for(XmlToken xe; (xe = xp.nextToken()).getType() != 8;) {
						String cont;
						if((cont = xe.getName()) == null || xe.getType() == 16) continue;
						// readItems replaces items with this ad's document, and only its first
						// item becomes the entry.
						if(cont.equals("games")) readItems(xp, cont);
					}
					isr.close();
					if(items != null && items[0] != null) entries[idx] = buildEntry(0);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			// The entries are already built at this point, so the parsed ad data can be released.
			clearCache();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An index past the end gives null; an unbuilt slot is built from order[index] out of whatever
	 * items are currently held.
	 */
	final RewardOffer getEntry(int index) {
		if(this.entries == null || this.entries.length == 0 ||
		   index >= entries.length) return null;
		if(entries[index] == null) {
			entries[index] = buildEntry(order[index]);
		}
		return entries[index];
	}
	
	final void loadNews() {
		RmsStore db = new RmsStore("tqp_set");
		ByteArrayInputStream bais;
		byte[] t = null;
		// When no news record is stored, entries and order are reset so count() returns 0.
		if((t = db.readBytes(1)) == null || t.length <= 0) {
			entries = null;
			order = null;
		} else {
			try {
				InputStreamReader isr;
				bais = new ByteArrayInputStream(t);
				isr = new InputStreamReader(bais, "UTF-8");
				XmlReader xp = new XmlReader(isr);
				for(XmlToken xe; (xe = xp.nextToken()).getType() != 8;) {
					String cont;
					if((cont = xe.getName()) == null || xe.getType() == 16) continue;
					if(cont.equals("news")) readItems(xp, cont);
				}
				isr.close();
				// Entries are built here, before clearCache, with order as the identity mapping.
				if(items != null && items[0] != null) {
					entries = new RewardOffer[items.length];
					order = new int[items.length];
					for(int i = 0; i < items.length; i++) {
						entries[i] = buildEntry(i);
						order[i] = i;
					}
				}
			} catch(Exception e2) {
				// On a parse failure entries and order keep their previous values.
				e2.printStackTrace();
			}
		}

		clearCache();
	}
	
	/**
	 * Gives null when nothing is parsed or idx is past the end.
	 */
	private RewardOffer buildEntry(int idx) {
		if(this.items == null || this.items[0] == null || idx >= this.items.length) 
			return null;
		String title = null, text = null, date = null, url = null, urlText = null;
		// Language index for normal items comes from the controller's own language list.
		int langIndex = controller.findLangIndex(controller.getLanguageName());
		int type = 0;
		Object typeText = null;
		if((typeText = items[idx].get("type")) != null) {
			// A type that isn't a number throws NumberFormatException to the caller.
			type = Integer.parseInt((String) typeText);
			if(type == 2 || type == 1) {
				String lang = controller.getLanguageName();
				int i = -1;
				// Types 1 and 2 index into this fixed list, whose slot 0 is a placeholder, e.g.
				// "de" gives 2; an unlisted language leaves -1.
				String[] langCodes = new String[]{" ", "en", "de", "it", "es", "ar",
						"fr", "nl", "pt", "vi", "id", "ms", "th", "ru", "pl", "tr"};
				for(int j = 0; j < langCodes.length; j++)
					if(langCodes[j].equals(lang)) i = j;
				langIndex = i;
			}
		}
		Image image = null;
		if(items[idx].get("title") != null)
			title = ((String[]) items[idx].get("title"))[langIndex];
		if(items[idx].get("text") != null)
			text = ((String[]) items[idx].get("text"))[langIndex];
		// The image is loaded only for a non-empty path.
		if(this.images != null && this.images[idx] != null && 
			this.images[idx].length() > 0) image = Util.loadImage(this.images[idx]);
		if(items[idx].get("date") != null)
			date = (String) items[idx].get("date");
		if(items[idx].get("url") != null) {
			url = (String) items[idx].get("url");
			// urltext is read only when a url is present, so an entry without a url never carries
			// link text.
			if(items[idx].get("urltext") != null)
				urlText = ((String[]) items[idx].get("urltext"))[langIndex];
		}
		return new RewardOffer(title, text, image, date, url, urlText, type);
	}
	
	final Leaderboard[] toLeaderboards() {
		// With nothing in memory, record 2 of "tqp_set" is parsed; a missing record or a read
		// failure gives null.
		if(this.rankings == null || this.rankings.isEmpty()) {
			byte[] t;
			if((t = new RmsStore("tqp_set").readBytes(2)) == null) return null;
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(t);
				InputStreamReader isr = new InputStreamReader(bais, "UTF-8");
				readRankings(new XmlReader(isr));
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		Leaderboard[] lbs = new Leaderboard[this.rankings.size()];
		for(int i = 0; i < lbs.length; i++) {
			Hashtable lb = (Hashtable) this.rankings.elementAt(i);
			int langIndex = controller.findLangIndex(controller.getLanguageName());

			String url = null, urlText = null;
			// An empty url is treated like a missing one, and urlText stays null.
			if((url = (String) lb.get("url")) != null && url.length() > 0) {
				urlText = ((String[]) lb.get("urltext"))[langIndex];
			}

			int size = 10;
			if(lb.get("size") != null)
				size = Integer.parseInt((String) lb.get("size"));
			Vector v = (Vector) lb.get("table");
			String[] rank = new String[v.size()];
			String[] name = new String[v.size()];
			String[] result = new String[v.size()];
			for(int j = 0; j < v.size(); j++) {
				Hashtable t = (Hashtable) v.elementAt(j);
				rank[j] = (String) t.get("rank");
				name[j] = (String) t.get("name");
				result[j] = (String) t.get("result");
			}
			lbs[i] = new Leaderboard(((String[]) lb.get("title"))[langIndex], size, rank, name, result, url, urlText);
		}
		// The rankings are dropped once converted, so the next call parses the stored record
		// again.
		rankings.removeAllElements();
		rankings = null;
		return lbs;
	}
	
	final void saveAds() {
		RmsStore db = new RmsStore("tqp_adv");
		// The whole store is removed first, so stale ad records never survive, even when nothing
		// is written.
		if(db.exists()) db.delete();

		// save ads
		if(items != null && items.length > 0) {
			StringBuffer buff = new StringBuffer();
			for(int i = 0; i < items.length; i++) {
				String type = null;
				// Only type "0" items count as ads; a missing weight is saved as 1. E.g. types
				// {0,1,0} with weights {3,none,none} store "3;1;" and the two ads in records 1 and
				// 2.
				if((type = (String) items[i].get("type")) != null && type.equals("0")) {
					if(items[i].containsKey("weight")) {
						buff.append(items[i].get("weight").toString()).append(";");
					} else buff.append("1").append(";");
				}
			}
			db.write(buff.toString(), 0);
			for(int j = 0, slot = 1; j < items.length; j++) {
				String type = null;
				if((type = (String) items[j].get("type")) != null && type.equals("0")) {
					// Ads take the records after the weight list in its order, skipping other items.
					db.write(toGamesXml(j), slot++);
				}
			}
		}
	}
	
	/**
	 * Wraps one item in a games element, the container loadAdvertisements looks for when reading
	 * it back.
	 */
	private String toGamesXml(int idx) {
		if(items == null || idx >= items.length) return "";
		StringBuffer base = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><games>");
		base.append(itemToXml(this.images[idx], this.items[idx]));
		base.append("</games>");
		base.append("</update>");
		return base.toString();
	}
	
	/**
	 * Drops the parsed arrays; toNewsXml and saveAds have nothing to write until the next
	 * readItems.
	 */
	final void clearCache() {
		items = null;
		images = null;
		System.gc();
	}
}
