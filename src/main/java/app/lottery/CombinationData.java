/*
 * Mutable holder for one combination record; each field stays null until set, and CombXmlHandler
 * sets them to trimmed element text.
 */
package app.lottery;

public class CombinationData {
    private Integer combId;
    private String currentDraw;
    private String frequency;
    private String pairs;
    private String totalRecords;

    /**
     * Package-private, so only code in app.lottery can create instances.
     */
    CombinationData() {
    }

    public String getFrequency() {
        return this.frequency;
    }

    public String getPairs() {
        return this.pairs;
    }

    public String getCurrentDraw() {
        return this.currentDraw;
    }

    /**
     * The id has no getter; it is visible only through toString.
     */
    public void setCombId(Integer combId) {
        this.combId = combId;
    }

    public void setCurrentDraw(String currentDraw) {
        this.currentDraw = currentDraw;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setPairs(String pairs) {
        this.pairs = pairs;
    }

    public String toString() {
        return "CombData{totalRec='" + this.totalRecords + "', freq='" + this.frequency + "', pairs='" + this.pairs + "', curDraw='" + this.currentDraw + "', id=" + this.combId + "}";
    }
}
