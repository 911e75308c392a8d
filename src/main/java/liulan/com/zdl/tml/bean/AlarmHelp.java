/*
 * Read-only push message holder. data stays a raw string, to be parsed by whoever reads
 * remindType.
 */
package liulan.com.zdl.tml.bean;

/**
 * 推送消息：提醒类型、该类型的 JSON 数据、提醒记录 id
 */
public class AlarmHelp {
    private String remindType;
    private String data;
    /**
     * Boxed, so a message without a record id gives null.
     */
    private Long recordId;

    public String getRemindType() {
        return remindType;
    }

    public String getData() {
        return data;
    }

    public Long getRecordId() {
        return recordId;
    }
}
