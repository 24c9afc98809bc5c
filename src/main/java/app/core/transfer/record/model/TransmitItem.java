/*
 * A per-type transfer row in which only progress changes after construction. getProgress and
 * getSuccessCount read the same field, so setProgress updates both.
 */
package app.core.transfer.record.model;

import java.io.Serializable;

/**
 * One row of a transfer: the item type (1 photos .. 6 contacts), how many of it are done
 * (progress, the success count) and how many there are.
 */
public class TransmitItem implements Serializable {
    private final int type;
    private int progress;
    private final int total;

    public TransmitItem(int type, int progress, int total) {
        this.type = type;
        this.progress = progress;
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The value is stored as given and is not bounded by total.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSuccessCount() {
        return progress;
    }

    public int getTotalCount() {
        return total;
    }

    public String getTypeName() {
        // A type outside 1 to 6 gets an empty name rather than an error.
        switch (type) {
            case 1: return "图片";
            case 2: return "视频";
            case 3: return "文档";
            case 4: return "应用";
            case 5: return "音乐";
            case 6: return "联系人";
            default: return "";
        }
    }
}
