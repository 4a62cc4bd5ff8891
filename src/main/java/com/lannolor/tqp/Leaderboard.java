package com.lannolor.tqp;

/**
 * An object which stores score data for a specific set of game scores. Scores are organised
 * by a leaderboard identified by a certain title.
 */
public class Leaderboard {

    private String title;
    private int size;
    private String ranks[];
    private String nicknames[];
    private String scores[];
    private String leaderboardUrl;
    private String leaderboardUrlDescription;

    /**
     * Only package code can build a leaderboard. The arrays are stored as passed, not copied, and
     * size is taken as given, so callers must keep it consistent with the array lengths.
     */
    Leaderboard(String title, int size, String ranks[], String nicknames[], String scores[], String leaderboardUrl, String leaderboardUrlDescription) {
        this.title = title;
        this.size = size;
        this.ranks = ranks;
        this.nicknames = nicknames;
        this.scores = scores;
        this.leaderboardUrl = leaderboardUrl;
        this.leaderboardUrlDescription = leaderboardUrlDescription;
    }

    /**
     * The name of this leaderboard.
     */
    public String getTitle() {
        return title;
    }

    /**
     * How many entries in the leaderboard.
     */
    public int getSize() {
        return size;
    }

    /**
     * The rank of a given game score.
     */
    public String[] getRanks() {
        // This hands back the stored array itself, so any change a caller makes to it shows in
        // this leaderboard.
        return ranks;
    }

    /**
     * The nicknames used to submit the scores.
     */
    public String[] getNicknames() {
        return nicknames;
    }

    /**
     * The scores of the players.
     */
    public String[] getScores() {
        return scores;
    }

    /**
     * The URL of the leaderboard page.
     */
    public String getLeaderboardUrl() {
        return leaderboardUrl;
    }

    /**
     * A description of the URL.
     */
    public String getLeaderboardUrlDescription() {
        return leaderboardUrlDescription;
    }
}
