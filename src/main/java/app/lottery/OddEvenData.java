/*
 * Mutable holder for one record with an integer id and five string fields; the constructor and
 * most setters are package-private, so only app.lottery code can create and fill it, with
 * setDataId the one public setter.
 */
package app.lottery;

public class OddEvenData {
    private String actualDraws;
    private String comb;
    private Integer dataId;
    private String lastOccur;
    private String statDraws;
    private String statProp;

    OddEvenData() {
    }

    public String getActualDraws() {
        return this.actualDraws;
    }

    public String getComb() {
        return this.comb;
    }

    public String getLastOccur() {
        return this.lastOccur;
    }

    public String getStatDraws() {
        return this.statDraws;
    }

    public String getStatProp() {
        return this.statProp;
    }

    void setActualDraws(String actualDraws) {
        this.actualDraws = actualDraws;
    }

    void setComb(String comb) {
        this.comb = comb;
    }

    /**
     * dataId has no getter and appears only in toString.
     */
    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    void setLastOccur(String lastOccur) {
        this.lastOccur = lastOccur;
    }

    void setStatDraws(String statDraws) {
        this.statDraws = statDraws;
    }

    void setStatProp(String statProp) {
        this.statProp = statProp;
    }

    /**
     * String fields print quoted and the id unquoted; unset fields print as null.
     */
    public String toString() {
        return "OddEvenData{id=" + this.dataId + ", comb='" + this.comb + "', stat_prop='" + this.statProp + "', stat_draws='" + this.statDraws + "', actual_draws='" + this.actualDraws + "', lastoccur='" + this.lastOccur + "'}";
    }
}
