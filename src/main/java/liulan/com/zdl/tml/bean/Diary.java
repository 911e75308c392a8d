/*
 * One diary entry with owner, text, date, weekday and mood. Every field except uid can be read
 * back.
 */
package liulan.com.zdl.tml.bean;

/**
 * 心情日记：日期 yyyy-MM-dd、星期、心情 0..4（开心、平静、生气、难过、哭）
 */
public class Diary {
    /**
     * Boxed Long, so it stays null until setUid is called. It has no getter.
     */
    private Long uid;
    private String content;
    /**
     * Kept as text, so sorting or comparing entries by date depends on that fixed yyyy-MM-dd
     * shape.
     */
    private String dateStr;
    private String weekday;
    /**
     * An index into the five moods, for example 2 for angry. Unset, it defaults to 0, the happy
     * mood.
     */
    private int emoji;

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public int getEmoji() {
        return emoji;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }
}
